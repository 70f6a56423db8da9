// Stand-in for the model library: its start, which a mod calls once; without a renderer there is nothing to start.
package software.bernie.geckolib3;

public class GeckoLib {
    public static void initialize() {
    }
}

// Stand-in for the player-animation library: a layer that plays the animation set on it, none at first.
package dev.kosmx.playerAnim.api.layered;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    /**
     * There is no setter here, so this stays null and the layer is never active; the library's
     * ModifierLayer has setAnimation.
     */
    private T animation;

    public T getAnimation() {
        return animation;
    }

    @Override
    public boolean isActive() {
        return animation != null && animation.isActive();
    }
}

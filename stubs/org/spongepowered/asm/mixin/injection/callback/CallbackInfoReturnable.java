// Stand-in for the injection library: a handler's view of the target method's return value.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> {
    private R returnValue;
    private boolean cancelled;

    public CallbackInfoReturnable(R returnValue) {
        this.returnValue = returnValue;
    }

    public R getReturnValue() {
        return returnValue;
    }

    /** Sets the value the method answers and ends it. */
    public void setReturnValue(R returnValue) {
        // Unlike Mixin, which throws unless cancellable, this never checks.
        this.returnValue = returnValue;
        this.cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}

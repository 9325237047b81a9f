package org.spongepowered.asm.mixin.injection.callback;

/** Stand-in for Mixin's callback, not the real one: setting a return value cancels the target method with it. */
public class CallbackInfoReturnable<R> extends CallbackInfo {

    private R returnValue;

    public CallbackInfoReturnable(String name, boolean cancellable) {
        super(name, cancellable);
    }

    public void setReturnValue(R returnValue) {
        this.returnValue = returnValue;
        cancel();
    }

    public R getReturnValue() {
        return returnValue;
    }
}

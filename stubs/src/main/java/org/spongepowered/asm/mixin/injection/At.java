package org.spongepowered.asm.mixin.injection;

/** Stand-in for Mixin's injection point, not the real one: HEAD or TAIL. */
public @interface At {
    String value();
}

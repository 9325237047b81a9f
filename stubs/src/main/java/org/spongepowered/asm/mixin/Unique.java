package org.spongepowered.asm.mixin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Stand-in for Mixin's annotation, not the real one: a member the mixin adds to its target. */
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface Unique {
}

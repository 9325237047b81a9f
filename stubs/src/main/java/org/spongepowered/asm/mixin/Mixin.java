package org.spongepowered.asm.mixin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/** Stand-in for Mixin's annotation, not the real one: the classes a mixin merges into. */
@Target(ElementType.TYPE)
public @interface Mixin {
    Class<?>[] value();
}

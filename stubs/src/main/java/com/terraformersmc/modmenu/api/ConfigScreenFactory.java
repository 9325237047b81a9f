package com.terraformersmc.modmenu.api;

import net.minecraft.class_437;

/** Stand-in for Mod Menu's config screen factory, not the real one: makes a mod's config screen over the mod list. */
@FunctionalInterface
public interface ConfigScreenFactory<S extends class_437> {
    S create(class_437 parent);
}

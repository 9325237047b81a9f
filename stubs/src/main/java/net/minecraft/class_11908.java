package net.minecraft;

/** Stand-in for Minecraft's key input record, not the real one: the GLFW key code. */
public record class_11908(int comp_4795) {
}

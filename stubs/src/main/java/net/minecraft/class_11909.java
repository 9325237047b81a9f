package net.minecraft;

/**
 * Stand-in for Minecraft's click record, not the real one: GUI position and mouse button
 * (0 left, 1 right), each read through the accessor that the game's own record has.
 */
public record class_11909(double comp_4798, double comp_4799, int method_74245) {
}

package net.minecraft;

/**
 * Stand-in for Minecraft's chat screen, not the real one: an input bar at the bottom. Its render
 * and click methods are the ones that wchat's mixin injects into.
 */
public class class_408 extends class_437 {

    public class_408(String originalChatText) {
        // Ignored here; the game prefills chat input.
        super(class_2561.method_43471("chat_screen.title"));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(2, field_22790 - 14, field_22789 - 2, field_22790 - 2, 0x80000000);
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        return super.method_25402(click, doubled);
    }
}

package net.minecraft;

/** Stand-in for Minecraft's clickable widget, not the real one: a box that takes left clicks while active. */
public abstract class class_339 {

    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    public boolean field_22763 = true;
    private class_2561 message;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    public boolean method_25370() {
        return focused;
    }

    protected boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public abstract void method_25394(class_332 context, int mouseX, int mouseY, float delta);

    /**
     * A successful click plays no sound here, whereas the game's widget plays its click sound
     * before calling the click method.
     */
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (!field_22763 || click.method_74245() != 0 || !contains(click.comp_4798(), click.comp_4799())) {
            return false;
        }
        method_25348(click);
        return true;
    }

    protected void method_25348(class_11909 click) {
    }

    public boolean method_25404(class_11908 input) {
        return false;
    }

    public boolean method_25400(char character) {
        return false;
    }
}

package net.minecraft;

/** Stand-in for Minecraft's button widget, not the real one: a left click runs its action. */
public class class_4185 extends class_339 {

    private final class_4241 action;

    private class_4185(int x, int y, int width, int height, class_2561 message, class_4241 action) {
        super(x, y, width, height, message);
        this.action = action;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 action) {
        return new class_7840(message, action);
    }

    /**
     * Enter and Space do not press a focused button here, unlike the game's button.
     */
    @Override
    protected void method_25348(class_11909 click) {
        action.method_25306(this);
    }

    /**
     * Flat boxes and a centred label are painted here, whereas the game's button draws a textured
     * sprite.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int fill = !field_22763 ? 0xFF2A2A2A : contains(mouseX, mouseY) ? 0xFF707070 : 0xFF505050;
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, fill);
        context.method_27534(class_310.method_1551().field_1772, method_25369(), x + width / 2,
            y + (height - 8) / 2, field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    /** What a button does when pressed. */
    public interface class_4241 {
        void method_25306(class_4185 button);
    }

    /** Builder: position and size, then the button. */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 action;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private class_7840(class_2561 message, class_4241 action) {
            this.message = message;
            this.action = action;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, action);
        }
    }
}

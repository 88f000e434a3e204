// Stand-in for Minecraft's net.minecraft.client.gui.components.Button.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;

public abstract class Button extends AbstractWidget {
    protected static final CreateNarration DEFAULT_NARRATION = Supplier::get;
    private final OnPress onPress;

    /**
     * The narration argument is dropped here, while the game's button keeps it for narration text.
     */
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {return new Builder(message, onPress);}

    public void onPress() {onPress.onPress(this);}

    @Override protected void onClick(MouseButtonEvent event, boolean doubleClick) {onPress();}

    @Override public boolean keyPressed(KeyEvent event) {
        int key = event.key();
        if (!active || key != InputConstants.KEY_RETURN && key != InputConstants.KEY_SPACE && key != InputConstants.KEY_NUMPADENTER) return false;
        playDownSound(Minecraft.getInstance().getSoundManager());
        onPress();
        return true;
    }

    @Override protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {extractContents(graphics, mouseX, mouseY, delta);}

    protected abstract void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta);

    @FunctionalInterface public interface OnPress {void onPress(Button button);}

    @FunctionalInterface public interface CreateNarration {MutableComponent createNarrationMessage(Supplier<MutableComponent> message);}

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;

        private Builder(Component message, OnPress onPress) {this.message = message; this.onPress = onPress;}

        public Builder bounds(int x, int y, int width, int height) {this.x = x; this.y = y; this.width = width; this.height = height; return this;}
        public Button build() {return new Plain(x, y, width, height, message, onPress, DEFAULT_NARRATION);}
    }

    public static class Plain extends Button {
        private static final Identifier SPRITE = Identifier.withDefaultNamespace("widget/button"), DISABLED = Identifier.withDefaultNamespace("widget/button_disabled");

        protected Plain(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
            super(x, y, width, height, message, onPress, narration);
        }

        /**
         * Only the enabled and disabled sprites are used; the game's button switches to a
         * highlighted sprite when hovered or focused.
         */
        @Override protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, active ? SPRITE : DISABLED, getX(), getY(), getWidth(), getHeight());
            var font = Minecraft.getInstance().font;
            graphics.text(font, getMessage(), getX() + (getWidth() - font.width(getMessage())) / 2, getY() + (getHeight() - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0, true);
        }
    }
}

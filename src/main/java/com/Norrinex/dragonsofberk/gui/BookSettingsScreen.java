/*
 * Shows a centered panel with two on/off toggles bound to client config values and a Done button
 * that returns to the screen that opened it. The panel position is recomputed from the current
 * screen size on each call, so the widgets placed in init and the frame drawn in renderBackground
 * stay aligned after a resize. The camera-roll toggle shows and stores the inverse of the
 * disableCameraRoll flag, while flash reduction is stored as shown. GearButton is a label-free
 * icon button that opens this screen and passes its own screen along as the parent.
 */
package com.Norrinex.dragonsofberk.gui;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Book of Dragons settings: a parchment-colored panel with the camera-roll
 * and flash-reduction client config toggles, opened from the settings gear.
 */

@OnlyIn(Dist.CLIENT)
public class BookSettingsScreen extends Screen {

    /**
     * The panel is centered by panelLeft and panelTop, and all widget and text positions are
     * offsets from it.
     */
    private static final int PANEL_WIDTH = 230;
    private static final int PANEL_HEIGHT = 128;
    private static final int BUTTON_WIDTH = 200;
    private static final int COVER_COLOR = 0xFF4A3221; // border around the panel

    private static final int PARCHMENT_COLOR = 0xFFE9DCBE; // panel fill
    private static final int TITLE_COLOR = 0xFF3B2A1A;
    private final Screen parent;

    public BookSettingsScreen(Screen parent) {
        super(Component.translatable("gui.dragonsofberk.book_settings.title"));
        this.parent = parent;
    }

    /**
     * Integer division truncates on odd sizes, so a width of 480 gives (480 - 230) / 2 = 125.
     */
    private int panelLeft() {
        return (width - PANEL_WIDTH) / 2;
    }

    private int panelTop() {
        return (height - PANEL_HEIGHT) / 2;
    }

    @Override
    protected void init() {
        // With a width of 480 this is 240 - 100 = 140, which leaves 15 px between each button and
        // the edge of a panel that starts at 125.
        int centeredX = width / 2 - BUTTON_WIDTH / 2;
        // The title is drawn at panelTop() + 10, and starting the first row 28 px down leaves room
        // for it.
        int firstY = panelTop() + 28;
        // Shown inverted ("enable camera roll") reading the disableCameraRoll config.
        boolean cameraRollEnabled = !ModConfigs.clientConfig.disableCameraRoll.get();
        // The callback stores the negation of the shown value, so turning the toggle on writes
        // disableCameraRoll = false.
        this.addRenderableWidget(
                CycleButton.onOffBuilder(cameraRollEnabled)
                        .withTooltip(value -> Tooltip.create(Component.translatable("gui.dragonsofberk.book_settings.camera_roll.tooltip")))
                        .create(
                                centeredX,
                                firstY,
                                BUTTON_WIDTH,
                                20,
                                Component.translatable("gui.dragonsofberk.book_settings.camera_roll"),
                                (button, value) -> ModConfigs.clientConfig.disableCameraRoll.set(!value)
                        ));
        // Rows are 24 px apart, a 20 px button plus a 4 px gap.
        this.addRenderableWidget(
                CycleButton.onOffBuilder(ModConfigs.clientConfig.reduceFlashes.get())
                        .withTooltip(value -> Tooltip.create(Component.translatable("gui.dragonsofberk.book_settings.reduce_flashes.tooltip")))
                        .create(
                                centeredX,
                                firstY + 24,
                                BUTTON_WIDTH,
                                20,
                                Component.translatable("gui.dragonsofberk.book_settings.reduce_flashes"),
                                (button, value) -> ModConfigs.clientConfig.reduceFlashes.set(value)
                        ));
        // The Done button sits at firstY + 56, leaving a 12 px gap after the second toggle, which
        // ends at firstY + 44. Its bottom is at panelTop() + 104, inside the 128 px panel.
        this.addRenderableWidget(
                Button.builder(CommonComponents.GUI_DONE, button -> onClose())
                        .bounds(centeredX, firstY + 56, BUTTON_WIDTH, 20)
                        .build()
        );
    }

    @Override
    public void onClose() {
        // Control goes back to the screen passed to the constructor, and nothing happens while no
        // client instance is attached.
        if (this.minecraft != null) {
            this.minecraft.setScreen(parent);
        }
    }

    @Override
    public void renderBackground(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // The border rectangle is filled first, then the parchment fill covers its inside, so only
        // a 3 px frame of COVER_COLOR stays visible.
        super.renderBackground(guiGraphics, mouseX, mouseY, partialTicks);
        int left = panelLeft();
        int top = panelTop();
        guiGraphics.fill(left - 3, top - 3, left + PANEL_WIDTH + 3, top + PANEL_HEIGHT + 3, COVER_COLOR);
        guiGraphics.fill(left, top, left + PANEL_WIDTH, top + PANEL_HEIGHT, PARCHMENT_COLOR);
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        super.render(guiGraphics, mouseX, mouseY, partialTicks); // background, then widgets
        // The title is drawn after the widgets and without a shadow, centered on the screen, which
        // is also the panel center.
        guiGraphics.drawString(this.font, this.title,
                width / 2 - font.width(this.title) / 2, panelTop() + 10, TITLE_COLOR, false);
    }

    @Override
    public boolean isPauseScreen() {
        // The pause state follows whatever screen opened the settings.
        return parent.isPauseScreen();
    }

    /**
     * The settings gear button: a 20x20 widget drawn with the gear icon
     * instead of a text label, opening BookSettingsScreen.
     */
    @OnlyIn(Dist.CLIENT)
    public static class GearButton extends Button {
        /**
         * This is a 16x16 texture drawn at full size.
         */
        private static final ResourceLocation ICON = ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/gui/settings_gear.png");

        public GearButton(int x, int y, Screen book) {
            // The button is fixed at 20x20, and a click replaces the current screen with the
            // settings screen, whose Done button then returns to book.
            super(x, y, 20, 20,
                    Component.translatable("gui.dragonsofberk.book_of_dragons.settings"),
                    button -> Minecraft.getInstance().setScreen(new BookSettingsScreen(book)),
                    Button.DEFAULT_NARRATION);
            this.setTooltip(Tooltip.create(Component.translatable("gui.dragonsofberk.book_of_dragons.settings")));
        }

        /**
         * The empty override removes the text. The message is still used for narration, and the
         * tooltip shows the same text.
         */
        @Override
        public void renderString(@NotNull GuiGraphics guiGraphics, @NotNull Font font, int packedFGColor) {
            // no label
        }

        @Override
        protected void renderWidget(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // The standard button frame, including hover and disabled states, is drawn first, and
            // the icon is then drawn 2 px in, which centers it because 2 + 16 + 2 = 20.
            super.renderWidget(guiGraphics, mouseX, mouseY, partialTick);
            // Blending lets the icon's transparent pixels show the frame, and it is switched off
            // again so later drawing is unaffected.
            RenderSystem.enableBlend();
            guiGraphics.blit(ICON, getX() + 2, getY() + 2, 0.0F, 0.0F, 16, 16, 16, 16);
            RenderSystem.disableBlend();
        }
    }
}

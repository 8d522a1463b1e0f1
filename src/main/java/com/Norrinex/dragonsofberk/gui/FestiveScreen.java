/*
 * Builds a panel with one toggle button per Festive.Accessory, a trail-style cycler and a Done
 * button, beside a live preview of the dragon. Clicks never change the dragon locally: they send
 * packets to the server carrying the dragon's id and the requested state. Each frame, render
 * re-reads the dragon's unlock, equip and style state to relabel and enable the buttons, so the
 * menu follows whatever state arrives. tick closes the screen once the dragon is dead or no longer
 * owned by the local player, and a static flag on FestiveAccessoryLayer is raised only while the
 * preview is drawn.
 */
package com.Norrinex.dragonsofberk.gui;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.render.layer.FestiveAccessoryLayer;
import com.Norrinex.dragonsofberk.festive.Festive;
import com.Norrinex.dragonsofberk.network.message.ClientMessageFestiveEquip;
import com.Norrinex.dragonsofberk.network.message.ClientMessageFestiveTrailStyle;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Festive-accessories screen. A preview of the dragon sits on the left; each
 * accessory is a toggle button in the column on the right, disabled while locked.
 */
public class FestiveScreen extends Screen {


    /**
     * The panel is centered in init, so a width of 480 gives left = (480 - 270) / 2 = 105.
     */
    private static final int PANEL_W = 270;
    private static final int PANEL_H = 226;
    private static final int BUTTON_W = 140;
    private static final int BUTTON_H = 18;
    private static final int GAP = 3;

    private final ADragonBase dragon;
    /**
     * The array is indexed by accessory ordinal and filled in init. render reads every slot, so it
     * depends on init having run.
     */
    private final Button[] buttons = new Button[Festive.Accessory.values().length];
    private Button styleButton;
    /**
     * The origin is cached and recomputed on each init, for example after a resize, and is shared
     * by the widgets, the text and the background.
     */
    private int left;
    private int top;

    public FestiveScreen(ADragonBase dragon) {
        super(Component.translatable("dragonsofberk.festive.menu_title"));
        this.dragon = dragon;
    }

    @Override
    protected void init() {
        this.left = (this.width - PANEL_W) / 2;
        this.top = (this.height - PANEL_H) / 2;

        // This gives left + 270 - 140 - 8 = left + 122, so the column has an 8 px right margin.
        int listX = this.left + PANEL_W - BUTTON_W - 8;   // column on the right
        int y = this.top + 22;                             // below the title
        for (Festive.Accessory acc : Festive.Accessory.values()) {
            final Festive.Accessory accessory = acc;
            // The equip state is read when the button is clicked, not at init, so each click asks
            // the server for the opposite of the current state.
            buttons[accessory.ordinal()] = this.addRenderableWidget(
                    Button.builder(label(accessory), button -> PacketDistributor.sendToServer(new ClientMessageFestiveEquip(
                            dragon.getId(),
                            accessory.ordinal(),
                            !dragon.isFestiveEquipped(accessory)
                    ))).bounds(listX, y, BUTTON_W, BUTTON_H).build()
            );
            // After the loop, y is one row below the last accessory, where the trail-style cycler
            // goes. Its click requests (current style + 1) modulo the number of styles, so the
            // last style wraps back to 0.
            y += BUTTON_H + GAP;
        }

        // Trail-style cycler sits directly under the accessory buttons.
        styleButton = this.addRenderableWidget(
                Button.builder(styleLabel(), button -> PacketDistributor.sendToServer(new ClientMessageFestiveTrailStyle(
                        dragon.getId(),
                        (dragon.getFestiveTrailStyle() + 1) % Festive.TrailStyle.values().length
                ))).bounds(listX, y, BUTTON_W, BUTTON_H).build()
        );
        // The Done button is anchored to the panel bottom at top + 226 - 18 - 6 = top + 202,
        // independent of how many accessory rows exist.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> this.onClose())
                .bounds(listX, this.top + PANEL_H - BUTTON_H - 6, BUTTON_W, BUTTON_H).build());
    }

    /**
     * A locked entry shows only the generic locked text, without the accessory name. Otherwise it
     * shows name plus on/off, in green when equipped.
     */
    private Component label(Festive.Accessory accessory) {
        if (!dragon.isFestiveUnlocked(accessory)) {
            return Component.translatable("dragonsofberk.festive.locked").withStyle(ChatFormatting.DARK_GRAY);
        }
        boolean on = dragon.isFestiveEquipped(accessory);
        return Component.translatable("dragonsofberk.festive.entry",
                Component.translatable(accessory.langKey()),
                Component.translatable(on ? "options.on" : "options.off"))
                .withStyle(on ? ChatFormatting.GREEN : ChatFormatting.WHITE);
    }

    /**
     * The synced style number is mapped through Festive.TrailStyle.byOrdinal to get its
     * translation key.
     */
    private Component styleLabel() {
        return Component.translatable("dragonsofberk.festive.trail_style",
                Component.translatable(Festive.TrailStyle.byOrdinal(dragon.getFestiveTrailStyle()).langKey()));
    }

    @Override
    public void tick() {
        // The screen closes when any check fails. minecraft is tested before minecraft.player so
        // the player lookup never runs on a null client.
        if (!dragon.isAlive() || minecraft == null || minecraft.player == null || !dragon.isOwnedBy(minecraft.player)) {
            onClose();
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Keep labels/locked-state current as unlocks & equip events arrive.
        for (Festive.Accessory acc : Festive.Accessory.values()) {
            Button b = buttons[acc.ordinal()];
            // Inactive buttons ignore clicks, so a locked accessory cannot send an equip request.
            b.active = dragon.isFestiveUnlocked(acc);
            b.setMessage(label(acc));
        }
        // The cycler is usable only once the TRAIL accessory is unlocked.
        styleButton.active = dragon.isFestiveUnlocked(Festive.Accessory.TRAIL);
        styleButton.setMessage(styleLabel());

        // Labels are updated before this call so the widgets draw the new text in the same frame.
        // The title, progress and preview drawn afterward appear on top of the panel. Progress
        // counts the set bits of the unlocked mask, so a mask of 0b1011 shows 3 of the accessory
        // count.
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Title, centered on the panel.
        guiGraphics.drawCenteredString(this.font, this.title, this.left + PANEL_W / 2, this.top + 7, 0xFFE0E0);

        // Progress readout in the free space under the preview.
        guiGraphics.drawString(this.font,
                Component.translatable("dragonsofberk.festive.progress",
                        Integer.bitCount(dragon.getFestiveUnlocked()), Festive.Accessory.values().length),
                this.left + 10, this.top + PANEL_H - 18, 0xC0C0C0);

        // Dragon preview, with the accessory layer flagged as drawing in this menu.
        FestiveAccessoryLayer.inMenuPreview = true;
        // The preview box spans left + 8 to left + 116, 6 px short of the button column at left +
        // 122, and runs vertically from top + 22 to top + 202.
        try {
            InventoryScreen.renderEntityInInventoryFollowsMouse(
                    guiGraphics,
                    this.left + 8, this.top + 22,
                    this.left + PANEL_W - BUTTON_W - 14, this.top + PANEL_H - 24,
                    12, 0.0625F, mouseX, mouseY, dragon
            );
        } finally {
            // Because of finally, the flag is cleared even if entity rendering throws, so it
            // cannot stay set for later draws of the layer.
            FestiveAccessoryLayer.inMenuPreview = false;
        }
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        // The first fill makes an opaque 2 px border, and the second covers its inside with a
        // panel color whose alpha is F0.
        guiGraphics.fill(this.left - 2, this.top - 2, this.left + PANEL_W + 2, this.top + PANEL_H + 2, 0xFFA01828);
        guiGraphics.fill(this.left, this.top, this.left + PANEL_W, this.top + PANEL_H, 0xF0183A22);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the menu is open, so tick can still notice the dragon dying
        // or changing owner.
        return false;
    }
}

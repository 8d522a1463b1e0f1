/*
 * Draws the dragon inventory menu on the horse GUI texture. It adds a slot frame for each active
 * dragon slot, so the cargo grid only shows while a chest is fitted. It also places two buttons to
 * the right of the panel. The Sit button sends a sit or stand request to the server, and the other
 * button opens the festive screen. With no dragon, no buttons are added.
 */
package com.Norrinex.dragonsofberk.gui;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import com.Norrinex.dragonsofberk.network.message.ClientMessageGuiDragonSit;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Screen of a dragon's inventory over the vanilla horse texture: the saddle and chest slots on the
 * left, the cargo slots on the right while a chest is fitted.
 */
@OnlyIn(Dist.CLIENT)
public class DragonContainerScreen extends AbstractContainerScreen<DragonContainerMenu> {

    /**
     * Vanilla horse inventory background, drawn at full panel size.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/gui/container/horse.png");
    /**
     * Vanilla slot frame sprite, drawn over the background for each active dragon slot.
     */
    private static final ResourceLocation SLOT_SPRITE = ResourceLocation.withDefaultNamespace("container/slot");

    public DragonContainerScreen(DragonContainerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    /** Sit or stand, and the dragon's festive screen, beside the panel. */
    @Override
    protected void init() {
        super.init();
        ADragonRideableUtility dragon = this.menu.getDragon();
        if (dragon == null) return;
        // Buttons sit 2 pixels to the right of the panel, 60 by 20 each, stacked 22 pixels apart.
        int x = this.leftPos + this.imageWidth + 2;
        // Asks for the opposite of the dragon's sitting state as this client sees it. The server
        // message carries both the entity id and the wanted state.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.dragonsofberk.sit"), button ->
                PacketDistributor.sendToServer(new ClientMessageGuiDragonSit(dragon.getId(), !dragon.isDragonSitting())))
                .bounds(x, this.topPos, 60, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("dragonsofberk.festive.menu_title"), button ->
                this.minecraft.setScreen(new FestiveScreen(dragon))).bounds(x, this.topPos + 22, 60, 20).build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn after super.render so they sit above the slots.
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        guiGraphics.blit(TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight);
        // The player's 36 slots come last; every slot before them is the dragon's.
        for (int i = 0; i < this.menu.slots.size() - 36; i++) {
            Slot slot = this.menu.slots.get(i);
            // Inactive slots, such as cargo with no chest, get no frame. The frame starts 1 pixel
            // up and left of the slot's item position, so its 18 pixels surround the 16-pixel
            // item.
            if (slot.isActive()) {
                guiGraphics.blitSprite(SLOT_SPRITE, this.leftPos + slot.x - 1, this.topPos + slot.y - 1, 18, 18);
            }
        }
    }
}

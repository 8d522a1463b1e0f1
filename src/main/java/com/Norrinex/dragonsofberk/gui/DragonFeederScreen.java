package com.Norrinex.dragonsofberk.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Screen of a dragon feeder, drawn like a chest of one or four rows over the vanilla chest texture.
 */
@OnlyIn(Dist.CLIENT)
public class DragonFeederScreen extends AbstractContainerScreen<DragonFeederMenu> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");

    public DragonFeederScreen(DragonFeederMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The feeder rows sit above the player's inventory, as DragonFeederMenu lays them out.
        this.imageHeight = 114 + menu.getRows() * 18;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int top = this.menu.getRows() * 18 + 17;
        guiGraphics.blit(TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, top);
        guiGraphics.blit(TEXTURE, this.leftPos, this.topPos + top, 0, 126, this.imageWidth, 96);
    }
}

/*
 * Places a dragon egg entity when the item is used on a block. On the server it creates the egg
 * from the species supplier and centers it on the block next to the clicked face. It stamps the
 * egg with this item's variant number and the placing player's UUID, adds it to the world, copies
 * any custom stack name and uses up one item; the client only reports success. The variant lives
 * on the item instance, not on the stack, so setVariant changes it for every stack backed by this
 * instance.
 */
package com.Norrinex.dragonsofberk.items;

import com.Norrinex.dragonsofberk.entity.eggs.entity.base.ADragonEggBase;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class DragonEggSeparateVariantItem extends DragonEggItem{

    private int variantItem;
    public DragonEggSeparateVariantItem(Properties pProperties, Supplier<? extends EntityType<? extends LivingEntity>> eggSpecies, int variantItem) {
        super(pProperties, eggSpecies);
        this.variantItem = variantItem;
    }

    public int getVariant()
    {
        return this.variantItem;
    }

    public void setVariant(int variant)
    {
        this.variantItem = variant;
    }

    @Override
    public @NotNull InteractionResult useOn(UseOnContext pContext) {
        ItemStack playerHeldItem = pContext.getItemInHand(); // 放置する前に名前を取得
        Level level = pContext.getLevel();

        if (!level.isClientSide) {
            // The created entity must be an ADragonEggBase, or this cast throws.
            ADragonEggBase eggEntity = (ADragonEggBase) (this.eggSpecies.get().create(level));
            if (eggEntity == null) {
                return InteractionResult.FAIL;
            }

            // 右クリックした面の隣接ブロック位置
            BlockPos clickedPos = pContext.getClickedPos().relative(pContext.getClickedFace());
            // Adding 0.5 centers the egg on the block, so clicking the top of (10, 64, -3) puts it
            // at (10.5, 65, -2.5).
            eggEntity.setPos(clickedPos.getX() + 0.5, clickedPos.getY(), clickedPos.getZ() + 0.5);
            eggEntity.setDragonVariant(this.variantItem);

            if (pContext.getPlayer() != null){
                eggEntity.setPlacedByUUID(pContext.getPlayer().getUUID());
            }

            level.addFreshEntity(eggEntity);

            // エンティティ作成後に名前をコピー
            // Only a name given to the stack, as it reads.
            if (playerHeldItem.has(DataComponents.CUSTOM_NAME)) eggEntity.setCustomName(playerHeldItem.getHoverName());

            // アイテムを消費
            playerHeldItem.shrink(1);
        }

        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}

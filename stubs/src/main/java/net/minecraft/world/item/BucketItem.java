// Stand-in for Minecraft's BucketItem: only what the mod calls.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class BucketItem extends Item {
    public final Fluid content;

    public BucketItem(Fluid content, Item.Properties properties) {
        super(properties);
        this.content = content;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Minecraft's empty bucket picks up fluid; this stub passes instead.
        if (content == Fluids.EMPTY) return InteractionResultHolder.pass(stack);
        BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE);
        if (hit.getType() != HitResult.Type.BLOCK) return InteractionResultHolder.pass(stack);
        BlockPos pos = hit.getBlockPos().relative(hit.getDirection());
        if (!emptyContents(player, level, pos, hit)) return InteractionResultHolder.fail(stack);
        checkExtraContent(player, level, stack, pos);
        ItemStack result = player.getAbilities().instabuild ? stack : new ItemStack(Items.BUCKET);
        return InteractionResultHolder.sidedSuccess(result, level.isClientSide());
    }

    public void checkExtraContent(@Nullable Player player, Level level, ItemStack stack, BlockPos pos) {
    }

    public boolean emptyContents(@Nullable Player player, Level level, BlockPos pos, @Nullable BlockHitResult hit) {
        if (content == Fluids.EMPTY) return false;
        // Minecraft also checks replaceability, evaporates water where ultrawarm and plays a
        // sound; this stub just sets the block.
        return level.setBlock(pos, content.defaultFluidState().createLegacyBlock(), 11);
    }
}

/*
 * Renders a feeder's contents as a pile of item models scattered over its floor. Each non-empty
 * stack gives one model per started group of 4 items, or 16 for a large feeder, up to 144 models
 * in total. Offsets, spin, tilt and height jitter come from hash of the block position, model
 * index and channel, so the pile keeps the same layout every frame. Later models sit higher,
 * rising less near the edges. Large feeders centre the pile at 1.0 and spread it wider.
 */
package com.Norrinex.dragonsofberk.client;

import com.Norrinex.dragonsofberk.block.DragonFeederBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class DragonFeederRenderer implements BlockEntityRenderer<DragonFeederBlockEntity> {

    private static final int ITEMS_PER_MODEL = 4;

    /**
     * Cap on models across all stacks, bounding the cost of a full feeder.
     */
    private static final int MAX_MODELS = 144;

    /**
     * FLOOR is the height of the first model; STEP_UP is how much each later model rises.
     */
    private static final float FLOOR = 0.395F;
    private static final float STEP_UP = 0.00455F;
    private static final float SPREAD = 0.21F;
    private static final float SCALE = 0.42F;

    private static final float LARGE_SPREAD = 0.6F;
    private static final float LARGE_SCALE = 0.6F;

    private final ItemRenderer items;

    public DragonFeederRenderer(BlockEntityRendererProvider.Context context) {
        this.items = context.getItemRenderer();
    }

    @Override
    public void render(DragonFeederBlockEntity feeder, float partialTick, PoseStack pose, MultiBufferSource buffers,
                       int light, int overlay) {
        final long seed = feeder.getBlockPos().asLong();
        final boolean large = feeder.isLarge();
        final float centre = large ? 1.0F : 0.5F;
        final float spread = large ? LARGE_SPREAD : SPREAD;
        final float scale = large ? LARGE_SCALE : SCALE;
        // The large feeder's step is 0.45 times STEP_UP.
        final float stepUp = large ? 0.0020475F : STEP_UP;
        final int perModel = large ? 16 : ITEMS_PER_MODEL;

        int n = 0;
        for (ItemStack stack : feeder.contents()) {
            if (stack.isEmpty()) continue;
            // Ceiling division: 9 items with 4 per model give 3 models.
            final int models = (stack.getCount() + perModel - 1) / perModel;
            // n carries on across stacks, so every model gets its own hash values and a higher
            // layer.
            for (int k = 0; k < models && n < MAX_MODELS; k++, n++) {
                float dx = (hash(seed, n, 1) * 2 - 1) * spread;
                float dz = (hash(seed, n, 2) * 2 - 1) * spread;
                // 0 at the centre and 1 at a corner of the spread square, where dx = dz = spread.
                final float edge = (dx * dx + dz * dz) / (2 * spread * spread);
                // At the centre model 10 sits at 0.395 + 10 × 0.00455 = 0.4405, plus up to ±0.015
                // jitter; at a corner its rise is cut by 40%.
                final float y = FLOOR + n * stepUp * (1.0F - 0.4F * edge)
                        + (hash(seed, n, 3) - 0.5F) * 0.03F;

                pose.pushPose();
                pose.translate(centre + dx, y, centre + dz);
                pose.mulPose(Axis.YP.rotationDegrees(hash(seed, n, 4) * 360.0F));
                // 90° lays the item flat, with up to ±40° of tilt; the Z turn below adds up to
                // ±25°.
                pose.mulPose(Axis.XP.rotationDegrees(90.0F + (hash(seed, n, 5) - 0.5F) * 80.0F));
                pose.mulPose(Axis.ZP.rotationDegrees((hash(seed, n, 6) - 0.5F) * 50.0F));
                pose.scale(scale, scale, scale);
                items.renderStatic(stack, ItemDisplayContext.FIXED, light, overlay, pose, buffers,
                        feeder.getLevel(), (int) (seed + n));
                pose.popPose();
            }
            // Stops reading stacks once the cap is reached inside the inner loop.
            if (n >= MAX_MODELS) break;
        }
    }

    @Override
    public AABB getRenderBoundingBox(DragonFeederBlockEntity feeder) {
        // Large feeders extend the box one block in x, y and z; small ones only one block up.
        return feeder.isLarge()
                ? new AABB(feeder.getBlockPos()).expandTowards(1.0, 1.0, 1.0)
                : new AABB(feeder.getBlockPos()).expandTowards(0.0, 1.0, 0.0);
    }

    // Deterministic pseudo-random value in [0, 1) for a position, model index and channel.
    private static float hash(long seed, int n, int channel) {
        // Combines the inputs with large odd multipliers, then scrambles the bits with xor-shifts
        // and a multiply so nearby positions and indices give unrelated values.
        long h = seed * -7046029254386353131L + n * -4417276706812531889L + channel * 1609587929392839161L;
        h ^= h >>> 31;
        h *= -4658895280553007687L;
        h ^= h >>> 29;
        // Uses the top 24 bits divided by 2^24, giving a value in [0, 1).
        return (h >>> 40) / 16_777_216.0F;
    }
}

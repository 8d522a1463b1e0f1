package com.Norrinex.dragonsofberk.client;

import com.Norrinex.dragonsofberk.config.ModConfigs;
import com.Norrinex.dragonsofberk.entity.base.dragon.flightmare.Flightmare;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * "Blinded" feedback for a Flightmare flash: a splat sprite drawn over the 2D screen. Wall occlusion is
 * one visibility ray between the flash source and the eyes; distance, facing and the blast's power only
 * vary how long the splat lasts. Also draws the rider's glow gauge.
 */
@OnlyIn(Dist.CLIENT)
public final class FlightmareFlashOverlay {

    private static final ResourceLocation SPLAT =
            ResourceLocation.fromNamespaceAndPath("dragonsofberk", "textures/gui/flare_splat.png");
    private static final float SPLAT_ALPHA = 0.92f;
    /** Splat alpha used when the reduce-flashes client option is on. */
    private static final float REDUCED_SPLAT_ALPHA = 0.45f;
    /**
     * Bounds at full closeness. Facing and power scale them down, to as little as 30 × 0.6 × 0.6 ≈
     * 10.8 ticks; the top is 100.
     */
    private static final float MIN_LIFE_TICKS = 30;
    private static final float MAX_LIFE_TICKS = 100;
    private static final float POP_TICKS = 3;
    private static final float HOLD_SHARE = 0.45f;

    private static float lifeTicks;
    /**
     * Long.MIN_VALUE marks "no flash yet". It must be tested before subtracting, since now -
     * Long.MIN_VALUE overflows.
     */
    private static long startTick = Long.MIN_VALUE;
    /** Random placement of the oversized splat across the screen, 0..1 per axis. */
    private static float jitterX, jitterY;

    private FlightmareFlashOverlay() {}

    public static void register() {
        NeoForge.EVENT_BUS.register(FlightmareFlashOverlay.class);
    }

    /**
     * Starts a flash for the local player, if it can be seen.
     *
     * @param source the breath's origin.
     * @param dragonId that dragon's entity id ({@code -1} when none), suppressed when it is the player's
     *                 own mount.
     * @param power the blast's strength 0..1.
     */
    public static void trigger(Vec3 source, int dragonId, float power) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;
        // A rider never sees the flash of the dragon they are mounted on.
        if (dragonId >= 0 && mc.player.getVehicle() != null && mc.player.getVehicle().getId() == dragonId) return;
        power = Mth.clamp(power, 0f, 1f);
        Vec3 eyes = mc.player.getEyePosition();
        double dist = eyes.distanceTo(source);
        // Full strength within 4 blocks, none from 24 on: at 14 blocks closeness is 0.5.
        float closeness = Mth.clamp((float) ((24 - dist) / 20), 0f, 1f);
        if (closeness <= 0f) return;
        // Any block between the eyes and the source hides the flash.
        HitResult reach = mc.level.clip(new ClipContext(eyes, source, ClipContext.Block.VISUAL,
                ClipContext.Fluid.NONE, mc.player));
        if (reach.getType() != HitResult.Type.MISS) return;
        // Looking towards the source lengthens the flash; from the side or behind it is shorter.
        double facing = mc.player.getViewVector(1f).dot(source.subtract(eyes).normalize());
        // facing is a cosine in -1..1; side and rear views all get the 0.6 floor.
        float byFacing = facing > 0 ? 0.6f + 0.4f * (float) facing : 0.6f;
        // Example: closeness 0.5 gives 65 ticks. Looking straight at it with power 1 keeps 65;
        // looking away with power 0 gives 65 × 0.36 ≈ 23.
        float life = Mth.lerp(closeness, MIN_LIFE_TICKS, MAX_LIFE_TICKS) * byFacing * (0.6f + 0.4f * power);
        long now = mc.level.getGameTime();
        // Overlapping flashes merge to the stronger one.
        if (life > remaining(now)) {
            lifeTicks = life;
            startTick = now;
            jitterX = mc.level.random.nextFloat();
            jitterY = mc.level.random.nextFloat();
        }
    }

    private static float remaining(long now) {
        // Zero before the first flash or when game time is behind it, so any visible flash then starts one.
        if (startTick == Long.MIN_VALUE || now < startTick) return 0f;
        return Math.max(0f, lifeTicks - (now - startTick));
    }

    /** Alpha multiplier 0..1 at this instant: pop-in, hold, fade out over the last stretch. */
    private static float envelope(long now, float partialTick) {
        if (startTick == Long.MIN_VALUE) return 0f;
        float age = (now - startTick) + partialTick;
        // age is negative when game time is behind startTick.
        if (age < 0 || age > lifeTicks) return 0f;
        if (age < POP_TICKS) return age / POP_TICKS;
        // For a 100-tick flash: ramp over ticks 0–3, full until 45, then a quadratic fade to zero
        // at 100 (0.25 at 72.5). Life is at least 10.8, so hold is always past the pop.
        float hold = lifeTicks * HOLD_SHARE;
        if (age < hold) return 1f;
        float fall = 1f - (age - hold) / (lifeTicks - hold);
        return fall * fall;
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        GuiGraphics g = event.getGuiGraphics();
        // Drawn before the splat, so the splat covers the gauge.
        renderGlowGauge(mc, g);
        float cap = ModConfigs.clientConfig.reduceFlashes.get() ? REDUCED_SPLAT_ALPHA : SPLAT_ALPHA;
        float alpha = cap * envelope(mc.level.getGameTime(), event.getPartialTick().getGameTimeDeltaPartialTick(false));
        if (alpha <= 0.01f) return;
        int w = g.guiWidth();
        int h = g.guiHeight();
        // Bigger than the screen, so the splat always covers it, shifted by a random offset per flash.
        int size = (int) (Math.max(w, h) * 1.25f);
        int x = -(int) ((size - w) * jitterX);
        int y = -(int) ((size - h) * jitterY);
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
        g.blit(SPLAT, x, y, 0, 0, size, size, size, size);
        // Reset to white so GUI drawn afterwards is not tinted.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }

    /**
     * The glow gauge: the ridden Flightmare's glow charge as a thin bar above the hotbar, with a notch at 50
     * where the bar turns to its ready colour. Only drawn for the controlling rider.
     */
    private static void renderGlowGauge(Minecraft mc, GuiGraphics g) {
        if (mc.player == null || mc.options.hideGui) return;
        if (!(mc.player.getVehicle() instanceof Flightmare dragon)) return;
        if (dragon.getControllingPassenger() != mc.player) return;
        // 182 wide, the vanilla hotbar width, centred; the notch sits 91 pixels in, half way.
        int width = 182;
        int x = g.guiWidth() / 2 - width / 2;
        int y = g.guiHeight() - 32;
        float frac = Mth.clamp(dragon.getGlowCharge() / 100f, 0f, 1f);
        boolean ready = dragon.getGlowCharge() >= 50;
        g.fill(x, y, x + width, y + 2, 0x66_000000);
        g.fill(x, y, x + (int) (width * frac), y + 2, ready ? 0xFF7FF4FF : 0xFF3A8FB0);
        int notch = x + (int) (width * 50 / 100f);
        g.fill(notch, y - 1, notch + 1, y + 3, 0xFFFFFFFF);
    }
}

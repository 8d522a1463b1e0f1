package com.Norrinex.dragonsofberk.gui.event;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableBreathUser;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideableProjUser;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import com.Norrinex.dragonsofberk.entity.eggs.entity.base.ADragonEggBase;
import com.Norrinex.dragonsofberk.items.ScaleCompassItem;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-side HUD overlays. The mount HUDs are rendered in a single
 * {@link RenderGuiLayerEvent.Post} (hotbar layer) so they stack in one
 * deterministic order:
 * <ol>
 *   <li>Bolt charge bar &mdash; reuses the vanilla jump meter sprite
 *       so it does not need new textures.</li>
 *   <li>Breath fuel bar &mdash; same vanilla jump meter reuse.</li>
 *   <li>Dragon vehicle health (vanilla vehicle hearts layer hidden while riding a dragon).</li>
 *   <li>Stamina ring.</li>
 *   <li>Custom dragon crosshair.</li>
 *   <li>Egg / baby dragon hover tooltips.</li>
 * </ol>
 * The scale-compass HUD readout is drawn after the whole GUI.
 */
public class ModGuiOverlays {

	// Vanilla jump-meter sprites reused for our charge/fuel bars.
	private static final ResourceLocation JUMP_BAR_BG_SPRITE =
			ResourceLocation.withDefaultNamespace("hud/jump_bar_background");
	private static final ResourceLocation JUMP_BAR_PROGRESS_SPRITE =
			ResourceLocation.withDefaultNamespace("hud/jump_bar_progress");
	private static final ResourceLocation CROSSHAIR_SPRITE =
			ResourceLocation.withDefaultNamespace("hud/crosshair");
	private static final ResourceLocation VEHICLE_HEARTS_TEX = ResourceLocation.fromNamespaceAndPath(
			"dragonsofberk", "textures/gui/vehicle_hearts.png");
	private static final int[] HEART_BAND_COLORS = {
			0xFF3B30, 0xFF8C1E, 0xFFD728, 0x9BE632, 0x3CD250, 0x32D7DC, 0x4682FF, 0xB95AFF
	};

	private static final int BAR_WIDTH = 182;
	private static final int BAR_HEIGHT = 5;

	public static void register() {
		NeoForge.EVENT_BUS.register(ModGuiOverlays.class);
	}

	// ---- Layer-level toggles -----------------------------------------

	@SubscribeEvent
	public static void onRenderGuiLayerPre(RenderGuiLayerEvent.Pre event) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player == null) return;
		// Only suppress the vanilla HUD while the player is riding a dragon.
		// Non-dragon vehicles (carts, boats, etc.) keep the vanilla crosshair/hearts.
		Entity vehicle = minecraft.player.getVehicle();
		// This uses the same condition as renderDragonCrosshair, which draws the replacement
		// crosshair.
		if (vehicle instanceof ADragonBase
				&& event.getName().equals(VanillaGuiLayers.CROSSHAIR)) {
			event.setCanceled(true);
		}
		if (vehicle instanceof ADragonBase
				&& event.getName().equals(VanillaGuiLayers.VEHICLE_HEALTH)) {
			event.setCanceled(true);
		}
		// Fly-based dragons draw their own bars (breath fuel, bolt charge) where
		// the vanilla jump meter / experience bar sit, so suppress the vanilla
		// bars entirely while mounted on one.
		if (vehicle instanceof ADragonBaseFlyingRideableBreathUser
				|| vehicle instanceof ADragonBaseFlyingRideableProjUser) {
			if (event.getName().equals(VanillaGuiLayers.EXPERIENCE_BAR)) {
				event.setCanceled(true);
			}
			if (event.getName().equals(VanillaGuiLayers.JUMP_METER)) {
				event.setCanceled(true);
			}
		}
	}

	// ---- Single ordered HUD pass -------------------------------------

	/**
	 * Renders every custom mount HUD in one deterministic order, all anchored
	 * off the hotbar layer:
	 * <ol>
	 *   <li>Bolt charge bar &mdash; bottom of screen (fly-based dragons).</li>
	 *   <li>Breath fuel bar &mdash; bottom of screen.</li>
	 *   <li>Custom dragon vehicle health &mdash; the right-hand slot vacated
	 *       by the hidden vanilla vehicle hearts, sitting just above the charge/fuel bar.</li>
	 *   <li>Stamina ring around the crosshair.</li>
	 *   <li>Custom crosshair.</li>
	 *   <li>Hatch / growth tooltips anchored above the charge bar.</li>
	 * </ol>
	 * Drawing the tooltips last keeps them on top of the bars.
	 */
	@SubscribeEvent
	public static void onRenderGuiLayerPost(RenderGuiLayerEvent.Post event) {
		// Post fires once per GUI layer; only the hotbar pass draws, so each overlay appears once
		// per frame, in this order.
		if (!event.getName().equals(VanillaGuiLayers.HOTBAR)) return;
		// The charge and fuel bars use the same rectangle; when both draw, the fuel bar, drawn
		// second, covers the charge bar.
		renderProjBarCharge(event.getGuiGraphics());
		renderBreathBarFuel(event.getGuiGraphics());
		renderDragonVehicleHealth(event.getGuiGraphics());
		renderStaminaRing(event.getGuiGraphics());
		renderDragonCrosshair(event.getGuiGraphics());
		renderEggHoverTooltip(event.getGuiGraphics());
		renderBabyDragonGrowthTooltip(event.getGuiGraphics());
	}

	@SubscribeEvent
	public static void onRenderGuiPost(RenderGuiEvent.Post event) {
		renderScaleCompassHud(event.getGuiGraphics());
	}

	// ---- Bolt charge bar -----------------------------------------------

	private static void renderProjBarCharge(GuiGraphics guiGraphics) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player == null) return;

		Entity vehicle = minecraft.player.getVehicle();
		if (vehicle instanceof ADragonBaseFlyingRideableProjUser projUser) {
			// Only the rider steering the dragon sees the charge bar; other passengers get nothing
			// here, although the vanilla bars stay hidden for them too.
			if (projUser.getControllingPassenger() != minecraft.player) return;
			if (minecraft.options.hideGui) return;

			// The finally block pops this profiler section on every exit, including the early
			// return when the maximum is not positive.
			minecraft.getProfiler().push("projBarCharge");
			try {
				int screenWidth = minecraft.getWindow().getGuiScaledWidth();
				int screenHeight = minecraft.getWindow().getGuiScaledHeight();

				// 91 is half of BAR_WIDTH (182), so the bar is centred horizontally, in the same
				// place as the vanilla jump meter.
				int barX = (screenWidth / 2) - 91;
				int barY = screenHeight - 32 + 3;

				// Flooring makes the bar advance only in whole charge units. For example, a charge
				// of 2.7 with a maximum of 4 gives 2/4 * 182 = 91 px.
				float currentCharge = (float) Math.floor(projUser.getPlayerBoltBlastPendingScale());
				float maxCharge = projUser.getMaxPlayerBoltBlast();
				// This guards the division below; a zero or negative maximum draws nothing.
				if (maxCharge <= 0) return;

				int filledWidth = (int) ((currentCharge / maxCharge) * BAR_WIDTH);
				// The clamp keeps overshoot or negative values inside the 0..182 px track.
				filledWidth = Math.max(0, Math.min(BAR_WIDTH, filledWidth));

				guiGraphics.blitSprite(JUMP_BAR_BG_SPRITE, barX, barY, BAR_WIDTH, BAR_HEIGHT);
				if (filledWidth > 0) {
					// This overload crops the 182x5 progress sprite to its left filledWidth pixels
					// instead of stretching the whole sprite into that width.
					guiGraphics.blitSprite(JUMP_BAR_PROGRESS_SPRITE,
							BAR_WIDTH, BAR_HEIGHT, 0, 0, barX, barY, filledWidth, BAR_HEIGHT);
				}
			} finally {
				minecraft.getProfiler().pop();
			}
		}
	}

	// ---- Custom dragon crosshair ---------------------------------------

	private static void renderDragonCrosshair(GuiGraphics guiGraphics) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.options.hideGui) return;
		if (!(mc.player.getVehicle() instanceof ADragonBase)) return;

		int w = mc.getWindow().getGuiScaledWidth();
		int h = mc.getWindow().getGuiScaledHeight();
		// Half-transparent vanilla crosshair sprite at screen centre.
		RenderSystem.enableBlend();
		// Shader colour is global render state, so it is reset to opaque white straight after the
		// blit; otherwise every later draw would be half transparent.
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 0.5F);
		// The 15x15 sprite is offset by 7 so its middle pixel sits on the screen centre.
		guiGraphics.blitSprite(CROSSHAIR_SPRITE, w / 2 - 7, h / 2 - 7, 15, 15);
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
		RenderSystem.disableBlend();
	}

	// ---- Dragon stamina ring -------------------------------------------

	/**
	 * Draws a small stamina ring around the crosshair for utility dragons.
	 * It stays hidden while full and not exhausted, so normal flight is not
	 * cluttered by an always-on meter.
	 */
	private static void renderStaminaRing(GuiGraphics guiGraphics) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.options.hideGui) return;
		if (!(mc.player.getVehicle() instanceof ADragonRideableUtility dragon)) return;
		if (dragon.getControllingPassenger() != mc.player) return;

		int max = dragon.getMaxStaminaTicks();
		if (max <= 0) return;
		float stamina = dragon.getStamina();
		boolean exhausted = dragon.isStaminaExhausted();
		// A full ring is drawn only while exhausted, so the blink still shows at full stamina.
		if (stamina >= max && !exhausted) return;
		float frac = Math.max(0.0F, Math.min(1.0F, stamina / max));

		int cx = mc.getWindow().getGuiScaledWidth()  / 2;
		int cy = mc.getWindow().getGuiScaledHeight() / 2;
		int radius = 10;
		int segments = 72;
		// This is an almost transparent black (alpha 0x2E) for the unfilled part of the ring.
		int trackColor = 0x2E000000;
		int filledColor;
		if (exhausted) {
			// Blink while exhausted.
			boolean on = (System.currentTimeMillis() / 250L) % 2L == 0L;
			filledColor = on ? 0xFFFF4030 : 0x99FF4030;
		} else if (frac > 0.5F) {
			// Yellow to green while stamina is healthy.
			float t = (frac - 0.5F) * 2.0F;
			// At frac 0.5 this gives (250,220,70), the same colour the lower-half gradient reaches
			// at its top, so the colour never jumps. At frac 1.0 it gives (124,252,106).
			filledColor = argb(lerp(t, 250, 124), lerp(t, 220, 252), lerp(t, 70, 106));
		} else {
			// Red to yellow in the lower half.
			float t = frac * 2.0F;
			filledColor = argb(250, lerp(t, 120, 220), lerp(t, 50, 70));
		}

		for (int i = 0; i < segments; i++) {
			// The ring starts at -PI/2, which is the top of the screen because GUI y grows
			// downward, and runs clockwise.
			double angle = -Math.PI / 2.0D + (i / (double) segments) * 2.0D * Math.PI;
			int sx = cx + (int) Math.round(Math.cos(angle) * radius);
			int sy = cy + (int) Math.round(Math.sin(angle) * radius);
			// A segment is filled while its start fraction is below frac. For example, frac 0.5
			// fills segments 0..35 of 72.
			boolean filled = (i / (double) segments) < frac;
			// Each segment is a 3x3 dot centred on the computed point.
			guiGraphics.fill(sx - 1, sy - 1, sx + 2, sy + 2, filled ? filledColor : trackColor);
		}
	}

	private static int lerp(float t, int a, int b) {
		return Math.round(a + (b - a) * t);
	}

	private static int argb(int r, int g, int b) {
		// Each component must stay in 0..255. The lerp endpoints above keep them there because t
		// stays in [0,1].
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}

	// ---- Dragon vehicle health -----------------------------------------

	private static void renderDragonVehicleHealth(GuiGraphics guiGraphics) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.options.hideGui) return;
		if (!(mc.player.getVehicle() instanceof ADragonBase dragon)) return;

		int maxHealth = (int) Math.ceil(dragon.getMaxHealth());
		if (maxHealth <= 0) return;
		int health = Math.max(0, Math.min((int) Math.ceil(dragon.getHealth()), maxHealth));
		// Each 20 health is one full row of 10 hearts. Health 45 gives layer 2 (start 40), but
		// exactly 40 gives layer 1 (start 20), so a full row is shown rather than an empty next
		// row.
		int wrappedLayers = health > 0 ? (health - 1) / 20 : 0;
		int layerStart = wrappedLayers * 20;
		int right = mc.getWindow().getGuiScaledWidth() / 2 + 91;
		// Place the dragon hearts in the right-hand status slot vacated
		// by the hidden vanilla vehicle hearts, above the charge/fuel bar.
		int y = mc.getWindow().getGuiScaledHeight() - 39;
		// Below 20 max health, the slot shows ceil(max/2) hearts, at least 1. For example, max 7
		// shows 4.
		int visibleHearts = maxHealth >= 20 ? 10 : Math.max(1, (maxHealth + 1) / 2);
		RenderSystem.enableBlend();
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
		// Vanilla-like readability: the slot is always covered with grey
		// containers, then coloured hearts are drawn from right to left.
		// Every further 20 health cycles to the next colour band.
		for (int i = 0; i < visibleHearts; i++) {
			int x = right - i * 8 - 9;
			// U 0 of the 27x9 texture is the empty container. 9 is the full heart and 18 is the
			// half heart.
			guiGraphics.blit(VEHICLE_HEARTS_TEX, x, y, 0.0F, 0.0F, 9, 9, 27, 9);
		}
		for (int i = 0; i < visibleHearts; i++) {
			int x = right - i * 8 - 9;
			boolean half = false;
			int band;
			// Heart i covers health layerStart+2i+1 to layerStart+2i+2. For example, with health
			// 25, hearts 0-1 are full and heart 2 is half, in band 1.
			if (health >= layerStart + i * 2 + 2) {
				band = wrappedLayers;
			} else if (health == layerStart + i * 2 + 1) {
				band = wrappedLayers;
				half = true;
			} else if (wrappedLayers > 0) {
				band = wrappedLayers - 1;
			} else {
				continue;
			}
			// The modulo cycles the 8 colours, so beyond 160 health the bands repeat.
			int color = HEART_BAND_COLORS[band % HEART_BAND_COLORS.length];
			RenderSystem.setShaderColor(
					((color >> 16) & 0xFF) / 255.0F,
					((color >> 8) & 0xFF) / 255.0F,
					(color & 0xFF) / 255.0F,
					1.0F);
			guiGraphics.blit(VEHICLE_HEARTS_TEX, x, y, half ? 18.0F : 9.0F, 0.0F, 9, 9, 27, 9);
		}
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
		RenderSystem.disableBlend();
	}

	// ---- Baby dragon growth tooltip -------------------------------------

	private static void renderBabyDragonGrowthTooltip(GuiGraphics guiGraphics) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.options.hideGui) return;

		Entity target = ADragonBase.resolveHit(mc.crosshairPickEntity);
		if (!(target instanceof ADragonBase dragon)) return;
		if (!dragon.isBaby()) return;

		List<Component> lines = new ArrayList<>();
		// Line 1: dragon name (gold)
		lines.add(dragon.getType().getDescription().copy().withStyle(ChatFormatting.GOLD));
		// Line 2: growth progress (green)
		int progress = dragon.getGrowthProgress();
		lines.add(Component.translatable("dragon.tooltip.growth", progress + "%")
				.withStyle(ChatFormatting.GREEN));
		// Position the tooltip clearly above the bottom-screen bars
		int screenWidth = mc.getWindow().getGuiScaledWidth();
		int screenHeight = mc.getWindow().getGuiScaledHeight();
		guiGraphics.renderComponentTooltip(mc.font, lines, screenWidth / 2, screenHeight - 64);
	}

	// ---- Incubating dragon egg tooltip ----------------------------------

	private static void renderEggHoverTooltip(GuiGraphics guiGraphics) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.options.hideGui) return;

		Entity target = mc.crosshairPickEntity;
		if (!(target instanceof ADragonEggBase egg)) return;

		List<Component> lines = new ArrayList<>();
		// Line 1: egg name (gold)
		lines.add(egg.getType().getDescription().copy().withStyle(ChatFormatting.GOLD));
		// Line 2: incubation progress; aqua for cold eggs, yellow otherwise.
		int progress = egg.getHatchProgress();
		ChatFormatting progressColor = egg.isCold() ? ChatFormatting.AQUA : ChatFormatting.YELLOW;
		lines.add(Component.translatable("egg.tooltip.incubation", progress + "%")
				.withStyle(progressColor));
		// Line 3: hatch hint, depending on whether the egg can hatch, is cold,
		// and whether it incubates in the cold.
		if (!egg.canHatch()) {
			lines.add(Component.translatable("egg.tooltip.cannot_hatch")
					.withStyle(ChatFormatting.RED));
		} else if (egg.isCold()) {
			String key = egg.isColdIncubated()
					? "egg.needsCold.toHatch"
					: "egg.cold.toHatch";
			lines.add(Component.translatable(key).withStyle(ChatFormatting.AQUA));
		} else {
			String key = egg.isColdIncubated()
					? "egg.chilled.toHatch"
					: "egg.warm.toHatch";
			lines.add(Component.translatable(key).withStyle(ChatFormatting.YELLOW));
		}
		// Position clearly above the lower screen bars, matching baby-dragon hover.
		int screenWidth = mc.getWindow().getGuiScaledWidth();
		int screenHeight = mc.getWindow().getGuiScaledHeight();
		guiGraphics.renderComponentTooltip(mc.font, lines, screenWidth / 2, screenHeight - 64);
	}

	// ---- Scale-compass HUD -------------------------------------------

	private static void renderScaleCompassHud(GuiGraphics guiGraphics) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || mc.options.hideGui) return;
		if (mc.level == null) return;

		// Find a scale compass in either hand (main hand takes priority)
		ItemStack compass = ItemStack.EMPTY;
		ItemStack mainHand = mc.player.getMainHandItem();
		ItemStack offHand  = mc.player.getOffhandItem();
		if (mainHand.getItem() instanceof ScaleCompassItem) compass = mainHand;
		else if (offHand.getItem() instanceof ScaleCompassItem) compass = offHand;
		if (compass.isEmpty()) return;

		CompoundTag tag = ScaleCompassItem.getTag(compass);
		// Without a stored target there is nothing to point at, so no HUD is drawn.
		if (!tag.contains("secret_x")) return;           // no secret location assigned yet
		if (tag.getBoolean("night_fury_spawned")) return; // target already spawned, hide HUD

		Level level = mc.level;
		int screenWidth  = mc.getWindow().getGuiScaledWidth();
		int screenHeight = mc.getWindow().getGuiScaledHeight();
		// Anchor the compass HUD above the left-hand vanilla HUD stack.
		int leftStack = mc.gui.leftHeight;
		int y = screenHeight - leftStack;
		int x = (screenWidth / 2) - 91;

		Component text;
		// Only the End gets an arrow and distance; other dimensions get a hint line.
		if (level.dimension().equals(Level.NETHER)) {
			// Scale compass does not work in the Nether; inform the player.
			text = Component.translatable("iob.scale_compass.nether")
					.withStyle(ChatFormatting.GRAY);
		} else if (level.dimension().equals(Level.END)) {
			// Show a directional arrow + estimated distance to the secret location
			int secretX = tag.getInt("secret_x");
			int secretZ = tag.getInt("secret_z");

			double dx = secretX - mc.player.getX();
			double dz = secretZ - mc.player.getZ();
			double dist = Math.sqrt(dx * dx + dz * dz);
			String arrow = getCompassArrow(mc.player.getYRot(), dx, dz);
			String distText;
			// For example, 1234.5 shows as "1.2km". String.format uses the default locale, so the
			// decimal separator may differ.
			if (dist >= 1000) {
				distText = String.format("%.1fkm", dist / 1000.0);
			} else {
				distText = String.format("%.0fm", dist);
			}
			text = Component.literal(arrow + " " + distText)
					.withStyle(ChatFormatting.AQUA);
		} else {
			// Player is not in the End; tell them to go there.
			text = Component.translatable("iob.scale_compass.overworld")
					.withStyle(ChatFormatting.YELLOW);
		}

		guiGraphics.drawString(mc.font, text, x, y, 0xFFFFFF);
	}

	/**
	 * Returns a Unicode compass arrow string given the player's Y-rotation (degrees)
	 * and the X/Z delta to the target position.
	 */
	private static String getCompassArrow(float playerYaw, double dx, double dz) {
		// Minecraft yaw: 0° = south (+Z), 90° = west (-X), ±180° = north (-Z), -90° = east (+X)
		float targetYaw = (float) -Math.toDegrees(Math.atan2(dx, dz));
		// Normalize relative angle to (-180, 180]
		float relative = ((targetYaw - playerYaw) % 360 + 360) % 360;
		if (relative > 180) relative -= 360;

		// Each arrow covers a 45-degree sector centred on its direction.
		if (relative > -22.5f && relative <= 22.5f)   return "↑"; // Ahead
		if (relative > 22.5f  && relative <= 67.5f)   return "↗"; // Ahead-right
		if (relative > 67.5f  && relative <= 112.5f)  return "→"; // Right
		if (relative > 112.5f && relative <= 157.5f)  return "↘"; // Behind-right
		// Straight behind spans the wrap at ±180, so it needs both ends of the range.
		if (relative > 157.5f || relative <= -157.5f) return "↓"; // Behind (relative ±180°)
		if (relative > -157.5f && relative <= -112.5f) return "↙"; // Behind-left
		if (relative > -112.5f && relative <= -67.5f) return "←"; // Left
		return "↖";                                                  // Ahead-left (-67.5f to -22.5f)
	}

	// ---- Breath fuel bar ----------------------------------------------

	private static void renderBreathBarFuel(GuiGraphics guiGraphics) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player == null) return;

		Entity vehicle = minecraft.player.getVehicle();
		if (vehicle instanceof ADragonBaseFlyingRideableBreathUser breathUser) {
			if (breathUser.getControllingPassenger() != minecraft.player) return;
			if (minecraft.options.hideGui) return;

			minecraft.getProfiler().push("breathBarFuel");
			try {
				int screenWidth = minecraft.getWindow().getGuiScaledWidth();
				int screenHeight = minecraft.getWindow().getGuiScaledHeight();

				int barX = (screenWidth / 2) - 91;
				int barY = screenHeight - 32 + 3;

				float currentFuel = (float) Math.floor(breathUser.getRemainingFuel());
				float maxFuel = breathUser.getMaxFuel();
				if (maxFuel <= 0) return;

				int filledWidth = (int) ((currentFuel / maxFuel) * BAR_WIDTH);
				filledWidth = Math.max(0, Math.min(BAR_WIDTH, filledWidth));

				guiGraphics.blitSprite(JUMP_BAR_BG_SPRITE, barX, barY, BAR_WIDTH, BAR_HEIGHT);
				if (filledWidth > 0) {
					guiGraphics.blitSprite(JUMP_BAR_PROGRESS_SPRITE,
							BAR_WIDTH, BAR_HEIGHT, 0, 0, barX, barY, filledWidth, BAR_HEIGHT);
				}
			} finally {
				minecraft.getProfiler().pop();
			}
		}
	}
}

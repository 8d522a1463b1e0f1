package com.Norrinex.dragonsofberk.registry;

import com.Norrinex.dragonsofberk.effects.PetrifiedEffect;
import com.Norrinex.dragonsofberk.effects.ShockEffect;
import com.Norrinex.dragonsofberk.effects.StunEffect;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Custom status effects for the Dragons of Berk mod.
 *
 * All effects are registered on {@link Registries#MOB_EFFECT}.
 * Attribute modifiers are defined inline during registration using
 * the builder returned by {@link MobEffect#addAttributeModifier}.
 *
 * <ul>
 *   <li><b>SHOCK</b> – Harmful effect.
 *       Reduces movement speed by 10 % per level.</li>
 *   <li><b>STUNNED</b> – Harmful effect.
 *       Freezes movement speed to 0 and removes all attack damage.</li>
 *   <li><b>PETRIFIED</b> – Harmful effect.
 *       Reduces movement speed by 25 % per level.</li>
 * </ul>
 *
 * @see PetrifiedEffect
 * @see ShockEffect
 * @see StunEffect
 */
public class ModMobEffects {

    /**
     * Private constructor to prevent instantiation.
     */
    private ModMobEffects() {}

    /**
     * Deferred register for all mob effects in this mod.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "dragonsofberk");

    /**
     * The Shock effect.
     * <ul>
     *   <li>Category: {@link MobEffectCategory#HARMFUL}</li>
     *   <li>Color: {@code 0x3F51B5} (deep blue)</li>
     *   <li>Attribute: movement speed −10 % per level (operation: {@code ADD_MULTIPLIED_TOTAL})</li>
     * </ul>
     */
    public static final DeferredHolder<MobEffect, MobEffect> SHOCK = MOB_EFFECTS.register("shock",
            () -> new ShockEffect(MobEffectCategory.HARMFUL, 0x3F51B5)
                    .addAttributeModifier(Attributes.MOVEMENT_SPEED,
                            ResourceLocation.fromNamespaceAndPath("dragonsofberk",
                                    "shock_speed"),
                            -0.1f,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));

    /**
     * The Stunned effect.
     * <ul>
     *   <li>Category: {@link MobEffectCategory#HARMFUL}</li>
     *   <li>Color: {@code 0x9AD8F0} (pale blue)</li>
     *   <li>Attribute: movement speed −100 % (operation: {@code ADD_MULTIPLIED_TOTAL}, effectively 0)</li>
     *   <li>Attribute: attack damage −100 % (operation: {@code ADD_MULTIPLIED_TOTAL}, effectively 0)</li>
     * </ul>
     */
    public static final DeferredHolder<MobEffect, MobEffect> STUNNED = MOB_EFFECTS.register("stunned",
            () -> new StunEffect(MobEffectCategory.HARMFUL, 0x9AD8F0)
                    .addAttributeModifier(Attributes.MOVEMENT_SPEED,
                            ResourceLocation.fromNamespaceAndPath("dragonsofberk",
                                    "stunned_speed"),
                            -1.0f,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
                    .addAttributeModifier(Attributes.ATTACK_DAMAGE,
                            ResourceLocation.fromNamespaceAndPath("dragonsofberk",
                                    "stunned_attack"),
                            -1.0f,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));

    /**
     * The Petrified effect.
     * <ul>
     *   <li>Category: {@link MobEffectCategory#HARMFUL}</li>
     *   <li>Color: {@code 0xBFE6F2} (pale grey-blue)</li>
     *   <li>Attribute: movement speed −25 % per level (operation: {@code ADD_MULTIPLIED_TOTAL})</li>
     * </ul>
     */
    public static final DeferredHolder<MobEffect, MobEffect> PETRIFIED = MOB_EFFECTS.register("petrified",
            () -> new PetrifiedEffect(MobEffectCategory.HARMFUL, 0xBFE6F2)
                    .addAttributeModifier(Attributes.MOVEMENT_SPEED,
                            ResourceLocation.fromNamespaceAndPath("dragonsofberk",
                                    "petrified_speed"),
                            -0.25f,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
}

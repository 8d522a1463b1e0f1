package com.Norrinex.dragonsofberk.entity.AI.taming;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

/**
 * The one place that answers "does this player provoke this dragon?".
 *
 * <p>Every dragon asks the same question; the {@link ADragonBase#getAggressionType()
 * aggression class} picks the answer:
 * <ul>
 *   <li>Type 1: provoked by a weapon, or by a player it has locked out.</li>
 *   <li>Type 2: also provoked by armour ({@link PlayerThreatMemory} tracks lock-outs).</li>
 *   <li>Type 3: always provoked.</li>
 * </ul>
 *
 * <p>Any other type defers to the dragon's own {@code isProvokedOnApproach}.
 */
public final class PlayerThreatCheck {

    private PlayerThreatCheck() {}

    /**
     * Whether {@code player} provokes {@code dragon} on approach.
     *
     * <p>Creative and spectator players never provoke.
     */
    public static boolean provokes(ADragonBase dragon, Player player) {
        // Checked before the switch, so creative and spectator players never provoke, even a type
        // 3 dragon or one with its own rule.
        if (player.isCreative() || player.isSpectator()) {
            return false;
        }

        // Cases 1 and 2 share the armed and lock-out reads and differ only in whether armour
        // counts.
        switch (dragon.getAggressionType()) {
            case 3:
                // Provoked on sight.
                return true;
            case 1:
            case 2: {
                boolean armed = isArmed(player);
                // This only reads memory and records nothing, so the re-arm count changes only
                // where observe is called.
                boolean lockedOut = dragon.getThreatMemory().isLockedOut(player.getUUID());
                // Type 1 ignores armour; type 2 is provoked by it too.
                return dragon.getAggressionType() == 1
                        ? (armed || lockedOut)
                        : (armed || isArmoured(player) || lockedOut);
            }
            default:
                // Defer to the dragon's own rule.
                return dragon.isProvokedOnApproach(player);
        }
    }

    /** True if either hand holds a weapon. */
    public static boolean isArmed(Player player) {
        return isWeapon(player.getMainHandItem()) || isWeapon(player.getOffhandItem());
    }

    /**
     * True if the player wears any armour that actually grants protection.
     *
     * <p>This reads the attribute modifiers on the item itself rather than
     * asking whether the slot is filled, so an item that goes in an armour
     * slot without granting armour, such as a carved pumpkin, never counts.
     */
    public static boolean isArmoured(Player player) {
        for (EquipmentSlot slot : ARMOUR_SLOTS) {
            ItemStack stack = player.getItemBySlot(slot);
            // Empty slots are skipped, and the first armoured piece ends the search.
            if (!stack.isEmpty() && grantsArmour(stack, slot)) {
                return true;
            }
        }
        return false;
    }

    private static final EquipmentSlot[] ARMOUR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    private static boolean grantsArmour(ItemStack stack, EquipmentSlot slot) {
        // A one-element array lets the lambda set the result, since captured locals must be
        // effectively final.
        boolean[] found = {false};
        stack.forEachModifier(slot, (attribute, modifier) -> {
            // Only a positive armour amount counts, so a zero or negative armour modifier leaves
            // the item unarmoured.
            if (attribute.is(Attributes.ARMOR) && modifier.amount() > 0) {
                found[0] = true;
            }
        });
        return found[0];
    }

    private static boolean isWeapon(ItemStack stack) {
        Item item = stack.getItem();
        // Matches by item class, so subclasses count too, while an empty hand or any other tool
        // never does.
        return item instanceof SwordItem
                || item instanceof AxeItem
                || item instanceof MaceItem
                || item instanceof TridentItem
                || item instanceof BowItem
                || item instanceof CrossbowItem;
    }
}

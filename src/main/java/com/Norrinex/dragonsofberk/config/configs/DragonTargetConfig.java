package com.Norrinex.dragonsofberk.config.configs;

import com.Norrinex.dragonsofberk.config.util.ConfigHelper;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Which entities a <b>wild</b> dragon is allowed to hunt, and when it gives
 * up on a target that will not die.
 *
 * Tamed dragons are not filtered here: defending or being told to attack
 * goes through other goals.
 *
 * <h3>Give-up</h3>
 *
 * After {@link #giveUpTicks} spent on a target whose health has not dropped,
 * the dragon drops it and ignores that target for {@link #refusalTicks}.
 */
public class DragonTargetConfig {

	/**
	 * Entries are lower-cased and trimmed when matched, so "Minecraft:Cow" in the file still
	 * matches minecraft:cow.
	 */
	public ConfigHelper.ConfigValueListener<List<? extends String>> neverTarget;
	public ConfigHelper.ConfigValueListener<List<? extends String>> onlyTarget;
	public ConfigHelper.ConfigValueListener<Integer> giveUpTicks;
	public ConfigHelper.ConfigValueListener<Integer> refusalTicks;

	public DragonTargetConfig(ModConfigSpec.Builder builder, ConfigHelper.Subscriber subscriber) {
		builder.comment(
			"Dragon Target Config: what a WILD dragon may hunt, and when it gives up.",
			"Tamed dragons are NOT filtered here - defending or being told to attack",
			"goes through other goals, and a pet must obey even a hopeless fight."
		);

		builder.push("Targeting");
		this.neverTarget = subscriber.subscribe(
			builder.comment(
				"Entity ids a wild dragon must NEVER hunt.",
				"Exact ids (\"minecraft:cow\") or a whole namespace (\"somemod:*\").",
				"This mod's own dragons are always excluded, list or no list.",
				"Example: [\"somemod:*\", \"minecraft:villager\"]"
			)
			.defineList("never_target", List.of(), DragonTargetConfig::isEntryShaped)
		);

		this.onlyTarget = subscriber.subscribe(
			builder.comment(
				"If this list is NOT empty, a wild dragon may hunt ONLY what is in it.",
				"Same syntax as never_target. never_target is applied first and still wins.",
				"Leave empty (the default) to allow everything that is not excluded."
			)
			.defineList("only_target", List.of(), DragonTargetConfig::isEntryShaped)
		);
		builder.pop();

		builder.push("GiveUp");
		// Range 0..72000 inclusive; 72000 ticks is one hour at 20 ticks per second.
		this.giveUpTicks = subscriber.subscribe(
			builder.comment(
				"Ticks a wild dragon keeps a target whose health never drops, before",
				"giving up on it. 20 ticks = 1 second. 0 disables the rule entirely.",
				"The clock resets the moment the target loses any health at all, so a",
				"tough fight the dragon IS winning never trips it."
			)
			.defineInRange("give_up_ticks", 600, 0, 72000)
		);

		// The minimum of 20 ticks means a target the dragon gave up on is always ignored for at
		// least one second.
		this.refusalTicks = subscriber.subscribe(
			builder.comment(
				"Ticks a target the dragon gave up on is ignored for afterwards.",
				"Without this it would simply pick the same one again on the next tick."
			)
			.defineInRange("refusal_ticks", 2400, 20, 72000)
		);
		builder.pop();
	}

	/**
	 * Checks shape only: a colon with at least one character on each side. "a:b" and "somemod:*"
	 * pass; ":b", "a:" and "cow" fail. The characters themselves are not checked.
	 */
	private static boolean isEntryShaped(Object raw) {
		if(!(raw instanceof String s) || s.isEmpty()) {
			return false;
		}
		int colon = s.indexOf(':');
		return colon > 0 && colon < s.length() - 1;
	}

	/**
	 * @return whether a wild dragon is permitted to target {@code entity}
	 */
	public boolean allows(Entity entity) {
		List<? extends String> never = this.neverTarget.get();
		List<? extends String> only = this.onlyTarget.get();

		// With both lists empty nothing can be refused, so the registry lookup is skipped.
		if(never.isEmpty() && only.isEmpty()) {
			return true;
		}

		ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
		if(id == null) {
			// No registry id means nothing the lists could match on.
			return true;
		}

		String full = id.toString();
		// For minecraft:cow this is "minecraft:*", so a namespace entry matches every entity in
		// that namespace.
		String wildcard = id.getNamespace() + ":*";

		// Checked before only_target, so an entity on both lists is refused.
		if(matches(never, full, wildcard)) {
			return false;
		}
		return only.isEmpty() || matches(only, full, wildcard);
	}

	private static boolean matches(List<? extends String> list, String full, String wildcard) {
		for(String raw : list) {
			// Only the entry is normalised. Registry ids are already lower-case, so this is enough
			// for a case-insensitive match.
			String entry = raw.toLowerCase(Locale.ROOT).trim();
			if(entry.equals(full) || entry.equals(wildcard)) {
				return true;
			}
		}
		return false;
	}
}

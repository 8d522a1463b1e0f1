// Stand-in for Minecraft's RangedAttribute: only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.util.Mth;

public class RangedAttribute extends Attribute {
    private final double minValue;
    private final double maxValue;

    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
        this.minValue = min;
        this.maxValue = max;
        if (min > max) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
        // Both out-of-range defaults throw one message here, where Minecraft gives separate
        // below-minimum and above-maximum messages.
        if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException("Default value out of range for " + descriptionId);
    }

    @Override
    public double sanitizeValue(double value) { return Double.isNaN(value) ? minValue : Mth.clamp(value, minValue, maxValue); }
}

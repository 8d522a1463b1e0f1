// Stand-in for Cloth Config's ConfigEntryBuilderImpl: starts the field builders.
package me.shedaniel.clothconfig2.impl;

import java.util.List;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import me.shedaniel.clothconfig2.impl.builders.BooleanToggleBuilder;
import me.shedaniel.clothconfig2.impl.builders.DoubleFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.IntFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.LongFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.StringFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.StringListBuilder;
import me.shedaniel.clothconfig2.impl.builders.SubCategoryBuilder;
import me.shedaniel.clothconfig2.impl.builders.TextDescriptionBuilder;
import net.minecraft.network.chat.Component;

public class ConfigEntryBuilderImpl implements ConfigEntryBuilder {
    private Component resetButtonKey = Component.translatable("text.cloth-config.reset_value");

    public static ConfigEntryBuilderImpl create() { return new ConfigEntryBuilderImpl(); }

    @Override
    public TextDescriptionBuilder startTextDescription(Component value) {
        return new TextDescriptionBuilder(resetButtonKey, Component.literal(java.util.UUID.randomUUID().toString()), value);
    }

    @Override public SubCategoryBuilder startSubCategory(Component fieldNameKey) { return new SubCategoryBuilder(resetButtonKey, fieldNameKey); }

    @Override public BooleanToggleBuilder startBooleanToggle(Component fieldNameKey, boolean value) { return new BooleanToggleBuilder(resetButtonKey, fieldNameKey, value); }
    @Override public IntFieldBuilder startIntField(Component fieldNameKey, int value) { return new IntFieldBuilder(resetButtonKey, fieldNameKey, value); }
    @Override public LongFieldBuilder startLongField(Component fieldNameKey, long value) { return new LongFieldBuilder(resetButtonKey, fieldNameKey, value); }
    @Override public DoubleFieldBuilder startDoubleField(Component fieldNameKey, double value) { return new DoubleFieldBuilder(resetButtonKey, fieldNameKey, value); }
    @Override public StringFieldBuilder startStrField(Component fieldNameKey, String value) { return new StringFieldBuilder(resetButtonKey, fieldNameKey, value); }
    @Override public StringListBuilder startStrList(Component fieldNameKey, List<String> value) { return new StringListBuilder(resetButtonKey, fieldNameKey, value); }
}

// Stand-in for Cloth Config's ConfigEntryBuilder: only what the mod calls.
package me.shedaniel.clothconfig2.api;

import java.util.List;
import me.shedaniel.clothconfig2.impl.ConfigEntryBuilderImpl;
import me.shedaniel.clothconfig2.impl.builders.BooleanToggleBuilder;
import me.shedaniel.clothconfig2.impl.builders.DoubleFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.IntFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.LongFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.StringFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.StringListBuilder;
import me.shedaniel.clothconfig2.impl.builders.SubCategoryBuilder;
import me.shedaniel.clothconfig2.impl.builders.TextDescriptionBuilder;
import net.minecraft.network.chat.Component;

public interface ConfigEntryBuilder {
    static ConfigEntryBuilder create() { return ConfigEntryBuilderImpl.create(); }

    TextDescriptionBuilder startTextDescription(Component value);

    SubCategoryBuilder startSubCategory(Component fieldNameKey);

    BooleanToggleBuilder startBooleanToggle(Component fieldNameKey, boolean value);

    IntFieldBuilder startIntField(Component fieldNameKey, int value);

    LongFieldBuilder startLongField(Component fieldNameKey, long value);

    DoubleFieldBuilder startDoubleField(Component fieldNameKey, double value);

    StringFieldBuilder startStrField(Component fieldNameKey, String value);

    StringListBuilder startStrList(Component fieldNameKey, List<String> value);
}

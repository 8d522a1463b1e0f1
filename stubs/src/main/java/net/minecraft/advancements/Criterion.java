// Stand-in for Minecraft's Criterion: only what the mod calls (a trigger id and its instance).
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;

public record Criterion<T extends CriterionTriggerInstance>(ResourceLocation trigger, T triggerInstance) {
    /** Host-internal: {"trigger": ..., "conditions": ...}. */
    public JsonObject hostToJson() {
        JsonObject o = new JsonObject();
        o.addProperty("trigger", trigger.toString());
        o.add("conditions", triggerInstance.hostConditionsJson());
        return o;
    }
}

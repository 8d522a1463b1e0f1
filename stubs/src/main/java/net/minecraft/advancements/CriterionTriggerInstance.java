// Stand-in for Minecraft's CriterionTriggerInstance: only what the mod calls.
package net.minecraft.advancements;

import com.google.gson.JsonObject;

public interface CriterionTriggerInstance {
    /** Host-internal: the trigger's conditions as advancement JSON. */
    JsonObject hostConditionsJson();
}

// Stand-in for Minecraft's FoodData: only what the mod calls.
package net.minecraft.world.food;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;
    private int tickTimer;

    private void add(int nutrition, float saturation) {
        foodLevel = Mth.clamp(nutrition + foodLevel, 0, 20);
        saturationLevel = Mth.clamp(saturation + saturationLevel, 0.0F, foodLevel);
    }

    public void eat(int nutrition, float saturationModifier) { add(nutrition, nutrition * saturationModifier * 2.0F); }
    public void eat(FoodProperties food) { add(food.nutrition(), food.saturation()); }

    public void tick(Player player) {
        if (exhaustionLevel > 4.0F) {
            exhaustionLevel -= 4.0F;
            if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
        if (foodLevel >= 18 && player.getHealth() < player.getMaxHealth() && ++tickTimer >= 80) {
            player.heal(1.0F);
            addExhaustion(6.0F);
            tickTimer = 0;
        } else if (foodLevel < 18) {
            tickTimer = 0;
        }
    }

    public int getFoodLevel() { return foodLevel; }
    public boolean needsFood() { return foodLevel < 20; }
    public void addExhaustion(float amount) { exhaustionLevel = Math.min(exhaustionLevel + amount, 40.0F); }
    public float getExhaustionLevel() { return exhaustionLevel; }
    public float getSaturationLevel() { return saturationLevel; }
    public void setFoodLevel(int level) { foodLevel = level; }
    public void setSaturation(float saturation) { saturationLevel = saturation; }
    public void setExhaustion(float exhaustion) { exhaustionLevel = exhaustion; }

    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("foodLevel", 99)) {
            foodLevel = tag.getInt("foodLevel");
            tickTimer = tag.getInt("foodTickTimer");
            saturationLevel = tag.getFloat("foodSaturationLevel");
            exhaustionLevel = tag.getFloat("foodExhaustionLevel");
        }
    }

    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("foodLevel", foodLevel);
        tag.putInt("foodTickTimer", tickTimer);
        tag.putFloat("foodSaturationLevel", saturationLevel);
        tag.putFloat("foodExhaustionLevel", exhaustionLevel);
    }
}

// Stand-in for Minecraft's FoodData: only what the mod calls.
package net.minecraft.world.food;

import net.minecraft.world.entity.player.Player;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;
    private int tickTimer;

    public void tick(Player player) {
        if (exhaustionLevel > 4.0F) {
            exhaustionLevel -= 4.0F;
            if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
        // Minecraft also heals faster when saturated and starves at zero food; not here.
        if (foodLevel >= 18 && player.getHealth() < player.getMaxHealth() && ++tickTimer >= 80) {
            player.heal(1.0F);
            addExhaustion(6.0F);
            tickTimer = 0;
        } else if (foodLevel < 18) {
            tickTimer = 0;
        }
    }

    public void addExhaustion(float amount) { exhaustionLevel = Math.min(exhaustionLevel + amount, 40.0F); }
}

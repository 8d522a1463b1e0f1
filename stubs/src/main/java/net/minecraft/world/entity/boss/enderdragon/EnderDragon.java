// Stand-in for Minecraft's EnderDragon: only what the mod calls.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.boss.EnderDragonPart;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.entity.PartEntity;

public class EnderDragon extends Mob implements Enemy {
    private final EnderDragonPart[] subEntities;
    public final EnderDragonPart head;
    public final EnderDragonPart body;

    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
        head = new EnderDragonPart(this, "head", 1.0F, 1.0F);
        body = new EnderDragonPart(this, "body", 5.0F, 3.0F);
        // This stub gives the dragon only two parts. Minecraft's dragon has eight, adding a neck,
        // three tail pieces and two wings.
        subEntities = new EnderDragonPart[] {head, body};
        noPhysics = true;
    }

    @Override
    public boolean isMultipartEntity() { return true; }

    @Override
    public PartEntity<?>[] getParts() { return subEntities; }
}

// Stand-in for Minecraft's GameEvent: only what the mod calls (events are accepted, not dispatched to listeners).
package net.minecraft.world.level.gameevent;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public record GameEvent(int notificationRadius) {
    public static final Holder<GameEvent> BLOCK_CHANGE = register();
    public static final Holder<GameEvent> BLOCK_PLACE = register();
    public static final Holder<GameEvent> BLOCK_DESTROY = register();
    public static final Holder<GameEvent> ENTITY_PLACE = register();
    public static final Holder<GameEvent> ENTITY_DAMAGE = register();
    public static final Holder<GameEvent> ENTITY_DIE = register();
    public static final Holder<GameEvent> ENTITY_INTERACT = register();
    public static final Holder<GameEvent> EAT = register();
    public static final Holder<GameEvent> DRINK = register();
    public static final Holder<GameEvent> EXPLODE = register();
    public static final Holder<GameEvent> FLUID_PICKUP = register();
    public static final Holder<GameEvent> FLUID_PLACE = register();
    public static final Holder<GameEvent> HIT_GROUND = register();
    public static final Holder<GameEvent> ITEM_INTERACT_FINISH = register();
    public static final Holder<GameEvent> PROJECTILE_LAND = register();
    public static final Holder<GameEvent> PROJECTILE_SHOOT = register();
    public static final Holder<GameEvent> SHEAR = register();
    public static final Holder<GameEvent> SPLASH = register();
    public static final Holder<GameEvent> STEP = register();
    public static final Holder<GameEvent> FLAP = register();
    public static final int DEFAULT_NOTIFICATION_RADIUS = 16;

    /**
     * Wraps each event in a direct holder entered in no registry, unlike Minecraft, which
     * registers every game event under its name in the game event registry, so these holders carry
     * no key.
     */
    private static Holder<GameEvent> register() { return Holder.direct(new GameEvent(DEFAULT_NOTIFICATION_RADIUS)); }

    public record Context(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) {
        public static Context of(@Nullable BlockState s) { return new Context(null, s); }
        public static Context of(@Nullable Entity e, @Nullable BlockState s) { return new Context(e, s); }
    }
}

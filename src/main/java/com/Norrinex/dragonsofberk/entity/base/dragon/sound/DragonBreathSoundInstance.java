/*
 * Client-side looping sound that follows a breathing dragon. It starts at the dragon's position,
 * and each tick it either moves to the dragon's new position or stops for good once the dragon is
 * removed, dead or no longer using its ability.
 */
package com.Norrinex.dragonsofberk.entity.base.dragon.sound;

import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Looping breath sound that follows the dragon while it breathes and stops when the breath ends
 * or the dragon is gone.
 */
@OnlyIn(Dist.CLIENT)
public class DragonBreathSoundInstance extends AbstractTickableSoundInstance {

    /**
     * The dragon is checked and followed every tick.
     */
    private final ADragonBase dragon;

    public DragonBreathSoundInstance(ADragonBase dragon, SoundEvent sound) {
        super(sound, SoundSource.NEUTRAL, RandomSource.create());
        this.dragon = dragon;
        // Looping with no delay keeps the sound running until tick calls stop.
        this.looping = true;
        this.delay = 0;
        this.volume = 1.0F;
        // The starting position is set here so the first frame plays at the dragon, before any
        // tick has run.
        this.x = dragon.getX();
        this.y = dragon.getY();
        this.z = dragon.getZ();
    }

    @Override
    public void tick() {
        // Only rideable flyers have an ability flag. Any other dragon counts as breathing, so only
        // its removal or death ends the sound.
        boolean breathing = !(dragon instanceof ADragonBaseFlyingRideable flying) || flying.isUsingAbility();
        if (dragon.isRemoved() || !dragon.isAlive() || !breathing) {
            // Returns at once so the position is not updated on a stopped sound.
            this.stop();
            return;
        }
        this.x = dragon.getX();
        this.y = dragon.getY();
        this.z = dragon.getZ();
    }
}

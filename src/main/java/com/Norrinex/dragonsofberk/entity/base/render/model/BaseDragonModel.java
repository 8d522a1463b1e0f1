/*
 * Client-side GeckoLib model base for dragons: it picks the texture, feeds per-frame values to
 * animation expressions, and after the baked animation has posed the bones it layers procedural
 * motion on top. setCustomAnimations drives each frame in a fixed order: leg pedalling, the shake
 * wiggle, eye blinks, saddle and bag visibility, baby or adult scaling, rider-view wing hiding,
 * rider head scale and finally the drinking pose. The additive helpers addRot, addPos and mulScale
 * share one frame counter, so repeated renders stack offsets within a frame without piling them up
 * across frames. Blink timers live in one static map shared by every model instance.
 */
package com.Norrinex.dragonsofberk.entity.base.render.model;

import com.Norrinex.dragonsofberk.client.PilotView;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBase;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonBaseFlyingRideable;
import com.Norrinex.dragonsofberk.entity.base.dragon.ADragonRideableUtility;
import com.Norrinex.dragonsofberk.resource.ClientSkinTextures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.keyframe.BoneAnimation;
import software.bernie.geckolib.animation.keyframe.Keyframe;
import software.bernie.geckolib.animation.keyframe.KeyframeStack;
import software.bernie.geckolib.animation.state.BoneSnapshot;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.loading.math.MathParser;
import software.bernie.geckolib.loading.math.MathValue;
import software.bernie.geckolib.loading.object.BakedAnimations;
import software.bernie.geckolib.model.GeoModel;

@OnlyIn(Dist.CLIENT)
public class BaseDragonModel<T extends ADragonBase> extends GeoModel<T> {

    /**
     * Uniform root scale for adults; bodyRollPivotHeight also multiplies by it.
     */
    protected float getAdultSize() {
        return 1f;
    }

    /**
     * Uniform root scale for babies; applyMolangQueries also passes it to hangLiftPx.
     */
    protected float getBabySize() {
        return 0.4f;
    }

    /**
     * Head scale for babies, set on the head bone itself on top of the shrunken root, so the head
     * looks larger than the rest of the baby.
     */
    protected float getBabyHeadSize() {
        return 1.5f;
    }

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return null;
    }

    /**
     * Variants of 1000 or more look for a state companion texture first (only when the subclass
     * gives a non-empty suffix), then the plain custom skin for that id, and fall back to the
     * subclass default when neither resolves. Variants below 1000 go straight to the default.
     */
    @Override
    public final ResourceLocation getTextureResource(T dragon) {
        int id = dragon.getDragonVariant();
        if (id >= 1000) {
            String folder = dragon.skinFolder();
            String suffix = skinStateSuffix(dragon);
            if (!suffix.isEmpty()) {
                ResourceLocation companion = ClientSkinTextures.resolveCompanion(folder, id, suffix);
                if (companion != null) {
                    return companion;
                }
            }
            ResourceLocation custom = ClientSkinTextures.resolve(folder, id);
            if (custom != null) {
                return custom;
            }
        }

        return defaultTextureResource(dragon);
    }

    /**
     * Subclasses return a non-empty suffix to ask for a state-specific companion skin; the empty
     * default skips that lookup.
     */
    protected String skinStateSuffix(T dragon) {
        return "";
    }

    protected ResourceLocation defaultTextureResource(T dragon) {
        return null;
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return null;
    }

    /**
     * Bends the neck, head, front wings and chest from the nip roll angle; the values are added to
     * the current pose, so it must run after the animation has set the bones. sin drives the
     * sideways lean and bHead only rises past 90 degrees of roll. For example, at 90 degrees sin
     * is 1 and bHead is 0, giving a pure sideways bend, while at 180 degrees sin is 0 and bHead is
     * 1, giving a pure head-down tilt.
     */
    protected void dragonNipGroundContact(T dragon, float partialTick, String[] neckBones, String headBone,
                                          String wingLeftFront, String wingRightFront, String chestBone) {
        float angle = dragon.getNipRollDegrees(partialTick) * Mth.DEG_TO_RAD;
        float sin = Mth.sin(angle);
    
        float bHead = Math.max(0f, -Mth.cos(angle));
        float t = dragon.tickCount + partialTick;

        float[] neckYaw = {0.35f, 0.20f, 0.15f};
        float[] neckRoll = {0.35f, 0.25f, 0.20f};
        // Neck bones past the third reuse the third entry's weights, because the index is clamped
        // to the last array slot.
        for (int i = 0; i < neckBones.length; i = i + 1) {
            GeoBone n = this.getAnimationProcessor().getBone(neckBones[i]);
            if (n != null) {
                int s = Math.min(i, neckYaw.length - 1);
                n.setRotY(n.getRotY() - neckYaw[s] * sin);
                n.setRotX(n.getRotX() - neckRoll[s] * bHead);
            }
        }
    

        GeoBone head = this.getAnimationProcessor().getBone(headBone);
        if (head != null) {
            head.setRotY(head.getRotY() - 0.25f * sin);
            head.setRotX(head.getRotX() - 0.30f * bHead);
        }
        GeoBone wingA = wingLeftFront == null ? null : this.getAnimationProcessor().getBone(wingLeftFront);
        GeoBone wingB = wingRightFront == null ? null : this.getAnimationProcessor().getBone(wingRightFront);
        // The wing on the side of the roll is pressed by 1.2 times sin, and the opposite wing only
        // flutters by this smaller term, which oscillates over time and shrinks to zero when the
        // dragon is upright.
        float secondary = 0.25f * Math.abs(sin) * Mth.sin(t * 0.30f);
        if (sin > 0f) {
            if (wingA != null) wingA.setRotZ(wingA.getRotZ() - 1.2f * sin);
            if (wingB != null) wingB.setRotZ(wingB.getRotZ() + secondary);
        } else {
            if (wingB != null) wingB.setRotZ(wingB.getRotZ() - 1.2f * sin);
            if (wingA != null) wingA.setRotZ(wingA.getRotZ() - secondary);
        }
        GeoBone chest = this.getAnimationProcessor().getBone(chestBone);
        if (chest != null) {
            chest.setRotY(chest.getRotY() + 0.18f * bHead * Mth.sin(t * 0.45f + 1.0f));
        }
    }

    @Override
    public void applyMolangQueries(AnimationState<T> animationState, double animTime) {
        super.applyMolangQueries(animationState, animTime);

        // The values are read once here and captured by the lambdas, so every expression in this
        // frame sees the same sprawl and hang lift.
        float sprawl = animationState.getAnimatable().getNipSprawlDegrees(animationState.getPartialTick());
        MathParser.setVariable("variable.dob_sprawl", () -> sprawl);
        T dragon = animationState.getAnimatable();
        float baseSize = dragon.isBaby() ? getBabySize() : getAdultSize();
        float lift = dragon.hangLiftPx(baseSize);
        MathParser.setVariable("variable.dob_hang_lift", () -> lift);
    }

    /**
     * Matches names such as neck, Neck2, leftneck or right2neck3, case-insensitively.
     */
    private static final Pattern SHAKE_NECK = Pattern.compile("(?i)^((left|right)\\d*)?neck\\d*$");
    private static final Pattern SHAKE_HEAD = Pattern.compile("(?i)^(left|right)?head$");
    private static final Pattern SHAKE_TAIL = Pattern.compile("(?i)^(left|right)?tail\\d*$");
    /**
     * The first branch matches left or right, an optional underscore, then wing, with any case.
     * The second branch matches with case only as written: left or right, a capital W, then
     * another capital letter.
     */
    private static final Pattern SHAKE_WING = Pattern.compile("(?i:^(left|right)_?wing.*)|^(left|right)W[A-Z].*");

    /**
     * A negative progress value means no shake is running. Because 37.699112 equals 12π, w turns
     * the sine through six full cycles as p goes from 0 to 1, and env fades the amplitude in and
     * out.
     */
    private void shakeBones(T dragon, float partialTick) {
        float p = dragon.getShakeProgress(partialTick);
        if (p < 0f) return;
        float env = ADragonBase.getShakeEnvelope(p);
        float w = p * 37.699112f;
        for (GeoBone b : this.getAnimationProcessor().getRegisteredBones()) {
            String name = b.getName();
            boolean neck = SHAKE_NECK.matcher(name).matches();
            // A bone is sorted into exactly one class, in the order neck, then head, then tail;
            // anything else is only considered as a wing.
            boolean head = !neck && SHAKE_HEAD.matcher(name).matches();
            boolean tail = !neck && !head && SHAKE_TAIL.matcher(name).matches();
            if (!neck && !head && !tail) {
                flickWing(b, env, w);
                continue;
            }

            int s = 0;
            // s counts ancestors of the same kind (tail ancestors for a tail bone, neck ancestors
            // for a neck or head bone). Each deeper segment then lags its parent in phase, by 0.45
            // for tails and 0.40 for necks, so the motion travels along the chain like a wave.
            for (GeoBone p2 = b.getParent(); p2 != null; p2 = p2.getParent()) {
                if (tail ? SHAKE_TAIL.matcher(p2.getName()).matches() : SHAKE_NECK.matcher(p2.getName()).matches()) {
                    s = s + 1;
                }
            }

            if (tail) {
                addRot(b, 0f, 0.12f * env * Mth.sin(w - 0.90f - 0.45f * s), 0f);
            } else {
                // The head gets the larger side swing (0.35 against 0.12) plus a small nod at
                // twice the frequency. Neck bones get only the side swing.
                float yaw = head ? 0.35f : 0.12f;
                addRot(b, head ? 0.08f * env * Mth.sin(2f * w) : 0f,
                        0f, yaw * env * Mth.sin(w - 0.40f * s));
            }
        }
    }

    /**
     * Only the topmost wing bone is flicked, because a bone whose parent is also a wing is
     * skipped. Its children then follow through the hierarchy instead of stacking extra rotation.
     * Left wings turn by negative Z and right wings by positive Z, so both open outward.
     */
    private void flickWing(GeoBone wing, float env, float w) {
        String name = wing.getName();
        if (!SHAKE_WING.matcher(name).matches()) return;
        GeoBone parent = wing.getParent();
        if (parent != null && SHAKE_WING.matcher(parent.getName()).matches()) return;
        boolean left = name.regionMatches(true, 0, "left", 0, 4);
        float out = 0.22f * env * Math.abs(Mth.sin(w - 0.5f));
        addRot(wing, 0f, 0f, left ? -out : out);
    }

    /**
     * Matches leg roots such as LeftThigh, rightArm2 or leftleg, case-insensitively.
     */
    private static final Pattern LEG_ROOT = Pattern.compile("(?i)^(left|right)(thigh|arm|leg)\\d*$");

    /**
     * Skipped when the dragon has a nip clip or is not belly-up at all. Otherwise each topmost leg
     * bone swings in X by up to 0.7 times the belly-up factor. Legs are offset by a quarter cycle
     * in registration order, so four legs cover 0, 90, 180 and 270 degrees.
     */
    private void pedalLegsOnDragonNip(T dragon, float partialTick) {
        if (dragon.hasDragonNipClip()) 
            return;
        
        float t = dragon.getNipBellyUp(partialTick);
        if (t <= 0f) 
            return;
        
        float time = dragon.tickCount + partialTick;
        int i = 0;
        for (GeoBone b : this.getAnimationProcessor().getRegisteredBones()) {
            if (!LEG_ROOT.matcher(b.getName()).matches()) 
                continue;
            
            GeoBone parent = b.getParent();
            if (parent != null && LEG_ROOT.matcher(parent.getName()).matches()) 
                continue;
            
            float phase = i++ * Mth.PI * 0.5f;
            b.setRotX(b.getRotX() + 0.7f * t * Mth.sin(time * 0.55f + phase));
        }
    }

    /**
     * Per bone, slots 0 to 2 hold the delta applied, slots 3 to 5 the rotation written, and slot 6
     * the addFrame stamp stored as raw float bits.
     */
    private final Map<GeoBone, float[]> added = new IdentityHashMap<>();
    private int addFrame;

    /**
     * Adds a rotation offset that replaces itself. If the bone still holds exactly the values
     * written last time, the animation did not reset it, so the old delta is removed before the
     * new one is added. Within the same frame the old delta is kept and the two combine. For
     * example, the first call adds 0.1 to a rotX of 0 and gives 0.1. A second call of 0.05 in the
     * same frame gives 0.15. On the next frame, if the bone still reads 0.1, a call of 0.05
     * removes 0.1 and writes 0.05.
     */
    protected void addRot(GeoBone bone, float dx, float dy, float dz) {
        float x = bone.getRotX();
        float y = bone.getRotY();
        float z = bone.getRotZ();
        float[] prev = this.added.get(bone);

        if (prev != null && x == prev[3] && y == prev[4] && z == prev[5]) {
            if (Float.floatToRawIntBits(prev[6])==this.addFrame) {
                dx += prev[0];
                dy += prev[1];
                dz += prev[2];
            }
            x -= prev[0];
            y -= prev[1];
            z -= prev[2];
        }
        x += dx;
        y += dy;
        z += dz;
        bone.setRotX(x);
        bone.setRotY(y);
        bone.setRotZ(z);
        if (prev==null) {
            prev = new float[7]; this.added.put(bone, prev); 
        }
        
        prev[0] = dx;
        prev[1] = dy;
        prev[2] = dz;
        prev[3] = x;
        prev[4] = y;
        prev[5] = z;
        prev[6] = Float.intBitsToFloat(this.addFrame);
    }

    private final Map<GeoBone, float[]> addedPos = new IdentityHashMap<>();

    /**
     * Position counterpart of addRot, keeping its own record map under the same rules.
     */
    protected void addPos(GeoBone bone, float dx, float dy, float dz) {
        float x = bone.getPosX();
        float y = bone.getPosY();
        float z = bone.getPosZ();
        float[] prev = this.addedPos.get(bone);
        if (prev!=null && x==prev[3] && y==prev[4] && z==prev[5]) {
            if (Float.floatToRawIntBits(prev[6])==this.addFrame) {
                dx += prev[0];
                dy += prev[1];
                dz += prev[2];
            }
            x -= prev[0];
            y -= prev[1];
            z -= prev[2];
        }
        x += dx;
        y += dy;
        z += dz;
        bone.setPosX(x);
        bone.setPosY(y);
        bone.setPosZ(z);
        if (prev==null) {
            prev = new float[7]; this.addedPos.put(bone, prev); 
        }

        prev[0] = dx;
        prev[1] = dy;
        prev[2] = dz;
        prev[3] = x;
        prev[4] = y;
        prev[5] = z;
        prev[6] = Float.intBitsToFloat(this.addFrame);
    }

    private final Map<GeoBone, float[]> addedScale = new IdentityHashMap<>();

    /**
     * Multiplicative counterpart of addRot. A previous factor is divided back out before the new
     * one is applied, and factors from the same frame multiply together. A stored factor of zero
     * cannot be divided out, so that axis restarts from 1.
     */
    protected void mulScale(GeoBone bone, float mx, float my, float mz) {
        float x = bone.getScaleX();
        float y = bone.getScaleY();
        float z = bone.getScaleZ();
        float[] prev = this.addedScale.get(bone);
        if (prev!=null && x==prev[3] && y==prev[4] && z==prev[5]) {
            if (Float.floatToRawIntBits(prev[6])==this.addFrame) {
                mx *= prev[0];
                my *= prev[1];
                mz *= prev[2];
            }
            x = (prev[0]==0f) ? 1f : x / prev[0];
            y = (prev[1]==0f) ? 1f : y / prev[1];
            z = (prev[2]==0f) ? 1f : z / prev[2];
        }
        x *= mx;
        y *= my;
        z *= mz;
        bone.setScaleX(x);
        bone.setScaleY(y);
        bone.setScaleZ(z);
        if (prev==null) {
            prev = new float[7]; this.addedScale.put(bone, prev); 
        }

        prev[0] = mx;
        prev[1] = my;
        prev[2] = mz;
        prev[3] = x;
        prev[4] = y;
        prev[5] = z;
        prev[6] = Float.intBitsToFloat(this.addFrame);
    }

    /**
     * Closed-eye pose of one bone, taken from the final keyframe of the sleep animation. Any of
     * the three arrays is null when that channel has no keyframes.
     */
    private record EyeShut(String bone, float[] rot, float[] pos, float[] scale) {}

    private final Map<ResourceLocation, List<List<EyeShut>>> eyeShuts = new HashMap<>();
    private final Set<ResourceLocation> eyesKeyedAwake = new HashSet<>();
    /**
     * Blink timers per dragon, shared by all model instances. Each array holds a start and an end
     * tick for up to two eye groups. Weak keys let a dragon be collected once nothing else refers
     * to it.
     */
    private static final Map<ADragonBase, int[]> BLINKS = new WeakHashMap<>();
    private static final Pattern EYE = Pattern.compile("(?i).*(eye|lid).*");
    private static final Pattern HEAD_EYE = Pattern.compile("(?i)^(left|right)eye[lr]$");

    /**
     * Built once per animation resource and cached, including an empty result. The first animation
     * whose name ends in sleep supplies the closed poses. Any other animation, except the
     * dragon_nip ones, that keys an eye or lid bone marks the resource as having awake eye
     * animation.
     */
    private List<List<EyeShut>> eyeShuts(T dragon) {
        ResourceLocation res = this.getAnimationResource(dragon);
        if (res == null) return List.of();
        return this.eyeShuts.computeIfAbsent(res, r -> {
            BakedAnimations baked = GeckoLibCache.getBakedAnimations().get(r);
            if (baked == null) return List.of();
            Animation sleep = null;
            for (var e : baked.animations().entrySet()) {
                String key = e.getKey().toLowerCase(Locale.ROOT);
                if (key.endsWith("sleep")) {
                    if (sleep == null) sleep = e.getValue();
                } else if (!key.endsWith("dragon_nip")) {
                    for (BoneAnimation a : e.getValue().boneAnimations()) {
                        if (EYE.matcher(a.boneName()).matches()) this.eyesKeyedAwake.add(r);
                    }
                }
            }
            if (sleep == null) return List.of();
            Map<String, List<EyeShut>> groups = new LinkedHashMap<>();
            for (BoneAnimation a : sleep.boneAnimations()) {
                String bone = a.boneName();
                if (EYE.matcher(bone).matches()) {
                    EyeShut t = new EyeShut(bone, last(a.rotationKeyFrames(), true),
                            last(a.positionKeyFrames(), false), last(a.scaleKeyFrames(), false));
                    // Two-eye head names lose their last letter, so LeftEyeL and LeftEyeR both
                    // fall into the group lefteye. Every other eye or lid bone shares the group
                    // keyed by the empty string. The LinkedHashMap keeps groups in the order they
                    // first appear.
                    String key = HEAD_EYE.matcher(bone).matches()
                            ? bone.substring(0, bone.length() - 1).toLowerCase(Locale.ROOT) : "";
                    groups.computeIfAbsent(key, k -> new java.util.ArrayList<>()).add(t);
                }
            }
            return new java.util.ArrayList<>(groups.values());
        });
    }

    /**
     * Returns null when the stack is missing or has no X keyframes. Otherwise it takes the end
     * value of the last keyframe on each axis, uses 0 for an empty Y or Z axis, and converts
     * rotations from degrees to radians.
     */
    private static float[] last(KeyframeStack<Keyframe<MathValue>> stack, boolean degToRad) {
        if (stack == null || stack.xKeyframes().isEmpty()) return null;
        float[] v = new float[3];
        List<List<Keyframe<MathValue>>> axes = List.of(stack.xKeyframes(), stack.yKeyframes(), stack.zKeyframes());
        for (int i = 0; i < 3; i++) {
            List<Keyframe<MathValue>> a = axes.get(i);
            double val = a.isEmpty() ? 0.0 : a.get(a.size() - 1).endValue().get();
            v[i] = (float) (degToRad ? Math.toRadians(val) : val);
        }
        return v;
    }

    protected boolean isPlayingLifeGesture(T dragon, long instanceId) {
        AnimationController<GeoAnimatable> life = (AnimationController) dragon.getAnimatableInstanceCache()
                .getManagerForId(instanceId).getAnimationControllers().get("life");
        return life != null && life.isPlayingTriggeredAnimation();
    }

    /**
     * Blinks are skipped while the dragon is knocked out, calmed, dying or playing a triggered
     * life animation. They are also skipped in flight when awake animations already key the eyes.
     */
    private void blinkEyes(T dragon, long instanceId) {
        if (dragon.isKnockedOut() || dragon.isCalmed() || dragon.isDeadOrDying()) return;
        if (isPlayingLifeGesture(dragon, instanceId)) return; 
        List<List<EyeShut>> groups = this.eyeShuts(dragon);
        if (groups.isEmpty()) return; 
        if (this.eyesKeyedAwake.contains(this.getAnimationResource(dragon))
                && dragon instanceof ADragonBaseFlyingRideable fly && fly.isFlying()) return;

        int[] t = BLINKS.computeIfAbsent(dragon, k -> new int[4]); 
        int now = dragon.tickCount;
        RandomSource r = dragon.getRandom();
        // Only the first two groups blink, and each keeps its own schedule.
        for (int g = 0; g < groups.size() && g < 2; g++) {
            // A new or implausibly distant timer (more than 400 ticks ahead) is reset to a first
            // blink 20 to 119 ticks away. For example, at tick 100 a draw of 30 gives a start of
            // 150 and an end of 153.
            if (t[2 * g] == 0 || t[2 * g] > now + 400) {
                t[2 * g] = now + 20 + r.nextInt(100);
                t[2 * g + 1] = t[2 * g] + 3;
            } else if (now >= t[2 * g + 1]) {
                t[2 * g] = now + (r.nextFloat() < 0.15f ? 3 : 50 + r.nextInt(110));
                t[2 * g + 1] = t[2 * g] + 3;
            }
            boolean shut = now >= t[2 * g] && now < t[2 * g + 1];
            for (EyeShut e : groups.get(g)) {
                GeoBone bone = this.getAnimationProcessor().getBone(e.bone());
                if (bone == null) continue;
                // Values are set from the bone's initial snapshot rather than added to the current
                // pose. Open eyes therefore snap back to rest, and this overrides whatever the
                // animation did to these bones.
                BoneSnapshot init = bone.getInitialSnapshot();
                if (e.rot() != null) {
                    bone.setRotX(init.getRotX() + (shut ? e.rot()[0] : 0f));
                    bone.setRotY(init.getRotY() + (shut ? e.rot()[1] : 0f));
                    bone.setRotZ(init.getRotZ() + (shut ? e.rot()[2] : 0f));
                }
                if (e.pos() != null) {
                    bone.setPosX(init.getOffsetX() + (shut ? e.pos()[0] : 0f));
                    bone.setPosY(init.getOffsetY() + (shut ? e.pos()[1] : 0f));
                    bone.setPosZ(init.getOffsetZ() + (shut ? e.pos()[2] : 0f));
                }
                if (e.scale() != null) {
                    bone.setScaleX(shut ? e.scale()[0] : init.getScaleX());
                    bone.setScaleY(shut ? e.scale()[1] : init.getScaleY());
                    bone.setScaleZ(shut ? e.scale()[2] : init.getScaleZ());
                }
            }
        }
    }

    @Override
    public void setCustomAnimations(T dragon, long instanceId, AnimationState<T> animationState) {
        // Bumping the counter first gives every add or mul call in this frame the same new stamp,
        // so offsets from the previous frame are replaced rather than combined.
        this.addFrame++;
        super.setCustomAnimations(dragon, instanceId, animationState);
        GeoBone head = this.getAnimationProcessor().getBone("head");
        GeoBone root = this.getAnimationProcessor().getBone("root");

        this.pedalLegsOnDragonNip(dragon, animationState.getPartialTick());

        this.shakeBones(dragon, animationState.getPartialTick());

        this.blinkEyes(dragon, instanceId);
        if (dragon instanceof ADragonRideableUtility dragonRideable) {
            boolean saddle = dragonRideable.isSaddled();
            boolean chest = dragonRideable.hasChest();
            this.setBoneHidden("Saddle", !saddle);
            this.setBoneHidden("Saddle2", !saddle);
            this.setBoneHidden("DorsalFin", saddle); 
            this.setBoneHidden("DorsalFin2", saddle); 
            this.setBoneHidden("Bags", !chest); 
            this.setBoneHidden("BagL", !chest); 
            this.setBoneHidden("BagR", !chest); 
            this.setBoneHidden("SaddleBagL", !chest); 
            this.setBoneHidden("SaddleBagR", !chest); 
        }
        // Root and head scales are written as absolute values every frame. Adults reset the head
        // to its rest scale, which undoes the baby enlargement if the dragon has grown up.
        if (head != null && root != null) {
            float modelSizeOption = this.getAdultSize();
            float babySizeMultiplier = this.getBabySize();
            float babyHeadSize = this.getBabyHeadSize();
            if (dragon.isBaby()) {
                root.setScaleX(babySizeMultiplier);
                root.setScaleY(babySizeMultiplier);
                root.setScaleZ(babySizeMultiplier);
                head.setScaleX(babyHeadSize);
                head.setScaleY(babyHeadSize);
                head.setScaleZ(babyHeadSize);
            } else {
                root.setScaleX(modelSizeOption);
                root.setScaleY(modelSizeOption);
                root.setScaleZ(modelSizeOption);
                BoneSnapshot init = head.getInitialSnapshot();
                head.setScaleX(init.getScaleX());
                head.setScaleY(init.getScaleY());
                head.setScaleZ(init.getScaleZ());
            }
        }

        // Any value other than A or B shows both sets of outer wing bones.
        char hidden = PilotView.hiddenWingSide(dragon, animationState.getPartialTick());
        for (String b : PilotView.OUTER_A) {
            this.setBoneHidden(b, hidden == 'A');
        }
        for (String b : PilotView.OUTER_B) {
            this.setBoneHidden(b, hidden == 'B');
        }

        // Applied after the absolute head scale above, so the rider-view factor multiplies the
        // baby or adult head size.
        if (head != null) {
            float h = PilotView.headScale(dragon);
            mulScale(head, h, h, h);
        }

        DragonDrinkPose.apply(this, dragon, animationState.getPartialTick(), 100);
    }

    protected String getMainBodyBone() {
        return "Chest";
    }

    /**
     * Converts the body bone's pivot from model pixels to blocks (16 per block) and scales by
     * adult size. For example, a pivot of 24 gives 1.5. Returns 0 when the bone is missing.
     */
    public double bodyRollPivotHeight() {
        GeoBone chest = this.getGeoBone(this.getMainBodyBone());
        return chest == null ? 0 : chest.getPivotY() / 16.0 * this.getAdultSize();
    }

    public GeoBone bodyBone() {
        return this.getGeoBone(this.getMainBodyBone());
    }

    protected GeoBone getGeoBone(String boneName) {
        return this.getAnimationProcessor().getBone(boneName);
    }

    /**
     * Missing bones are ignored, which lets one list of names serve models that lack some of those
     * parts.
     */
    protected void setBoneHidden(String boneName, boolean hidden) {
        GeoBone bone = this.getAnimationProcessor().getBone(boneName);
        if (bone != null) {
            bone.setHidden(hidden);
        }
    }
}

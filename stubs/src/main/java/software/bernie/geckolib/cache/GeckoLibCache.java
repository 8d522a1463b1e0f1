// Stand-in for GeckoLib's GeckoLibCache: geometry and animation files read from assets/ on the classpath when first asked for.
package software.bernie.geckolib.cache;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.keyframe.BoneAnimation;
import software.bernie.geckolib.animation.keyframe.Keyframe;
import software.bernie.geckolib.animation.keyframe.KeyframeStack;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.loading.math.MathParser;
import software.bernie.geckolib.loading.math.MathValue;
import software.bernie.geckolib.loading.object.BakedAnimations;

public final class GeckoLibCache {
    private static final Map<ResourceLocation, BakedAnimations> ANIMATIONS = new LoadingMap<>(GeckoLibCache::loadAnimations);
    private static final Map<ResourceLocation, BakedGeoModel> MODELS = new LoadingMap<>(GeckoLibCache::loadModel);

    public static Map<ResourceLocation, BakedAnimations> getBakedAnimations() { return ANIMATIONS; }

    public static Map<ResourceLocation, BakedGeoModel> getBakedModels() { return MODELS; }

    /**
     * Loads an entry from the classpath on its first get and caches it, while GeckoLib's maps are
     * filled whole on resource reload; a null load is not cached and is retried, and since only
     * get loads, containsKey and iteration see just what was already asked for.
     */
    private static final class LoadingMap<V> extends HashMap<ResourceLocation, V> {
        private final Function<ResourceLocation, V> loader;

        LoadingMap(Function<ResourceLocation, V> loader) { this.loader = loader; }

        @Override
        public V get(Object key) {
            if (!(key instanceof ResourceLocation id)) return null;
            if (!containsKey(id)) {
                V value = loader.apply(id);
                if (value == null) return null;
                put(id, value);
            }
            return super.get(id);
        }
    }

    private static JsonObject read(ResourceLocation id) {
        String path = "assets/" + id.getNamespace() + "/" + id.getPath();
        ClassLoader cl = Objects.requireNonNullElse(Thread.currentThread().getContextClassLoader(), GeckoLibCache.class.getClassLoader());
        try (InputStream in = cl.getResourceAsStream(path)) {
            if (in == null) return null;
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    private static Vec3 vec(JsonObject o, String key, Vec3 def) {
        if (!o.has(key) || !o.get(key).isJsonArray()) return def;
        JsonArray a = o.getAsJsonArray(key);
        return new Vec3(a.get(0).getAsDouble(), a.get(1).getAsDouble(), a.get(2).getAsDouble());
    }

    private static BakedGeoModel loadModel(ResourceLocation id) {
        JsonObject root = read(id);
        if (root == null || !root.has("minecraft:geometry")) return null;
        JsonObject geo = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        Map<String, GeoBone> bones = new LinkedHashMap<>();
        List<GeoBone> top = new ArrayList<>();
        if (!geo.has("bones")) return new BakedGeoModel(top);
        List<JsonObject> pending = new ArrayList<>();
        for (JsonElement e : geo.getAsJsonArray("bones")) pending.add(e.getAsJsonObject());
        boolean progress = true;
        while (!pending.isEmpty() && progress) {
            progress = false;
            for (JsonObject b : List.copyOf(pending)) {
                String parentName = b.has("parent") ? b.get("parent").getAsString() : null;
                GeoBone parent = parentName == null ? null : bones.get(parentName);
                if (parentName != null && parent == null) continue;
                GeoBone bone = new GeoBone(parent, b.get("name").getAsString(), b.has("mirror") && b.get("mirror").getAsBoolean(),
                        b.has("inflate") ? b.get("inflate").getAsDouble() : null, b.has("neverRender") && b.get("neverRender").getAsBoolean(),
                        b.has("reset") && b.get("reset").getAsBoolean());
                Vec3 pivot = vec(b, "pivot", Vec3.ZERO);
                Vec3 rot = vec(b, "rotation", Vec3.ZERO);
                bone.updatePivot((float) -pivot.x, (float) pivot.y, (float) pivot.z);
                bone.updateRotation((float) Math.toRadians(-rot.x), (float) Math.toRadians(-rot.y), (float) Math.toRadians(rot.z));
                if (b.has("cubes")) {
                    for (JsonElement ce : b.getAsJsonArray("cubes")) {
                        JsonObject c = ce.getAsJsonObject();
                        Vec3 origin = vec(c, "origin", Vec3.ZERO);
                        Vec3 size = vec(c, "size", Vec3.ZERO);
                        Vec3 cPivot = vec(c, "pivot", Vec3.ZERO);
                        Vec3 cRot = vec(c, "rotation", Vec3.ZERO);
                        double inflate = c.has("inflate") ? c.get("inflate").getAsDouble() : 0;
                        Vec3 flipped = new Vec3(-(origin.x + size.x), origin.y, origin.z);
                        bone.getCubes().add(GeoCube.box(flipped, size, new Vec3(-cPivot.x, cPivot.y, cPivot.z),
                                new Vec3(Math.toRadians(-cRot.x), Math.toRadians(-cRot.y), Math.toRadians(cRot.z)), inflate,
                                c.has("mirror") && c.get("mirror").getAsBoolean()));
                    }
                }
                bone.saveInitialSnapshot();
                bone.resetStateChanges();
                bones.put(bone.getName(), bone);
                if (parent == null) top.add(bone); else parent.getChildBones().add(bone);
                pending.remove(b);
                progress = true;
            }
        }
        return new BakedGeoModel(top);
    }

    private static MathValue value(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return new MathValue.Constant(e.getAsDouble());
        return MathParser.compileExpression(e.getAsString());
    }

    private static void addChannel(KeyframeStack<Keyframe<MathValue>> stack, JsonElement channel) {
        Map<Double, JsonElement> frames = new java.util.TreeMap<>();
        if (channel.isJsonObject() && !channel.getAsJsonObject().has("vector")) {
            for (Map.Entry<String, JsonElement> f : channel.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                // Keeps only the post value (or the vector) of a keyframe object, with no easing;
                // GeckoLib also reads pre and lerp_mode to choose how frames are interpolated.
                if (v.isJsonObject()) v = v.getAsJsonObject().has("post") ? v.getAsJsonObject().get("post") : v.getAsJsonObject().get("vector");
                if (v != null && v.isJsonObject() && v.getAsJsonObject().has("vector")) v = v.getAsJsonObject().get("vector");
                frames.put(Double.parseDouble(f.getKey()), v);
            }
        } else {
            frames.put(0d, channel.isJsonObject() ? channel.getAsJsonObject().get("vector") : channel);
        }
        double lastTime = 0;
        MathValue[] last = {new MathValue.Constant(0), new MathValue.Constant(0), new MathValue.Constant(0)};
        for (Map.Entry<Double, JsonElement> f : frames.entrySet()) {
            JsonElement v = f.getValue();
            MathValue[] now = new MathValue[3];
            for (int i = 0; i < 3; i++) now[i] = v.isJsonArray() ? value(v.getAsJsonArray().get(i)) : value(v);
            double length = (f.getKey() - lastTime) * 20.0;
            stack.xKeyframes().add(new Keyframe<>(length, last[0], now[0]));
            stack.yKeyframes().add(new Keyframe<>(length, last[1], now[1]));
            stack.zKeyframes().add(new Keyframe<>(length, last[2], now[2]));
            last = now;
            lastTime = f.getKey();
        }
    }

    private static BakedAnimations loadAnimations(ResourceLocation id) {
        JsonObject root = read(id);
        if (root == null || !root.has("animations")) return null;
        Map<String, Animation> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> a : root.getAsJsonObject("animations").entrySet()) {
            JsonObject anim = a.getValue().getAsJsonObject();
            Animation.LoopType loop = anim.has("loop") ? Animation.LoopType.fromString(anim.get("loop").getAsString()) : Animation.LoopType.PLAY_ONCE;
            List<BoneAnimation> boneAnims = new ArrayList<>();
            double length = anim.has("animation_length") ? anim.get("animation_length").getAsDouble() * 20.0 : 0;
            if (anim.has("bones")) {
                for (Map.Entry<String, JsonElement> b : anim.getAsJsonObject("bones").entrySet()) {
                    JsonObject bone = b.getValue().getAsJsonObject();
                    KeyframeStack<Keyframe<MathValue>> rot = new KeyframeStack<>();
                    KeyframeStack<Keyframe<MathValue>> pos = new KeyframeStack<>();
                    KeyframeStack<Keyframe<MathValue>> scale = new KeyframeStack<>();
                    if (bone.has("rotation")) addChannel(rot, bone.get("rotation"));
                    if (bone.has("position")) addChannel(pos, bone.get("position"));
                    if (bone.has("scale")) addChannel(scale, bone.get("scale"));
                    boneAnims.add(new BoneAnimation(b.getKey(), rot, pos, scale));
                    if (!anim.has("animation_length")) {
                        length = Math.max(length, Math.max(rot.getLastKeyframeTime(), Math.max(pos.getLastKeyframeTime(), scale.getLastKeyframeTime())));
                    }
                }
            }
            // Sound, particle and instruction keyframes are never read here and stay EMPTY, unlike
            // GeckoLib, which bakes them from the file.
            out.put(a.getKey(), new Animation(a.getKey(), length, loop, boneAnims.toArray(new BoneAnimation[0]), Animation.Keyframes.EMPTY));
        }
        return new BakedAnimations(out);
    }
}

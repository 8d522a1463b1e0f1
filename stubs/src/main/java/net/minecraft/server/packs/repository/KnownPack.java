// Stand-in for Minecraft's KnownPack: only what the mod calls.
package net.minecraft.server.packs.repository;

public record KnownPack(String namespace, String id, String version) {
    public static final String VANILLA_NAMESPACE = "minecraft";

    public static KnownPack vanilla(String id) { return new KnownPack(VANILLA_NAMESPACE, id, "1.21.1"); }

    public boolean isVanilla() { return namespace.equals(VANILLA_NAMESPACE); }
}

// Stand-in for Minecraft's Pack: only what the mod calls.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.world.flag.FeatureFlagSet;

import java.util.List;

public class Pack {
    private final PackLocationInfo location;
    private final ResourcesSupplier resources;
    private final Metadata metadata;
    private final PackSelectionConfig selectionConfig;

    public Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata, PackSelectionConfig selectionConfig) {
        this.location = location;
        this.resources = resources;
        this.metadata = metadata;
        this.selectionConfig = selectionConfig;
    }

    public PackLocationInfo location() { return location; }
    public String getId() { return location.id(); }
    public Component getTitle() { return location.title(); }
    public Component getDescription() { return metadata.description(); }
    public PackCompatibility getCompatibility() { return metadata.compatibility(); }
    public FeatureFlagSet getRequestedFeatures() { return metadata.requestedFeatures(); }
    public PackSource getPackSource() { return location.source(); }
    public boolean isRequired() { return selectionConfig.required(); }
    public boolean isFixedPosition() { return selectionConfig.fixedPosition(); }
    public Position getDefaultPosition() { return selectionConfig.defaultPosition(); }
    public PackSelectionConfig selectionConfig() { return selectionConfig; }
    public Metadata metadata() { return metadata; }

    public PackResources open() { return resources.openFull(location, metadata); }

    public interface ResourcesSupplier {
        PackResources openPrimary(PackLocationInfo location);

        PackResources openFull(PackLocationInfo location, Metadata metadata);
    }

    public record Metadata(Component description, PackCompatibility compatibility, FeatureFlagSet requestedFeatures, List<String> overlays) {}

    public enum Position { TOP, BOTTOM }
}

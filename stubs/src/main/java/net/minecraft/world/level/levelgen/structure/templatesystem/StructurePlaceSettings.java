// Stand-in for Minecraft's StructurePlaceSettings: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructurePlaceSettings {
    private Mirror mirror = Mirror.NONE;
    private Rotation rotation = Rotation.NONE;
    private BlockPos rotationPivot = BlockPos.ZERO;
    @Nullable private BoundingBox boundingBox;
    private final List<StructureProcessor> processors = new ArrayList<>();

    public StructurePlaceSettings setMirror(Mirror m) { this.mirror = m; return this; }
    public StructurePlaceSettings setRotation(Rotation r) { this.rotation = r; return this; }
    public StructurePlaceSettings setRotationPivot(BlockPos p) { this.rotationPivot = p; return this; }
    /**
     * The flag is dropped in this stub, unlike Minecraft, which stores it for placement.
     */
    public StructurePlaceSettings setIgnoreEntities(boolean b) { return this; }
    public StructurePlaceSettings setBoundingBox(BoundingBox b) { this.boundingBox = b; return this; }
    /**
     * The setting is dropped in this stub, unlike Minecraft, which stores it to control
     * waterlogging during placement.
     */
    public StructurePlaceSettings setLiquidSettings(LiquidSettings s) { return this; }
    public StructurePlaceSettings addProcessor(StructureProcessor p) { processors.add(p); return this; }
    public Mirror getMirror() { return mirror; }
    public Rotation getRotation() { return rotation; }
    public BlockPos getRotationPivot() { return rotationPivot; }
    @Nullable public BoundingBox getBoundingBox() { return boundingBox; }
    public List<StructureProcessor> getProcessors() { return processors; }
}

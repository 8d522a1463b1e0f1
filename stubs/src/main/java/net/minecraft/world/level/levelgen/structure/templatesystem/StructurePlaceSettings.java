// Stand-in for Minecraft's StructurePlaceSettings: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructurePlaceSettings {
    private Mirror mirror = Mirror.NONE;
    private Rotation rotation = Rotation.NONE;
    private BlockPos rotationPivot = BlockPos.ZERO;
    private boolean ignoreEntities;
    @Nullable private BoundingBox boundingBox;
    private boolean keepLiquids = true;
    @Nullable private RandomSource random;
    private final List<StructureProcessor> processors = new ArrayList<>();
    private boolean knownShape;
    private boolean finalizeEntities;
    private LiquidSettings liquidSettings = LiquidSettings.APPLY_WATERLOGGING;

    public StructurePlaceSettings copy() {
        StructurePlaceSettings s = new StructurePlaceSettings();
        s.mirror = mirror; s.rotation = rotation; s.rotationPivot = rotationPivot; s.ignoreEntities = ignoreEntities;
        s.boundingBox = boundingBox; s.keepLiquids = keepLiquids; s.random = random; s.processors.addAll(processors);
        s.knownShape = knownShape; s.finalizeEntities = finalizeEntities; s.liquidSettings = liquidSettings;
        return s;
    }
    public StructurePlaceSettings setMirror(Mirror m) { this.mirror = m; return this; }
    public StructurePlaceSettings setRotation(Rotation r) { this.rotation = r; return this; }
    public StructurePlaceSettings setRotationPivot(BlockPos p) { this.rotationPivot = p; return this; }
    public StructurePlaceSettings setIgnoreEntities(boolean b) { this.ignoreEntities = b; return this; }
    public StructurePlaceSettings setBoundingBox(BoundingBox b) { this.boundingBox = b; return this; }
    public StructurePlaceSettings setRandom(@Nullable RandomSource r) { this.random = r; return this; }
    public StructurePlaceSettings setKnownShape(boolean b) { this.knownShape = b; return this; }
    public StructurePlaceSettings setFinalizeEntities(boolean b) { this.finalizeEntities = b; return this; }
    public StructurePlaceSettings setLiquidSettings(LiquidSettings s) { this.liquidSettings = s; return this; }
    public StructurePlaceSettings clearProcessors() { processors.clear(); return this; }
    public StructurePlaceSettings addProcessor(StructureProcessor p) { processors.add(p); return this; }
    public StructurePlaceSettings popProcessor(StructureProcessor p) { processors.remove(p); return this; }
    public Mirror getMirror() { return mirror; }
    public Rotation getRotation() { return rotation; }
    public BlockPos getRotationPivot() { return rotationPivot; }
    public RandomSource getRandom(@Nullable BlockPos pos) {
        if (random != null) return random;
        return pos == null ? RandomSource.create(net.minecraft.Util.getMillis()) : RandomSource.create(net.minecraft.util.Mth.getSeed(pos.getX(), pos.getY(), pos.getZ()));
    }
    public boolean isIgnoreEntities() { return ignoreEntities; }
    @Nullable public BoundingBox getBoundingBox() { return boundingBox; }
    public boolean getKnownShape() { return knownShape; }
    public List<StructureProcessor> getProcessors() { return processors; }
    public boolean shouldApplyWaterlogging() { return liquidSettings == LiquidSettings.APPLY_WATERLOGGING; }
    public LiquidSettings getLiquidSettings() { return liquidSettings; }
    public boolean shouldFinalizeEntities() { return finalizeEntities; }
}

// Stand-in for Minecraft's StructurePiecesBuilder: only what the mod calls.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) { pieces.add(piece); }
    @Nullable public StructurePiece findCollisionPiece(BoundingBox box) {
        for (StructurePiece p : pieces) if (p.getBoundingBox().intersects(box)) return p;
        return null;
    }
    public boolean isEmpty() { return pieces.isEmpty(); }
    public void clear() { pieces.clear(); }
    public BoundingBox getBoundingBox() {
        BoundingBox b = null;
        for (StructurePiece p : pieces) b = b == null ? p.getBoundingBox().moved(0, 0, 0) : b.encapsulate(p.getBoundingBox());
        return b;
    }
    public List<StructurePiece> build() { return List.copyOf(pieces); }
}

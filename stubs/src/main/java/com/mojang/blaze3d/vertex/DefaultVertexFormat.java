// Stand-in for blaze3d's DefaultVertexFormat: only what the mod calls.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat BLOCK = new VertexFormat("BLOCK");
    public static final VertexFormat NEW_ENTITY = new VertexFormat("NEW_ENTITY");
}

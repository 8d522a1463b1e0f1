// Stand-in for blaze3d's NativeImage: a plain in-memory image with ABGR pixels.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    public enum Format { RGBA, RGB, LUMINANCE_ALPHA, LUMINANCE }

    private final Format format;
    private final int width;
    private final int height;
    private int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) { this(Format.RGBA, width, height, useCalloc); }

    public NativeImage(Format format, int width, int height, boolean useCalloc) {
        this.format = format; this.width = width; this.height = height; this.pixels = new int[width * height];
    }

    public static NativeImage read(Format format, InputStream in) throws IOException {
        BufferedImage src = ImageIO.read(in);
        if (src == null) throw new IOException("Not an image");
        // A null format becomes RGBA here, whereas the game takes the format from the file's
        // channel count.
        NativeImage img = new NativeImage(format == null ? Format.RGBA : format, src.getWidth(), src.getHeight(), false);
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                int argb = src.getRGB(x, y);
                int a = argb >>> 24, r = argb >> 16 & 0xFF, g = argb >> 8 & 0xFF, b = argb & 0xFF;
                img.setPixelRGBA(x, y, a << 24 | b << 16 | g << 8 | r);
            }
        }
        return img;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    private void check() {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
    }

    /** Pixel as ABGR (alpha high byte, red low byte). */
    public int getPixelRGBA(int x, int y) {
        // Any format is read here; the game throws for images whose format is not RGBA.
        check();
        if (x < 0 || y < 0 || x >= width || y >= height) throw new IllegalArgumentException("Out of bounds: " + x + "," + y);
        return pixels[y * width + x];
    }

    public void setPixelRGBA(int x, int y, int abgr) {
        check();
        if (x < 0 || y < 0 || x >= width || y >= height) throw new IllegalArgumentException("Out of bounds: " + x + "," + y);
        pixels[y * width + x] = abgr;
    }

    @Override
    public void close() { pixels = null; }
}

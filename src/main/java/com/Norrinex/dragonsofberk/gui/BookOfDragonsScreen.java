package com.Norrinex.dragonsofberk.gui;

import com.Norrinex.dragonsofberk.gui.book.BookPages;
import com.Norrinex.dragonsofberk.gui.book.JsonPageRenderer;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.PageButton;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Book of Dragons GUI: a two-page spread viewer over the pages of the guide.
 *
 * <p>Pages are JSON-defined scenes rendered by {@link JsonPageRenderer}, with the plain page PNGs in
 * {@code textures/gui/book_of_dragons/} as a fallback for any page without a JSON scene or whose
 * scene fails to draw. The back/forward arrows and the arrow keys turn spreads; page links and the
 * index cells jump to the spread holding their target.
 */
@OnlyIn(Dist.CLIENT)
public class BookOfDragonsScreen extends Screen {

    /** The 35 pages, in book order: index, credits, then the content pages. */
    private static final String[] PAGES = {
            "index", "credits",
            "page_1", "page_2", "page_3", "page_4", "page_5", "page_6", "page_7", "page_8",
            "page_9", "page_10", "page_11", "page_12", "page_13", "page_14", "page_15", "page_16",
            "page_17", "page_18", "page_19", "page_20", "page_21", "page_22", "page_23", "page_24",
            "page_25", "page_26", "page_27", "page_28",
            "gronckle_iron","belzium","dragon_staff", "behavior", "furniture"
    };

    /** Number of single pages in the book. */
    public static final int PAGE_COUNT = PAGES.length;

    /** Maps a PNG reference page to its full JSON scene name. */
    private static final Map<String, String> JSON_NAME = Map.of(
        "gronckle_iron", "page_29",
        "belzium", "page_30",
        "dragon_staff", "page_31",
            "behavior", "page_32",
            "furniture", "page_33"
    );

    /** Page-name override: reference pages whose JSON holds extra content use the full scene instead. */
    private static String jsonName(String page) {
        // Pages absent from the map keep their own name as the JSON scene name.
        return JSON_NAME.getOrDefault(page, page);
    }

    /** Spreads = pairs of pages (the last spread has a single page if the count is odd). */
    private static final int SPREAD_COUNT = (PAGE_COUNT + 1) / 2;

    /**
     * A clickable cell of the PNG index page. Rects are fractions (0..1) of a
     * full page, so the hit-test does not depend on the screen size.
     */
    private record IndexCell(float top, float bottom, String target) {}
    /**
     * Columns and cells use half-open [left, right) and [top, bottom) ranges in page fractions.
     */
    private record IndexColumn(float left, float right, IndexCell[] cells) {}
    private record IndexHit(String target, float x0, float y0, float x1, float y1) {}

    /**
     * These rects are tested before the columns, so they win anywhere they overlap them.
     */
    private static final IndexHit[] INDEX_WIDE = {
            new IndexHit("page_17", 0.37f, 0.03f, 0.68f, 0.27f),
    };

    /**
     * Columns are listed left to right without gaps. Targets are page names resolved by
     * spreadOfPage: "page_17" is at index 18, so spread 9.
     */
    private static final IndexColumn[] INDEX_COLUMNS = {
            new IndexColumn(0.00f, 0.37f, new IndexCell[]{
                    new IndexCell(0.014f, 0.181f, "page_1"),
                    new IndexCell(0.181f, 0.296f, "page_5"),
                    new IndexCell(0.296f, 0.448f, "page_9"),
                    new IndexCell(0.448f, 0.541f, "page_13"),
                    new IndexCell(0.541f, 0.641f, "page_19"),
                    new IndexCell(0.641f, 0.760f, "page_27")}),
            new IndexColumn(0.37f, 0.523f, new IndexCell[]{
                    new IndexCell(0.270f, 0.384f, "gronckle_iron"),
                    new IndexCell(0.384f, 0.497f, "dragon_staff"),
                    new IndexCell(0.497f, 0.619f, "furniture"),
                    new IndexCell(0.619f, 0.735f, "behavior")}),
            new IndexColumn(0.523f, 0.680f, new IndexCell[]{
                    new IndexCell(0.270f, 0.390f, "gronckle_iron"),
                    new IndexCell(0.390f, 0.493f, "belzium"),
                    new IndexCell(0.493f, 0.605f, "behavior"),
                    new IndexCell(0.605f, 0.735f, "behavior")}),
            new IndexColumn(0.680f, 1.00f, new IndexCell[]{
                    new IndexCell(0.014f, 0.136f, "page_3"),
                    new IndexCell(0.136f, 0.274f, "page_7"),
                    new IndexCell(0.274f, 0.416f, "page_11"),
                    new IndexCell(0.416f, 0.560f, "page_15"),
                    new IndexCell(0.560f, 0.637f, "page_21"),
                    new IndexCell(0.637f, 0.751f, "page_23"),
                    new IndexCell(0.751f, 0.935f, "page_25")}),
    };

    // Native size of the page textures, in texture pixels.
    private static final int PAGE_TEX_WIDTH = 861;
    /**
     * These sizes set the page aspect ratio and the native-size cap in pageHeight.
     */
    private static final int PAGE_TEX_HEIGHT = 1079;

    /** Top margin above the book (screen px). */
            private static final int TOP_MARGIN = 10;

    /** Reserved bottom zone for the Index and settings buttons (screen px). */
            private static final int BOTTOM_MARGIN = 24;

    /**
     * Even, so that SPINE_GAP / 2 splits it exactly around the screen centre.
     */
    private static final int SPINE_GAP = 6;        // gutter between the two pages
    private static final int COVER_COLOR = 0xFF4A3221;  // leather cover slab (over-drawn by the pages)
    private static final int SPINE_COLOR = 0xFF2E1F14;  // darker spine strip behind the gap
    private static final int HOVER_COLOR = 0x30FFFFFF;  // index cell hover tint

    /** Current spread: 0 = index/credits spread, spread {@code n} shows pages {@code 2n+1} and {@code 2n+2}. */
    private int spread = 0;
    /**
     * These fields stay null until init runs, hence the null checks in updateButtonVisibility.
     */
    private PageButton forwardButton;
    private PageButton backButton;
    private Button indexButton;

    public BookOfDragonsScreen() {
        super(Component.translatable("item.dragonsofberk.book_of_dragons"));
    }

    public static void open() {
        Minecraft.getInstance().setScreen(new BookOfDragonsScreen());
    }

    /** PNG texture of a 1-based page ({@code textures/gui/book_of_dragons/<page>.png}). */
    private static ResourceLocation pageTexture(int page) {
        // page is 1-based: page 1 is PAGES[0], so index.png.
        return ResourceLocation.fromNamespaceAndPath("dragonsofberk",
            "textures/gui/book_of_dragons/" + PAGES[page - 1] + ".png");
    }

    /** Full-page parchment drawn under every page, for both the JSON scenes and the PNG fallback. */
    private static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath(
            "dragonsofberk", "textures/gui/book_of_dragons/background.png");

    // Draws a page from its JSON scene if there is one; a scene that throws is marked broken and the PNG is drawn instead.
    private void drawPage(GuiGraphics guiGraphics, int page, int x, int y, int w, int h,
                          int mouseX, int mouseY) {
        // The JSON scene may have a different name from the PNG, for example belzium becomes
        // page_30.
        String name = jsonName(PAGES[page - 1]);
        JsonObject json = BookPages.get(name);
        if (json != null) {
            try {
                // On success the PNG fallback below is skipped entirely.
                jsonPages.render(guiGraphics, name, json, x, y, w, h, mouseX, mouseY, BACKGROUND);
                return;
            } catch (RuntimeException e) {
                LOGGER.warn("Book page {} failed to draw, falling back to its PNG", name, e);
                BookPages.markBroken(name);
            }
        }
        // PNG fallback: parchment under the page art; the art has transparent margins, so blend on.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Draws the whole 861×1079 texture scaled into the w×h page rect.
        guiGraphics.blit(BACKGROUND, x, y, w, h, 0.0F, 0.0F, PAGE_TEX_WIDTH, PAGE_TEX_HEIGHT, PAGE_TEX_WIDTH, PAGE_TEX_HEIGHT);
        guiGraphics.blit(pageTexture(page), x, y, w, h, 0.0F, 0.0F, PAGE_TEX_WIDTH, PAGE_TEX_HEIGHT, PAGE_TEX_WIDTH, PAGE_TEX_HEIGHT);
        // Blend is turned off again so it does not leak into the drawing that follows.
        RenderSystem.disableBlend();
    }

    /** The spread holding a page target (its page name or JSON scene name), or -1 if unknown. */
    private static int spreadOfPage(String name) {
        for (int i = 0; i < PAGES.length; i++) {
            // Both names match, and i / 2 turns the 0-based index into a spread. For example,
            // "page_30" maps to belzium at index 31, which is spread 15.
            if (PAGES[i].equals(name) || jsonName(PAGES[i]).equals(name)) return i / 2;
        }
        return -1;
    }

    // === Layout =====================================================================

    /** Page height: fits between the margins, but never larger than the texture's native size in window pixels. */
    private int pageHeight() {
        // For example, at GUI scale 3 the native height is round(1079 / 3) = 360. A screen 300
        // high leaves 266 available, so the page is 266 high and round(266 × 861 / 1079) = 212
        // wide.
        int available = height - TOP_MARGIN - BOTTOM_MARGIN;
        int nativeHeight = Math.round(PAGE_TEX_HEIGHT / (float) guiScale());
        return Math.min(available, nativeHeight);
    }
    private int pageWidth() {
        return Math.round(pageHeight() * (PAGE_TEX_WIDTH / (float) PAGE_TEX_HEIGHT));
    }

    /** The Minecraft window GUI scale. */
    private static double guiScale() {
        return Minecraft.getInstance().getWindow().getGuiScale();
    }
    private int pageTop() {
        int available = height - TOP_MARGIN - BOTTOM_MARGIN;
        // This only offsets the page when the native cap is smaller than the available band.
        return TOP_MARGIN + (available - pageHeight()) / 2;
    }
    private int leftPageX() { return width / 2 - SPINE_GAP / 2 - pageWidth(); }

    @Override
    protected void init() {
        // The 6 is about half a page arrow's 13 px height, so the arrow centres on the page
        // middle.
        int y = pageTop() + pageHeight() / 2 - 6;
        // The two page-turn arrows sit just outside the pages, vertically centred.
        int leftX = leftPageX();
        int rightX = width / 2 + SPINE_GAP / 2 + pageWidth();
        // The 23 is the arrow width and the 8 is the gap to the page edge. These arrows play their
        // own turn sound, which is why flip stays silent.
        backButton = addRenderableWidget(new PageButton(leftX - 23 - 8, y, false, b -> flip(-1), true));
        forwardButton = addRenderableWidget(new PageButton(rightX + 8, y, true, b -> flip(+1), true));
        Component indexLabel = Component.translatable("gui.dragonsofberk.book_of_dragons.index");
        int indexW = font.width(indexLabel) + 12;
        // A 20 px button at height - 22 fits inside BOTTOM_MARGIN.
        indexButton = addRenderableWidget(Button.builder(indexLabel, b -> goToIndex())
                .bounds(width / 2 - indexW / 2, height - 22, indexW, 20).build());
        // Settings gear, under the left page.
        addRenderableWidget(new BookSettingsScreen.GearButton(leftX - 3, height - 22, this));
        // init runs again on every resize; the widgets are rebuilt and their visibility restored
        // from the current spread.
        updateButtonVisibility();
    }

    /** Returns to the index spread from anywhere in the book, with the page-turn sound. */
    private void goToIndex() {
        // Already on the index, so no sound plays.
        if (spread != 0) {
            spread = 0;
            updateButtonVisibility();
            playPageSound();
        }
    }

    private void flip(int dir) {
        // Clamps to 0..SPREAD_COUNT-1, which is 0..17 for 35 pages.
        spread = Math.max(0, Math.min(SPREAD_COUNT - 1, spread + dir));
        updateButtonVisibility();
    }

    /** No back arrow on the first spread, no forward arrow on the last; the Index button only away from the index. */
    private void updateButtonVisibility() {
        if (backButton != null) backButton.visible = spread > 0;
        if (forwardButton != null) forwardButton.visible = spread < SPREAD_COUNT - 1;
        if (indexButton != null) indexButton.visible = spread > 0;
    }

    private void playPageSound() {
        if (minecraft != null) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0f));
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 263 || keyCode == 262) { // LEFT / RIGHT arrow keys
            int before = spread;
            flip(keyCode == 263 ? -1 : +1);
            // The key is consumed even at either end, but the sound only plays when the spread
            // changed.
            if (spread != before) playPageSound();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // A hovered page link turns to the spread of its target.
            String link = jsonPages.hoveredLink();
            // JSON page links take priority over the PNG index cells. A link to an unknown page
            // still consumes the click.
            if (link != null) {
                int s = spreadOfPage(link);
                if (s >= 0 && s != spread) {
                    spread = s;
                    updateButtonVisibility();
                    playPageSound();
                }
                return true;
            }
            // An index cell of the PNG contents page acts like a page link.
            IndexHit hit = indexHitAt(mouseX, mouseY);
            if (hit != null) {
                int s = spreadOfPage(hit.target());
                if (s >= 0 && s != spread) {
                    spread = s;
                    updateButtonVisibility();
                    playPageSound();
                }
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /** The clickable cell under the cursor on the PNG contents page, or null on every other page / outside the columns. */
    @Nullable
    private IndexHit indexHitAt(double mouseX, double mouseY) {
        // The contents page is the left page of spread 0 only.
        if (spread != 0) return null;
        // A JSON index scene has its own clickable page links.
        if (BookPages.get(jsonName(PAGES[0])) != null) return null;
        int pageW = pageWidth();
        int pageH = pageHeight();
        int leftX = leftPageX();
        int top = pageTop();
        if (mouseX < leftX || mouseX >= leftX + pageW || mouseY < top || mouseY >= top + pageH) return null;
        // For example, a cursor 50 px into a 212 px page gives fx ≈ 0.236, which falls in the
        // first column.
        float fx = (float) (mouseX - leftX) / pageW;
        float fy = (float) (mouseY - top) / pageH;
        for (IndexHit wide : INDEX_WIDE) {
            if (fx >= wide.x0() && fx < wide.x1() && fy >= wide.y0() && fy < wide.y1()) return wide;
        }
        for (IndexColumn column : INDEX_COLUMNS) {
            if (fx < column.left() || fx >= column.right()) continue;
            for (IndexCell cell : column.cells()) {
                if (fy >= cell.top() && fy < cell.bottom()) {
                    return new IndexHit(cell.target(), column.left(), cell.top(), column.right(), cell.bottom());
                }
            }
            // The first column containing fx decides; a gap between its cells yields no hit,
            // without checking the other columns.
            return null;
        }
        return null;
    }

    @Override
    public void renderBackground(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // super runs first so the pages draw over the screen's dimmed background.
        super.renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        int pageW = pageWidth();
        int pageH = pageHeight();
        int centerX = width / 2;
        int y = pageTop();
        // Cover slab 3 px around both pages, then the darker spine strip in the gutter.
        int leftX = centerX - SPINE_GAP / 2 - pageW;
        int rightX = centerX + SPINE_GAP / 2;
        // The cover is drawn first and shows only as a 3 px frame around both pages.
        guiGraphics.fill(leftX - 3, y - 3, rightX + pageW + 3, y + pageH + 3, COVER_COLOR);
        // The spine strip is 6 px wide, centred, and 4 px taller than the pages on each end.
        guiGraphics.fill(centerX - 3, y - 4, centerX + 3, y + pageH + 4, SPINE_COLOR);

        int leftPage = spread * 2 + 1;
        int rightPage = leftPage + 1;
        drawPage(guiGraphics, leftPage, leftX, y, pageW, pageH, mouseX, mouseY);
        // With 35 pages, the last spread (17) has pages 35 and 36, and page 36 is skipped.
        if (rightPage <= PAGE_COUNT) {
            drawPage(guiGraphics, rightPage, rightX, y, pageW, pageH, mouseX, mouseY);
        }
        // The hover tint is drawn after the pages so it lies on top of the art.
        drawIndexHover(guiGraphics, mouseX, mouseY);

        // Shade the insides of the pages near the spine, like a real open book.
        for (int i = 0; i < 8; i++) {
            // Black with alpha running from 64 at the spine down to 8, one column per step.
            int alpha = 64 - i * 8;
            int color = alpha << 24;
            guiGraphics.fill(leftX + pageW - 1 - i, y, leftX + pageW - i, y + pageH, color);
            guiGraphics.fill(rightX + i, y, rightX + i + 1, y + pageH, color);
        }
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // beginFrame runs before super.render, which draws the pages through renderBackground. The
        // tooltip goes last so it is drawn above everything.
        jsonPages.beginFrame();
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        jsonPages.renderTooltip(guiGraphics, font, mouseX, mouseY);
    }

    @Override
    public void removed() {
        // The renderer's per-screen state is dropped when the book closes.
        jsonPages.clear();
        super.removed();
    }

    /**
     * Hover highlight over the active index cell of the PNG contents page.
     * (JSON index scenes handle their own links, see {@link #indexHitAt}.)
     */
    private void drawIndexHover(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        IndexHit hit = indexHitAt(mouseX, mouseY);
        if (hit == null) return;
        int pageW = pageWidth();
        int pageH = pageHeight();
        int leftX = leftPageX();
        int top = pageTop();
        guiGraphics.fill(leftX + (int) (hit.x0() * pageW), top + (int) (hit.y0() * pageH),
            leftX + (int) (hit.x1() * pageW), top + (int) (hit.y1() * pageH), HOVER_COLOR);
    }

    private static final Logger LOGGER = LoggerFactory.getLogger("DragonsofBerk/BookPages");

    private final JsonPageRenderer jsonPages = new JsonPageRenderer();
}

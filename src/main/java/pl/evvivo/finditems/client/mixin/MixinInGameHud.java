/*
 * Adds a paged panel of item trackers to the end of class_329's render method, redrawn on every
 * call. Each call reloads FindItemsConfig, splits the trackers into pages of five, sizes the box
 * from the widest text line and a saved or computed height, centres it on a screen-fraction point,
 * then draws a title and one icon-and-count row per tracker on the page. The page index is a
 * static field shared by all calls: it is clamped before drawing and changed by hotkeys read after
 * drawing, so a page switch appears on the next call.
 */
package pl.evvivo.finditems.client.mixin;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.evvivo.finditems.client.FindItemsConfig;
import pl.evvivo.finditems.client.FinditemsCommand;

@Environment(EnvType.CLIENT)
@Mixin(class_329.class)
public class MixinInGameHud {

    /**
     * Static, so it persists between frames. A hotkey can leave it out of range (page 8 with only
     * 2 pages) until the next call clamps it.
     */
    @Unique
    private static int currentPage = 0;
    @Unique
    private static final int ITEMS_PER_PAGE = 5;

    @Unique
    private static final int COLOR_WHITE = 0xFFFFFFFF;
    @Unique
    private static final int COLOR_GRAY = 0xFF808080;
    @Unique
    private static final int BACKGROUND_COLOR = 0xAA000000;

    @Inject(method = "render", at = @At("TAIL"))
    private void renderFindItemsHUD(class_332 context, class_9779 tickCounter, CallbackInfo ci) {
        // Runs before the visibility check, so the config is loaded even while the panel is
        // hidden.
        FindItemsConfig.LoadedConfig config = FindItemsConfig.load();
        List<FindItemsConfig.ItemTracker> trackers = config.trackers;
        double panelXPercent = FindItemsConfig.getPanelXPercent();
        double panelYPercent = FindItemsConfig.getPanelYPercent();

        if (!FindItemsConfig.VisibleHud) return;

        class_310 mc = class_310.method_1551();
        int screenW = mc.method_22683().method_4486();
        int screenH = mc.method_22683().method_4502();
        int lineHeight = 18;
        // 12 trackers give ceil(2.4) = 3 pages. With none, max(1, …) keeps it at 1, so the clamp's
        // upper bound is 0, not -1.
        int totalPages = Math.max(1, (int)Math.ceil(trackers.size() / (double)ITEMS_PER_PAGE));
        currentPage = clamp(currentPage, 0, totalPages - 1);

        // On page index 2 with 12 trackers, startIdx is 10 and endIdx is min(15, 12) = 12, so two
        // rows are drawn.
        int startIdx = currentPage * ITEMS_PER_PAGE;
        int endIdx = Math.min(startIdx + ITEMS_PER_PAGE, trackers.size());
        int boxWidth = calculateBoxWidth(mc, trackers, currentPage, totalPages);

        int savedHeight = FindItemsConfig.getPanelHeight();
        int boxHeight;

        if (savedHeight > 0) {
            boxHeight = savedHeight;
        } else {
            // Auto height is rows × 18 plus 24 for the title and padding: five rows give 114.
            boxHeight = (endIdx - startIdx) * lineHeight + 24;
            System.out.println("Auto box height: " + boxHeight);
        }

        // A raised height is written back to the config, so later frames take the saved-height
        // branch. With no trackers the auto height of 24 becomes 59 and is stored.
        int minHeight = getMinHudHeight();
        if (boxHeight < minHeight) {
            boxHeight = minHeight;
            FindItemsConfig.setPanelHeight(minHeight);
        }

        // The percentages mark the box centre: screenW 400, 0.5 and width 120 give boxX 140.
        int boxX = (int)(screenW * panelXPercent) - boxWidth / 2;
        int boxY = (int)(screenH * panelYPercent) - boxHeight / 2;

        // The fill extends 2 px past the box on every side and is skipped when the list is empty.
        if (FindItemsConfig.HudBackground && !trackers.isEmpty()) {
            context.method_25294(boxX - 2, boxY - 2, boxX + boxWidth + 2, boxY + boxHeight + 2, BACKGROUND_COLOR);
        }

        int x = boxX + 5;
        // Rows start 13 px below the box top; the title sits 10 px above that, at boxY + 3.
        int y = boxY + 13;

        if (!trackers.isEmpty()) {
            class_2561 title = class_2561.method_43469("finditems.hud.title", currentPage + 1, totalPages);
            context.method_51439(mc.field_1772, title, x, y - 10, COLOR_WHITE, true);
        }

        for (int idx = startIdx; idx < endIdx; idx++) {
            FindItemsConfig.ItemTracker tracker = trackers.get(idx);
            renderItemEntry(context, mc, tracker, x, y, idx - startIdx, lineHeight, boxX);
        }

        handlePageHotkeys(mc);
        // Tells the command side whether another tracker may be added, with 45 as the cap.
        FinditemsCommand.setCanAddTrackers(trackers.size() < 45);
    }

    /**
     * Measures every tracker, not only the current page, so the width stays the same when paging.
     * The title width is the floor; the extra 32 covers the 20 px text offset plus margin. An
     * empty list keeps the default 120.
     */
    @Unique
    private int calculateBoxWidth(class_310 mc, List<FindItemsConfig.ItemTracker> trackers, int currentPage, int totalPages) {
        int boxWidth = 120;

        if (!trackers.isEmpty()) {
            int maxTextWidth = mc.field_1772.method_27525(class_2561.method_43469("finditems.hud.title", currentPage + 1, totalPages));

            for (FindItemsConfig.ItemTracker tracker : trackers) {
                int owned = countOwned(mc, tracker.item);
                String text;

                if (FindItemsConfig.ShowItemName) {
                    text = tracker.item.method_63680().getString() + " " + owned + "/" + tracker.count;
                } else {
                    text = owned + "/" + tracker.count;
                }

                int w = mc.field_1772.method_1727(text);

                if (w > maxTextWidth) {
                    maxTextWidth = w;
                }
            }

            boxWidth = maxTextWidth + 32;
        }

        return boxWidth;
    }

    /**
     * Rows step down by lineHeight. Text starts 20 px right of the icon and 4 px lower. An entry
     * counts as done once owned reaches the target, such as 64/64.
     */
    @Unique
    private void renderItemEntry(class_332 context, class_310 mc, FindItemsConfig.ItemTracker tracker, int baseX, int baseY, int rowIndex, int lineHeight, int boxX) {
        class_1792 item = tracker.item;

        // A null item leaves its row blank, but the row's space is still used.
        if (item == null) return;

        int owned = countOwned(mc, item);
        String fullText = item.method_63680().getString() + " " + owned + "/" + tracker.count;
        String shortText = owned + "/" + tracker.count;
        int iconY = baseY + rowIndex * lineHeight;

        context.method_51427(new class_1799(item), baseX, iconY);

        int textX = baseX + 20;
        boolean completed = owned >= tracker.count;

        // Completed entries are drawn gray and struck through
        if (FindItemsConfig.ShowItemName) {
            if (completed) {
                context.method_51439(mc.field_1772, class_2561.method_30163(fullText), textX, iconY + 4, COLOR_GRAY, true);
                context.method_51738(textX, textX + mc.field_1772.method_1727(fullText), iconY + 7, COLOR_GRAY);
            } else {
                context.method_51439(mc.field_1772, class_2561.method_30163(fullText), textX, iconY + 4, COLOR_WHITE, true);
            }
        } else {
            if (completed) {
                context.method_51439(mc.field_1772, class_2561.method_30163(shortText), textX, iconY + 4, COLOR_GRAY, true);
                context.method_51738(textX, textX + mc.field_1772.method_1727(shortText), iconY + 7, COLOR_GRAY);
            } else {
                context.method_51439(mc.field_1772, class_2561.method_30163(shortText), textX, iconY + 4, COLOR_WHITE, true);
            }
        }
    }

    @Unique
    private int countOwned(class_310 mc, class_1792 item) {
        int owned = 0;

        if (mc.field_1724 != null && mc.field_1724.method_31548() != null) {
            for (int slot = 0; slot < mc.field_1724.method_31548().method_5439(); slot++) {
                class_1799 stack = mc.field_1724.method_31548().method_5438(slot);

                if (stack != null && stack.method_7909() == item) {
                    owned += stack.method_7947();
                }
            }
        }

        return owned;
    }

    // Left Alt + 1..9 jumps to the matching page while no screen is open
    @Unique
    private void handlePageHotkeys(class_310 mc) {
        long handle = mc.method_22683().method_4490();

        if (mc.field_1755 == null && GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_LEFT_ALT) == GLFW.GLFW_PRESS) {
            // Relies on GLFW digit key codes being consecutive, so GLFW_KEY_1 + 8 is the 9 key. If
            // several digits are held, the highest one wins because later matches overwrite.
            for (int page = 0; page < 9; page++) {
                if (GLFW.glfwGetKey(handle, GLFW.GLFW_KEY_1 + page) == GLFW.GLFW_PRESS) {
                    currentPage = page;
                }
            }
        }
    }

    @Unique
    private int clamp(int v, int min, int max) {
        if (v < min) return min;
        if (v > max) return max;
        return v;
    }

    /**
     * Allows one line more than the visible rows, plus 5 px. Three trackers give 5 + 4 × 18 = 77;
     * with none, two lines give 59. It loads the config again rather than reusing the caller's
     * copy.
     */
    @Unique
    private int getMinHudHeight() {
        int lineHeight = 18;
        FindItemsConfig.LoadedConfig config = FindItemsConfig.load();
        List<FindItemsConfig.ItemTracker> trackers = config.trackers;
        int minLines = 2;

        if (trackers != null && !trackers.isEmpty()) {
            minLines = Math.min(trackers.size(), ITEMS_PER_PAGE);
        }

        return 5 + (minLines + 1) * lineHeight;
    }
}

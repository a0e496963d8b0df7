/*
 * Registers the client-side /finditems command tree and keeps the tracker list as static state
 * that FindItemsConfig loads and saves. register first reloads trackers and HUD percentages for
 * the current world or server. It then builds a tree in which the typed action word picks the
 * handler: add and edit take an item and a count, remove takes an item, and on and off set
 * FindItemsConfig.VisibleHud. Every successful add, edit or remove rewrites the tracker file at
 * once. Item names get minecraft: in front and are matched against trackers by reference.
 */
package pl.evvivo.finditems.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import pl.evvivo.finditems.client.FindItemsConfig.ItemTracker;

@Environment(EnvType.CLIENT)
public class FinditemsCommand {
    /**
     * This is a live list shared with callers of getTrackers. loadConfig refills it in place, and
     * each change is saved through saveConfig.
     */
    private static final List<ItemTracker> trackers = new ArrayList<>();
    private static boolean canAddTrackers = true;
    /**
     * These match load's defaults until loadConfig overwrites them.
     */
    private static double hudPanelXPercent = 0.05;
    private static double hudPanelYPercent = 0.05;

    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // Runs on every registration, so the list is reloaded from whichever file
        // getTrackerFilePath picks at that moment.
        loadConfig();

        dispatcher.register(ClientCommandManager.literal("finditems")
            .then(ClientCommandManager.argument("action", StringArgumentType.word())
                .suggests((context, builder) -> {
                    builder.suggest("add");
                    builder.suggest("edit");
                    builder.suggest("remove");
                    builder.suggest("on");
                    builder.suggest("off");
                    return builder.buildFuture();
                })
                .then(ClientCommandManager.argument("item", StringArgumentType.word())
                    .suggests((context, builder) -> {
                        // Item hints follow the action already typed: remove and edit list tracked
                        // items, add lists every registry entry, and any other action lists
                        // nothing.
                        String action = StringArgumentType.getString(context, "action");

                        if (action.equalsIgnoreCase("remove") || action.equalsIgnoreCase("edit")) {
                            return FinditemsCommand.TRACKER_SUGGESTER.getSuggestions(context, builder);
                        } else if (action.equalsIgnoreCase("add")) {
                            return FinditemsCommand.ITEM_SUGGESTER.getSuggestions(context, builder);
                        }

                        return builder.buildFuture();
                    })
                    .then(ClientCommandManager.argument("count", IntegerArgumentType.integer(1))
                        .executes(context -> {
                            String action = StringArgumentType.getString(context, "action");
                            
                            // For example, /finditems remove stone 5 parses but ends here with the
                            // usage text and result 0.
                            if (!action.equalsIgnoreCase("add") && !action.equalsIgnoreCase("edit")) {
                                context.getSource().sendFeedback(class_2561.method_43470("Use: /finditems <add/edit> <item> <count>"));
                                return 0;
                            }

                            return handleFindItems(context);
                        })
                    )
                    .executes(context -> {
                        String action = StringArgumentType.getString(context, "action");

                        if (action.equalsIgnoreCase("remove")) {
                            String item = StringArgumentType.getString(context, "item");
                            return removeTracker(context, item);
                        } else if (action.equalsIgnoreCase("on") || action.equalsIgnoreCase("off")) {
                            return handleFindItemToggle(context);
                        }

                        // Reached by add or edit without a count, for example /finditems add
                        // stone.
                        context.getSource().sendFeedback(class_2561.method_43470("Use: /finditems <add/edit/remove> <item> <count> or /finditems <on/off>"));
                        return 0;
                    })
                )
            ));

        // Brigadier merges this into the nodes registered above under the same names. That gives
        // the action argument a command of its own, so a bare /finditems on or off runs.
        dispatcher.register(ClientCommandManager.literal("finditems")
            .then(ClientCommandManager.argument("action", StringArgumentType.word())
                .suggests((context, builder) -> {
                    builder.suggest("on");
                    builder.suggest("off");
                    return builder.buildFuture();
                })
                .executes(context -> {
                    String action = StringArgumentType.getString(context, "action");

                    if (action.equalsIgnoreCase("on") || action.equalsIgnoreCase("off")) {
                        return handleFindItemToggle(context);
                    }

                    context.getSource().sendFeedback(class_2561.method_43470("Użyj: /finditems <on/off>"));
                    return 0;
                })
            ));
    }

    /**
     * Suggests the method_12832() text of every key in the registry, with no filtering here by
     * what has been typed.
     */
    private static final SuggestionProvider<FabricClientCommandSource> ITEM_SUGGESTER = (context, builder) -> {
        class_7923.field_41178.method_10235().forEach(id -> builder.suggest(id.method_12832()));
        return builder.buildFuture();
    };

    /**
     * Uses the same id text as ITEM_SUGGESTER, so a suggested name can be typed straight back into
     * edit or remove.
     */
    private static final SuggestionProvider<FabricClientCommandSource> TRACKER_SUGGESTER = (context, builder) -> {
        for (ItemTracker tracker : FinditemsCommand.trackers) {
            class_2960 id = class_7923.field_41178.method_10221(tracker.item);
            builder.suggest(id.method_12832());
        }

        return builder.buildFuture();
    };

    /**
     * Writes the tracker list only; the HUD percentages are not part of this file.
     */
    private static void saveConfig() {
        FindItemsConfig.saveTrackers(trackers);
    }

    /**
     * Clears and refills the list because trackers is final, and callers of getTrackers hold this
     * same list.
     */
    private static void loadConfig() {
        FindItemsConfig.LoadedConfig config = FindItemsConfig.load();
        trackers.clear();
        trackers.addAll(config.trackers);
        hudPanelXPercent = config.panelXPercent;
        hudPanelYPercent = config.panelYPercent;
    }

    /**
     * Matching ignores case, as the callers do. Locale.ROOT keeps "EDIT" from lowering to a
     * dotless i.
     */
    private static int handleFindItems(CommandContext<FabricClientCommandSource> context) {
        String action = StringArgumentType.getString(context, "action");
        String item = StringArgumentType.getString(context, "item");
        int count = IntegerArgumentType.getInteger(context, "count");
        
        return switch (action.toLowerCase(Locale.ROOT)) {
            case "add" -> addTracker(context, item, count);
            case "edit" -> editTracker(context, item, count);
            // Callers pass only add or edit here, so this branch runs only if a new caller passes
            // another action.
            default -> {
                context.getSource().sendFeedback(class_2561.method_43470("[FindItems] Error with action: " + action));
                yield 0;
            }
        };
    }

    private static int addTracker(CommandContext<FabricClientCommandSource> context, String itemName, int count) {
        // Only the minecraft namespace can be named, since the typed word always gets that prefix.
        class_1792 item = class_7923.field_41178.method_63535(class_2960.method_60654("minecraft:" + itemName));

        // A lookup that yields class_1802.field_8162 is reported as invalid, and nothing is added.
        if (item == class_1802.field_8162) {
            context.getSource().sendFeedback(class_2561.method_30163("[FindItems] Invalid item: " + itemName));
            return 0;
        }

        // Comparing by reference against each tracked item keeps at most one tracker per item
        // through this command.
        for (ItemTracker tracker : trackers) {
            if (tracker.item == item) {
                context.getSource().sendFeedback(class_2561.method_30163("[FindItems] This item is already on list:"));
                return 0;
            }
        }

        // Appends the tracker, then rewrites the whole file through saveConfig.
        trackers.add(new ItemTracker(item, count));
        saveConfig();
        return 1;
    }

    private static int editTracker(CommandContext<FabricClientCommandSource> context, String itemName, int count) {
        class_1792 item = class_7923.field_41178.method_63535(class_2960.method_60654("minecraft:" + itemName));

        // Updates the first match only; because add rejects duplicates, commands leave at most one
        // match.
        for (ItemTracker tracker : trackers) {
            if (tracker.item == item) {
                tracker.count = count;
                saveConfig();
                return 1;
            }
        }

        context.getSource().sendFeedback(class_2561.method_30163("[FindItems] Not found tracker for: " + itemName));
        return 0;
    }

    private static int removeTracker(CommandContext<FabricClientCommandSource> context, String itemName) {
        class_1792 item = class_7923.field_41178.method_63535(class_2960.method_60654("minecraft:" + itemName));

        // Returns right after removing, so the index shift caused by remove never reaches the
        // loop.
        for (int i = 0; i < trackers.size(); i++) {
            if (trackers.get(i).item == item) {
                trackers.remove(i);
                saveConfig();
                return 1;
            }
        }

        context.getSource().sendFeedback(class_2561.method_30163("[FindItems] Not found tracker for: " + itemName));
        return 0;
    }

    /**
     * Returns 1 in every branch, including the one that sends the usage message.
     */
    private static int handleFindItemToggle(CommandContext<FabricClientCommandSource> context) {
        String action = StringArgumentType.getString(context, "action");
        
        if (action.equalsIgnoreCase("on")) {
            FindItemsConfig.VisibleHud = true;
            context.getSource().sendFeedback(class_2561.method_30163("[FindItems] HUD FindItems enabled.").method_27661().method_27692(class_124.field_1060));
        } else if (action.equalsIgnoreCase("off")) {
            FindItemsConfig.VisibleHud = false;
            context.getSource().sendFeedback(class_2561.method_30163("[FindItems] HUD FindItems disabled.").method_27661().method_27692(class_124.field_1061));
        } else {
            context.getSource().sendFeedback(class_2561.method_30163("Use: /finditems <on/off>"));
        }

        return 1;
    }

    /**
     * Returns the live list, not a copy, so changes made through it are what the next saveConfig
     * writes.
     */
    public static List<ItemTracker> getTrackers() {
        return trackers;
    }

    public static boolean canAddTrackers() {
        return canAddTrackers;
    }

    public static void setCanAddTrackers(boolean value) {
        canAddTrackers = value;
    }

    public static double getHudPanelXPercent() {
        return hudPanelXPercent;
    }

    public static double getHudPanelYPercent() {
        return hudPanelYPercent;
    }

    /**
     * Stores the percentages in memory and calls saveConfig, which writes the tracker file; the
     * percentages reach disk only through FindItemsConfig.saveHudPosition.
     */
    public static void setHudPanelPercent(double x, double y) {
        hudPanelXPercent = x;
        hudPanelYPercent = y;
        saveConfig();
    }
}

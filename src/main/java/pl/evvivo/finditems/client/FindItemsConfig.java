/*
 * Saves and restores the item trackers and the HUD panel geometry as JSON through Gson, and holds
 * HUD display flags and panel values in static fields. saveTrackers turns each tracker into a
 * registry id string and a count. load reads that file back and keeps only entries whose id parses
 * and resolves to an item, then reads the separate HUD file and copies its values into the static
 * panel fields. getTrackerFilePath picks the tracker file from the client's state at call time, so
 * load and save only reach the same file when both are called in the same world or on the same
 * server. Read and write errors are printed to stderr and swallowed, which leaves empty or default
 * data.
 */
package pl.evvivo.finditems.client;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
public class FindItemsConfig {
    /**
     * Set by /finditems on and off in FinditemsCommand; starts true.
     */
    public static boolean VisibleHud = true;
    public static boolean HudBackground = true;
    public static boolean ShowItemName = true;

    private static final Gson gson = new Gson();
    /**
     * These start at 0.5 and 0 and change only through the setters. load calls the setters only
     * when the HUD file parses, so with no HUD file the getters still give 0.5 while load returns
     * 0.05.
     */
    private static double panelXPercent = 0.5;
    private static double panelYPercent = 0.5;
    private static int panelWidth = 0;
    private static int panelHeight = 0;

    @Environment(EnvType.CLIENT)
    public static class ItemTracker {
        public final class_1792 item;
        public int count;

        public ItemTracker(class_1792 item, int count) {
            this.item = item;
            this.count = count;
        }
    }

    @Environment(EnvType.CLIENT)
    public static class TrackerJson {
        String id;
        int count;

        TrackerJson(String id, int count) {
            this.id = id;
            this.count = count;
        }
    }

    @Environment(EnvType.CLIENT)
    public static class HudConfigJson {
        double panelXPercent;
        double panelYPercent;
        int panelWidth;
        int panelHeight;

        HudConfigJson(double x, double y, int w, int h) {
            this.panelXPercent = x;
            this.panelYPercent = y;
            this.panelWidth = w;
            this.panelHeight = h;
        }
    }

    /**
     * Overwrites the whole tracker file with the given list each time; an empty list writes an
     * empty JSON array.
     */
    public static void saveTrackers(List<ItemTracker> trackers) {
        String configPath = getTrackerFilePath();
        File file = new File(configPath);
        File fileDir = file.getParentFile();

        // Creates the per-world or per-server folder on first save; FileWriter would throw if it
        // were missing.
        if (fileDir != null && !fileDir.exists()) {
            fileDir.mkdirs();
        }

        try (Writer writer = new FileWriter(file)) {
            List<TrackerJson> jsonList = new ArrayList<>();
            for (ItemTracker tracker : trackers) {
                // Stores the item's registry id as text, so load can resolve it again through
                // method_12829 and method_63535.
                class_2960 id = class_7923.field_41178.method_10221(tracker.item);
                jsonList.add(new TrackerJson(id.toString(), tracker.count));
            }
            gson.toJson(jsonList, writer);
        } catch (IOException e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * One HUD file serves all worlds and servers, unlike the tracker file.
     */
    private static String getHudFilePath() {
        return System.getProperty("user.home") + "/AppData/Roaming/.minecraft/config/FindItems/finditems_hud.json";
    }

    /**
     * Writes only the arguments and leaves the static panel fields as they are, so call the
     * setters too if the in-memory values should match the file.
     */
    public static void saveHudPosition(double panelXPercent, double panelYPercent, int panelWidth, int panelHeight) {
        String hudPath = getHudFilePath();
        File file = new File(hudPath);
        File fileDir = file.getParentFile();

        if (fileDir != null && !fileDir.exists()) {
            fileDir.mkdirs();
        }

        try (Writer writer = new FileWriter(file)) {
            HudConfigJson hudConfig = new HudConfigJson(panelXPercent, panelYPercent, panelWidth, panelHeight);
            gson.toJson(hudConfig, writer);
        } catch (IOException e) {
            e.printStackTrace(System.err);
        }
    }

    public static LoadedConfig load() {
        String configPath = getTrackerFilePath();
        File file = new File(configPath);
        List<ItemTracker> trackers = new ArrayList<>();

        // These defaults are returned when the HUD file is missing, unreadable or empty.
        double panelXPercent = 0.05;
        double panelYPercent = 0.05;

        // A missing tracker file is not an error and yields an empty list.
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                Type listType = new TypeToken<List<TrackerJson>>() {}.getType();
                List<TrackerJson> trackerJsons = gson.fromJson(reader, listType);

                // Gson gives null for an empty file, hence this check.
                if (trackerJsons != null) {
                    for (TrackerJson trackerJson : trackerJsons) {
                        // Skips null entries in the array.
                        if (trackerJson != null) {
                            // An id that fails to parse comes back null here, and the entry is
                            // dropped without a message.
                            class_2960 identifier = class_2960.method_12829(trackerJson.id);

                            if (identifier != null) {
                                class_1792 item = class_7923.field_41178.method_63535(identifier);

                                if (item != null) {
                                    // Counts are taken as stored; the command's rule that a count
                                    // is at least 1 is not checked again here.
                                    trackers.add(new ItemTracker(item, trackerJson.count));
                                }
                            }
                        }
                    }
                }
            } catch (IOException | JsonParseException e) {
                // The whole array is parsed before the loop, so a parse failure leaves the list
                // empty; loading still goes on to the HUD file.
                e.printStackTrace(System.err);
            }
        }

        String hudPath = getHudFilePath();
        File hudFile = new File(hudPath);
        if (hudFile.exists()) {
            try (Reader reader = new FileReader(hudFile)) {
                // Keys missing from the file come out as 0 in these primitive fields.
                HudConfigJson hudConfig = gson.fromJson(reader, HudConfigJson.class);

                if (hudConfig != null) {
                    panelXPercent = hudConfig.panelXPercent;
                    panelYPercent = hudConfig.panelYPercent;
                    setPanelXPercent(panelXPercent);
                    setPanelYPercent(panelYPercent);
                    // Width and height reach callers only through the static getters, because
                    // LoadedConfig has no fields for them.
                    setPanelWidth(hudConfig.panelWidth);
                    setPanelHeight(hudConfig.panelHeight);
                }
            } catch (IOException | NumberFormatException | JsonParseException e) {
                e.printStackTrace(System.err);
            }
        }

        return new LoadedConfig(trackers, panelXPercent, panelYPercent);
    }

    @Environment(EnvType.CLIENT)
    public static class LoadedConfig {
        public final List<ItemTracker> trackers;
        public final double panelXPercent;
        public final double panelYPercent;

        public LoadedConfig(List<ItemTracker> trackers, double panelXPercent, double panelYPercent) {
            this.trackers = trackers;
            this.panelXPercent = panelXPercent;
            this.panelYPercent = panelYPercent;
        }
    }

    // Trackers are stored separately for each singleplayer world or multiplayer server.
    public static String getTrackerFilePath() {
        String basePath = System.getProperty("user.home") + "/AppData/Roaming/.minecraft/config/FindItems/";
        class_310 client = class_310.method_1551();

        // method_1576() is tested first, so when it and method_1562() are both non-null the
        // Singleplayer folder is used.
        if (client.method_1576() != null) {
            // The name goes into the path unchanged, so a world called New World gives
            // .../FindItems/Singleplayer/New World/finditems_trackers.json.
            String worldName = client.method_1576().method_27728().method_150();
            return basePath + "Singleplayer/" + worldName + "/finditems_trackers.json";
        } else if (client.method_1562() != null) {
            class_634 netHandler = client.method_1562();
            SocketAddress address = netHandler.method_48296().method_10755();
            String serverAddress;

            if (address instanceof InetSocketAddress inetAddress) {
                // getHostString returns the host as given, or the literal IP, without a reverse
                // lookup. The port is dropped, so two servers on one host with different ports
                // share a file.
                serverAddress = inetAddress.getHostString();
            } else {
                // Other address types fall back to toString, and that text goes into the path as
                // is.
                serverAddress = address.toString();
            }

            return basePath + "Multiplayer/" + serverAddress + "/finditems_trackers.json";
        } else {
            // When neither is present, all trackers share one Unknown file.
            return basePath + "Unknown/finditems_trackers.json";
        }
    }

    public static double getPanelXPercent() {
        return panelXPercent;
    }

    public static double getPanelYPercent() {
        return panelYPercent;
    }

    public static int getPanelWidth() {
        return panelWidth;
    }

    public static int getPanelHeight() {
        return panelHeight;
    }
    
    /**
     * The setters change memory only; nothing reaches disk until saveHudPosition runs.
     */
    public static void setPanelXPercent(double x) {
        panelXPercent = x;
    }

    public static void setPanelYPercent(double y) {
        panelYPercent = y;
    }

    public static void setPanelWidth(int w) {
        panelWidth = w;
    }

    public static void setPanelHeight(int h) {
        panelHeight = h;
    }
}

/*
 * Tests the client mod end to end through the stubbed game. The static block runs the client
 * initializer once. Before each test, user.home is pointed at a new temporary folder, a
 * singleplayer world named Test is joined, and the static HUD settings are reset. The helpers run
 * a command while capturing its feedback, ask the dispatcher for completions, draw one HUD frame
 * into a recording context, read a saved trackers file, and put items into the player's inventory.
 * join replaces both the client and the dispatcher, so each call runs command registration again
 * for the world just joined.
 */
package pl.evvivo.finditems.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.*;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class FinditemsTest {
    /**
     * One 854 by 480 window is shared by every client that join builds, and the HUD coordinates
     * expected below follow from this size.
     */
    static final class_1041 WINDOW = new class_1041(854, 480);

    static {
        // Runs once when the class loads, before any test; each join then invokes the registration
        // event again on its new dispatcher.
        new FinditemsClient().onInitializeClient();
    }

    /**
     * A new folder for each test. With user.home pointed here, saved files land under
     * AppData/Roaming/.minecraft/config/FindItems inside it.
     */
    @TempDir
    Path home;
    /**
     * Holds the feedback sent by the command that run executes, and is cleared at the start of
     * each run.
     */
    final List<class_2561> feedback = new ArrayList<>();
    CommandDispatcher<FabricClientCommandSource> dispatcher;
    class_310 client;

    /**
     * The client and its player are set before registration because registration loads the
     * trackers of the joined world; the per-world test shows this when diamond comes back after
     * rejoining Test.
     */
    void join(class_1132 server, class_634 networkHandler) {
        client = new class_310(WINDOW, server, networkHandler);
        client.field_1724 = new class_746();
        dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
    }

    @BeforeEach
    void joinWorld() {
        // Set before joining so that tracker loading at registration already reads from the
        // temporary home.
        System.setProperty("user.home", home.toString());
        join(new class_1132(() -> "Test"), null);
        frame(); // brings the HUD back to page 1
        // These settings are static and outlive a test, and the layout test turns two of them off.
        // Each test therefore starts with them on and the panel centred.
        FindItemsConfig.VisibleHud = FindItemsConfig.HudBackground = FindItemsConfig.ShowItemName = true;
        FindItemsConfig.setPanelXPercent(0.5);
        FindItemsConfig.setPanelYPercent(0.5);
        FindItemsConfig.setPanelHeight(0);
    }

    /**
     * Returns all feedback joined by newlines, or an empty string when the command sends none. A
     * command that does not parse throws CommandSyntaxException instead.
     */
    String run(String command) throws CommandSyntaxException {
        feedback.clear();
        dispatcher.execute(command, feedback::add);
        return feedback.stream().map(class_2561::getString).collect(Collectors.joining("\n"));
    }

    /**
     * Passes a null source, and the typed text carries no leading slash.
     */
    List<String> suggest(String typed) throws Exception {
        return dispatcher.getCompletionSuggestions(dispatcher.parse(typed, null)).get().getList().stream()
                .map(s -> s.getText()).toList();
    }

    /**
     * Uses a new class_329 each time, drawn with a null second argument. The result has one
     * recorded call per line, or is an empty string when nothing is drawn.
     */
    String frame() {
        class_332 context = new class_332();
        new class_329().method_1753(context, null);
        return String.join("\n", context.calls);
    }

    /**
     * place is the folder under FindItems, such as Singleplayer/Test, Multiplayer/play.example.net
     * or Unknown.
     */
    String trackersFile(String place) throws Exception {
        return Files.readString(home.resolve("AppData/Roaming/.minecraft/config/FindItems/" + place + "/finditems_trackers.json"));
    }

    void give(String item, int count) {
        client.field_1724.method_31548().method_7394(new class_1799(class_7923.field_41178.method_63535(class_2960.method_60654(item)), count));
    }

    @Test
    void addEditAndRemoveSaveTheTrackersFile() throws Exception {
        run("finditems add diamond 3");
        assertEquals("[{\"id\":\"minecraft:diamond\",\"count\":3}]", trackersFile("Singleplayer/Test"));
        run("finditems edit diamond 5");
        assertEquals("[{\"id\":\"minecraft:diamond\",\"count\":5}]", trackersFile("Singleplayer/Test"));
        // Removing the last tracker writes an empty array rather than deleting the file.
        run("finditems remove diamond");
        assertEquals("[]", trackersFile("Singleplayer/Test"));
    }

    @Test
    void offHidesAndOnShowsTheHud() throws Exception {
        run("finditems add diamond 3");
        // After off the frame draws nothing at all. On brings back the row Diamond 0/3, since no
        // diamonds are held.
        assertEquals("[FindItems] HUD FindItems disabled.", run("finditems off"));
        assertEquals(class_124.field_1061, ((class_5250) feedback.get(0)).color);
        assertEquals("", frame());
        assertEquals("[FindItems] HUD FindItems enabled.", run("finditems on"));
        assertEquals(class_124.field_1060, ((class_5250) feedback.get(0)).color);
        assertTrue(frame().contains("\"Diamond 0/3\""));
    }

    @Test
    void suggestsActionsItemsAndTrackedItems() throws Exception {
        // The five literals come in registration order, which the stub dispatcher keeps.
        assertEquals(List.of("add", "edit", "remove", "on", "off"), suggest("finditems "));
        // With an empty last word every registry key is suggested, so the count equals the
        // registry size.
        assertEquals(class_7923.field_41178.method_10235().size(), suggest("finditems add ").size());
        assertTrue(suggest("finditems add ").contains("iron_ingot"));
        run("finditems add diamond 3");
        // After edit or remove, only tracked items are offered.
        assertEquals(List.of("diamond"), suggest("finditems edit "));
        assertEquals(List.of("diamond"), suggest("finditems remove "));
    }

    @Test
    void keepsTrackersPerWorldAndLoadsThemAtRegistration() throws Exception {
        run("finditems add diamond 3");
        // On a server join, trackers are stored under the host name alone, without the port 25570,
        // and the diamond of Test is not listed.
        join(null, new class_634(new class_2535(InetSocketAddress.createUnresolved("play.example.net", 25570))));
        assertEquals(List.of(), suggest("finditems remove "));
        run("finditems add coal 1");
        assertEquals("[{\"id\":\"minecraft:coal\",\"count\":1}]", trackersFile("Multiplayer/play.example.net"));
        // With neither a world nor a connection, trackers go to the Unknown folder.
        join(null, null);
        run("finditems add stick 1");
        assertEquals("[{\"id\":\"minecraft:stick\",\"count\":1}]", trackersFile("Unknown"));
        // Rejoining Test loads its saved diamond tracker again.
        join(new class_1132(() -> "Test"), null);
        assertEquals(List.of("diamond"), suggest("finditems remove "));
    }

    @Test
    void hudFrameShowsTitleRowsAndSavedLayout() throws Exception {
        run("finditems add diamond 3");
        run("finditems add iron_ingot 2");
        // Two separate gifts of one diamond add up to the 2 in Diamond 2/3.
        give("diamond", 1);
        give("iron_ingot", 2);
        give("diamond", 1);
        // Centre x is 0.25 of 854, which is 213.5, read as 213; centre y is 0.5 of 480, which is
        // 240. A 150 px height centred on 240 spans 165 to 315, and the 116 px width spans 155 to
        // 271. The expected fill is that box grown by 2 px on each side. The finished iron row is
        // grey and struck through, while the unfinished diamond row is white.
        FindItemsConfig.saveHudPosition(0.25, 0.5, 200, 150);
        // Widest text "Iron Ingot 2/2" is 84 px, so the box is 116 wide, centred on 213,240.
        assertEquals(String.join("\n",
                "fill 153,163 273,317 #AA000000",
                "text \"Find Items 1/1\" 160,168 #FFFFFFFF",
                "item minecraft:diamond 160,178",
                "text \"Diamond 2/3\" 180,182 #FFFFFFFF",
                "item minecraft:iron_ingot 160,196",
                "text \"Iron Ingot 2/2\" 180,200 #FF808080",
                "hline 180-264,203 #FF808080"), frame());

        // Without item names a row shows only its count, and without the background no fill is
        // drawn.
        FindItemsConfig.ShowItemName = false;
        FindItemsConfig.HudBackground = false;
        String frame = frame();
        assertFalse(frame.contains("fill"));
        assertTrue(frame.contains("text \"2/3\" 180,182"));
    }

    @Test
    void leftAltAndTwoShowsPageTwo() throws Exception {
        // Six trackers are more than one page holds, which gives the title Find Items 1/2.
        for (String item : List.of("diamond", "iron_ingot", "gold_ingot", "coal", "emerald", "stick")) {
            run("finditems add " + item + " 1");
        }
        assertTrue(frame().contains("Find Items 1/2"));
        // xdotool sends real key events, so this test needs xdotool and a running X display. The
        // keys stay held until the keyup in finally, which runs even when an assertion fails.
        new ProcessBuilder("xdotool", "keydown", "alt+2").inheritIO().start().waitFor();
        try {
            String frame = "";
            // Key events can arrive later, so GLFW is polled and a frame is drawn repeatedly until
            // the page changes or 5 seconds pass.
            for (long end = System.currentTimeMillis() + 5000; !frame.contains("2/2") && System.currentTimeMillis() < end; ) {
                GLFW.glfwPollEvents();
                frame = frame();
            }
            assertTrue(frame.contains("\"Find Items 2/2\""), frame);
            // Page two holds Stick, the last tracker added, and not Diamond, the first.
            assertTrue(frame.contains("\"Stick 0/1\"") && !frame.contains("Diamond"), frame);
        } finally {
            new ProcessBuilder("xdotool", "keyup", "alt+2").inheritIO().start().waitFor();
        }
    }

    @Test
    void dataGeneratorCreatesItsPack() {
        FabricDataGenerator generator = new FabricDataGenerator();
        new FinditemsDataGenerator().onInitializeDataGenerator(generator);
        assertEquals(1, generator.packs.size());
    }

    @Test
    void refusesBadCommandsWithTheirMessages() throws Exception {
        // dirt is refused with feedback rather than an exception.
        assertEquals("[FindItems] Invalid item: dirt", run("finditems add dirt 1"));
        run("finditems add diamond 3");
        assertEquals("[FindItems] This item is already on list:", run("finditems add diamond 4"));
        // A count below 1 fails in the integer argument's parse, before any command code runs, so
        // it throws instead of giving feedback.
        assertEquals("Integer must not be less than 1, found 0",
                assertThrows(CommandSyntaxException.class, () -> run("finditems edit diamond 0")).getMessage());
        assertEquals("[FindItems] Not found tracker for: coal", run("finditems edit coal 2"));
        assertEquals("[FindItems] Not found tracker for: coal", run("finditems remove coal"));
        // None of the refused commands changed the saved file.
        assertEquals("[{\"id\":\"minecraft:diamond\",\"count\":3}]", trackersFile("Singleplayer/Test"));

        // Each wrong word count gets its own usage text as feedback.
        assertEquals("Use: /finditems <add/edit/remove> <item> <count> or /finditems <on/off>", run("finditems add diamond"));
        assertEquals("Use: /finditems <add/edit> <item> <count>", run("finditems remove diamond 2"));
        assertEquals("Użyj: /finditems <on/off>", run("finditems add"));
        // The bare literal has no command of its own, so the dispatcher throws.
        assertThrows(CommandSyntaxException.class, () -> run("finditems"));
    }

    @Test
    void registrationSkipsBadEntriesAndEmptyFiles() throws Exception {
        Path file = home.resolve("AppData/Roaming/.minecraft/config/FindItems/Singleplayer/Test/finditems_trackers.json");
        Files.createDirectories(file.getParent());
        // Null entries, an invalid id and an entry without an id are skipped, so only the coal
        // entry loads.
        Files.writeString(file, "[null, {\"id\": \"Not An Id\", \"count\": 2}, {\"count\": 1}, {\"id\": \"minecraft:coal\", \"count\": 4}]");
        join(new class_1132(() -> "Test"), null);
        assertEquals(List.of("coal"), suggest("finditems remove "));
        // An empty file loads no trackers and does not stop the join.
        Files.writeString(file, "");
        join(new class_1132(() -> "Test"), null);
        assertEquals(List.of(), suggest("finditems remove "));
        // A cut-off trackers file loads as empty; a cut-off HUD file keeps the trackers.
        Files.writeString(file, "[{\"id\": \"minecraft:coal\",");
        join(new class_1132(() -> "Test"), null);
        assertEquals(List.of(), suggest("finditems remove "));
        Files.writeString(file, "[{\"id\": \"minecraft:coal\", \"count\": 4}]");
        // The file's folder is FindItems/Singleplayer/Test, so going two levels up puts
        // finditems_hud.json directly in the FindItems folder.
        Files.writeString(file.resolveSibling("../../finditems_hud.json"), "{\"panelXPercent\": 0.2,");
        join(new class_1132(() -> "Test"), null);
        assertEquals(List.of("coal"), suggest("finditems remove "));
        assertTrue(frame().contains("\"Coal 0/4\""));
    }
}

/*
 * Reads the "entrypoints" object of fabric.mod.json from the classpath, creates each class listed
 * under a key by reflection and calls it through that key's interface. With --datagen only
 * "fabric-datagen" entrypoints run, against one new generator, and the program ends after printing
 * the pack count. Otherwise "main" initializers run, then "client" ones, then a client is built
 * with the window, an optional world and an optional connection, and client commands are
 * registered into a new dispatcher. Each standard-input line is then read as a slash command, a
 * "tab" completion request or a "give" of items, and a HUD frame is printed after it.
 */
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.class_1041;
import net.minecraft.class_1132;
import net.minecraft.class_1799;
import net.minecraft.class_2535;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_634;
import net.minecraft.class_746;
import net.minecraft.class_7923;

import org.lwjgl.glfw.GLFW;

/**
 * Does the host's part, which Fabric Loader and the game do for the real mod: starts the entrypoints,
 * joins a world, runs the lines of standard input and prints the HUD's draw calls after each.
 * Arguments: [--world NAME | --server HOST[:PORT]] or --datagen.
 */
public class FindItemsExample {
    public static void main(String[] args) throws Exception {
        JsonObject entrypoints;
        // fabric.mod.json must be on the classpath, because a missing resource gives a null stream
        // and the reader cannot be built on it.
        try (var reader = new InputStreamReader(FindItemsExample.class.getResourceAsStream("/fabric.mod.json"), "UTF-8")) {
            entrypoints = new Gson().fromJson(reader, JsonObject.class).getAsJsonObject("entrypoints");
        }
        List<String> options = List.of(args);
        if (options.contains("--datagen")) {
            FabricDataGenerator generator = new FabricDataGenerator();
            for (Object entrypoint : create(entrypoints, "fabric-datagen")) {
                ((DataGeneratorEntrypoint) entrypoint).onInitializeDataGenerator(generator);
            }
            System.out.println("Data generation created " + generator.packs.size() + " pack(s)");
            return;
        }
        // All main initializers run before any client initializer, and both run before the client
        // object below is created.
        for (Object entrypoint : create(entrypoints, "main")) ((ModInitializer) entrypoint).onInitialize();
        for (Object entrypoint : create(entrypoints, "client")) ((ClientModInitializer) entrypoint).onInitializeClient();

        // indexOf gives -1 for an absent flag. A present flag takes the next argument as its
        // value, so it must not be the last argument.
        int world = options.indexOf("--world");
        int server = options.indexOf("--server");
        class_634 connection = null;
        if (server >= 0) {
            // For "--server play.example.net:25570" this gives host play.example.net and port
            // 25570. "--server host" with no colon falls back to 25565.
            String[] hostPort = args[server + 1].split(":");
            int port = hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 25565;
            // createUnresolved skips the DNS lookup and keeps only the host text and the port.
            connection = new class_634(new class_2535(InetSocketAddress.createUnresolved(hostPort[0], port)));
        }
        // With neither flag, both the world and the connection are null; with both flags, both are
        // passed.
        class_310 client = new class_310(new class_1041(854, 480),
                world >= 0 ? new class_1132(() -> args[world + 1]) : null, connection);
        // The player is set before any input because "give" lines add to its inventory.
        // Registration comes after the client exists, since the tests show trackers loading for
        // the joined world at registration.
        client.field_1724 = new class_746();
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // Calls each listener registered on the event with this dispatcher and a null registry
        // access.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);

        // Feedback goes to standard output. A class_5250 with a color gets "[color] " in front;
        // any other message prints only its string.
        FabricClientCommandSource source = message -> System.out.println(
                (message instanceof class_5250 text && text.color != null ? "[" + text.color + "] " : "") + message.getString());
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        class_329 hud = new class_329();
        // Runs until end of input, and every line, handled or not, is followed by one frame.
        for (String line; (line = input.readLine()) != null; ) {
            try {
                if (line.startsWith("/")) {
                    // The slash is cut off because the dispatcher's command names do not start
                    // with it.
                    dispatcher.execute(line.substring(1), source);
                } else if (line.startsWith("tab ")) {
                    List<String> texts = new ArrayList<>();
                    for (Suggestion suggestion : dispatcher.getCompletionSuggestions(
                            dispatcher.parse(line.substring(4).replaceFirst("^/", ""), source)).get().getList()) {
                        texts.add(suggestion.getText());
                    }
                    System.out.println("suggestions: " + String.join(" ", texts));
                } else if (line.startsWith("give ")) {
                    // Expects "give ID COUNT", for example "give diamond 3". A line with fewer
                    // words fails on the array index and is printed as an Error line.
                    String[] words = line.split(" ");
                    client.field_1724.method_31548().method_7394(new class_1799(
                            class_7923.field_41178.method_63535(class_2960.method_60654(words[1])), Integer.parseInt(words[2])));
                }
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
            GLFW.glfwPollEvents();
            // A new context per frame means the printed calls belong to this frame only, while the
            // same class_329 is reused for every frame.
            class_332 frame = new class_332();
            hud.method_1753(frame, null);
            System.out.println("frame:");
            frame.calls.forEach(call -> System.out.println("    " + call));
        }
    }

    /**
     * Returns an empty list when the key is absent, or else one new instance per listed class name
     * in array order. Each class needs a reachable no-argument constructor, or a reflective
     * exception leaves main.
     */
    private static List<Object> create(JsonObject entrypoints, String key) throws ReflectiveOperationException {
        List<Object> instances = new ArrayList<>();
        if (entrypoints.has(key)) {
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                instances.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return instances;
    }
}

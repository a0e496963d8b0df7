// Stand-in for Minecraft's InGameHud. It draws nothing of its own; at the tail of render it runs the
// @Inject(at = @At("TAIL")) handlers of the mixins that the mods' mixin configs aim at render through
// their refmaps, as Mixin would have woven them in.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Each matching handler runs on its own instance of the mixin class, made with its no-argument
 * constructor, not on the InGameHud itself as Mixin's merged code would, so shadowed members and
 * casts of this to class_329 never reach the hud. Only TAIL injects whose refmap entry names
 * render are found, and the list is built once for all hud objects.
 */
public class class_329 {
    private static final String RENDER =
            "Lnet/minecraft/class_329;method_1753(Lnet/minecraft/class_332;Lnet/minecraft/class_9779;)V";
    private static List<Handler> handlers;

    private record Handler(Object mixin, Method method) {
    }

    public void method_1753(class_332 context, class_9779 tickCounter) {
        try {
            for (Handler handler : handlers()) {
                handler.method.invoke(handler.mixin, context, tickCounter, new CallbackInfo("render", false));
            }
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException cause ? cause : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Cannot apply the mixins aimed at InGameHud", e);
        }
    }

    private static synchronized List<Handler> handlers() throws ReflectiveOperationException, IOException {
        if (handlers != null) return handlers;
        List<Handler> found = new ArrayList<>();
        ClassLoader loader = class_329.class.getClassLoader();
        for (URL mod : Collections.list(loader.getResources("fabric.mod.json"))) {
            JsonObject modJson = read(mod);
            if (!modJson.has("mixins")) continue;
            for (JsonElement configName : modJson.getAsJsonArray("mixins")) {
                JsonObject config = read(loader.getResource(configName.getAsString()));
                JsonObject refmap = config.has("refmap")
                        ? read(loader.getResource(config.get("refmap").getAsString())).getAsJsonObject("mappings")
                        : new JsonObject();
                for (String side : new String[] {"mixins", "client"}) {
                    if (!config.has(side)) continue;
                    for (JsonElement name : config.getAsJsonArray(side)) {
                        Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + name.getAsString());
                        JsonObject targets = refmap.getAsJsonObject(mixin.getName().replace('.', '/'));
                        for (Method method : mixin.getDeclaredMethods()) {
                            Inject inject = method.getAnnotation(Inject.class);
                            if (targets == null || inject == null
                                    || Arrays.stream(inject.at()).noneMatch(at -> at.value().equals("TAIL"))) continue;
                            for (String target : inject.method()) {
                                if (targets.has(target) && targets.get(target).getAsString().equals(RENDER)) {
                                    method.setAccessible(true);
                                    found.add(new Handler(mixin.getDeclaredConstructor().newInstance(), method));
                                }
                            }
                        }
                    }
                }
            }
        }
        return handlers = found;
    }

    /** Also reads the language files for class_5250. */
    static JsonObject read(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), "UTF-8")) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }
}

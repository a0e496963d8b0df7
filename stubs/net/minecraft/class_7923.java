// Stand-in for Minecraft's Registries: an item registry of air (the default) and a few real items.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The id set returned by method_10235 is live and removable, unlike Minecraft's read-only key set;
 * removals drop items from this registry.
 */
public class class_7923 {
    public static final class_7922<class_1792> field_41178 = new class_7922<>() {
        private final Map<class_2960, class_1792> items = new LinkedHashMap<>();

        {
            for (String name : new String[] {"Air", "Diamond", "Iron Ingot", "Gold Ingot", "Copper Ingot", "Coal",
                    "Emerald", "Lapis Lazuli", "Redstone", "Oak Log", "Cobblestone", "Stick", "Torch", "Bread"}) {
                items.put(class_2960.method_60654(name.toLowerCase().replace(' ', '_')), new class_1792(name));
            }
        }

        @Override
        public class_2960 method_10221(class_1792 item) {
            for (Map.Entry<class_2960, class_1792> entry : items.entrySet()) {
                if (entry.getValue() == item) return entry.getKey();
            }
            return class_2960.method_60654("air");
        }

        @Override
        public class_1792 method_63535(class_2960 id) {
            return items.getOrDefault(id, items.get(class_2960.method_60654("air")));
        }

        @Override
        public Set<class_2960> method_10235() {
            return items.keySet();
        }
    };
}

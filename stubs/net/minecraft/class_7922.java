// Stand-in for Minecraft's DefaultedRegistry: unknown ids give the default entry.
package net.minecraft;

import java.util.Set;

public interface class_7922<T> {
    class_2960 method_10221(T entry);

    T method_63535(class_2960 id);

    Set<class_2960> method_10235();
}

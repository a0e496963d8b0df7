/*
 * Common entry point whose initialization hook is empty and does nothing.
 */
package pl.evvivo.finditems;

import net.fabricmc.api.ModInitializer;

public class Finditems implements ModInitializer {

    @Override
    public void onInitialize() {
    }
    
}

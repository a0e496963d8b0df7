/*
 * Client entry point that hooks the client command registration event, so each firing registers
 * the /finditems commands and reloads their saved trackers.
 */
package pl.evvivo.finditems.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;

@Environment(EnvType.CLIENT)
public class FinditemsClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                FinditemsCommand.register(dispatcher));
    }
}

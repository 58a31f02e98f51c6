// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    public static final Event<EndTick> END_SERVER_TICK = new Event<>(listeners -> server -> {
        for (EndTick listener : listeners) {
            listener.onEndTick(server);
        }
    });

    private ServerTickEvents() {
    }

    public interface EndTick {
        void onEndTick(MinecraftServer server);
    }
}

// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}

// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.server;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.enchantment.Enchantment;

/** One overworld, ticked 20 times a second from {@link #runServer()} until {@link #halt}. */
public class MinecraftServer {
    private static final long TICK_NANOS = 50_000_000L;

    private final RegistryAccess registries = new RegistryAccess(Map.of(Registries.ENCHANTMENT, loadEnchantments()));
    private final ServerLevel overworld = new ServerLevel(this);
    private volatile boolean running = true;

    public RegistryAccess registryAccess() {
        return registries;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public void start() {
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public void tickServer() {
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public void runServer() {
        long next = System.nanoTime();
        while (running) {
            tickServer();
            next += TICK_NANOS;
            LockSupport.parkNanos(next - System.nanoTime());
        }
    }

    /**
     * In this stub waitForShutdown is ignored and only the running flag is cleared, whereas the
     * game's halt with true also waits for the server thread to finish.
     */
    public void halt(boolean waitForShutdown) {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** Every data/<namespace>/enchantment/<name>.json in the classpath's folders, as <namespace>:<name>. */
    private static Registry<Enchantment> loadEnchantments() {
        Registry<Enchantment> registry = new Registry<>(Registries.ENCHANTMENT);
        try {
            List<URL> roots = Collections.list(MinecraftServer.class.getClassLoader().getResources("data"));
            for (URL root : roots) {
                // This stub skips classpath roots inside jars, so only enchantments from plain
                // folders load, unlike the game, which also reads mod data from jars.
                if (!"file".equals(root.getProtocol())) {
                    continue;
                }
                Path data = Path.of(root.toURI());
                try (Stream<Path> files = Files.walk(data)) {
                    for (Path file : files.filter(f -> f.getNameCount() == data.getNameCount() + 3).sorted().toList()) {
                        String name = file.getFileName().toString();
                        if (!file.getParent().getFileName().toString().equals("enchantment") || !name.endsWith(".json")) {
                            continue;
                        }
                        try (Reader reader = Files.newBufferedReader(file)) {
                            registry.register(Identifier.fromNamespaceAndPath(file.getName(data.getNameCount()).toString(),
                                    name.substring(0, name.length() - 5)),
                                    new Enchantment(JsonParser.parseReader(reader).getAsJsonObject()));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return registry;
    }
}

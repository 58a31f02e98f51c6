/*
 * Mod entry point. It loads the config, registers the three abilities and the per-tick block
 * drain, and logs the resolved settings. Once the server has started, it lists each registered
 * enchantment in this mod's namespace.
 */
package com.pelravo.vein_timber_harvest;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainMod implements ModInitializer {
    public static final String MODID = "vein_timber_harvest";

    public static final Logger LOGGER = LoggerFactory.getLogger( MODID );

    @Override
    public void onInitialize() {
        // Runs first so the settings logged below are the loaded and clamped values, not the
        // defaults.
        Config.load();
        VeinMinerHandler.register();
        TimberHandler.register();
        HarvestHandler.register();
        BlockBreaker.register();

        LOGGER.info("[{}] config: veinMiner={} timber={} harvest={} blocksPerTick={} dropsToPlayer={}", MODID, Config.enabledVeinMiner, Config.enabledTimber, Config.enabledHarvest, Config.blocksPerTick, Config.dropsToPlayer);

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // lookupOrThrow throws if the enchantment registry is missing. Logging this mod's
            // entries shows whether its enchantments were loaded.
            var enchantments = server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
            enchantments.entrySet().forEach((entry) -> {
                if (entry.getKey().identifier().getNamespace().equals( MODID )) {
                    LOGGER.info("[{}] loaded enchantment: {}", MODID, entry.getKey().identifier());
                }
            });
        });
    }

    /**
     * For example, id("x") yields vein_timber_harvest:x.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MODID, path);
    }
}

/*
 * Registers a local config file and subscribes this instance to the game event bus. Once the
 * server has started, it logs every enchantment in this mod's namespace and the current config
 * values, then passes the server to a test harness report.
 */
package com.pelravo.vein_timber_harvest;

import com.mojang.logging.LogUtils;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.Logger;

@Mod(VeinTimberHarvestMod.MODID)
public class VeinTimberHarvestMod {
    public static final String MODID = "vein_timber_harvest";
    public static final Logger LOGGER = LogUtils.getLogger();

    public VeinTimberHarvestMod(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.LOCAL, Config.SPEC, "vein_timber_harvest-common.toml");
        // Registering the instance on the game bus, not the mod bus passed in, is what lets
        // onServerStarted receive ServerStartedEvent.
        NeoForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        // lookupOrThrow throws if the enchantment registry is absent, which would stop the rest of
        // this handler.
        Registry<Enchantment> enchants = event.getServer().registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT);
        enchants.keySet().forEach(id -> {
            // A namespace check keeps only this mod's ids, so an id with the namespace "minecraft"
            // is skipped.
            if (MODID.equals(id.getNamespace())) LOGGER.info("[{}] loaded enchantment: {}", MODID, id);
        });
        LOGGER.info("[{}] config: veinMiner={} timber={} harvest={} blocksPerTick={} dropsToPlayer={}",
                MODID, Config.veinMinerEnabled(), Config.timberEnabled(), Config.harvestEnabled(),
                Config.blocksPerTick(), Config.dropsToPlayer());
        PortTestHarness.report(MODID, event.getServer());
    }
}

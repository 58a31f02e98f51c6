/*
 * Sets up the shared state once per test JVM, when the class is first used. It deletes any config
 * file, runs every main and client entrypoint that FabricLoader finds, snapshots the non-final
 * public Config fields, and only then creates and starts one server. Tests restore the snapshot
 * with resetConfig, take a fresh world from level, build and inspect it with fill, count and
 * dropped, and get a player holding an enchanted tool from player.
 */
package com.pelravo.vein_timber_harvest;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** Loads the mod's entrypoints once per test run, as the loader does, on a fresh config. */
final class Host {
    /**
     * Where Config.FILE_NAME sits in the loader's config directory; ConfigTest writes and reads
     * this path.
     */
    static final Path CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve(Config.FILE_NAME);
    static final MinecraftServer SERVER;
    /**
     * A box 2000 blocks wide that covers the positions the tests use, for counting drops anywhere
     * in a level.
     */
    static final AABB ALL = new AABB(-1000, -1000, -1000, 1000, 1000, 1000);
    /**
     * Keyed by Field so that resetConfig can write each value back by reflection.
     */
    private static final Map<Field, Object> DEFAULTS = new HashMap<>();

    static {
        try {
            // The entrypoints then run with no file left from an earlier run.
            Files.deleteIfExists(CONFIG_FILE);
            FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
            FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                    .forEach(ClientModInitializer::onInitializeClient);
            // The snapshot follows the entrypoints, so it holds the values the mod started with;
            // final fields such as FILE_NAME are skipped because they cannot be set back.
            for (Field field : Config.class.getFields()) {
                if (!Modifier.isFinal(field.getModifiers())) {
                    DEFAULTS.put(field, field.get(null));
                }
            }
        } catch (Exception e) {
            // A failure here turns into a class initialization error, so every test that touches
            // Host fails.
            throw new ExceptionInInitializerError(e);
        }
        // The server is built after the snapshot and outside the try, so the tests that use SERVER
        // find it started.
        SERVER = new MinecraftServer();
        SERVER.start();
    }

    private Host() {
    }

    /** Puts every config value back to what the mod started with. */
    static void resetConfig() throws IllegalAccessException {
        // Static fields take null as the target.
        for (Map.Entry<Field, Object> entry : DEFAULTS.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
    }

    /** A new, empty level of the running server. */
    static ServerLevel level() {
        return new ServerLevel(SERVER);
    }

    static void fill(Level level, BlockPos from, BlockPos to, BlockState state) {
        // betweenClosed includes both corners, so (-1, 0, -1) to (1, 0, 1) covers 9 positions.
        for (BlockPos pos : BlockPos.betweenClosed(from.getX(), from.getY(), from.getZ(), to.getX(), to.getY(), to.getZ())) {
            level.setBlock(pos, state, Block.UPDATE_ALL);
        }
    }

    static int count(Level level, BlockPos from, BlockPos to, BlockState state) {
        int count = 0;
        for (BlockPos pos : BlockPos.betweenClosed(from.getX(), from.getY(), from.getZ(), to.getX(), to.getY(), to.getZ())) {
            // Whole states are compared, so wheat at age 3 is not counted as wheat at age 7, nor
            // persistent leaves as natural ones.
            count += level.getBlockState(pos).equals(state) ? 1 : 0;
        }
        return count;
    }

    /** Items of {@code item} lying in {@code area} of the level. */
    static int dropped(Level level, AABB area, Item item) {
        // Stack counts are summed, so one entity holding 5 wheat counts as 5.
        return level.getEntitiesOfClass(ItemEntity.class, area).stream()
                .filter(entity -> entity.getItem().is(item)).mapToInt(entity -> entity.getItem().getCount()).sum();
    }

    static ServerPlayer player(ServerLevel level, GameType gameType, Item tool, String enchantment, int enchantLevel) {
        ItemStack stack = new ItemStack(tool);
        // A null enchantment gives a plain tool.
        if (enchantment != null) {
            // The enchantment is looked up under the mod's id in the server's registry, and
            // orElseThrow fails the test when it is not registered.
            stack.enchant(SERVER.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                    .get(MainMod.id(enchantment)).orElseThrow(), enchantLevel);
        }
        ServerPlayer player = new ServerPlayer(level, gameType);
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        return player;
    }
}

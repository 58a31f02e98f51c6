package com.pelravo.vein_timber_harvest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Runtime configuration loaded from {@code config/vein_timber_harvest.json}.
 *
 * <p>Values are parsed leniently: each key is read independently, so unknown keys
 * do not invalidate the rest of the file, and every value is clamped to a safe
 * range. The file is re-written on {@link #load()} so newly added keys appear with
 * their current value without disturbing what the user already set.
 */
public final class Config {

    /** File name under the game's config directory. */
    public static final String FILE_NAME = "vein_timber_harvest.json";

    /** Whether Vein Miner is active at all. */
    public static boolean enabledVeinMiner = true;
    /** Extra blocks Vein Miner may break per enchantment level. */
    public static int veinMinerBlocksPerLevel = 8;

    /** Whether Timber is active at all. */
    public static boolean enabledTimber = true;
    /** Hard cap on connected logs felled by a single Timber use. */
    public static int timberMaxLogs = 96;
    /** When true, Timber also strips the leaves of the felled tree. */
    public static boolean timberBreakLeaves = false;
    /** Safety cap on leaves stripped per tree when {@link #timberBreakLeaves} is on. */
    public static int timberMaxLeaves = 256;

    /** Whether Harvest is active at all. */
    public static boolean enabledHarvest = true;
    /** Base search radius (blocks, square) around a harvested crop. */
    public static int harvestRadiusBase = 2;
    /** Additional radius per enchantment level. */
    public static int harvestRadiusPerLevel = 1;
    /** When true, a plain replanted state is restored after harvesting. */
    public static boolean harvestReplant = true;

    /**
     * When true, drops go straight into the player's inventory; overflow is
     * dropped at the player's position instead.
     */
    public static boolean dropsToPlayer = false;

    /** Hunger added per broken block (0 disables). */
    public static double exhaustionPerBlock = 0.005;

    /** Maximum queued blocks broken per server tick. Applies to every ability. */
    public static int blocksPerTick = 32;

    /** Whether the matched shape is previewed before an ability fires. */
    public static boolean showPreview = false;
    /** Preview outline color, as a 24-bit RGB value. */
    public static int previewColor = 0x33FFAA;
    /** Preview fill opacity, 0-255. */
    public static int previewAlpha = 100;
    /** Ticks between re-sends of the preview. */
    public static int previewIntervalTicks = 4;
    /** Cap on blocks outlined per preview. */
    public static int previewMaxBlocks = 64;
    /** Reach (blocks) used to find the targeted block for the preview. */
    public static int previewReach = 8;

    private Config() {
    }

    /** Loads the config from disk, falling back to defaults for missing values. */
    public static void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        // Starts empty, so a missing, unreadable or non-object file leaves every field at its
        // current value.
        JsonObject json = new JsonObject();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                JsonElement parsed = JsonParser.parseReader(reader);
                // A top-level array or primitive is ignored and is replaced by an object when the
                // file is saved.
                if (parsed != null && parsed.isJsonObject()) {
                    json = parsed.getAsJsonObject();
                }
            } catch (IOException | RuntimeException e) {
                MainMod.LOGGER.warn("[{}] nie udalo sie wczytac configu {}: {}", MainMod.MODID, file, e.toString());
                // The user's file is left as it is, so a typo does not cost their settings.
                return;
            }
        }

        enabledVeinMiner = bool(json, "enabledVeinMiner", enabledVeinMiner);
        // Every integer is clamped to its range. Example: 1000 becomes 256 and 0 becomes 1.
        veinMinerBlocksPerLevel = integer(json, "veinMinerBlocksPerLevel", veinMinerBlocksPerLevel, 1, 256);

        enabledTimber = bool(json, "enabledTimber", enabledTimber);
        timberMaxLogs = integer(json, "timberMaxLogs", timberMaxLogs, 1, 512);
        timberBreakLeaves = bool(json, "timberBreakLeaves", timberBreakLeaves);
        // Unlike timberMaxLogs, 0 is allowed here.
        timberMaxLeaves = integer(json, "timberMaxLeaves", timberMaxLeaves, 0, 2048);

        enabledHarvest = bool(json, "enabledHarvest", enabledHarvest);
        // A minimum of 1 means radiusFor never yields a radius of 0 or less from config values
        // alone.
        harvestRadiusBase = integer(json, "harvestRadiusBase", harvestRadiusBase, 1, 8);
        harvestRadiusPerLevel = integer(json, "harvestRadiusPerLevel", harvestRadiusPerLevel, 0, 8);
        harvestReplant = bool(json, "harvestReplant", harvestReplant);

        dropsToPlayer = bool(json, "dropsToPlayer", dropsToPlayer);

        exhaustionPerBlock = number(json, "exhaustionPerBlock", exhaustionPerBlock, 0.0, 1.0);
        // Clamped to at least 1. BlockBreaker also applies max(1, ...) for values set outside
        // load.
        blocksPerTick = integer(json, "blocksPerTick", blocksPerTick, 1, 512);

        showPreview = bool(json, "showPreview", showPreview);
        // Limited to 24 bits. Any alpha is kept separately in previewAlpha.
        previewColor = integer(json, "previewColor", previewColor, 0, 0xFFFFFF);
        previewAlpha = integer(json, "previewAlpha", previewAlpha, 0, 255);
        previewIntervalTicks = integer(json, "previewIntervalTicks", previewIntervalTicks, 1, 100);
        previewMaxBlocks = integer(json, "previewMaxBlocks", previewMaxBlocks, 1, 512);
        previewReach = integer(json, "previewReach", previewReach, 3, 32);

        // Persist the resolved values (and any newly added keys) back to disk.
        json.addProperty("enabledVeinMiner", enabledVeinMiner);
        json.addProperty("veinMinerBlocksPerLevel", veinMinerBlocksPerLevel);
        json.addProperty("enabledTimber", enabledTimber);
        json.addProperty("timberMaxLogs", timberMaxLogs);
        json.addProperty("timberBreakLeaves", timberBreakLeaves);
        json.addProperty("timberMaxLeaves", timberMaxLeaves);
        json.addProperty("enabledHarvest", enabledHarvest);
        json.addProperty("harvestRadiusBase", harvestRadiusBase);
        json.addProperty("harvestRadiusPerLevel", harvestRadiusPerLevel);
        json.addProperty("harvestReplant", harvestReplant);
        json.addProperty("dropsToPlayer", dropsToPlayer);
        json.addProperty("exhaustionPerBlock", exhaustionPerBlock);
        json.addProperty("blocksPerTick", blocksPerTick);
        json.addProperty("showPreview", showPreview);
        json.addProperty("previewColor", previewColor);
        json.addProperty("previewAlpha", previewAlpha);
        json.addProperty("previewIntervalTicks", previewIntervalTicks);
        json.addProperty("previewMaxBlocks", previewMaxBlocks);
        json.addProperty("previewReach", previewReach);
        // The write happens unless the file could not be read. The parsed object is updated in
        // place, so unknown keys survive and out-of-range values are saved in their clamped form.
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, gson.toJson(json) + System.lineSeparator(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            MainMod.LOGGER.warn("[{}] nie udalo sie zapisac configu {}: {}", MainMod.MODID, file, e.toString());
        }
    }

    private static boolean bool(JsonObject json, String key, boolean fallback) {
        JsonElement el = json.get(key);
        // Only real JSON booleans count. A string "true" or the number 1 falls back.
        return el != null && el.isJsonPrimitive() && el.getAsJsonPrimitive().isBoolean()
                ? el.getAsBoolean() : fallback;
    }

    private static int integer(JsonObject json, String key, int fallback, int min, int max) {
        JsonElement el = json.get(key);
        if (el == null || !el.isJsonPrimitive() || !el.getAsJsonPrimitive().isNumber()) {
            return fallback;
        }
        // A fractional number is read as an int before clamping, e.g. 2.7 becomes 2.
        return Math.max(min, Math.min(max, el.getAsInt()));
    }

    private static double number(JsonObject json, String key, double fallback, double min, double max) {
        JsonElement el = json.get(key);
        if (el == null || !el.isJsonPrimitive() || !el.getAsJsonPrimitive().isNumber()) {
            return fallback;
        }
        return Math.max(min, Math.min(max, el.getAsDouble()));
    }
}

/*
 * Tests Config.load on the file at Host.CONFIG_FILE: values out of range are clamped, a value of
 * the wrong JSON type keeps the current value, unknown keys survive, and the file is rewritten
 * with every setting. A file that fails to parse is left as it is with the values unchanged, while
 * valid JSON that is not an object is overwritten with the current values. restore deletes the
 * file and resets the config after each test.
 */
package com.pelravo.vein_timber_harvest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigTest {
    @AfterEach
    void restore() throws Exception {
        Files.deleteIfExists(Host.CONFIG_FILE);
        Host.resetConfig();
    }

    @Test
    void loadClampsBadValuesKeepsFallbacksAndRewritesEveryKey() throws Exception {
        Host.resetConfig();
        Files.writeString(Host.CONFIG_FILE, "{\"veinMinerBlocksPerLevel\": 1000, \"timberMaxLogs\": 0,"
                + " \"exhaustionPerBlock\": -3, \"enabledTimber\": \"false\", \"harvestRadiusBase\": 2.7,"
                + " \"userNote\": \"keep me\"}");

        Config.load();

        // 1000 is clamped down to 256, 0 up to 1 and -3 up to 0.0, while 2.7 becomes the whole
        // number 2.
        assertEquals(256, Config.veinMinerBlocksPerLevel);
        assertEquals(1, Config.timberMaxLogs);
        assertEquals(0.0, Config.exhaustionPerBlock);
        assertTrue(Config.enabledTimber, "a string where a boolean belongs keeps the fallback");
        assertEquals(2, Config.harvestRadiusBase);
        JsonObject written = JsonParser.parseString(Files.readString(Host.CONFIG_FILE)).getAsJsonObject();
        assertEquals("keep me", written.get("userNote").getAsString());
        assertEquals(256, written.get("veinMinerBlocksPerLevel").getAsInt());
        assertTrue(written.get("enabledTimber").getAsBoolean());
        // Every public field except the FILE_NAME constant has to appear as a key.
        for (var field : Config.class.getFields()) {
            assertTrue(field.getName().equals("FILE_NAME") || written.has(field.getName()), field.getName() + " is written");
        }
    }

    @Test
    void aFileWithASyntaxErrorIsLeftAsItIsAndTheValuesStay() throws Exception {
        Host.resetConfig();
        // The double comma makes the text invalid JSON.
        String broken = "{\"showPreview\": true, \"blocksPerTick\": 7,, \"userNote\": 1}";
        Files.writeString(Host.CONFIG_FILE, broken);

        Config.load();

        // The file says true, but the value stays at its reset false.
        assertEquals(false, Config.showPreview);
        assertEquals(broken, Files.readString(Host.CONFIG_FILE));
    }

    @Test
    void aFileThatIsNoJsonObjectLeavesTheValuesAndIsReplaced() throws Exception {
        Host.resetConfig();
        // A non-default value shows that the replacement file holds the current values, not the
        // defaults.
        Config.blocksPerTick = 7;
        Files.writeString(Host.CONFIG_FILE, "[1, 2, 3]");

        Config.load();

        assertEquals(7, Config.blocksPerTick);
        JsonObject written = JsonParser.parseString(Files.readString(Host.CONFIG_FILE)).getAsJsonObject();
        assertEquals(7, written.get("blocksPerTick").getAsInt());
    }
}

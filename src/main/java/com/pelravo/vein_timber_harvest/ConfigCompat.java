package com.pelravo.vein_timber_harvest;

import net.neoforged.fml.config.ModConfig;

/**
 * Resolves the ModConfig.Type named COMMON or LOCAL, falling back to the first declared type.
 */
public final class ConfigCompat {

    private ConfigCompat() {}

    public static ModConfig.Type commonConfigType() {
        for (ModConfig.Type t : ModConfig.Type.values()) {
            // Matching by name avoids referencing a constant the loaded enum may not declare;
            // first match wins.
            if ("COMMON".equals(t.name()) || "LOCAL".equals(t.name())) {
                return t;
            }
        }
        // Reached only when neither name exists.
        return ModConfig.Type.values()[0];
    }
}

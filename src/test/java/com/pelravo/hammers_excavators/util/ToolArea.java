package com.pelravo.hammers_excavators.util;

/** Test stand-in of the other mod's area-mining flag, which AreaToolCompat looks up by name. */
public final class ToolArea {
    public static boolean areaMining;

    private ToolArea() {
    }

    public static boolean isAreaMining() {
        return areaMining;
    }
}

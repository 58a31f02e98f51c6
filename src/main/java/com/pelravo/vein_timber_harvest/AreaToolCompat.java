/*
 * Reports whether another mod's area-mining mode is on by calling a static no-argument method
 * found through reflection, so this mod runs whether or not that class is installed. The lookup
 * runs only once and its outcome, even a failure, is cached. Any failure or non-Boolean result
 * reads as false.
 */
package com.pelravo.vein_timber_harvest;

import java.lang.reflect.Method;

/** Soft, reflection-based bridge to Hammer &amp; Excavator's "area mode" flag. */
public final class AreaToolCompat {
    private static final String TOOL_AREA_CLASS = "com.pelravo.hammers_excavators.util.ToolArea";
    private static final String METHOD = "isAreaMining";

    private static Method method;
    private static boolean lookedUp;

    private AreaToolCompat() {
    }

    public static boolean isAreaMining() {
        Method m = method();
        if (m == null) return false;
        try {
            // The null target works because the method is static.
            Object result = m.invoke(null);
            return result instanceof Boolean b && b;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
    }

    private static Method method() {
        if (!lookedUp) {
            // Set before the lookup so that a failed lookup is never retried.
            lookedUp = true;
            try {
                Class<?> toolArea = Class.forName(TOOL_AREA_CLASS);
                method = toolArea.getMethod(METHOD);
            } catch (ClassNotFoundException | NoSuchMethodException | RuntimeException e) {
                method = null;
            }
        }
        return method;
    }
}

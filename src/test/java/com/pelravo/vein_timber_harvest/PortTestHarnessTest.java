/*
 * Checks that with pelravo.autostop and pelravo.autostop.delay set, a freshly started server's
 * runServer returns by itself and the server stops running; both properties are cleared
 * afterwards.
 */
package com.pelravo.vein_timber_harvest;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class PortTestHarnessTest {
    @Test
    void withTheAutostopPropertiesTheStartedServerHaltsByItself() {
        // Reading Host.SERVER forces Host's one-time setup, so the entrypoints are loaded before
        // the new server starts.
        MinecraftServer loaded = Host.SERVER; // the entrypoints, PortTestHarness among them, are loaded once
        System.setProperty("pelravo.autostop", "TRUE");
        System.setProperty("pelravo.autostop.delay", "200");
        try {
            MinecraftServer server = new MinecraftServer();
            server.start();
            // The five-second limit makes a server that never stops fail the test instead of
            // hanging it.
            assertTimeoutPreemptively(Duration.ofSeconds(5), server::runServer);
            assertFalse(server.isRunning());
        } finally {
            System.clearProperty("pelravo.autostop");
            System.clearProperty("pelravo.autostop.delay");
        }
    }
}

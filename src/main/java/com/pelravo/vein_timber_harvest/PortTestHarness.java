/*
 * A daemon thread sleeps for the delay and then calls halt(false). Because it is a daemon, it does
 * not keep the JVM alive if the server exits first.
 */
package com.pelravo.vein_timber_harvest;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

/**
 * Test harness for headless smoke tests: with -Dpelravo.autostop=true the server
 * halts itself after -Dpelravo.autostop.delay milliseconds (3000 by default) once
 * it has started.
 */
public class PortTestHarness implements ModInitializer {

    @Override
    public void onInitialize() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Boolean.getBoolean is true only when the property equals "true", ignoring case. If
            // the property is unset, the server keeps running.
            if (!Boolean.getBoolean( "pelravo.autostop" )) {
                return;
            }
            long delay = 3000;
            try {
                // A non-numeric value leaves the 3000 ms default.
                delay = Long.parseLong( System.getProperty( "pelravo.autostop.delay", "3000" ) );
            }
            catch (NumberFormatException e) {
                // keep default
            }
            // The lambda below can only capture effectively final locals, and delay is reassigned
            // above.
            final long wait = delay;
            MainMod.LOGGER.info( "[autostop] serwer wystartowal - halt(false) za {} ms", wait );

            Thread stopper = new Thread( () -> {
                try {
                    Thread.sleep( wait );
                }
                catch (InterruptedException e) {
                    // Restores the interrupt flag. The halt still follows, so an interrupt only
                    // cuts the wait short.
                    Thread.currentThread().interrupt();
                }
                MainMod.LOGGER.info( "[autostop] zatrzymuje testowy serwer (server.halt(false))" );
                server.halt( false );
            }, "pelravo-autostop" );
            stopper.setDaemon( true );
            stopper.start();
        });
    }
}

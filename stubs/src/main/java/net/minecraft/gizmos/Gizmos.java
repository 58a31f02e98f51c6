// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.gizmos;

import java.util.List;

import net.minecraft.world.phys.AABB;

/** Shapes drawn into the collection that is open on this thread; outside one they are dropped. */
public final class Gizmos {
    private static final ThreadLocal<List<Cuboid>> COLLECTOR = new ThreadLocal<>();

    private Gizmos() {
    }

    public static void cuboid(AABB box, GizmoStyle style) {
        List<Cuboid> collector = COLLECTOR.get();
        if (collector != null) {
            collector.add(new Cuboid(box, style));
        }
    }

    /** Opens {@code collector} for drawing until the returned collection is closed. */
    public static TemporaryCollection withCollector(List<Cuboid> collector) {
        List<Cuboid> previous = COLLECTOR.get();
        COLLECTOR.set(collector);
        return new TemporaryCollection(previous);
    }

    public record Cuboid(AABB box, GizmoStyle style) {
    }

    public static final class TemporaryCollection implements AutoCloseable {
        private final List<Cuboid> previous;

        private TemporaryCollection(List<Cuboid> previous) {
            this.previous = previous;
        }

        @Override
        public void close() {
            COLLECTOR.set(previous);
        }
    }
}

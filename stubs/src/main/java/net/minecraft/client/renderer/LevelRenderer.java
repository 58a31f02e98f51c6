// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.gizmos.Gizmos;

/** Keeps what each per-frame collection drew, in order, for reading. */
public class LevelRenderer {
    private final List<List<Gizmos.Cuboid>> frames = new ArrayList<>();

    public Gizmos.TemporaryCollection collectPerFrameRenderThreadGizmos() {
        List<Gizmos.Cuboid> frame = new ArrayList<>();
        frames.add(frame);
        return Gizmos.withCollector(frame);
    }

    public List<List<Gizmos.Cuboid>> frames() {
        return frames;
    }
}

// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.gizmos;

/** How a gizmo is drawn: an outline in one ARGB colour. */
public record GizmoStyle(int strokeColor) {
    public static GizmoStyle stroke(int argb) {
        return new GizmoStyle(argb);
    }
}

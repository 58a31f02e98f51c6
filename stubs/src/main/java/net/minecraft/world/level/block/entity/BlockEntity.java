// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.world.level.block.entity;

/** Extra data of a block; no block here has any. */
public abstract class BlockEntity {
}

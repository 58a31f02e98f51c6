// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class LeavesBlock extends Block {
    /** True for leaves that a player placed, false for a tree's own. */
    public static final BooleanProperty PERSISTENT = BooleanProperty.create("persistent");

    public LeavesBlock() {
        super(PERSISTENT);
    }
}

// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> LOGS = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("logs"));
    public static final TagKey<Block> LEAVES = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("leaves"));

    private BlockTags() {
    }
}

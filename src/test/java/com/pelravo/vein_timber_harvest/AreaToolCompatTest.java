/*
 * Checks that while ToolArea.areaMining is set, Vein Miner, Timber and Harvest all leave a break
 * alone. For each block kind, a fresh level gets a three-block column that is struck at its base
 * with the matching enchantment, and only the struck block goes. The flag is static and shared, so
 * it is raised once before the loop and lowered in the finally block even when an assertion fails.
 */
package com.pelravo.vein_timber_harvest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelravo.hammers_excavators.util.ToolArea;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class AreaToolCompatTest {
    @Test
    void whileTheAreaToolMinesNoAbilityFires() throws Exception {
        Host.resetConfig();
        // Wheat at age 7 is ripe, so Harvest would otherwise act on it.
        BlockState[] blocks = {Blocks.IRON_ORE.defaultBlockState(), Blocks.OAK_LOG.defaultBlockState(),
                ((CropBlock) Blocks.WHEAT).getStateForAge(7)};
        String[] enchantments = {"vein_miner", "timber", "harvest"};
        ToolArea.areaMining = true;
        try {
            for (int i = 0; i < blocks.length; i++) {
                ServerLevel level = Host.level();
                // A column, with natural leaves on top for Timber.
                Host.fill(level, new BlockPos(0, 0, 0), new BlockPos(0, 2, 0), blocks[i]);
                Host.fill(level, new BlockPos(0, 3, 0), new BlockPos(0, 3, 0), Blocks.OAK_LEAVES.defaultBlockState());

                // True means the game's own break went through; when Harvest acts it cancels that
                // break and the call returns false.
                assertTrue(Host.player(level, GameType.SURVIVAL, Items.DIAMOND_PICKAXE, enchantments[i], 1)
                        .gameMode.destroyBlock(new BlockPos(0, 0, 0)), enchantments[i]);

                // Two of the three column blocks remain, so only the block at the origin broke.
                assertEquals(2, Host.count(level, new BlockPos(0, 0, 0), new BlockPos(0, 2, 0), blocks[i]), enchantments[i]);
            }
        } finally {
            ToolArea.areaMining = false;
        }
    }
}

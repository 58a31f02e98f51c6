/*
 * Tests Vein Miner through a survival player with an enchanted diamond pickaxe. Breaking an ore
 * takes the connected ores of the same block, corner contacts included, while other ores stay. The
 * extra blocks stop at level × Config.veinMinerBlocksPerLevel. Sneaking, a disabled ability or an
 * unenchanted pickaxe leave just the struck ore to break.
 */
package com.pelravo.vein_timber_harvest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VeinMinerHandlerTest {
    private static final BlockState IRON = Blocks.IRON_ORE.defaultBlockState();
    /**
     * The centre of the 3x3 vein.
     */
    private static final BlockPos ORIGIN = new BlockPos(1, 0, 1);
    private static final BlockPos LOW = new BlockPos(-5, -5, -5);
    private static final BlockPos HIGH = new BlockPos(5, 5, 5);

    @BeforeEach
    void reset() throws Exception {
        Host.resetConfig();
    }

    /** A 3x3 iron vein with one more iron touching it only at a corner and a coal ore beside it. */
    private static ServerLevel vein() {
        ServerLevel level = Host.level();
        Host.fill(level, new BlockPos(0, 0, 0), new BlockPos(2, 0, 2), IRON);
        // This ore touches (2, 0, 2) only at a corner.
        level.setBlock(new BlockPos(3, 1, 3), IRON, Block.UPDATE_ALL);
        level.setBlock(new BlockPos(-1, 0, 1), Blocks.COAL_ORE.defaultBlockState(), Block.UPDATE_ALL);
        return level;
    }

    @Test
    void breakingAnOreMinesTheWholeConnectedVeinOfTheSameBlock() {
        ServerLevel level = vein();
        ServerPlayer player = Host.player(level, GameType.SURVIVAL, Items.DIAMOND_PICKAXE, "vein_miner", 2);

        // True: unlike Harvest, Vein Miner lets the game's own break go through.
        assertTrue(player.gameMode.destroyBlock(ORIGIN));

        // All 10 iron ores are gone, the corner one included, with 10 drops and 10 damage, one per
        // ore.
        assertEquals(0, Host.count(level, LOW, HIGH, IRON));
        assertTrue(level.getBlockState(new BlockPos(-1, 0, 1)).is(Blocks.COAL_ORE), "another ore stays");
        assertEquals(10, Host.dropped(level, Host.ALL, Items.IRON_ORE));
        assertEquals(10, player.getMainHandItem().getDamageValue());
    }

    @Test
    void theVeinStopsAtLevelTimesBlocksPerLevelExtraBlocks() {
        Config.veinMinerBlocksPerLevel = 3;
        ServerLevel level = vein();
        ServerPlayer player = Host.player(level, GameType.SURVIVAL, Items.DIAMOND_PICKAXE, "vein_miner", 2);

        player.gameMode.destroyBlock(ORIGIN);

        // Level 2 × 3 allows 6 extra ores; 10, less the struck one and those 6, leaves 3.
        assertEquals(10 - 1 - 6, Host.count(level, LOW, HIGH, IRON));
    }

    @Test
    void onlyTheHitOreBreaksWhenSneakingDisabledOrUnenchanted() {
        // Setup 0 sneaks, 1 disables the ability and 2 has no enchantment; level 3 keeps the cap
        // out of the way.
        for (int setup = 0; setup < 3; setup++) {
            // Set on every pass, since the reset runs once per test and setup 2 needs the ability
            // on again after setup 1.
            Config.enabledVeinMiner = setup != 1;
            ServerLevel level = vein();
            ServerPlayer player = Host.player(level, GameType.SURVIVAL, Items.DIAMOND_PICKAXE,
                    setup == 2 ? null : "vein_miner", 3);
            player.setShiftKeyDown(setup == 0);

            assertTrue(player.gameMode.destroyBlock(ORIGIN));

            // 9 left means only the struck ore broke.
            assertEquals(9, Host.count(level, LOW, HIGH, IRON), "setup " + setup);
        }
    }
}

/*
 * Tests Timber through a survival player breaking the bottom log with a diamond axe. When the tree
 * carries natural leaves, the connected logs of the same kind fall, corner contacts included,
 * while other log kinds stay. A stack whose leaves are all persistent keeps everything but the
 * struck log. The felling stops at Config.timberMaxLogs, and with timberBreakLeaves the natural
 * leaves go up to Config.timberMaxLeaves while persistent ones stay.
 */
package com.pelravo.vein_timber_harvest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TimberHandlerTest {
    private static final BlockState LOG = Blocks.OAK_LOG.defaultBlockState();
    /**
     * Default oak leaves are natural; setting PERSISTENT gives the player-placed kind.
     */
    private static final BlockState NATURAL = Blocks.OAK_LEAVES.defaultBlockState();
    private static final BlockState PLACED = NATURAL.setValue(LeavesBlock.PERSISTENT, true);
    private static final BlockPos LOW = new BlockPos(-5, -5, -5);
    private static final BlockPos HIGH = new BlockPos(5, 10, 5);

    @BeforeEach
    void reset() throws Exception {
        Host.resetConfig();
    }

    /** A five-log oak trunk with a branch touching its top at a corner, a spruce log beside it, a 3x3 crown. */
    private static ServerLevel tree(BlockState crown) {
        ServerLevel level = Host.level();
        Host.fill(level, new BlockPos(0, 0, 0), new BlockPos(0, 4, 0), LOG);
        // The branch touches the trunk top at (0, 4, 0) only at a corner, and the crown sits
        // directly above it.
        level.setBlock(new BlockPos(1, 5, 1), LOG, Block.UPDATE_ALL);
        // A spruce log next to the base shows that another log kind is not felled.
        level.setBlock(new BlockPos(1, 0, 0), Blocks.SPRUCE_LOG.defaultBlockState(), Block.UPDATE_ALL);
        Host.fill(level, new BlockPos(-1, 6, -1), new BlockPos(1, 6, 1), crown);
        return level;
    }

    private static ServerPlayer chop(ServerLevel level) {
        ServerPlayer player = Host.player(level, GameType.SURVIVAL, Items.DIAMOND_AXE, "timber", 1);
        player.gameMode.destroyBlock(new BlockPos(0, 0, 0));
        return player;
    }

    @Test
    void breakingALogFellsTheConnectedLogsOfANaturalTree() {
        ServerLevel level = tree(NATURAL);

        ServerPlayer player = chop(level);

        // All 6 oak logs are gone, the corner branch included, while the spruce log and the leaves
        // stay.
        assertEquals(0, Host.count(level, LOW, HIGH, LOG));
        assertEquals(1, Host.count(level, LOW, HIGH, Blocks.SPRUCE_LOG.defaultBlockState()));
        assertEquals(9, Host.count(level, LOW, HIGH, NATURAL), "timberBreakLeaves is off");
        // One drop and one damage per oak log, 6 of each.
        assertEquals(6, Host.dropped(level, Host.ALL, Items.OAK_LOG));
        assertEquals(6, player.getMainHandItem().getDamageValue());
    }

    @Test
    void aStackWithOnlyPlayerPlacedLeavesStands() {
        ServerLevel level = tree(PLACED);

        chop(level);

        // The 5 logs above the struck one remain.
        assertEquals(5, Host.count(level, LOW, HIGH, LOG));
    }

    @Test
    void theFellingStopsAtTimberMaxLogs() {
        Config.timberMaxLogs = 2;
        ServerLevel level = tree(NATURAL);
        // Within reach of the first logs walked, which are all that the cap lets the walk see.
        level.setBlock(new BlockPos(-2, 0, 0), NATURAL, Block.UPDATE_ALL);

        chop(level);

        // 6 logs, less the struck one and the 2 allowed extras, leave 3.
        assertEquals(6 - 1 - 2, Host.count(level, LOW, HIGH, LOG));
    }

    @Test
    void withTimberBreakLeavesTheNaturalLeavesGoUpToTimberMaxLeaves() {
        Config.timberBreakLeaves = true;
        ServerLevel level = tree(NATURAL);
        // A persistent leaf on the crown's centre has to outlast the clearing.
        level.setBlock(new BlockPos(0, 7, 0), PLACED, Block.UPDATE_ALL);

        chop(level);

        assertEquals(0, Host.count(level, LOW, HIGH, NATURAL));
        assertEquals(1, Host.count(level, LOW, HIGH, PLACED), "player-placed leaves stay");
        // The 9 natural leaves drop as leaf items.
        assertEquals(9, Host.dropped(level, Host.ALL, Items.OAK_LEAVES));

        Config.timberMaxLeaves = 4;
        // A fresh tree, since the first was cleared.
        level = tree(NATURAL);
        chop(level);
        // Only 4 of the 9 natural leaves go.
        assertEquals(9 - 4, Host.count(level, LOW, HIGH, NATURAL));
    }
}

/*
 * Tests Harvest through a survival player with an enchanted diamond hoe. Breaking a ripe crop
 * reaps the connected ripe crops of its kind within a radius that grows with the level, replants
 * each at age 0 with its seed, and cancels the game's own break. Each reaped crop costs one point
 * of hoe damage. Without Config.harvestReplant the crops are removed and their seeds drop, and
 * sneaking leaves a single break to the game.
 */
package com.pelravo.vein_timber_harvest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HarvestHandlerTest {
    private static final BlockState RIPE = Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7);
    private static final BlockState SOWN = Blocks.WHEAT.defaultBlockState();
    private static final BlockPos ORIGIN = new BlockPos(0, 0, 0);
    private static final BlockPos LOW = new BlockPos(-9, -1, -9);
    /**
     * HIGH reaches y = 1 only, as the fields lie on y = 0.
     */
    private static final BlockPos HIGH = new BlockPos(9, 1, 9);

    @BeforeEach
    void reset() throws Exception {
        Host.resetConfig();
    }

    /** A 3x3 ripe wheat field around the origin. */
    private static ServerLevel field() {
        ServerLevel level = Host.level();
        Host.fill(level, new BlockPos(-1, 0, -1), new BlockPos(1, 0, 1), RIPE);
        return level;
    }

    private static ServerPlayer hoe(ServerLevel level, int enchantLevel) {
        return Host.player(level, GameType.SURVIVAL, Items.DIAMOND_HOE, "harvest", enchantLevel);
    }

    @Test
    void breakingARipeCropReapsAndReplantsTheConnectedRipeCropsOfItsKind() {
        ServerLevel level = field();
        // An unripe wheat and a ripe carrot touch the field's west and east edges to show that a
        // crop of another age or kind is not reaped.
        BlockState unripe = RIPE.setValue(CropBlock.AGE, 3);
        BlockState carrots = ((CropBlock) Blocks.CARROTS).getStateForAge(7);
        level.setBlock(new BlockPos(-2, 0, 0), unripe, Block.UPDATE_ALL);
        level.setBlock(new BlockPos(2, 0, 0), carrots, Block.UPDATE_ALL);
        ServerPlayer player = hoe(level, 1);

        // Harvest cancels the game's own break and reaps the crops itself.
        assertFalse(player.gameMode.destroyBlock(ORIGIN), "the vanilla break is cancelled");

        // All 9 wheat, the struck one included, are now at age 0.
        assertEquals(9, Host.count(level, LOW, HIGH, SOWN));
        assertEquals(unripe, level.getBlockState(new BlockPos(-2, 0, 0)));
        assertEquals(carrots, level.getBlockState(new BlockPos(2, 0, 0)));
        assertEquals(9, Host.dropped(level, Host.ALL, Items.WHEAT));
        // 9 wheat and no seeds: each replant used the seed its crop dropped.
        assertEquals(0, Host.dropped(level, Host.ALL, Items.WHEAT_SEEDS), "each replant took its seed");
        // One damage per reaped crop, 9 in all.
        assertEquals(9, player.getMainHandItem().getDamageValue());
    }

    @Test
    void theReachGrowsWithTheLevel() {
        for (int enchantLevel : new int[] {1, 3}) {
            ServerLevel level = Host.level();
            // A row of 9 ripe wheat runs from x = 0 to x = 8 and is struck at x = 0.
            Host.fill(level, ORIGIN, new BlockPos(8, 0, 0), RIPE);

            hoe(level, enchantLevel).gameMode.destroyBlock(ORIGIN);

            int radius = HarvestHandler.radiusFor(enchantLevel);
            assertEquals(enchantLevel == 1 ? 2 : 4, radius);
            // The origin plus radius crops are replanted and the rest stay ripe: at level 3,
            // radius 4 gives 5 sown and 4 ripe.
            assertEquals(radius + 1, Host.count(level, LOW, HIGH, SOWN));
            assertEquals(8 - radius, Host.count(level, LOW, HIGH, RIPE));
        }
    }

    @Test
    void withoutReplantTheCropsAreGoneAndTheSeedsDrop() {
        Config.harvestReplant = false;
        ServerLevel level = field();

        hoe(level, 1).gameMode.destroyBlock(ORIGIN);

        // Neither sown nor ripe wheat is left anywhere in the box.
        assertEquals(0, Host.count(level, LOW, HIGH, SOWN) + Host.count(level, LOW, HIGH, RIPE));
        assertEquals(9, Host.dropped(level, Host.ALL, Items.WHEAT_SEEDS));
    }

    @Test
    void sneakingReapsTheOneCropTheVanillaWay() {
        ServerLevel level = field();
        // Level 3 gives a wide reach, so the single break shows that sneaking, not the radius,
        // stops the reap.
        ServerPlayer player = hoe(level, 3);
        player.setShiftKeyDown(true);

        assertTrue(player.gameMode.destroyBlock(ORIGIN));

        // The game's own break leaves air with no replant and drops the usual single wheat and
        // seed.
        assertTrue(level.getBlockState(ORIGIN).isAir());
        assertEquals(8, Host.count(level, LOW, HIGH, RIPE));
        assertEquals(1, Host.dropped(level, Host.ALL, Items.WHEAT));
        assertEquals(1, Host.dropped(level, Host.ALL, Items.WHEAT_SEEDS));
    }
}

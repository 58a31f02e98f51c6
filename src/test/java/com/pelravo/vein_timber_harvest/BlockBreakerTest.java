/*
 * Exercises the queued breaking in BlockBreaker: an ability's selection breaks up to
 * Config.blocksPerTick blocks at once and leaves the rest queued for later server ticks, and each
 * block costs one point of tool damage and Config.exhaustionPerBlock exhaustion. Further cases
 * cover queued blocks not starting a new vein, a worn tool or removed player losing only its own
 * queue, drops going to the inventory, and creative play. The queue is static, so drain empties it
 * after every test, and reset restores the config before it.
 */
package com.pelravo.vein_timber_harvest;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BlockBreakerTest {
    /**
     * Age 7 is the ripe state that Harvest reaps; SOWN is the age-0 state it replants.
     */
    private static final BlockState RIPE = Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7);
    private static final BlockState SOWN = Blocks.WHEAT.defaultBlockState();
    private static final BlockPos ORIGIN = new BlockPos(0, 0, 0);
    /**
     * LOW and HIGH bound the box Host.count scans, wide enough for the fields built here.
     */
    private static final BlockPos LOW = new BlockPos(-9, -1, -9);
    private static final BlockPos HIGH = new BlockPos(9, 9, 9);

    @BeforeEach
    void reset() throws Exception {
        Host.resetConfig();
    }

    @AfterEach
    void drain() {
        // Runs ticks until the queue is empty so that no queued block of one test breaks in the
        // next; each processTick call has to shrink the queue for the loop to end.
        while (BlockBreaker.queued() > 0) {
            BlockBreaker.processTick();
        }
    }

    /** A survival player with a Harvest hoe who breaks the middle of a 3x3 ripe wheat field. */
    private static ServerPlayer reap(ServerLevel level, int hoeDamage) {
        Host.fill(level, new BlockPos(-1, 0, -1), new BlockPos(1, 0, 1), RIPE);
        ServerPlayer player = Host.player(level, GameType.SURVIVAL, Items.DIAMOND_HOE, "harvest", 1);
        // Setting the damage before the break lets a case start the hoe close to worn out.
        player.getMainHandItem().setDamageValue(hoeDamage);
        player.gameMode.destroyBlock(ORIGIN);
        return player;
    }

    @Test
    void blocksPerTickBreakAtOnceAndTheServerTickDrainsTheRestEachCostingToolAndFood() {
        Config.blocksPerTick = 4;
        Config.exhaustionPerBlock = 0.5;
        ServerLevel level = Host.level();

        // With a limit of 4, the struck crop and three others break at once and the other 5 of the
        // 9 wait; 4 × 0.5 gives the 2.0 exhaustion.
        ServerPlayer player = reap(level, 0);
        assertEquals(4, Host.count(level, LOW, HIGH, SOWN));
        assertEquals(5, BlockBreaker.queued());
        assertEquals(2.0f, player.getFoodData().getExhaustionLevel());

        // Each tick breaks up to 4 queued crops: 4 + 4 = 8 after the first tick, and the last one
        // on the second, leaving the queue empty; 9 crops give 9 damage and 9 × 0.5 = 4.5
        // exhaustion.
        Host.SERVER.tickServer();
        assertEquals(8, Host.count(level, LOW, HIGH, SOWN));
        Host.SERVER.tickServer();
        assertEquals(9, Host.count(level, LOW, HIGH, SOWN));
        assertEquals(0, BlockBreaker.queued());
        assertEquals(9, player.getMainHandItem().getDamageValue());
        assertEquals(4.5f, player.getFoodData().getExhaustionLevel());
    }

    @Test
    void queuedOresStartNoNewVein() {
        Config.blocksPerTick = 2;
        // At level 1 the vein may take 4 extra ores, queued 2 per tick.
        Config.veinMinerBlocksPerLevel = 4;
        ServerLevel level = Host.level();
        BlockState iron = Blocks.IRON_ORE.defaultBlockState();
        Host.fill(level, new BlockPos(-2, 0, -2), new BlockPos(2, 0, 2), iron);
        ServerPlayer player = Host.player(level, GameType.SURVIVAL, Items.DIAMOND_PICKAXE, "vein_miner", 1);

        player.gameMode.destroyBlock(ORIGIN);
        // Ten ticks are more than the queue needs, so any ore left over stays because no queued
        // break started a vein of its own.
        for (int tick = 0; tick < 10; tick++) {
            Host.SERVER.tickServer();
        }

        // 25 ores, less the struck one and its 4 extras, leave 20.
        assertEquals(25 - 1 - 4, Host.count(level, LOW, HIGH, iron));
    }

    @Test
    void aWornToolOrARemovedPlayerDropsOnlyThatPlayersQueuedBlocks() {
        Config.blocksPerTick = 2;
        // Each player gets a level of their own so the counts of one do not mix with another's.
        ServerLevel worn = Host.level();
        ServerLevel removed = Host.level();
        ServerLevel other = Host.level();
        // The worn hoe has 4 durability left; each reap breaks 2 crops at once and queues 7, so
        // the three players queue 21.
        ServerPlayer wornPlayer = reap(worn, Items.DIAMOND_HOE.getMaxDamage() - 4);
        reap(removed, 0).discard();
        reap(other, 0);
        assertEquals(2, Host.count(worn, LOW, HIGH, SOWN));
        assertEquals(21, BlockBreaker.queued());

        // This tick handles only the worn player's entries: one more crop breaks, the hoe stops
        // with 1 durability left, and its other 6 entries leave the queue, leaving 14 for the
        // other two players.
        Host.SERVER.tickServer();
        assertEquals(3, Host.count(worn, LOW, HIGH, SOWN));
        assertEquals(1, wornPlayer.getMainHandItem().getMaxDamage() - wornPlayer.getMainHandItem().getDamageValue());
        assertEquals(14, BlockBreaker.queued(), "the other players' blocks wait");
        // Draining drops the removed player's queue, leaving their field at 2, and breaks all 9 of
        // the other player's field.
        drain();
        assertEquals(2, Host.count(removed, LOW, HIGH, SOWN));
        assertEquals(9, Host.count(other, LOW, HIGH, SOWN));
    }

    @Test
    void dropsToPlayerFillsTheInventoryAndTheRestFallsAtTheirFeet() {
        Config.dropsToPlayer = true;
        ServerLevel level = Host.level();
        Host.fill(level, new BlockPos(-1, 0, -1), new BlockPos(1, 0, 1), RIPE);
        ServerPlayer player = Host.player(level, GameType.SURVIVAL, Items.DIAMOND_HOE, "harvest", 1);
        // Standing far from the field makes drops at the feet distinguishable from drops at the
        // crops.
        player.setPos(50.5, 0, 50.5);
        // The coal ore and the 60 wheat leave room for just 4 more wheat, so of the 9 reaped, 4
        // fill the stack to 64 and 5 fall.
        player.getInventory().add(new ItemStack(Items.COAL_ORE, 35 * 64));
        player.getInventory().add(new ItemStack(Items.WHEAT, 60));

        player.gameMode.destroyBlock(ORIGIN);

        assertEquals(64, player.getInventory().countItem(Items.WHEAT));
        assertEquals(5, Host.dropped(level, new AABB(new BlockPos(50, 0, 50)), Items.WHEAT));
        // The same 5 over the whole level shows that none fell at the field.
        assertEquals(5, Host.dropped(level, Host.ALL, Items.WHEAT));
    }

    @Test
    void aCreativePlayerGetsNoDropsAndPaysNothing() {
        ServerLevel level = Host.level();
        BlockState log = Blocks.OAK_LOG.defaultBlockState();
        // Four logs capped with a natural leaf make a tree that Timber fells.
        Host.fill(level, ORIGIN, new BlockPos(0, 3, 0), log);
        level.setBlock(new BlockPos(0, 4, 0), Blocks.OAK_LEAVES.defaultBlockState(), Block.UPDATE_ALL);
        ServerPlayer player = Host.player(level, GameType.CREATIVE, Items.DIAMOND_AXE, "timber", 1);

        player.gameMode.destroyBlock(ORIGIN);

        // Creative play fells the trunk yet leaves no drops, no tool damage and no exhaustion.
        assertEquals(0, Host.count(level, LOW, HIGH, log));
        assertEquals(0, Host.dropped(level, Host.ALL, Items.OAK_LOG));
        assertEquals(0, player.getMainHandItem().getDamageValue());
        assertEquals(0.0f, player.getFoodData().getExhaustionLevel());
    }
}

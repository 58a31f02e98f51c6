/*
 * Checks CropRules against seven crop kinds: each ripe state is harvestable and mature, the state
 * one age below is not mature, the seed item matches, and the replanted state is the kind's age-0
 * state. An oak log is neither harvestable nor mature.
 */
package com.pelravo.vein_timber_harvest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.junit.jupiter.api.Test;

class CropRulesTest {
    /**
     * age stays null for CropBlock kinds, whose states come from getStateForAge; the other kinds
     * need their own age property.
     */
    private record Kind(Block block, IntegerProperty age, int ripeAge, Item seed) {
        BlockState at(int value) {
            // For wheat at 7 this gives the same state as RIPE in the other tests; for cocoa it
            // sets CocoaBlock.AGE on the default state.
            return block instanceof CropBlock crop ? crop.getStateForAge(value) : block.defaultBlockState().setValue(age, value);
        }
    }

    @Test
    void eachKnownCropHasItsOwnRipeAgeSeedAndReplantedState() {
        // Carrots, potatoes, nether wart, cocoa and sweet berries replant from the harvested item
        // itself rather than a separate seed.
        Kind[] kinds = {
            new Kind(Blocks.WHEAT, null, 7, Items.WHEAT_SEEDS),
            new Kind(Blocks.CARROTS, null, 7, Items.CARROT),
            new Kind(Blocks.POTATOES, null, 7, Items.POTATO),
            new Kind(Blocks.BEETROOTS, null, 3, Items.BEETROOT_SEEDS),
            new Kind(Blocks.NETHER_WART, NetherWartBlock.AGE, 3, Items.NETHER_WART),
            new Kind(Blocks.COCOA, CocoaBlock.AGE, 2, Items.COCOA_BEANS),
            new Kind(Blocks.SWEET_BERRY_BUSH, SweetBerryBushBlock.AGE, 3, Items.SWEET_BERRIES),
        };
        for (Kind kind : kinds) {
            BlockState ripe = kind.at(kind.ripeAge());
            assertTrue(CropRules.isHarvestable(ripe), kind.block() + " is harvestable");
            assertTrue(CropRules.isMature(ripe), kind.block() + " is ripe at " + kind.ripeAge());
            // One below ripe, such as wheat at 6 or cocoa at 1, marks the boundary.
            assertFalse(CropRules.isMature(kind.at(kind.ripeAge() - 1)), kind.block() + " is not ripe below");
            assertEquals(kind.seed(), CropRules.seedItem(ripe));
            assertEquals(kind.at(0), CropRules.replantedState(ripe));
        }
        assertFalse(CropRules.isHarvestable(Blocks.OAK_LOG.defaultBlockState()));
        assertFalse(CropRules.isMature(Blocks.OAK_LOG.defaultBlockState()));
    }
}

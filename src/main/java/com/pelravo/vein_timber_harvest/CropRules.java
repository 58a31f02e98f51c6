package com.pelravo.vein_timber_harvest;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Pure predicates and state math for the Harvest ability (which crops reap, what replants). */
public final class CropRules {

    private CropRules() {
    }

    /** Whether {@code state} is a crop the Harvest ability knows how to reap. */
    public static boolean isHarvestable(BlockState state) {
        Block b = state.getBlock();
        return b instanceof CropBlock
                || b instanceof NetherWartBlock
                || b instanceof CocoaBlock
                || b instanceof SweetBerryBushBlock;
    }

    /** Whether the crop has reached its ripe / maximum-age state. */
    public static boolean isMature(BlockState state) {
        Block b = state.getBlock();
        if (b instanceof CropBlock crop) {
            // Uses the block's own maximum age, so CropBlock subclasses with other age ranges
            // still work.
            return crop.isMaxAge(state);
        }
        if (b instanceof NetherWartBlock) {
            // These thresholds are the top values of each age property: nether wart 0-3, cocoa
            // 0-2, sweet berries 0-3.
            return state.getValue(NetherWartBlock.AGE) >= 3;
        }
        if (b instanceof CocoaBlock) {
            return state.getValue(CocoaBlock.AGE) >= 2;
        }
        if (b instanceof SweetBerryBushBlock) {
            return state.getValue(SweetBerryBushBlock.AGE) >= 3;
        }
        return false;
    }

    /** Whether two states are the same kind of crop (ignores age). */
    public static boolean sameKind(BlockState a, BlockState b) {
        // Block identity only. Two wheat states of different ages match; wheat and carrots do not.
        return a.getBlock() == b.getBlock();
    }

    /**
     * The plain state a reaped crop returns to: age 0 for every known crop.
     * Unknown crops keep their current state.
     */
    public static BlockState replantedState(BlockState state) {
        Block b = state.getBlock();
        if (b instanceof CropBlock crop) {
            // Built from the crop's default state, so other properties are reset. The branches
            // below keep the current state's other properties, such as cocoa's facing.
            return crop.getStateForAge(0);
        }
        if (b instanceof NetherWartBlock) {
            return state.setValue(NetherWartBlock.AGE, 0);
        }
        if (b instanceof CocoaBlock) {
            return state.setValue(CocoaBlock.AGE, 0);
        }
        if (b instanceof SweetBerryBushBlock) {
            return state.setValue(SweetBerryBushBlock.AGE, 0);
        }
        return state;
    }

    /**
     * The seed item replanted after a reap: the dedicated seed for vanilla crops,
     * the wart item for nether wart, the bean for cocoa, berries for sweet berries.
     * Falls back to the block's own item. Returns {@code null} when the block has
     * no item.
     */
    public static Item seedItem(BlockState state) {
        Block b = state.getBlock();
        if (b == Blocks.WHEAT) return Items.WHEAT_SEEDS;
        if (b == Blocks.BEETROOTS) return Items.BEETROOT_SEEDS;
        // Carrots and potatoes replant from the crop item itself.
        if (b == Blocks.CARROTS) return Items.CARROT;
        if (b == Blocks.POTATOES) return Items.POTATO;
        if (b == Blocks.NETHER_WART) return Items.NETHER_WART;
        if (b == Blocks.COCOA) return Items.COCOA_BEANS;
        if (b == Blocks.SWEET_BERRY_BUSH) return Items.SWEET_BERRIES;
        Item fallback = b.asItem();
        // A block with no item gives null, and BlockBreaker then skips replanting.
        return fallback == Items.AIR ? null : fallback;
    }

}

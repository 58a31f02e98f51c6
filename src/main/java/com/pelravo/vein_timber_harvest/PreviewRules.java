package com.pelravo.vein_timber_harvest;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Side-agnostic mirror of each rule's "should I fire, and what would I touch?"
 * decision, without breaking anything. Pure world/item reads, so the same logic
 * can run on either side.
 *
 * Per rule:
 * <ul>
 *   <li><b>Vein</b>: an ore with the vein miner enchant, gathered with
 *       {@link VeinMinerHandler#collectVein}.</li>
 *   <li><b>Timber</b>: a log with the timber enchant, gathered with
 *       {@link TimberHandler#collectTree}; only trees with natural leaves count.</li>
 *   <li><b>Harvest</b>: a mature harvestable crop with the harvest enchant,
 *       gathered with {@link HarvestHandler#collectCrops} and capped to {@code maxBlocks}.</li>
 * </ul>
 */
public final class PreviewRules {
	// Returned when no feature applies.
	public static final List<BlockPos> EMPTY = List.of();

	private PreviewRules() {
	}

	/**
	 * What would be gathered when breaking {@code originState} at {@code origin}
	 * with {@code tool}, or empty when no feature applies (empty tool, sneaking,
	 * unsupported block, or no matching enchantment). Order: vein (ore), timber
	 * (log), harvest (mature crop).
	 */
	public static List<BlockPos> select(BlockGetter level, ItemStack tool, BlockPos origin, BlockState originState,
			int maxBlocks, boolean sneaking) {
		// Order is vein → timber → harvest: the first matching row answers.
		int cap = Math.max(1, maxBlocks);
		if (!tool.isEmpty() && !sneaking) {
			if (originState.is(VeinMinerHandler.ORES)) {
				int lv = ToolEnchants.level(tool, ToolEnchants.VEIN_MINER);
				if (lv > 0) {
					// The budget is the smaller of the cap and level × per-level count. For
					// example, cap 64, level 2 and 16 per level give 32.
					return VeinMinerHandler.collectVein(level, origin, originState, Math.min(cap, lv * Config.veinMinerBlocksPerLevel));
				}
			}
			// An ore without vein miner falls through to here. Once a log meets a timber tool,
			// this branch answers even if the tree is rejected, so harvest is never tried for a
			// log.
			if (originState.is(BlockTags.LOGS) && ToolEnchants.level(tool, ToolEnchants.TIMBER) > 0) {
				TimberHandler.Tree tree = TimberHandler.collectTree(level, origin, originState, Math.min(cap, Config.timberMaxLogs));
				// Trees with no natural leaves preview as nothing, because the timber handler
				// fells nothing for them.
				return tree.natural() ? tree.logs() : EMPTY;
			}
			if (CropRules.isHarvestable(originState) && CropRules.isMature(originState)) {
				int lv = ToolEnchants.level(tool, ToolEnchants.HARVEST);
				if (lv > 0) {
					// The radius grows with the enchant level. Only the size cap is applied
					// afterwards.
					List<BlockPos> patch = HarvestHandler.collectCrops(level, origin, originState, HarvestHandler.radiusFor(lv));
					// Cap the patch at maxBlocks.
					return patch.size() > cap ? patch.subList(0, cap) : patch;
				}
			}
		}
		// EMPTY is one shared immutable list, so callers must not add to it.
		return EMPTY;
	}

	/** Convenience overload using the player's main hand item and sneak state. */
	public static List<BlockPos> select(BlockGetter level, Player player, BlockPos origin, BlockState originState,
			int maxBlocks) {
		return select(level, player.getMainHandItem(), origin, originState, maxBlocks, player.isShiftKeyDown());
	}
}

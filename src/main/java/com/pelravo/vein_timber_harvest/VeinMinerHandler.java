package com.pelravo.vein_timber_harvest;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Vein Miner: breaking an ore with a vein_miner-enchanted tool while not
 * sneaking mines the whole connected vein. Ores are recognized via the
 * conventional c:ores block tag, and the vein requires the exact same block
 * type as the originally broken block.
 */
public final class VeinMinerHandler {
	/**
	 * This is the conventional c:ores tag. A block must be in it both to start a vein and to join
	 * one.
	 */
	static final TagKey<Block> ORES = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("c", "ores"));

	/**
	 * This flag is set only while breakVein is breaking, so events from those breaks do not start
	 * nested veins.
	 */
	private static final ThreadLocal<Boolean> MINING = ThreadLocal.withInitial(() -> Boolean.FALSE);

	private VeinMinerHandler() {
	}

	public static void register() {
		// The listener always returns true, so the player's own break of the origin goes ahead.
		PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
			onBreak(world, player, pos, state);
			return true;
		});
	}

	private static void onBreak(Level world, Player player, BlockPos originPos, BlockState originState) {
		if (!Config.enabledVeinMiner || MINING.get() || BlockBreaker.isDraining() || AreaToolCompat.isAreaMining()) {
			return;
		}
		if (!(player instanceof ServerPlayer serverPlayer) || !(world instanceof ServerLevel level)) {
			return;
		}
		if (player.isShiftKeyDown() || !originState.is(ORES)) {
			return;
		}
		int enchantLevel = ToolEnchants.level(level, serverPlayer.getMainHandItem(), ToolEnchants.VEIN_MINER);
		if (enchantLevel <= 0) {
			return;
		}
		breakVein(serverPlayer, level, originPos, originState, enchantLevel);
	}

	/**
	 * Mines the vein rooted at the origin.
	 *
	 * @return the number of additional blocks broken (excluding the origin), 0 if
	 *         there was no connected vein
	 */
	public static int breakVein(Player player, ServerLevel level, BlockPos origin, BlockState originState, int enchantLevel) {
		// The level is raised to at least 1 before multiplying. For example, level 3 at 8 per
		// level allows 24 extra blocks.
		int maxBlocks = Math.max(1, enchantLevel) * Config.veinMinerBlocksPerLevel;
		List<BlockPos> vein = collectVein(level, origin, originState, maxBlocks);
		if (vein.isEmpty()) {
			return 0;
		}

		// The finally block clears the flag even if a break throws. Otherwise vein mining would
		// stay off on this thread.
		MINING.set(Boolean.TRUE);
		try {
			BlockBreaker.breakAll(player, level, vein, BlockBreaker.Kind.PLAIN);
		} finally {
			MINING.set(Boolean.FALSE);
		}
		return vein.size();
	}

	/** BFS from the origin over 26-connectivity, matching the exact block type. */
	public static List<BlockPos> collectVein(BlockGetter level, BlockPos origin, BlockState originState, int maxBlocks) {
		Block originBlock = originState.getBlock();
		Set<BlockPos> visited = new HashSet<>();
		List<BlockPos> vein = new ArrayList<>();
		ArrayDeque<BlockPos> queue = new ArrayDeque<>();
		// The origin is marked visited but never added to vein, so the result holds only extra
		// blocks.
		visited.add(origin);
		queue.add(origin);

		while (!queue.isEmpty() && vein.size() < maxBlocks) {
			BlockPos current = queue.poll();
			for (int dx = -1; dx <= 1; dx++) {
				for (int dy = -1; dy <= 1; dy++) {
					for (int dz = -1; dz <= 1; dz++) {
						if (dx == 0 && dy == 0 && dz == 0) {
							continue;
						}
						// This break exits only the dz loop. The check repeats on every cell, so
						// the vein never exceeds maxBlocks.
						if (vein.size() >= maxBlocks) {
							break;
						}
						BlockPos next = current.offset(dx, dy, dz);
						if (!visited.add(next)) {
							continue;
						}
						BlockState state = level.getBlockState(next);
						// Only the exact origin block joins the vein. For example, the deepslate
						// and stone forms of one ore stay separate.
						if (state.getBlock() == originBlock && state.is(ORES)) {
							vein.add(next.immutable());
							queue.add(next);
						}
					}
				}
			}
		}
		return vein;
	}
}

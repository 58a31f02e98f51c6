package com.pelravo.vein_timber_harvest;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Timber: breaking a log with a timber-enchanted tool while not sneaking
 * fells the whole adjacent-connected tree, then optionally sweeps the surrounding leaves.
 */
public final class TimberHandler {
	/**
	 * This flag is set on this thread only while breakTree is breaking. Break events fired by
	 * those breaks are then ignored by onBreak and do not fell another tree.
	 */
	private static final ThreadLocal<Boolean> CHOPPING = ThreadLocal.withInitial(() -> Boolean.FALSE);

	private TimberHandler() {
	}

	/** A traversed tree plus whether it carries any natural (non-persistent) leaves. */
	public record Tree(List<BlockPos> logs, boolean natural) {
	}

	public static void register() {
		// The listener always returns true. It never cancels the player's own break, which still
		// removes the origin log.
		PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
			onBreak(world, player, pos, state);
			return true;
		});
	}

	private static void onBreak(Level world, Player player, BlockPos originPos, BlockState originState) {
		if (!Config.enabledTimber || CHOPPING.get() || AreaToolCompat.isAreaMining()) {
			return;
		}
		if (!(player instanceof ServerPlayer serverPlayer) || !(world instanceof ServerLevel level)) {
			return;
		}
		if (player.isShiftKeyDown() || !originState.is(BlockTags.LOGS)) {
			return;
		}
		if (ToolEnchants.level(level, serverPlayer.getMainHandItem(), ToolEnchants.TIMBER) <= 0) {
			return;
		}
		breakTree(serverPlayer, level, originPos, originState);
	}

	/**
	 * Fells the tree rooted at the origin and, if configured, sweeps surrounding leaves.
	 *
	 * @return the number of logs broken, or 0 if nothing was felled
	 */
	public static int breakTree(Player player, ServerLevel level, BlockPos origin, BlockState originState) {
		// The origin is never in tree.logs(). The player's own break removes it, and the returned
		// count excludes it.
		Tree tree = collectTree(level, origin, originState, Config.timberMaxLogs);
		// Logs with only persistent leaves, or no leaves nearby, are left standing.
		if (tree.logs().isEmpty() || !tree.natural()) {
			return 0;
		}

		// The finally block clears the flag even if a break throws. A stuck flag would switch
		// timber off on this thread.
		CHOPPING.set(Boolean.TRUE);
		try {
			BlockBreaker.breakAll(player, level, tree.logs(), BlockBreaker.Kind.PLAIN);

			if (Config.timberBreakLeaves) {
				List<BlockPos> leaves = collectLeaves(level, tree.logs(), Config.timberMaxLeaves);
				if (!leaves.isEmpty()) {
					BlockBreaker.breakAll(player, level, leaves, BlockBreaker.Kind.PLAIN);
				}
			}
		} finally {
			CHOPPING.set(Boolean.FALSE);
		}
		return tree.logs().size();
	}

	/**
	 * BFS from the origin over 26-connected logs of the exact same block type,
	 * so a spruce trunk never swallows an adjacent oak.
	 *
	 * @return the gathered logs and whether any natural leaves are near them
	 */
	public static Tree collectTree(BlockGetter level, BlockPos origin, BlockState originState, int maxLogs) {
		Block originBlock = originState.getBlock();
		Set<BlockPos> visited = new HashSet<>();
		List<BlockPos> logs = new ArrayList<>();
		ArrayDeque<BlockPos> queue = new ArrayDeque<>();
		// The origin is marked visited so it is never queued twice. It is not added to logs.
		visited.add(origin);
		queue.add(origin);
		boolean natural = false;

		while (!queue.isEmpty() && logs.size() < maxLogs) {
			BlockPos current = queue.poll();
			if (hasNaturalLeaves(level, current)) {
				natural = true;
			}
			for (int dx = -1; dx <= 1; dx++) {
				for (int dy = -1; dy <= 1; dy++) {
					for (int dz = -1; dz <= 1; dz++) {
						if (dx == 0 && dy == 0 && dz == 0) {
							continue;
						}
						// This break leaves only the dz loop. The check runs again for every
						// remaining cell, so logs never exceeds maxLogs. If maxLogs is 0 or less,
						// the walk never starts and the tree is empty and not natural.
						if (logs.size() >= maxLogs) {
							break;
						}
						BlockPos next = current.offset(dx, dy, dz);
						// Non-log cells are marked visited too, so each cell is read at most once.
						if (!visited.add(next)) {
							continue;
						}
						BlockState state = level.getBlockState(next);
						// The walk needs the same Block, not just the LOGS tag. A stripped log or
						// a log of another wood stops it.
						if (state.is(BlockTags.LOGS) && state.getBlock() == originBlock) {
							logs.add(next.immutable());
							queue.add(next);
						}
					}
				}
			}
		}
		return new Tree(logs, natural);
	}

	/** Natural leaves in the logs' bounding box, widened by one horizontally and extended two upward. */
	public static List<BlockPos> collectLeaves(ServerLevel level, List<BlockPos> logs, int maxLeaves) {
		if (logs.isEmpty() || maxLeaves <= 0) {
			return List.of();
		}
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int minZ = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;
		int maxZ = Integer.MIN_VALUE;
		for (BlockPos log : logs) {
			minX = Math.min(minX, log.getX());
			minY = Math.min(minY, log.getY());
			minZ = Math.min(minZ, log.getZ());
			maxX = Math.max(maxX, log.getX());
			maxY = Math.max(maxY, log.getY());
			maxZ = Math.max(maxZ, log.getZ());
		}
		List<BlockPos> leaves = new ArrayList<>();
		// Cells from betweenClosed are reused mutable cursors, which is why immutable() is called.
		// Any natural leaves in the box count, including those of a neighbouring tree. For
		// example, logs at x 10, y 64..69, z 5 give a box of x 9..11, y 64..71, z 4..6, which is
		// 72 cells.
		for (BlockPos pos : BlockPos.betweenClosed(minX - 1, minY, minZ - 1, maxX + 1, maxY + 2, maxZ + 1)) {
			if (leaves.size() >= maxLeaves) {
				break;
			}
			if (isNaturalLeaves(level.getBlockState(pos))) {
				leaves.add(pos.immutable());
			}
		}
		return leaves;
	}

	private static boolean hasNaturalLeaves(BlockGetter level, BlockPos pos) {
		// The window is 5×6×5 = 150 cells around each dequeued log, reaching one below it and four
		// above.
		for (int dx = -2; dx <= 2; dx++) {
			for (int dy = -1; dy <= 4; dy++) {
				for (int dz = -2; dz <= 2; dz++) {
					if (isNaturalLeaves(level.getBlockState(pos.offset(dx, dy, dz)))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static boolean isNaturalLeaves(BlockState state) {
		// hasProperty guards getValue, which throws for a state without PERSISTENT. Leaves without
		// that property count as not natural.
		return state.is(BlockTags.LEAVES) && state.hasProperty(LeavesBlock.PERSISTENT)
				&& !state.getValue(LeavesBlock.PERSISTENT);
	}
}

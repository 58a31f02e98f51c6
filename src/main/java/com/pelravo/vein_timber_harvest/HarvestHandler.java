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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Reaps a ripe crop and, with Harvest on the held tool, neighboring ripe crops of the
 * same kind — replanting as it goes.
 *
 * <p>Triggers when a ripe crop is broken with a Harvest tool while not sneaking. To reap
 * a single crop under Harvest, sneak.
 */
public final class HarvestHandler {

    /** Guards re-entry while this handler destroys blocks on the player's behalf. */
    private static final ThreadLocal<Boolean> REAPING = ThreadLocal.withInitial(() -> Boolean.FALSE);

    private HarvestHandler() {
    }

    /** Registers the ability. Call once from the mod initializer. */
    public static void register() {
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, be) -> {
            if (!(player instanceof ServerPlayer sp) || !(world instanceof ServerLevel level)) {
                return true;
            }
            if (!Config.enabledHarvest || REAPING.get() || AreaToolCompat.isAreaMining()
                    || player.isShiftKeyDown()) {
                return true; // no-op when disabled, already reaping, area mining, or sneaking
            }
            if (!CropRules.isHarvestable(state) || !CropRules.isMature(state)) {
                return true; // only a ripe crop triggers the ability
            }
            int enchantLevel = ToolEnchants.level(level, sp.getMainHandItem(), ToolEnchants.HARVEST);
            if (enchantLevel <= 0) {
                return true; // Harvest not on the held tool, leave a single crop to the vanilla reap
            }
            harvest(sp, level, pos, state, enchantLevel);
            return false; // reaping drives its own breaks and replant, cancel the vanilla break
        });
    }

    /** Reaps {@code origin} and up to the allowed radius, replanting each. Returns crops reaped. */
    public static int harvest(Player player, ServerLevel level, BlockPos origin, BlockState originState, int enchantLevel) {
        List<BlockPos> crops = collectCrops(level, origin, originState, radiusFor(enchantLevel));
        if (crops.isEmpty()) {
            return 0;
        }
        // Keeps the breaks made here from re-triggering Harvest. Blocks queued for later ticks are
        // broken after the flag is cleared again.
        REAPING.set(Boolean.TRUE);
        try {
            BlockBreaker.breakAll(player, level, crops, BlockBreaker.Kind.HARVEST);
        } finally {
            REAPING.set(Boolean.FALSE);
        }
        // This is the number of crops collected, not the number broken. breakAll may queue some or
        // stop early on a worn tool.
        return crops.size();
    }

    /** Search radius for a given Harvest level: base, plus the configured growth per level. */
    public static int radiusFor(int enchantLevel) {
        // Example: base 2 and 1 per level give radius 2 at level 1 and 4 at level 3. Levels of 1
        // or below give the base.
        return Config.harvestRadiusBase + Math.max(0, enchantLevel - 1) * Config.harvestRadiusPerLevel;
    }

    /**
     * Spreads outward from {@code origin} across all 26 neighbors, keeping blocks of the
     * same crop kind that are mature and within {@code radius} horizontally (square).
     * Returns an empty list when {@code radius <= 0}; otherwise the origin is part of the
     * result.
     */
    public static List<BlockPos> collectCrops(BlockGetter level, BlockPos origin, BlockState originState, int radius) {
        List<BlockPos> out = new ArrayList<>();
        // Only direct callers can reach this, since radiusFor with clamped config is always at
        // least 1.
        if (radius <= 0) {
            return out;
        }
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> frontier = new ArrayDeque<>();
        visited.add(origin);
        frontier.add(origin);
        // The origin is added without a state check. The caller has already confirmed it is a ripe
        // crop, and the vanilla break is cancelled, so this list is what breaks it.
        out.add(origin.immutable());
        while (!frontier.isEmpty()) {
            BlockPos current = frontier.poll();
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) {
                            continue;
                        }
                        BlockPos next = current.offset(dx, dy, dz);
                        // Distance is measured on X and Z only. Height is unbounded, so vertical
                        // spread is limited only by connected crops. Radius 2 covers a 5x5 column
                        // area.
                        if (Math.max(Math.abs(next.getX() - origin.getX()), Math.abs(next.getZ() - origin.getZ())) > radius) {
                            continue;
                        }
                        // Marked visited before the state check, so each position's state is read
                        // at most once.
                        if (!visited.add(next)) {
                            continue;
                        }
                        BlockState s = level.getBlockState(next);
                        // All 26 neighbors are tried, so crops touching only at a corner or a
                        // different height still join.
                        if (!CropRules.sameKind(s, originState) || !CropRules.isMature(s)) {
                            continue;
                        }
                        out.add(next.immutable());
                        frontier.add(next);
                    }
                }
            }
        }
        return out;
    }
}

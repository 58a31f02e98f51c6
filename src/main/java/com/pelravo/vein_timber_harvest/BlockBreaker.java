package com.pelravo.vein_timber_harvest;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Breaks blocks found by the abilities and charges the player for the work: tool
 * durability and food, while handing out the items that would normally drop.
 *
 * <p>Up to Config.blocksPerTick blocks are broken immediately; the rest are appended
 * to a queue and released a fixed number per tick, so large veins do not stall the
 * server.
 */
public final class BlockBreaker {

    private BlockBreaker() {
    }

    /** Which ability originated a block: PLAIN ores go through the game mode, HARVEST replants. */
    public enum Kind {
        PLAIN,
        HARVEST
    }

    /** One pending block. */
    private record Task(ServerLevel level, Player player, BlockPos pos,
                        Kind kind) {
    }

    /**
     * Shared by all players and levels and drained first-in, first-out at the end of each server
     * tick.
     */
    private static final Deque<Task> QUEUE = new ArrayDeque<>();

    /** Set while the drain breaks a queued block, so the break events it fires start no new vein. */
    private static final ThreadLocal<Boolean> DRAINING = ThreadLocal.withInitial(() -> Boolean.FALSE);

    /** Hook the per-tick drain. Call once from the mod initializer. */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> processTick());
    }

    /**
     * Breaks up to one tick's budget of blocks right away and queues the rest, keeping
     * the originating {@code player} so the drain can charge their tool later. Stops
     * once the tool is about to break.
     */
    public static void breakAll(Player player, ServerLevel level, Collection<BlockPos> positions, Kind kind) {
        // The budget is at least 1 even if blocksPerTick is zero or negative. Example: 40
        // positions with budget 32 breaks 32 now and queues the other 8.
        int budget = Math.max(1, Config.blocksPerTick);
        int broken = 0;
        for (BlockPos pos : positions) {
            // Checked before every position, queued ones included, so once the tool has one
            // durability point left nothing more is broken or queued.
            if (isToolAboutToBreak(player.getMainHandItem())) {
                return;
            }
            if (broken < budget) {
                breakOne(player, level, pos, kind);
                broken++;
            } else {
                // Stored immutable so a mutable position the caller reuses cannot shift a queued
                // task.
                QUEUE.addLast(new Task(level, player, pos.immutable(), kind));
            }
        }
    }

    /** True while a queued block is being broken. */
    public static boolean isDraining() {
        return DRAINING.get();
    }

    /** Blocks still waiting to be broken. */
    public static int queued() {
        return QUEUE.size();
    }

    /** Releases up to {@code Config.blocksPerTick} queued blocks. Returns the count this tick. */
    public static int processTick() {
        int budget = Math.max(1, Config.blocksPerTick);
        int broken = 0;

        while (broken < budget && !QUEUE.isEmpty()) {
            Task task = QUEUE.pollFirst();
            Player player = task.player();
            // Tasks of removed players are dropped without using up the budget.
            if (player == null || player.isRemoved()) {
                continue;
            }
            if (isToolAboutToBreak(player.getMainHandItem())) {
                // Clears every remaining task of this player. Other players' tasks stay for the
                // next tick.
                discardQueued(player.getUUID());
                return broken;
            }
            // Blocks that return 0 (air, no permission, empty hand) do not use up the budget, so
            // one tick may poll more tasks than blocksPerTick.
            DRAINING.set(Boolean.TRUE);
            try {
                broken += breakOne(player, task.level(), task.pos(), task.kind());
            } finally {
                DRAINING.set(Boolean.FALSE);
            }
        }
        return broken;
    }

    /** Breaks a single block on the credited {@code player}'s behalf. */
    public static int breakOne(Player player, ServerLevel level, BlockPos pos, Kind kind) {
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || !level.mayInteract(player, pos)) {
            return 0;
        }

        ItemStack tool = player.getMainHandItem();
        if (tool.isEmpty()) {
            return 0;
        }
        boolean creative = player.isCreative();

        BlockEntity blockEntity = level.getBlockEntity(pos);

        if (kind == Kind.PLAIN && player instanceof ServerPlayer serverPlayer
                && state.getBlock() instanceof DropExperienceBlock) {
            // Experience-dropping ores go through the regular game-mode break so their
            // drops, experience and tool damage are handled as in a normal break.
            return serverPlayer.gameMode.destroyBlock(pos) ? 1 : 0;
        }

        // Drops are computed before the block is destroyed, while its state and block entity still
        // exist. Creative players get none.
        List<ItemStack> drops = creative
                ? List.of()
                : Block.getDrops(state, level, pos, blockEntity, player, tool);

        boolean replanted = false;
        // Replanting consumes one seed from the drops. If no seed is among them, the spot is left
        // as air.
        if (kind == Kind.HARVEST && Config.harvestReplant && !drops.isEmpty()) {
            Item seed = CropRules.seedItem(state);
            if (seed != null && takeOne(drops, seed)) {
                replanted = true;
            }
        }

        // destroyBlock is called with dropping off, so the only items handed out are the drops
        // list above.
        state.getBlock().playerWillDestroy(level, pos, state, player);
        level.destroyBlock(pos, false, player, Block.UPDATE_LIMIT);
        level.levelEvent(2001, pos, Block.getId(state));

        if (!creative) {
            for (ItemStack stack : drops) {
                if (!stack.isEmpty()) {
                    give(player, level, pos, stack);
                }
            }
            if (replanted) {
                // Runs after the drops are given out and only outside creative.
                level.setBlock(pos, CropRules.replantedState(state), Block.UPDATE_CLIENTS | Block.UPDATE_NEIGHBORS);
            }
            // One durability point and the configured exhaustion per block; exhaustion of 0 skips
            // the call.
            tool.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
            if (Config.exhaustionPerBlock > 0.0) {
                player.causeFoodExhaustion((float) Config.exhaustionPerBlock);
            }
        }
        return 1;
    }

    /** True once the tool is broken, about to break, or absent. */
    public static boolean isToolAboutToBreak(ItemStack tool) {
        // && binds tighter than ||. Example: max damage 250 and damage 249 leaves 1, so this is
        // true. Non-damageable items never count as about to break.
        return tool.isEmpty() || tool.isDamageableItem()
                && tool.getMaxDamage() - tool.getDamageValue() <= 1;
    }

    private static void give(Player player, ServerLevel level, BlockPos pos, ItemStack stack) {
        if (!Config.dropsToPlayer) {
            Block.popResource(level, pos, stack);
            return;
        }
        // Inventory.add shrinks the stack it is given. The copy leaves the drops list untouched,
        // and whatever is left over is dropped at the player's feet.
        ItemStack copy = stack.copy();
        player.getInventory().add(copy);
        if (!copy.isEmpty()) {
            Block.popResource(level, player.blockPosition(), copy);
        }
    }

    /** Removes exactly one unit of {@code item} from {@code drops}. False when not present. */
    private static boolean takeOne(List<ItemStack> drops, Item item) {
        // Mutates the list, so drops must be mutable. The immutable creative list is always empty
        // and never reaches here.
        for (int i = 0; i < drops.size(); i++) {
            ItemStack stack = drops.get(i);
            if (stack.is(item)) {
                stack.shrink(1);
                if (stack.isEmpty()) {
                    // The method returns right after removing, so the shifted indices are never
                    // read.
                    drops.remove(i);
                }
                return true;
            }
        }
        return false;
    }

    private static void discardQueued(UUID playerId) {
        // Matching by UUID also catches tasks that hold a different Player instance with the same
        // UUID.
        QUEUE.removeIf(t -> t.player() != null && t.player().getUUID().equals(playerId));
    }

}

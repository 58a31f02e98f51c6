// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The player's own breaking of blocks. */
public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private final GameType gameType;

    public ServerPlayerGameMode(ServerPlayer player, GameType gameType) {
        this.player = player;
        this.gameType = gameType;
    }

    public GameType getGameModeForPlayer() {
        return gameType;
    }

    /**
     * Fires {@link PlayerBlockBreakEvents#BEFORE} and, unless a listener cancels, removes the block;
     * in survival its drops fall and the tool takes one point of damage. False when nothing broke.
     */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (state.isAir() || !PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, pos, state, blockEntity)) {
            return false;
        }
        state.getBlock().playerWillDestroy(level, pos, state, player);
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        if (gameType == GameType.SURVIVAL) {
            ItemStack tool = player.getMainHandItem();
            for (ItemStack drop : Block.getDrops(state, level, pos, blockEntity, player, tool)) {
                Block.popResource(level, pos, drop);
            }
            tool.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        }
        return true;
    }
}

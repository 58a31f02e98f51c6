/*
 * Every client tick, this either refreshes a cached list of block positions from
 * PreviewRules.select or reuses the last one, then draws an outline box around each listed block
 * as per-frame gizmos. A refresh happens once every Config.previewIntervalTicks ticks (at least
 * one), and between refreshes the cached static list is redrawn unchanged. Both scanning and
 * drawing raycast from the player's eye out to Config.previewReach, so the outline disappears as
 * soon as the crosshair leaves all blocks. Having no level or no player clears the cache.
 */
package com.pelravo.vein_timber_harvest.client;

import com.pelravo.vein_timber_harvest.Config;
import com.pelravo.vein_timber_harvest.PreviewRules;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class PreviewClient implements ClientModInitializer {
    /**
     * Written only by onClientTick, by replacing the whole list; draw reads it on every tick.
     */
    private static List<BlockPos> blocks = List.of();
    /**
     * Counts ticks since the last scan and is reset to zero each time a scan runs.
     */
    private static int tickCounter;

    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(PreviewClient::onClientTick);
    }

    private static void onClientTick(Minecraft client) {
        if (client.level == null || client.player == null) {
            blocks = List.of();
            return;
        }

        tickCounter++;
        // With an interval of 5, the counter reaches 5 on the fifth tick after a reset, so a scan
        // runs every fifth tick. An interval of zero or below is raised to 1, which means a scan
        // on every tick.
        if (tickCounter < Math.max(1, Config.previewIntervalTicks)) {
            // The last selection is drawn on every tick, since per-frame gizmos last one frame.
            draw(client);
            return;
        }
        tickCounter = 0;

        blocks = scan(client);
        draw(client);
    }

    private static void draw(Minecraft client) {
        if (blocks.isEmpty() || client.level == null || client.player == null) return;
        BlockPos targeted = targeted(client, client.player);
        // The outline is drawn only while the crosshair is still on a block. The hit block itself
        // may be outside the selection, which holds only the extra blocks of a vein or a tree.
        if (targeted == null) return;

        int color = Config.previewColor;
        int alpha = Math.max(0, Math.min(255, Config.previewAlpha));
        // The color is read as 0xRRGGBB, so 0x33CC66 gives red 0x33, green 0xCC and blue 0x66, and
        // bits above the low 24 are ignored. Alpha is clamped to 0..255 beforehand.
        int argb = ARGB.color(alpha, (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);

        GizmoStyle style = GizmoStyle.stroke(argb);

        // Гизмы собираются в коллекцию для рендера "на один кадр"
        try (Gizmos.TemporaryCollection collection = client.levelRenderer.collectPerFrameRenderThreadGizmos()) {
            for (BlockPos pos : blocks) {
                BlockState state = client.level.getBlockState(pos);
                VoxelShape shape = state.getShape(client.level, pos);

                // Для блоков с пустой формой рисуем целый блок
                AABB box;
                if (shape.isEmpty()) {
                    box = new AABB(pos);
                } else {
                    // The bounds form one box around every part of the shape in block-local
                    // coordinates, so moving them by pos places the box in the world.
                    box = shape.bounds().move(pos);
                }

                Gizmos.cuboid(box, style);
            }
        }
    }

    private static List<BlockPos> scan(Minecraft client) {
        if (!Config.showPreview || client.level == null || client.player == null) {
            return List.of();
        }

        Player player = client.player;
        ItemStack tool = player.getMainHandItem();
        // With an empty main hand or while sneaking, no selection is made, so nothing is drawn
        // after the next refresh.
        if (tool.isEmpty() || player.isShiftKeyDown()) {
            return List.of();
        }

        BlockPos origin = targeted(client, player);
        if (origin == null) {
            return List.of();
        }

        var originState = client.level.getBlockState(origin);
        return PreviewRules.select(
                client.level,
                tool,
                origin,
                originState,
                Config.previewMaxBlocks,
                player.isShiftKeyDown()
        );
    }

    private static BlockPos targeted(Minecraft client, Player player) {
        double reach = Config.previewReach;
        Vec3 eye = player.getEyePosition(1.0f);
        Vec3 look = player.getViewVector(1.0f);
        Vec3 target = eye.add(look.x * reach, look.y * reach, look.z * reach);

        // OUTLINE hits the shapes the crosshair highlights, and Fluid.NONE lets the ray pass
        // through water and lava.
        BlockHitResult hit = client.level.clip(new ClipContext(
                eye,
                target,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                CollisionContext.empty()
        ));
        // A miss is returned as null, which both callers treat as having no target.
        return hit.getType() == HitResult.Type.MISS ? null : hit.getBlockPos();
    }
}

/*
 * Tests the client-side preview. On client ticks with a level and a player, the block under the
 * crosshair is scanned every Config.previewIntervalTicks ticks, and the blocks that the held
 * enchanted tool would take along are drawn as outlines in levelRenderer frames. The cases cover
 * colour and interval, natural and player-placed trees, crop patches, the previewMaxBlocks cap,
 * and the setups that draw nothing. Before each test the preview is switched on with an interval
 * of 1.
 */
package com.pelravo.vein_timber_harvest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PreviewClientTest {
    private static final BlockPos ORIGIN = new BlockPos(0, 0, 0);

    @BeforeEach
    void reset() throws Exception {
        Host.resetConfig();
        Config.showPreview = true;
        Config.previewIntervalTicks = 1;
        // A client without a level clears the selection that an earlier test left.
        new Minecraft().tick();
    }

    /** A client whose player stands over the origin, {@code height} blocks up, looking straight down. */
    private static Minecraft client(ServerLevel level, Item tool, String enchantment, int height) {
        // Pitch 90 looks straight down, and x and z of 0.5 put the player above the centre of the
        // origin block.
        ServerPlayer player = Host.player(level, GameType.SURVIVAL, tool, enchantment, 1);
        player.setPos(0.5, height, 0.5);
        player.setRot(0, 90);
        Minecraft client = new Minecraft();
        client.level = level;
        client.player = player;
        return client;
    }

    /** The boxes of the last frame drawn after {@code ticks} client ticks, none when nothing was drawn. */
    private static List<AABB> outlines(Minecraft client, int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            client.tick();
        }
        // One entry per drawn frame, each a list of cuboids.
        List<List<Gizmos.Cuboid>> frames = client.levelRenderer.frames();
        // Only the boxes of the last frame are returned.
        return frames.isEmpty() ? List.of() : frames.get(frames.size() - 1).stream().map(Gizmos.Cuboid::box).toList();
    }

    private static ServerLevel vein() {
        ServerLevel level = Host.level();
        // A 3x3 iron vein; aiming at its centre gives 8 extra ores.
        Host.fill(level, new BlockPos(-1, 0, -1), new BlockPos(1, 0, 1), Blocks.IRON_ORE.defaultBlockState());
        return level;
    }

    @Test
    void theCrosshairOnAVeinOutlinesItsExtraOresEveryIntervalInThePreviewColour() {
        Config.previewIntervalTicks = 4;
        Config.previewColor = 0x112233;
        Config.previewAlpha = 0x44;
        // Height 1 puts the player on top of the origin block, aiming at it.
        Minecraft client = client(vein(), Items.DIAMOND_PICKAXE, "vein_miner", 1);

        List<AABB> boxes = outlines(client, 8);

        // Scanned on ticks 4 and 8, the selection is drawn on every tick from the first scan on.
        assertEquals(5, client.levelRenderer.frames().size());
        // 8 outlines for the 8 other ores; the aimed ore itself is left out.
        assertEquals(8, boxes.size());
        assertTrue(boxes.contains(new AABB(new BlockPos(1, 0, 1))) && !boxes.contains(new AABB(ORIGIN)));
        // The stroke takes alpha in its top byte, so alpha 0x44 over colour 0x112233 gives
        // 0x44112233.
        assertTrue(client.levelRenderer.frames().get(1).stream()
                .allMatch(cuboid -> cuboid.style().equals(GizmoStyle.stroke(0x44112233))));
    }

    @Test
    void aNaturalTreeOutlinesItsLogsAndARipePatchItselfEachCappedToPreviewMaxBlocks() {
        BlockState natural = Blocks.OAK_LEAVES.defaultBlockState();
        // The same trunk is tried with natural leaves and with persistent ones.
        for (BlockState leaves : new BlockState[] {natural, natural.setValue(LeavesBlock.PERSISTENT, true)}) {
            ServerLevel level = Host.level();
            Host.fill(level, ORIGIN, new BlockPos(0, 3, 0), Blocks.OAK_LOG.defaultBlockState());
            // The leaf touches the top log diagonally, at its edge.
            level.setBlock(new BlockPos(1, 3, 1), leaves, 3);
            // The crosshair is on the log at height 3: the logs below it are the rest of the tree.
            assertEquals(leaves == natural ? 3 : 0, outlines(client(level, Items.DIAMOND_AXE, "timber", 4), 1).size());
        }

        ServerLevel field = Host.level();
        Host.fill(field, new BlockPos(-1, 0, -1), new BlockPos(1, 0, 1), ((CropBlock) Blocks.WHEAT).getStateForAge(7));
        List<AABB> patch = outlines(client(field, Items.DIAMOND_HOE, "harvest", 1), 1);
        // Unlike the vein, the patch includes the aimed crop, so all 9 are outlined.
        assertEquals(9, patch.size());
        assertTrue(patch.contains(new AABB(ORIGIN)));

        // The cap applies to both the patch and the vein.
        Config.previewMaxBlocks = 4;
        // The field is reused: the preview breaks nothing, so the wheat is still ripe.
        assertEquals(4, outlines(client(field, Items.DIAMOND_HOE, "harvest", 1), 1).size());
        assertEquals(4, outlines(client(vein(), Items.DIAMOND_PICKAXE, "vein_miner", 1), 1).size());
    }

    @Test
    void nothingIsOutlinedWhenSneakingEmptyHandedMisfittedOutOfReachOrSwitchedOff() {
        // Each client is built while the preview is on; switchedOff loses it only after the others
        // have ticked.
        Minecraft sneaking = client(vein(), Items.DIAMOND_PICKAXE, "vein_miner", 1);
        sneaking.player.setShiftKeyDown(true);
        Minecraft emptyHanded = client(vein(), Items.DIAMOND_PICKAXE, "vein_miner", 1);
        emptyHanded.player.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        // Harvest does not apply to ore.
        Minecraft hoeOnOre = client(vein(), Items.DIAMOND_HOE, "harvest", 1);
        // Standing 1 + previewReach above the ore puts it out of reach.
        Minecraft outOfReach = client(vein(), Items.DIAMOND_PICKAXE, "vein_miner", 1 + Config.previewReach);
        Minecraft switchedOff = client(vein(), Items.DIAMOND_PICKAXE, "vein_miner", 1);

        // A control client two blocks inside reach does draw all 8, so the empty results below
        // come from each client's own setup.
        assertEquals(8, outlines(client(vein(), Items.DIAMOND_PICKAXE, "vein_miner", Config.previewReach - 2), 2).size());
        for (Minecraft client : List.of(sneaking, emptyHanded, hoeOnOre, outOfReach)) {
            assertEquals(List.of(), outlines(client, 2));
        }
        Config.showPreview = false;
        assertEquals(List.of(), outlines(switchedOff, 2));
    }
}

/*
 * Registers in-game tests that call the mod's vein mining, tree felling, crop harvesting and
 * outline preview code directly, without simulating a swing. The generator wraps each test method
 * in a TestFunction that shares one structure and batch. Each test builds its own blocks at
 * separate fixed world coordinates. Most tests run a handler's collect step before its break step,
 * then assert block states, dropped items and tool durability. The big-harvest test also drains
 * the static BlockBreaker queue by hand, calling one tick at a time.
 */
package com.pelravo.vein_timber_harvest;

import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.gametest.GameTestHolder;

/**
 * In-game tests for the mod: enchantment mining and harvest behaviour and the
 * outline previews.
 */
@GameTestHolder("vein_timber_harvest")
public final class LoadingGameTest {
    private LoadingGameTest() {
    }

    /**
     * Each entry pairs a short name, which test() prefixes with the mod id, with the method that
     * runs it; loading_test succeeds at once and only checks that the structure and holder load.
     */
    @GameTestGenerator
    public static Collection<TestFunction> tests() {
        return List.of(
                test("loading_test", GameTestHelper::succeed),
                test("vein_miner_breaks_the_vein", LoadingGameTest::veinMiner),
                test("timber_fells_a_natural_tree", LoadingGameTest::timber),
                test("timber_ignores_player_built_logs", LoadingGameTest::timberIgnoresPlayerBuiltLogs),
                test("harvest_reaps_and_replants_the_field", LoadingGameTest::harvest),
                test("harvest_spreads_big_actions_over_ticks", LoadingGameTest::harvestSpreadsBigActions),
                test("preview_outlines_and_respects_sneaking", LoadingGameTest::preview),
                test("preview_needs_the_right_tool", LoadingGameTest::previewNeedsTheRightTool));
    }

    private static TestFunction test(String name, Consumer<GameTestHelper> function) {
        // Every test reuses the single structure vein_timber_harvest:loading_test and the batch
        // vein_timber_harvest, and each test places its own blocks into the level.
        return new TestFunction(
                "vein_timber_harvest",
                "vein_timber_harvest." + name,
                "vein_timber_harvest:loading_test",
                Rotation.NONE,
                40,
                0L,
                true,
                false,
                1,
                1,
                true,
                function);
    }

    /** A mock player holding an enchanted tool, ready for block breaking. */
    private static Player playerWith(GameTestHelper helper, Item tool,
                                     ResourceKey<Enchantment> enchantment, int level, GameType gameType) {
        // The mock player comes from the helper; every caller in this class passes SURVIVAL.
        Player player = helper.makeMockPlayer(gameType);
        ItemStack stack = new ItemStack(tool);
        // The holder is resolved from the level's registry because ItemStack.enchant takes a
        // Holder, not the ResourceKey the callers pass in.
        stack.enchant(enchantment(helper.getLevel(), enchantment), level);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return player;
    }

    private static Holder<Enchantment> enchantment(ServerLevel level, ResourceKey<Enchantment> key) {
        // orElseThrow makes an unregistered enchantment key throw during setup, which fails the
        // test instead of handing out an unenchanted tool.
        return level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolder(key).orElseThrow();
    }

    private static int countItems(ServerLevel level, AABB area, Item item) {
        int total = 0;
        // Sums stack counts rather than entities, because one ItemEntity can carry several items.
        for (ItemEntity entity : level.getEntitiesOfClass(ItemEntity.class, area)) {
            if (entity.getItem().is(item)) {
                total += entity.getItem().getCount();
            }
        }
        return total;
    }

    /** 3x3 leaf crown at {@code origin + 4} over a 4 block log trunk. */
    private static void plantTree(ServerLevel level, BlockPos origin, boolean leavesArePlayerPlaced) {
        // The trunk fills origin to origin+3, and the crown layer sits directly on the top log, so
        // only the centre leaf touches a log.
        for (int i = 0; i < 4; i++) {
            level.setBlock(origin.above(i), Blocks.OAK_LOG.defaultBlockState(), Block.UPDATE_ALL);
        }
        // The timber and timberIgnoresPlayerBuiltLogs tests differ only in this PERSISTENT flag.
        // DISTANCE 1 gives every leaf the value of a leaf next to a log.
        BlockState leaves = Blocks.OAK_LEAVES.defaultBlockState()
                .setValue(LeavesBlock.PERSISTENT, leavesArePlayerPlaced)
                .setValue(LeavesBlock.DISTANCE, 1);
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                level.setBlock(origin.above(4).offset(x, 0, z), leaves, Block.UPDATE_ALL);
            }
        }
    }

    /** Ripe wheat field on farmland with a glowstone roof. */
    private static void plantWheatField(ServerLevel level, BlockPos corner, int size) {
        BlockState ripe = Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7);
        // For size 3 this gives 9 crops, for size 6 it gives 36. The farmland is set before the
        // crop so that each wheat block stands on soil when it is placed, and the glowstone sits
        // two blocks above it.
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                level.setBlock(corner.offset(x, -1, z), Blocks.FARMLAND.defaultBlockState(), Block.UPDATE_ALL);
                level.setBlock(corner.offset(x, 2, z), Blocks.GLOWSTONE.defaultBlockState(), Block.UPDATE_ALL);
                level.setBlock(corner.offset(x, 0, z), ripe, Block.UPDATE_ALL);
            }
        }
    }

    private static void veinMiner(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        Player player = playerWith(helper, Items.DIAMOND_PICKAXE, ToolEnchants.VEIN_MINER, 1, GameType.SURVIVAL);

        // 3x3 iron vein plus one coal block the filter must not touch.
        BlockPos origin = new BlockPos(64, 100, 64);
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                level.setBlock(origin.offset(x, 0, z), Blocks.IRON_ORE.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        // The coal touches the vein's block at x+1, so only its block type keeps it out of the
        // vein.
        BlockPos coal = origin.offset(2, 0, 0);
        level.setBlock(coal, Blocks.COAL_ORE.defaultBlockState(), Block.UPDATE_ALL);

        // Level I: 8 extra blocks around the original ore.
        List<BlockPos> vein = VeinMinerHandler.collectVein(
                level, origin, level.getBlockState(origin), 8);
        // The hit block is not part of the result: 9 ores minus the origin gives 8, which here
        // also equals the cap passed in.
        helper.assertValueEqual(vein.size(), 8, "a 3x3 vein has 8 extra blocks at level I");

        // The final argument is the enchantment level, 1, matching the tool from playerWith.
        int extras = VeinMinerHandler.breakVein(player, level, origin, level.getBlockState(origin), 1);
        helper.assertValueEqual(extras, 8, "the eight extra ore blocks are broken");
        for (BlockPos pos : vein) {
            helper.assertTrue(level.getBlockState(pos).isAir(), "the ore at " + pos + " is gone");
        }
        // The vanilla path handles the originally hit block itself.
        helper.assertTrue(level.getBlockState(origin).is(Blocks.IRON_ORE),
                "the hit block is left to vanilla");
        helper.assertTrue(level.getBlockState(coal).is(Blocks.COAL_ORE),
                "another ore type is untouched");
        // Eight extra blocks at one point each give 8; the origin never broke here, so it cost
        // nothing.
        helper.assertValueEqual(player.getMainHandItem().getDamageValue(), 8,
                "every extra block cost one durability");
        helper.succeed();
    }

    private static void timber(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        Player player = playerWith(helper, Items.DIAMOND_AXE, ToolEnchants.TIMBER, 1, GameType.SURVIVAL);

        BlockPos origin = new BlockPos(70, 100, 64);
        plantTree(level, origin, false);
        // 96 is a cap far above this tree's size; logs() excludes the chopped log, so 4 trunk
        // blocks give 3.
        helper.assertValueEqual(
                TimberHandler.collectTree(level, origin, level.getBlockState(origin), 96).logs().size(),
                3, "the tree has three logs above the chopped one");

        int extras = TimberHandler.breakTree(player, level, origin, level.getBlockState(origin));
        helper.assertValueEqual(extras, 3, "the whole tree is felled");
        helper.assertTrue(level.getBlockState(origin).is(Blocks.OAK_LOG),
                "the chopped log is left to vanilla");
        for (int i = 1; i < 4; i++) {
            helper.assertTrue(level.getBlockState(origin.above(i)).isAir(),
                    "the log at height " + i + " is gone");
        }
        // timberBreakLeaves is off by default - the crown stays.
        helper.assertTrue(level.getBlockState(origin.above(4)).is(Blocks.OAK_LEAVES),
                "the leaves stay (timberBreakLeaves is off by default)");
        helper.succeed();
    }

    private static void timberIgnoresPlayerBuiltLogs(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        Player player = playerWith(helper, Items.DIAMOND_AXE, ToolEnchants.TIMBER, 1, GameType.SURVIVAL);

        BlockPos origin = new BlockPos(76, 100, 64);
        plantTree(level, origin, true);

        int extras = TimberHandler.breakTree(player, level, origin, level.getBlockState(origin));
        // The trunk and crown match the timber test, but persistent leaves make the call break
        // nothing.
        helper.assertValueEqual(extras, 0, "a player built log stack is not felled");
        for (int i = 0; i < 4; i++) {
            helper.assertTrue(level.getBlockState(origin.above(i)).is(Blocks.OAK_LOG),
                    "the log at height " + i + " survived");
        }
        helper.succeed();
    }

    private static void harvest(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        Player player = playerWith(helper, Items.DIAMOND_HOE, ToolEnchants.HARVEST, 1, GameType.SURVIVAL);

        // 3x3 ripe field, plus one immature crop that must not be picked up.
        BlockPos origin = new BlockPos(65, 100, 80);
        // Offsetting the corner by -1 on x and z centres the 3x3 field on origin.
        plantWheatField(level, origin.offset(-1, 0, -1), 3);
        // The unripe crop sits directly next to the field's edge, so only its age keeps it out of
        // the connected patch.
        BlockPos unripe = origin.offset(-2, 0, 0);
        level.setBlock(unripe.below(), Blocks.FARMLAND.defaultBlockState(), Block.UPDATE_ALL);
        // The default wheat state has age 0, so it is not ripe.
        level.setBlock(unripe, Blocks.WHEAT.defaultBlockState(), Block.UPDATE_ALL);

        // The box spans x 56..74, y 90..110 and z 72..92 around origin (65,100,80), enough to
        // catch drops from the whole field.
        AABB area = new AABB(56.0, 90.0, 72.0, 74.0, 110.0, 92.0);
        List<BlockPos> crops = HarvestHandler.collectCrops(
                level, origin, level.getBlockState(origin), HarvestHandler.radiusFor(1));
        helper.assertValueEqual(crops.size(), 9, "the whole 3x3 patch is ripe and connected");

        // The count taken before harvesting is a baseline, so items already in the box do not
        // inflate the difference.
        int wheatBefore = countItems(level, area, Items.WHEAT);
        int reaped = HarvestHandler.harvest(player, level, origin, level.getBlockState(origin), 1);
        helper.assertValueEqual(reaped, 9, "the whole patch is harvested");

        for (BlockPos pos : crops) {
            BlockState state = level.getBlockState(pos);
            // Age 0 shows each crop was both broken and replanted; a crop that was only broken
            // would be air.
            helper.assertTrue(state.is(Blocks.WHEAT) && state.getValue(CropBlock.AGE) == 0,
                    "the crop at " + pos + " is replanted at age 0, but it is " + state);
        }
        helper.assertTrue(level.getBlockState(unripe).is(Blocks.WHEAT),
                "an immature crop is not destroyed");

        helper.assertValueEqual(countItems(level, area, Items.WHEAT) - wheatBefore, 9,
                "every reaped crop dropped its wheat");
        // Nine crops at one point each give a damage value of 9.
        helper.assertValueEqual(player.getMainHandItem().getDamageValue(), 9,
                "the hoe lost one durability per crop");
        helper.succeed();
    }

    private static void harvestSpreadsBigActions(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        Player player = playerWith(helper, Items.DIAMOND_HOE, ToolEnchants.HARVEST, 2, GameType.SURVIVAL);

        BlockPos origin = new BlockPos(82, 100, 82);
        // The corner at origin-3 gives a 6x6 patch spanning 79..84 on x and z, with origin one
        // block off centre.
        BlockPos corner = origin.offset(-3, 0, -3);
        plantWheatField(level, corner, 6);

        BlockState ripe = level.getBlockState(origin);
        helper.assertValueEqual(
                HarvestHandler.collectCrops(level, origin, ripe, HarvestHandler.radiusFor(2)).size(),
                36, "the 6x6 patch is inside the radius of level II");

        // The return value counts all 36 crops at once, even though part of the work is deferred
        // to later ticks.
        int reaped = HarvestHandler.harvest(player, level, origin, ripe, 2);
        helper.assertValueEqual(reaped, 36, "all 36 crops are part of one action");

        // The assertion expects 32 of the 36 crops handled during the harvest call, leaving the
        // rest in BlockBreaker's static queue.
        helper.assertValueEqual(replanted(level, corner, 6), 32,
                "a single tick handles blocksPerTick blocks");
        helper.assertTrue(BlockBreaker.queued() > 0, "the rest of the patch waits for the next ticks");

        // Ticks are pumped by hand instead of waiting for the server. The bound of eight makes a
        // queue that never drains end the loop, so the next assertion fails rather than hanging.
        for (int i = 0; i < 8 && BlockBreaker.queued() > 0; i++) {
            BlockBreaker.processTick();
        }
        helper.assertValueEqual(BlockBreaker.queued(), 0, "nothing is left in the queue");
        helper.assertValueEqual(replanted(level, corner, 6), 36,
                "every crop of the big patch was replanted");
        helper.succeed();
    }

    /** Counts the crops of a {@code size}x{@code size} patch that are wheat
     *  at age 0 again - harvested plus replanted. */
    private static int replanted(ServerLevel level, BlockPos origin, int size) {
        // The field starts at age 7, so a wheat block at age 0 inside the patch can only be one
        // that was harvested and replanted.
        int replanted = 0;
        for (int x = 0; x < size; x++) {
            for (int z = 0; z < size; z++) {
                BlockPos pos = origin.offset(x, 0, z);
                BlockState state = level.getBlockState(pos);
                if (state.is(Blocks.WHEAT) && state.getValue(CropBlock.AGE) == 0) {
                    replanted++;
                }
            }
        }
        return replanted;
    }

    private static void preview(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        Player player = playerWith(helper, Items.DIAMOND_PICKAXE, ToolEnchants.VEIN_MINER, 1, GameType.SURVIVAL);

        BlockPos origin = new BlockPos(90, 100, 64);
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                level.setBlock(origin.offset(x, 0, z), Blocks.GOLD_ORE.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        BlockState ore = level.getBlockState(origin);

        // The cap of 64 is well above the 8 candidates, so it does not trim the result.
        List<BlockPos> preview = PreviewRules.select(level, player, origin, ore, 64);
        helper.assertValueEqual(preview.size(), 8, "the preview outlines the eight extra ores of the vein");
        // As with collectVein, the outline holds only the extra blocks, so the targeted ore is
        // excluded.
        helper.assertFalse(preview.contains(origin), "the hit block itself is not outlined");

        // Holding shift disables the preview.
        player.setShiftKeyDown(true);
        helper.assertTrue(PreviewRules.select(level, player, origin, ore, 64).isEmpty(),
                "sneaking disables the preview");
        // Sneaking is cleared again; otherwise the cap check below would return an empty list for
        // the wrong reason.
        player.setShiftKeyDown(false);

        // The preview also respects the given cap.
        helper.assertValueEqual(PreviewRules.select(level, player, origin, ore, 3).size(), 3,
                "the preview respects the maxBlocks cap");
        helper.succeed();
    }

    private static void previewNeedsTheRightTool(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        BlockPos origin = new BlockPos(96, 100, 64);
        // Two adjacent ores: the targeted one plus one neighbour, so a working preview lists
        // exactly 1 block.
        level.setBlock(origin, Blocks.IRON_ORE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(origin.offset(1, 0, 0), Blocks.IRON_ORE.defaultBlockState(), Block.UPDATE_ALL);
        BlockState ore = level.getBlockState(origin);

        // A bare mock player holds no enchanted tool, so select returns an empty list even though
        // a vein exists.
        Player bare = helper.makeMockPlayer(GameType.SURVIVAL);
        helper.assertTrue(PreviewRules.select(level, bare, origin, ore, 64).isEmpty(),
                "an empty hand gets no preview");

        Player miner = playerWith(helper, Items.DIAMOND_PICKAXE, ToolEnchants.VEIN_MINER, 1, GameType.SURVIVAL);
        helper.assertValueEqual(PreviewRules.select(level, miner, origin, ore, 64).size(), 1,
                "the neighbouring ore is outlined");

        // Wrong enchantment for the block type: the hoe harvests, but ores
        // must not get a preview.
        Player farmer = playerWith(helper, Items.DIAMOND_HOE, ToolEnchants.HARVEST, 1, GameType.SURVIVAL);
        helper.assertTrue(PreviewRules.select(level, farmer, origin, ore, 64).isEmpty(),
                "a hoe with Harvest does not preview ores");
        helper.succeed();
    }
}

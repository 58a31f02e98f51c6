// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: the example start.
package example;

import java.util.Map;
import java.util.TreeMap;

import com.pelravo.vein_timber_harvest.BlockBreaker;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Loads the mod's entrypoints, starts a server with a small world, lets a survival player break one
 * block of a vein, a tree and a field with the enchanted tools, prints what happened, then runs the
 * server until it is halted.
 */
public final class ExampleWorld {
    private static final BlockPos VEIN = new BlockPos(0, 10, 0);
    private static final BlockPos TREE = new BlockPos(10, 64, 0);
    private static final BlockPos FIELD = new BlockPos(20, 64, 0);

    private ExampleWorld() {
    }

    public static void main(String[] args) {
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

        MinecraftServer server = new MinecraftServer();
        server.start();
        ServerLevel level = server.overworld();
        fill(level, VEIN.offset(-1, 0, -1), VEIN.offset(1, 0, 1), Blocks.IRON_ORE.defaultBlockState());
        level.setBlock(VEIN.offset(2, 0, 0), Blocks.COAL_ORE.defaultBlockState(), Block.UPDATE_ALL);
        fill(level, TREE, TREE.above(3), Blocks.OAK_LOG.defaultBlockState());
        fill(level, TREE.offset(-1, 4, -1), TREE.offset(1, 5, 1), Blocks.OAK_LEAVES.defaultBlockState());
        fill(level, FIELD.offset(-2, 0, -2), FIELD.offset(2, 0, 2), Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7));

        ServerPlayer player = new ServerPlayer(level, GameType.SURVIVAL);
        player.setPos(0.5, 11, 0.5);
        player.setRot(0, 90);
        Minecraft client = new Minecraft();
        client.level = level;
        client.player = player;
        player.setItemSlot(EquipmentSlot.MAINHAND, enchanted(server, Items.DIAMOND_PICKAXE, "vein_miner", 3));
        // Each client tick in this stub only fires the END_CLIENT_TICK listeners, unlike
        // Minecraft, whose client tick also runs the game and its rendering, so these 20 calls
        // give each registered listener 20 turns and nothing else.
        for (int tick = 0; tick < 20; tick++) {
            client.tick();
        }
        var frames = client.levelRenderer.frames();
        System.out.println("[example] preview frames drawn: " + frames.size() + ", last outlines: "
                + (frames.isEmpty() ? "none" : frames.get(frames.size() - 1).stream()
                        .map(cuboid -> String.format("%08X %s", cuboid.style().strokeColor(), cuboid.box())).toList()));

        player.gameMode.destroyBlock(VEIN);
        report(level, "vein", VEIN, count(level, VEIN, Blocks.IRON_ORE) + " of 9 iron ore left, coal ore "
                + (level.getBlockState(VEIN.offset(2, 0, 0)).is(Blocks.COAL_ORE) ? "kept" : "gone"), player);

        player.setItemSlot(EquipmentSlot.MAINHAND, enchanted(server, Items.DIAMOND_AXE, "timber", 1));
        player.gameMode.destroyBlock(TREE);
        report(level, "tree", TREE, count(level, TREE, Blocks.OAK_LOG) + " of 4 logs left, "
                + count(level, TREE, Blocks.OAK_LEAVES) + " of 18 leaves left", player);

        player.setItemSlot(EquipmentSlot.MAINHAND, enchanted(server, Items.DIAMOND_HOE, "harvest", 3));
        player.gameMode.destroyBlock(FIELD);
        int replanted = 0;
        for (BlockPos pos : BlockPos.betweenClosed(FIELD.getX() - 2, FIELD.getY(), FIELD.getZ() - 2, FIELD.getX() + 2, FIELD.getY(), FIELD.getZ() + 2)) {
            BlockState state = level.getBlockState(pos);
            replanted += state.is(Blocks.WHEAT) && state.getValue(CropBlock.AGE) == 0 ? 1 : 0;
        }
        report(level, "field", FIELD, replanted + " of 25 ripe wheat reaped and replanted at age 0", player);

        server.runServer();
        System.out.println("[example] server halted");
    }

    private static ItemStack enchanted(MinecraftServer server, Item item, String enchantment, int enchantLevel) {
        ItemStack stack = new ItemStack(item);
        stack.enchant(server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .get(Identifier.fromNamespaceAndPath("vein_timber_harvest", enchantment)).orElseThrow(), enchantLevel);
        return stack;
    }

    private static void fill(ServerLevel level, BlockPos from, BlockPos to, BlockState state) {
        for (BlockPos pos : BlockPos.betweenClosed(from.getX(), from.getY(), from.getZ(), to.getX(), to.getY(), to.getZ())) {
            level.setBlock(pos, state, Block.UPDATE_ALL);
        }
    }

    /** Blocks of {@code block} within 3 blocks of {@code centre} sideways and 6 upwards. */
    private static int count(ServerLevel level, BlockPos centre, Block block) {
        int count = 0;
        for (BlockPos pos : BlockPos.betweenClosed(centre.getX() - 3, centre.getY(), centre.getZ() - 3, centre.getX() + 3, centre.getY() + 6, centre.getZ() + 3)) {
            count += level.getBlockState(pos).is(block) ? 1 : 0;
        }
        return count;
    }

    private static void report(ServerLevel level, String site, BlockPos centre, String blocks, ServerPlayer player) {
        Map<String, Integer> drops = new TreeMap<>();
        AABB area = new AABB(centre.getX() - 3, centre.getY() - 1, centre.getZ() - 3, centre.getX() + 4, centre.getY() + 7, centre.getZ() + 4);
        for (ItemEntity entity : level.getEntitiesOfClass(ItemEntity.class, area)) {
            drops.merge(entity.getItem().getItem().toString(), entity.getItem().getCount(), Integer::sum);
        }
        ItemStack tool = player.getMainHandItem();
        System.out.println("[example] " + site + ": " + blocks + "; drops " + drops + "; " + tool.getItem()
                + " damage " + tool.getDamageValue() + "; blocks still queued "
                + BlockBreaker.queued());
    }
}

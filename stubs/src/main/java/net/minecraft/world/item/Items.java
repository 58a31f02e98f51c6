// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = new Item("air", null, 0);
    public static final Item IRON_ORE = block("iron_ore", Blocks.IRON_ORE);
    public static final Item COAL_ORE = block("coal_ore", Blocks.COAL_ORE);
    public static final Item OAK_LOG = block("oak_log", Blocks.OAK_LOG);
    public static final Item SPRUCE_LOG = block("spruce_log", Blocks.SPRUCE_LOG);
    public static final Item OAK_LEAVES = block("oak_leaves", Blocks.OAK_LEAVES);
    public static final Item WHEAT_SEEDS = block("wheat_seeds", Blocks.WHEAT);
    public static final Item WHEAT = new Item("wheat", null, 0);
    public static final Item CARROT = block("carrot", Blocks.CARROTS);
    public static final Item POTATO = block("potato", Blocks.POTATOES);
    public static final Item BEETROOT_SEEDS = block("beetroot_seeds", Blocks.BEETROOTS);
    public static final Item BEETROOT = new Item("beetroot", null, 0);
    public static final Item NETHER_WART = block("nether_wart", Blocks.NETHER_WART);
    public static final Item COCOA_BEANS = block("cocoa_beans", Blocks.COCOA);
    public static final Item SWEET_BERRIES = block("sweet_berries", Blocks.SWEET_BERRY_BUSH);
    /**
     * Plain items with durability only; Minecraft's carry tool data such as mining speed and the
     * blocks they harvest properly.
     */
    public static final Item DIAMOND_PICKAXE = new Item("diamond_pickaxe", null, 1561);
    public static final Item DIAMOND_AXE = new Item("diamond_axe", null, 1561);
    public static final Item DIAMOND_HOE = new Item("diamond_hoe", null, 1561);

    private Items() {
    }

    private static Item block(String name, Block block) {
        return new Item(name, block, 0);
    }
}

// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public final class Blocks {
    /**
     * Ores carry only this tag here; Minecraft's data adds more, such as mineable/pickaxe.
     */
    private static final TagKey<Block> ORES = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("c", "ores"));

    public static final Block AIR = register("air", new Block());
    public static final Block IRON_ORE = register("iron_ore", new DropExperienceBlock(), ORES);
    public static final Block COAL_ORE = register("coal_ore", new DropExperienceBlock(), ORES);
    public static final Block OAK_LOG = register("oak_log", new Block(), BlockTags.LOGS);
    public static final Block SPRUCE_LOG = register("spruce_log", new Block(), BlockTags.LOGS);
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(), BlockTags.LEAVES);
    public static final Block WHEAT = register("wheat", new CropBlock(CropBlock.AGE, () -> Items.WHEAT));
    public static final Block CARROTS = register("carrots", new CropBlock(CropBlock.AGE, () -> Items.CARROT));
    public static final Block POTATOES = register("potatoes", new CropBlock(CropBlock.AGE, () -> Items.POTATO));
    public static final Block BEETROOTS = register("beetroots",
            new CropBlock(IntegerProperty.create("age", 0, 3), () -> Items.BEETROOT));
    public static final Block NETHER_WART = register("nether_wart", new NetherWartBlock(() -> Items.NETHER_WART));
    public static final Block COCOA = register("cocoa", new CocoaBlock(() -> Items.COCOA_BEANS));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush",
            new SweetBerryBushBlock(() -> Items.SWEET_BERRIES));

    private Blocks() {
    }

    @SafeVarargs
    private static Block register(String name, Block block, TagKey<Block>... tags) {
        return block.named(name, Set.of(tags));
    }
}

// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

public class Item {
    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final String name;
    private final int maxDamage;

    /** An item that places {@code block} (may be null); {@code maxDamage} 0 for one that takes no damage. */
    public Item(String name, Block block, int maxDamage) {
        this.name = name;
        this.maxDamage = maxDamage;
        if (block != null) {
            BY_BLOCK.put(block, this);
        }
    }

    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}

// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** 36 slots of up to 64 items each. */
public class Inventory {
    private static final int MAX_STACK = 64;

    private final ItemStack[] items = new ItemStack[36];

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    /**
     * Moves what fits of {@code stack} into the inventory, first onto stacks of the same item, then
     * into empty slots, and shrinks {@code stack} by that much. True when all of it fit.
     */
    public boolean add(ItemStack stack) {
        for (ItemStack slot : items) {
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                int moved = Math.min(stack.getCount(), MAX_STACK - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                int moved = Math.min(stack.getCount(), MAX_STACK);
                items[i] = stack.copy();
                items[i].shrink(items[i].getCount() - moved);
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }

    public int countItem(Item item) {
        int count = 0;
        for (ItemStack slot : items) {
            if (slot.is(item)) {
                count += slot.getCount();
            }
        }
        return count;
    }
}

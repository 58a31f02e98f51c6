// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private int count;
    private int damage;
    private ItemEnchantments enchantments = new ItemEnchantments();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.enchantments = enchantments.copy();
        return copy;
    }

    /** Whether the two stacks could stack together: the same item, damage and enchantments. */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        // Compares only item, damage and enchantments; Minecraft compares every component.
        return a.getItem() == b.getItem() && a.damage == b.damage && a.enchantments.equals(b.enchantments);
    }

    public ItemEnchantments getEnchantments() {
        return enchantments;
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        enchantments.set(enchantment, level);
    }

    public boolean isDamageableItem() {
        return item.getMaxDamage() > 0;
    }

    public int getMaxDamage() {
        return item.getMaxDamage();
    }

    public int getDamageValue() {
        return damage;
    }

    public void setDamageValue(int damage) {
        this.damage = damage;
    }

    /** Adds {@code amount} damage; the stack breaks (is used up) once it reaches the item's maximum. */
    public void hurtAndBreak(int amount, Player player, EquipmentSlot slot) {
        // Ignores the player and enchantments: Minecraft skips damage for creative players and
        // lets Unbreaking cancel some, which this stub never does.
        if (!isDamageableItem() || isEmpty()) {
            return;
        }
        damage += amount;
        if (damage >= getMaxDamage()) {
            shrink(1);
            damage = 0;
        }
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}

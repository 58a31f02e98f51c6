/*
 * Defines a rare Enchantment for the main hand, in the digger category, that only axe items
 * accept, with values that do not change with level.
 */
package com.pelravo.vein_timber_harvest;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class TimberEnchantment extends Enchantment {
    public TimberEnchantment() {
        super(Rarity.RARE, EnchantmentCategory.DIGGER, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6586_() { return 1; }

    @Override
    public int m_6183_(int level) { return 15; }

    @Override
    public int m_6175_(int level) { return 65; }

    @Override
    public boolean m_6081_(ItemStack stack) {
        // Both checks must pass, and the superclass is asked only once the item is an AxeItem.
        return stack.m_41720_() instanceof AxeItem && super.m_6081_(stack);
    }

    @Override
    public boolean m_6591_() { return false; }

    @Override
    public boolean m_6594_() { return true; }

    @Override
    public boolean m_6592_() { return true; }
}

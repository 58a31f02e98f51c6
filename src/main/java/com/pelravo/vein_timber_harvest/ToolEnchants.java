package com.pelravo.vein_timber_harvest;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * The custom enchantments that gate the three features.
 *
 * <p>Keys live under the {@code vein_timber_harvest} namespace. The server path
 * resolves them through the live enchantment registry by identifier.
 */
public final class ToolEnchants {
	public static final ResourceKey<Enchantment> VEIN_MINER = key("vein_miner");
	public static final ResourceKey<Enchantment> TIMBER = key("timber");
	public static final ResourceKey<Enchantment> HARVEST = key("harvest");

	private ToolEnchants() {
	}

	private static ResourceKey<Enchantment> key(String path) {
		return ResourceKey.create(Registries.ENCHANTMENT, Identifier.fromNamespaceAndPath("vein_timber_harvest", path));
	}

	/**
	 * Level of the enchantment on the tool from the current server registry, or
	 * 0 when absent or the identifier is not currently registered.
	 */
	public static int level(ServerLevel level, ItemStack tool, ResourceKey<Enchantment> enchantment) {
		if (tool.isEmpty()) {
			return 0;
		}
		// The key is resolved by identifier against the live registry. An enchantment not
		// registered there yields 0 rather than an error.
		Holder<Enchantment> holder = level.registryAccess()
				.lookupOrThrow(Registries.ENCHANTMENT)
				.get(enchantment.identifier())
				.orElse(null);
		return holder == null ? 0 : EnchantmentHelper.getItemEnchantmentLevel(holder, tool);
	}

	/**
	 * Registry-free detection by the enchantment's key, usable on either side.
	 * Returns 0 when the tool is empty or lacks the enchantment.
	 */
	public static int level(ItemStack tool, ResourceKey<Enchantment> enchantment) {
		if (tool.isEmpty()) {
			return 0;
		}
		// This compares holder keys without using any registry, and a holder with no key never
		// matches. Only the level of the first matching entry is used.
		return tool.getEnchantments().entrySet().stream()
				.filter(entry -> entry.getKey().unwrapKey().map(enchantment::equals).orElse(false))
				.mapToInt(Object2IntMap.Entry::getIntValue)
				.findFirst()
				.orElse(0);
	}
}

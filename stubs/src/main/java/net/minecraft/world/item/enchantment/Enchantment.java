// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonObject;

/** An enchantment as its data file defines it. */
public record Enchantment(JsonObject definition) {
}

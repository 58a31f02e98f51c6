// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A growing plant: its own item is its seed; at its top age it drops its product and one seed. */
public class VegetationBlock extends Block {
    protected final IntegerProperty age;
    private final Supplier<Item> product;

    protected VegetationBlock(IntegerProperty age, Supplier<Item> product) {
        super(age);
        this.age = age;
        this.product = product;
    }

    @Override
    protected List<ItemStack> drops(BlockState state) {
        List<ItemStack> drops = super.drops(state);
        if (state.getValue(age) >= age.max) {
            drops.add(0, new ItemStack(product.get()));
        }
        return drops;
    }
}

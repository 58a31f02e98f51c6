// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends VegetationBlock {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 7);

    public CropBlock(IntegerProperty age, Supplier<Item> product) {
        super(age, product);
    }

    public boolean isMaxAge(BlockState state) {
        return state.getValue(age) >= age.max;
    }

    public BlockState getStateForAge(int value) {
        return defaultBlockState().setValue(age, value);
    }
}

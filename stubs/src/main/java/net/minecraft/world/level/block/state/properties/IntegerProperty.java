// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.world.level.block.state.properties;

public final class IntegerProperty extends Property<Integer> {
    public final int min;
    public final int max;

    private IntegerProperty(String name, int min, int max) {
        super(name);
        this.min = min;
        this.max = max;
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    @Override
    public Integer defaultValue() {
        return min;
    }

    @Override
    public boolean isValid(Integer value) {
        return value >= min && value <= max;
    }
}

// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    /** The value a block's default state holds. */
    public abstract T defaultValue();

    public abstract boolean isValid(T value);

    @Override
    public String toString() {
        return name;
    }
}

// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.world.food;

public class FoodData {
    private float exhaustionLevel;

    public void addExhaustion(float exhaustion) {
        exhaustionLevel += exhaustion;
    }

    public float getExhaustionLevel() {
        return exhaustionLevel;
    }
}

// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends Entity {
    private static final double EYE_HEIGHT = 1.62;

    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private ItemStack mainHand = ItemStack.EMPTY;
    private boolean shiftKeyDown;
    private float yRot;
    private float xRot;

    protected Player(Level level) {
        super(level);
    }

    public abstract boolean isCreative();

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    /**
     * Ignores the slot and sets the main hand; Minecraft sets the given slot.
     */
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        mainHand = stack;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    /**
     * Adds exhaustion even in creative, unlike Minecraft.
     */
    public void causeFoodExhaustion(float exhaustion) {
        foodData.addExhaustion(exhaustion);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** Turns the player: yaw 0 faces south (+z), 90 west; pitch 90 looks straight down. */
    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /**
     * Eye height ignores pose, unlike Minecraft, where sneaking lowers it.
     */
    public Vec3 getEyePosition(float partialTicks) {
        return new Vec3(x, y + EYE_HEIGHT, z);
    }

    public Vec3 getViewVector(float partialTicks) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
}

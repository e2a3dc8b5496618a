// Part of the Minecraft/Forge stand-in (stubs/): a player's food and saturation.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5;

    public int getFoodLevel() {
        return foodLevel;
    }

    public float getSaturationLevel() {
        return saturationLevel;
    }

    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void m_38717_(float saturationLevel) {
        this.saturationLevel = saturationLevel;
    }
}

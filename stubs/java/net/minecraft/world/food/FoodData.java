// Stand-in for Minecraft's net.minecraft.world.food.FoodData.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int getFoodLevel() {return foodLevel;}
    public void setFoodLevel(int foodLevel) {this.foodLevel = foodLevel;}
    public float getSaturationLevel() {return saturationLevel;}
    public void setSaturation(float saturationLevel) {this.saturationLevel = saturationLevel;}
}

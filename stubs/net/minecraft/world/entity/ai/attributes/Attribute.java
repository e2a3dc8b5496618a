// Part of the Minecraft/Forge stand-in (stubs/): an entity attribute with its default and its range.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String id;
    private final double defaultValue;
    private final double min;
    private final double max;

    public Attribute(String id, double defaultValue, double min, double max) {
        this.id = id;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public String getId() {
        return id;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    public double sanitizeValue(double value) {
        return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value));
    }
}

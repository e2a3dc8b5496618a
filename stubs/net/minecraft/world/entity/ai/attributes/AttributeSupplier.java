// Part of the Minecraft/Forge stand-in (stubs/): an entity type's attributes and their base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> baseValues;

    private AttributeSupplier(Map<Attribute, Double> baseValues) {
        this.baseValues = baseValues;
    }

    public Map<Attribute, Double> getBaseValues() {
        return baseValues;
    }

    public static class Builder {
        private final Map<Attribute, Double> baseValues = new LinkedHashMap<>();

        public Builder m_22268_(Attribute attribute, double value) {
            baseValues.put(attribute, value);
            return this;
        }

        public Builder add(Attribute attribute) {
            return m_22268_(attribute, attribute.getDefaultValue());
        }

        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(new LinkedHashMap<>(baseValues));
        }
    }
}

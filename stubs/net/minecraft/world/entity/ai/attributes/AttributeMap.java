// Part of the Minecraft/Forge stand-in (stubs/): the attributes of one entity.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier, Consumer<Attribute> onChange) {
        supplier.getBaseValues().forEach((attribute, base) ->
                instances.put(attribute, new AttributeInstance(attribute, base, () -> onChange.accept(attribute))));
    }

    public AttributeInstance getInstance(Attribute attribute) {
        return instances.get(attribute);
    }

    public Collection<AttributeInstance> getInstances() {
        return instances.values();
    }
}

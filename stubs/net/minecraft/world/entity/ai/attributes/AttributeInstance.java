// Part of the Minecraft/Forge stand-in (stubs/): one attribute of one entity: its base and its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();
    private final Runnable onChange;
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue, Runnable onChange) {
        this.attribute = attribute;
        this.baseValue = baseValue;
        this.onChange = onChange;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public double m_22115_() {
        return baseValue;
    }

    /**
     * Runs onChange even when the value does not change; Minecraft marks the attribute dirty only
     * on a real change.
     */
    public void m_22100_(double value) {
        this.baseValue = value;
        onChange.run();
    }

    public boolean m_22109_(AttributeModifier modifier) {
        return modifiers.containsKey(modifier.getId());
    }

    public AttributeModifier m_22111_(UUID id) {
        return modifiers.get(id);
    }

    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.getId(), modifier) != null)
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        onChange.run();
    }

    /** Like m_22118_, but saved with the entity. */
    public void m_22125_(AttributeModifier modifier) {
        m_22118_(modifier);
        permanent.add(modifier.getId());
    }

    public void m_22120_(UUID id) {
        permanent.remove(id);
        if (modifiers.remove(id) != null) onChange.run();
    }

    public Collection<AttributeModifier> getModifiers() {
        // Returns the live view of the map; Minecraft returns an immutable copy.
        return modifiers.values();
    }

    /** (base + additions) x (1 + base multipliers) x each (1 + total multiplier), within the attribute's range. */
    public double getValue() {
        double added = baseValue;
        for (AttributeModifier modifier : modifiers.values())
            if (modifier.getOperation() == AttributeModifier.Operation.ADDITION) added += modifier.getAmount();
        double value = added;
        for (AttributeModifier modifier : modifiers.values())
            if (modifier.getOperation() == AttributeModifier.Operation.MULTIPLY_BASE) value += added * modifier.getAmount();
        for (AttributeModifier modifier : modifiers.values())
            if (modifier.getOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1 + modifier.getAmount();
        return attribute.sanitizeValue(value);
    }

    /** What the game saves and loads: the base and the permanent modifiers. */
    public void copyFrom(AttributeInstance other) {
        this.baseValue = other.baseValue;
        modifiers.clear();
        permanent.clear();
        other.permanent.forEach(id -> modifiers.put(id, other.modifiers.get(id)));
        permanent.addAll(other.permanent);
        onChange.run();
    }
}

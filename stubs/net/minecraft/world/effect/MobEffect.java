// Part of the Minecraft/Forge stand-in (stubs/): a mob effect; vanilla ones do nothing of their own.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private record Entry(Attribute attribute, AttributeModifier modifier) {
    }

    /** Every entry applies, each under its own UUID. */
    private final List<Entry> attributeModifiers = new ArrayList<>();

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.add(new Entry(attribute, new AttributeModifier(UUID.fromString(uuid), toString(), amount, operation)));
        return this;
    }

    /** Each modifier, scaled by amplifier + 1, replaces the one with its UUID, as a permanent modifier. */
    public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        attributeModifiers.forEach(entry -> {
            AttributeInstance instance = attributes.getInstance(entry.attribute);
            AttributeModifier modifier = entry.modifier;
            if (instance != null) {
                instance.m_22120_(modifier.getId());
                instance.m_22125_(new AttributeModifier(modifier.getId(), modifier.getName(), modifier.getAmount() * (amplifier + 1), modifier.getOperation()));
            }
        });
    }

    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        attributeModifiers.forEach(entry -> {
            AttributeInstance instance = attributes.getInstance(entry.attribute);
            if (instance != null) instance.m_22120_(entry.modifier.getId());
        });
    }

    /**
     * Never asks for a tick here, unlike Minecraft, where regeneration, poison, wither and hunger
     * tick at intervals set by duration and amplifier.
     */
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    /**
     * Empty here, so no vanilla effect heals, harms or drains food on tick, unlike Minecraft's,
     * which handles those effects itself.
     */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    public boolean m_19486_() {
        return category == MobEffectCategory.BENEFICIAL;
    }

    public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {
    }
}

/*
 * Defines a beneficial effect whose constructor registers nine attribute modifiers with fixed
 * UUIDs, mixing flat ADDITION bonuses and MULTIPLY_TOTAL scaling. The class does not override
 * m_6742_, so it adds no per-tick work of its own. Its m_6584_ passes only on some durations.
 */
package net.mcreator.soulcraft.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "soulcraft")
public class PurityMobEffect extends MobEffect {
    public PurityMobEffect() {
        super(MobEffectCategory.BENEFICIAL, -16711681);
        // ADDITION adds flat points. MULTIPLY_TOTAL scales the final value by 1 + amount, so 1.0
        // doubles it and 0.5 multiplies it by 1.5.
        m_19472_(Attributes.f_22285_, "795ed184-bf87-3e4b-b482-60c9a4677bbc", 4.0, AttributeModifier.Operation.ADDITION);
        m_19472_(Attributes.f_22281_, "5bfafbae-bd02-31ba-b93d-fffc20b1c064", 1.24, AttributeModifier.Operation.ADDITION);
        m_19472_(Attributes.f_22280_, "483e93ce-3c12-3e4a-bbc8-dd9094b3a35d", 1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22286_, "8ae1adbc-37c3-3ead-aebd-1207ef12428c", 128.0, AttributeModifier.Operation.ADDITION);
        m_19472_(Attributes.f_22288_, "461a0de3-c76b-3ef1-800d-978916cb0aa6", 1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22276_, "d4689802-c8cb-3592-89ec-18659e15b018", 20.0, AttributeModifier.Operation.ADDITION);
        m_19472_(Attributes.f_22284_, "efd98db0-bf3f-30a2-a33a-7dfa0e4c4b8b", 8.0, AttributeModifier.Operation.ADDITION);
        // f_22281_ and f_22276_ each get a second modifier under a different UUID, so their flat
        // and multiplied bonuses both apply. For a base of 20 with +20 and 0.5, the result is (20
        // + 20) × 1.5 = 60.
        m_19472_(Attributes.f_22281_, "5bf5fb9e-bd02-31ba-b93d-5ffc20b1c064", 0.5, AttributeModifier.Operation.MULTIPLY_TOTAL);
        m_19472_(Attributes.f_22276_, "d4689802-c8cb-3e92-89ec-18e59e150018", 0.5, AttributeModifier.Operation.MULTIPLY_TOTAL);

    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // True only for durations that are multiples of 60: 120 passes, 119 does not.
        return duration % 60 == 0;
    }
}

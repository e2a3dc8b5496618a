/*
 * Pins an entity in place. The constructor registers a MULTIPLY_TOTAL modifier of -1.0 under a
 * fixed UUID string. The server-side part of m_6742_ zeroes velocity and, for a Mob, also calls
 * m_21557_(true), clears the target and stops navigation, then tags the entity "soul_frozen". That
 * tag lets the one-time block run only once per entity. m_6584_ answers true only on every 30th
 * duration value, the client extension hides the effect from inventory and GUI, and m_6386_
 * reverses the Mob changes and removes the tag.
 */
package net.mcreator.soulcraft.potion;

import java.util.function.Consumer;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.EffectRenderingInventoryScreen;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;

import org.jetbrains.annotations.NotNull;

public class SoulFreezingMobEffect extends MobEffect {
    /**
     * The fixed identity passed with the speed modifier in the constructor.
     */
    private static final String SPEED_UUID = "5d0c7e3a-2f41-4b8e-9a16-0c3b7f5e2d94";

    public SoulFreezingMobEffect() {
        // -1 has every int bit set, so the packed RGB colour value has all channels at their
        // maximum.
        super(MobEffectCategory.NEUTRAL, -1);  // 中性效果
        // No movement speed while it lasts. This is what holds a player, who moves on between the
        // velocity resets of the 30-tick beats below.
        m_19472_(Attributes.f_22279_, SPEED_UUID, -1.0F, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // 每30 ticks执行一次效果逻辑
        int interval = 30;
        // With interval 30, duration 90 gives 90 % 30 = 0 and so true, while 89 gives false.
        // Duration 0 also returns true.
        return duration % interval == 0;
    }

    @Override
    public void initializeClient(Consumer<IClientMobEffectExtensions> consumer) {
        // Both visibility checks return false, so the effect is hidden from the inventory list and
        // the GUI, and the three render hooks draw nothing of their own.
        consumer.accept(new IClientMobEffectExtensions() {
            @Override
            public boolean isVisibleInInventory(MobEffectInstance effect) {
                return false;
            }

            @Override
            public boolean isVisibleInGui(MobEffectInstance effect) {
                return false;
            }

            @Override
            public boolean renderInventoryIcon(MobEffectInstance instance, EffectRenderingInventoryScreen<?> screen, GuiGraphics guiGraphics, int x, int y, int blitOffset) {return false;}

            @Override
            public boolean renderInventoryText(MobEffectInstance instance, EffectRenderingInventoryScreen<?> screen, GuiGraphics guiGraphics, int x, int y, int blitOffset) {return false;}

            @Override
            public boolean renderGuiIcon(MobEffectInstance instance, Gui gui, GuiGraphics guiGraphics, int x, int y, float z, float alpha) {return false;}
        });
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // 将生物冻结在原地，禁用AI防止移动
        if (!entity.m_9236_().m_5776_()) {  // 仅在服务端执行
            // The tag makes this block run once per entity. Later calls skip it until m_6386_
            // removes the tag, which it does only for a Mob.
            if (!entity.m_19880_().contains("soul_frozen")) {  // 避免重复处理
                entity.m_20334_(0, 0, 0);  // 立即停止移动
                // 如果是怪物，禁用其AI
                if (entity instanceof Mob mob) {
                    mob.m_21557_(true);  // 禁用AI
                    mob.m_6710_(null);  // 清除目标，防止继续攻击
                    mob.m_21573_().m_26573_();  // 停止导航路径
                    mob.m_20334_(0, 0, 0);  // 再次确保速度为0
                }
                // 对于其他存活生物，可以通过设置一个标签或属性来表示冻结状态，供AI检查
                entity.m_20049_("soul_frozen");  // 添加标签供自定义逻辑使用
            }
            // 如果是玩家，强制速度为0
            if (entity instanceof Player) {
                // Players fall outside the tag check, so their velocity is zeroed on every call
                // that reaches here, not just the first.
                entity.m_20334_(0, 0, 0);  // 设置速度为0
            }
        }

        // 仅在客户端生成粒子效果
        if (entity.m_9236_().m_5776_()) {  // 仅在客户端执行粒子生成
            // 生成飘动的雪花粒子，随机分布在实体周围
            for (int i = 0; i < 1; i++) {
                // Offsets put the particle at x and z within [-0.25, 0.25) and y within [0.5, 1.0)
                // of the entity position. For example, a draw of 0.9 gives an x offset of (0.9 -
                // 0.5) * 0.5 = 0.2. The loop runs once, so each call spawns one particle.
                double offsetX = (entity.m_217043_().m_188500_() - 0.5) * 0.5;  // X轴偏移范围
                double offsetY = entity.m_217043_().m_188500_() * 0.5 + 0.5;  // Y轴向上偏移，模拟飘动
                double offsetZ = (entity.m_217043_().m_188500_() - 0.5) * 0.5;  // Z轴偏移范围
                // Horizontal drift stays within [-0.025, 0.025) and is paired with a fixed
                // downward 0.1.
                double velX = (entity.m_217043_().m_188500_() - 0.5) * 0.05;  // 随机X方向速度
                double velY = -0.1;  // 向下飘动速度
                double velZ = (entity.m_217043_().m_188500_() - 0.5) * 0.05;  // 随机Z方向速度
                // 生成雪花粒子
                entity.m_9236_().m_7106_(ParticleTypes.f_175821_,
                        entity.m_20185_() + offsetX,
                        entity.m_20186_() + offsetY,
                        entity.m_20189_() + offsetZ,
                        velX, velY, velZ);
            }

        }
    }

    @Override
    public void m_6386_(@NotNull LivingEntity entity, @NotNull AttributeMap attributes, int amplifier) {
        // The superclass handling runs first, before the Mob-specific reset below.
        super.m_6386_(entity, attributes, amplifier);
        // 效果移除时，解除冻结状态
        if (entity instanceof Mob mob) {
            // Only a Mob reaches this reset. Any other tagged entity, players included, keeps
            // "soul_frozen", so the one-time block in m_6742_ stays skipped for it.
            mob.m_20256_(Vec3.f_82478_);  // 重置速度为0，然后AI可恢复移动
            mob.m_21557_(false);  // 恢复AI功能
            entity.m_20137_("soul_frozen");  // 移除标签
        }
    }
}

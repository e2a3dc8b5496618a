/*
 * Implements a harmful effect for players that weakens them and then steps down one level at a
 * time. While it runs, it keeps seven MULTIPLY_TOTAL attribute modifiers under fixed UUIDs, each
 * cut by 0.2 per level, and renews another effect each time. When m_6386_ runs, the modifiers are
 * removed and, above amplifier 0, a task in DELAYED_TASKS gives the effect back one amplifier
 * lower after 10 server ticks. Separate listeners restore the effect after death and respawn, and
 * put a cooldown on items used while it is active.
 */
package net.mcreator.soulcraft.potion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.soulcraft.init.SoulcraftModMobEffects;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber(modid = "soulcraft")
public class BrokenSoulMobEffect extends MobEffect {
    // 统一UUID管理
    private static final UUID MOVEMENT_SPEED_ID = UUID.fromString("8a1c33d0-7f7e-4f2a-9b8d-3d7e8c1a2b3c");
    /**
     * Like the ID above, each one is shared by modifyAttribute and removeAttribute, so reapplying
     * replaces a single modifier per attribute instead of adding another.
     */
    private static final UUID ATTACK_SPEED_ID = UUID.fromString("9b2d44e1-8f8f-5a3b-0c9e-4e8f9d2b3c4d");
    private static final UUID ATTACK_DAMAGE_ID = UUID.fromString("ac3e55f2-9a9a-6b4c-1d0f-5f9a0e3c4d5e");
    private static final UUID ARMOR_ID = UUID.fromString("bd4f66a3-0b0b-7c5d-2e1a-6a0b1f4d5e6f");
    private static final UUID ARMOR_TOUGHNESS_ID = UUID.fromString("ce5a77b4-1c1c-8d6e-3f2b-7b1c2a5e6f7a");
    private static final UUID JUMP_STRENGTH_ID = UUID.fromString("df6b88c5-2d2d-9e7f-4a3c-8c2d3b6f7a8b");
    private static final UUID HEALTH_ID = UUID.fromString("df6c88c5-2e2d-9e7f-453c-8c2d3b6f7adb");

    // 死亡保存数据
    private static final Map<UUID, MobEffectInstance> DEAD_PLAYERS_EFFECTS = new ConcurrentHashMap<>();

    public BrokenSoulMobEffect() {
        super(MobEffectCategory.HARMFUL, -16776961);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // True only when duration is a multiple of 20: 200 and 180 pass, 199 does not.
        return duration % 20 == 0;
    }

    @Override
    public void m_6742_(@NotNull LivingEntity entity, int amplifier) {
        super.m_6742_(entity, amplifier);

        if (entity instanceof Player player) {
            // 属性计算
            int level = amplifier + 1;
            // Amplifier 0 gives level 1 and a reduction of 0.2, so MULTIPLY_TOTAL scales each
            // attribute by 0.8. Amplifier 2 gives level 3, a reduction of 0.6 and a factor of 0.4.
            float reduction = 0.2F * level;

            // 使用预定义UUID更新属性
            applyAttributeModifiers(player, reduction);
            // Every run gives the other effect a fresh 300-tick instance at amplifier 1.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 300, 1, false, false, true));
        }
    }

    @Override
    public void m_6386_(@NotNull LivingEntity entity, @NotNull AttributeMap attributes, int amplifier) {
        // Only players are handled. Removing the modifiers first means the weaker level, when it
        // arrives, starts from unmodified attributes.
        if (entity instanceof Player player) {

                // 移除所有属性修饰符
                removeAllAttributeModifiers(player);

                // Amplifier 2 queues a task for amplifier 1, which in turn queues one for 0. At
                // amplifier 0 no task is queued and the other effect is removed, which ends the
                // chain.
                if(amplifier > 0) {
                    // 延迟添加新效果
                    if (!player.m_9236_().m_5776_()) {
                        // The 10 is counted down by onServerTick, one per server tick, so the
                        // weaker effect appears 10 ticks later.
                        DELAYED_TASKS.add(new DelayedEffectTask(player.m_20148_(), amplifier - 1, 10));
                    }
                } else {
                    player.m_21195_(MobEffects.f_19612_);
                }
        }

    }

    // 延迟任务队列
    private static final List<DelayedEffectTask> DELAYED_TASKS = new ArrayList<>();

    /**
     * Records which player gets which amplifier and how many ticks remain. remainingTicks is the
     * only mutable field and is decremented in place. The list holding these is a plain ArrayList,
     * written by m_6386_ and onServerTick.
     */
    private static class DelayedEffectTask {
        public final UUID playerUUID;
        public final int newAmplifier;
        public int remainingTicks;

        public DelayedEffectTask(UUID playerUUID, int newAmplifier, int delayTicks) {
            this.playerUUID = playerUUID;
            this.newAmplifier = newAmplifier;
            this.remainingTicks = delayTicks;
        }
    }

    // 服务器tick处理
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so each server tick decrements every task exactly once.
        if (event.phase != TickEvent.Phase.END) return;

        // Finished tasks are collected and removed after the loop, because removing from the
        // ArrayList during the for-each would throw ConcurrentModificationException.
        List<DelayedEffectTask> toRemove = new ArrayList<>();

        for (DelayedEffectTask task : DELAYED_TASKS) {
            task.remainingTicks--;

            // A task created with a delay of 10 fires on the tenth END phase after it was queued.
            if (task.remainingTicks <= 0) {
                // Players are looked up in the server's player list, whatever their dimension. A
                // player found nowhere gets no effect, but the task is still dropped.
                ServerPlayer player = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(task.playerUUID);

                // 应用新效果
                if (player != null && player.m_6084_() && !player.m_21023_(SoulcraftModMobEffects.BROKEN_SOUL.get()))
                    player.m_7292_(new MobEffectInstance(SoulcraftModMobEffects.BROKEN_SOUL.get(), 18000, task.newAmplifier, false, false, true));
                // The task is dropped whether or not an effect was given. A player who already has
                // BROKEN_SOUL keeps that instance and the lower level is discarded. Otherwise the
                // new instance lasts 18000 ticks.
                toRemove.add(task);
            }
        }

        DELAYED_TASKS.removeAll(toRemove);
    }

    // 属性修改方法
    private void applyAttributeModifiers(Player player, float reduction) {
        // These attribute and ID pairs must stay the same as those in removeAllAttributeModifiers,
        // or a modifier would be left on the player after the effect ends.
        modifyAttribute(player, Attributes.f_22279_, MOVEMENT_SPEED_ID, -reduction);
        modifyAttribute(player, Attributes.f_22283_, ATTACK_SPEED_ID, -reduction);
        modifyAttribute(player, Attributes.f_22281_, ATTACK_DAMAGE_ID, -reduction);
        modifyAttribute(player, Attributes.f_22284_, ARMOR_ID, -reduction);
        modifyAttribute(player, Attributes.f_22285_, ARMOR_TOUGHNESS_ID, -reduction);
        modifyAttribute(player, Attributes.f_22288_, JUMP_STRENGTH_ID, -reduction);
        modifyAttribute(player, Attributes.f_22276_, HEALTH_ID, -reduction);
    }

    // 线程安全的属性修改
    private void modifyAttribute(Player player, Attribute attribute, UUID id, double amount) {
        // Attributes the player does not have come back as null and are skipped.
        AttributeInstance attrInstance = player.m_21051_(attribute);
        if (attrInstance != null) {
            synchronized (attrInstance){
                // Removing by ID before adding leaves exactly one BrokenSoul modifier per
                // attribute, so a new reduction replaces the old amount instead of stacking on it.
                attrInstance.m_22120_(id);
                attrInstance.m_22118_(new AttributeModifier(id, "BrokenSoul modifier", amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
            }
        }
    }

    // 移除所有属性
    private void removeAllAttributeModifiers(Player player) {
        removeAttribute(player, Attributes.f_22279_, MOVEMENT_SPEED_ID);
        removeAttribute(player, Attributes.f_22283_, ATTACK_SPEED_ID);
        removeAttribute(player, Attributes.f_22281_, ATTACK_DAMAGE_ID);
        removeAttribute(player, Attributes.f_22284_, ARMOR_ID);
        removeAttribute(player, Attributes.f_22285_, ARMOR_TOUGHNESS_ID);
        removeAttribute(player, Attributes.f_22288_, JUMP_STRENGTH_ID);
        removeAttribute(player, Attributes.f_22276_, HEALTH_ID);
    }

    private void removeAttribute(Player player, Attribute attribute, UUID id) {
        AttributeInstance attrInstance = player.m_21051_(attribute);
        if (attrInstance != null) {
            attrInstance.m_22120_(id);
        }
    }

    // 死亡与重生处理
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Saves the instance the player holds at death, keyed by UUID, in a map shared by all
        // players. A second death before respawn overwrites the earlier entry.
        if (event.getEntity() instanceof Player player) {
            MobEffectInstance effect = player.m_21124_(SoulcraftModMobEffects.BROKEN_SOUL.get());
                if (effect != null) {
                    DEAD_PLAYERS_EFFECTS.put(player.m_20148_(), effect);
                }
            }
        }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();

        // remove both reads and clears the entry, so a saved effect is restored at most once per
        // death.
        MobEffectInstance savedEffect = DEAD_PLAYERS_EFFECTS.remove(player.m_20148_());
        // A new instance is built from the saved instance's six values and added, rather than
        // adding the saved object itself.
        if (savedEffect != null)
            player.m_7292_(new MobEffectInstance(savedEffect.m_19544_(), savedEffect.m_19557_(), savedEffect.m_19564_(), savedEffect.m_19571_(), savedEffect.m_19572_(), savedEffect.m_19575_()));
    }

    @SubscribeEvent
    public static void onItemUsed(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        if (player == null) return;

        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) return;

        if (player.m_21023_(SoulcraftModMobEffects.BROKEN_SOUL.get())) {
            // Cannot be null here, because the effect was found on the line above.
            int amplifier = Objects.requireNonNull(player.m_21124_(SoulcraftModMobEffects.BROKEN_SOUL.get())).m_19564_();
            // 获取物品实例并设置冷却
            Item item = stack.m_41720_();
            // Amplifier 0 gives a cooldown of 0, so only amplifier 1 and up delay items: 1 gives
            // 200 ticks and 2 gives 400.
            int newCooldown = 200 * amplifier;

            // 直接设置新的冷却时间
            player.m_36335_().m_41524_(item, newCooldown);
        }
    }
}

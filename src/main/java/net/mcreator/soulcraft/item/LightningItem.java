/*
 * Implements an owner-bound sword whose powers depend on thunderstorms and on a per-player soul
 * value. The inventory tick stamps an Owner UUID and a zero KillCount on the stack. The attack and
 * right-click paths compare the user against that UUID and hurt anyone else for 2 points. Owner
 * hits add bonus damage, a max-health cut, possible lightning, execution and kill counting.
 * Right-click in a storm spends soul on area buffs and lightning; outside a storm it calls m_8606_
 * and sets a long cooldown. Static handlers cancel some owner damage, count down the shared
 * thunderAuras map and affect mobs joining near a holder.
 */
package net.mcreator.soulcraft.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.mcreator.soulcraft.capability.SoulValue;
import net.mcreator.soulcraft.network.NetWorkPacket;
import net.mcreator.soulcraft.procedures.SoulWeaponAttackEffect;
import net.mcreator.soulcraft.procedures.SoulWeaponKilling;
import net.mcreator.soulcraft.procedures.UsuallyUseWay;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

//电击剑支援法的物品
@Mod.EventBusSubscriber(modid = "soulcraft")
public class LightningItem extends SwordItem {

    /**
     * The right-click path writes this just before applying the cooldown: 20 after a storm cast,
     * 400 after the out-of-storm call. Because it is static, the last value set by any player is
     * used when a branch does not assign it.
     */
    private static int cooldownTicks = 20;
    /**
     * This much soul is spent by one strong storm cast; a player with exactly 7 still gets the
     * strong branch.
     */
    private static final int SOUL_COST = 7;
    private static final int EFFECT_DURATION = 600;
    /**
     * This is the half-width of the buff cube around the caster, so the box spans 96 blocks on
     * each axis.
     */
    private static final double EFFECT_RADIUS = 48.0;
    private static final float BASE_DAMAGE = 5.0F;
    private static final float DAMAGE_MULTIPLIER = 1.2F;

    // 存储所有权雷光气场的所有者 UUID 和剩余持续时间
    private static final Map<UUID, Integer> thunderAuras = new HashMap<>();

    public LightningItem() {
        super(new Tier() {
            public int m_6609_() {
                return -1;
            }
            public float m_6624_() {
                return 4.0F;
            }
            public float m_6631_() {
                return 6.0F;
            }
            public int m_6604_() {
                return 3;
            }
            public int m_6601_() {
                return 124;
            }
            @NotNull
            public Ingredient m_6282_() {
                return Ingredient.m_151265_();
            }
        }, 3, -2.4F, new Item.Properties().m_41486_().m_41503_(-1).m_41497_(Rarity.EPIC));
    }

    public boolean m_41470_() {
        return true;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean m_5812_(@NotNull ItemStack itemstack) {
        return true;
    }

    @Override
    public boolean m_7579_(@NotNull ItemStack stack, @NotNull LivingEntity target, @NotNull LivingEntity attacker) {
        // 检查攻击者是否是剑的所有者
        if (attacker instanceof Player player) {
            Level level = player.m_9236_();
            // ownerUUID stays null for a stack without a tag, which fails the equals check below,
            // so such a stack always hurts its attacker.
            UUID ownerUUID = null;
            if (stack.m_41783_() != null) {
                ownerUUID = stack.m_41783_().m_128342_("Owner");
            }

            // 如果攻击者不是剑的所有者，造成自我伤害并取消攻击
            if (!player.m_20148_().equals(ownerUUID)) {
                // The self-damage uses the same source as the sword's own hits. Returning false
                // skips every effect below, kill counting included.
                attacker.m_6469_(player.m_269291_().m_269548_(), 2.0F);
                return false; // 取消攻击
            }

            // 原有逻辑：攻击者是所有者，继续执行
            Random random = new Random();

            // 在攻击目标时，有30%概率召唤闪电
            if (random.nextDouble() < 0.3) {
                // The bolt is spawned only with a ServerLevel and a ServerPlayer; otherwise a
                // successful 30% roll does nothing.
                if (!level.m_5776_() && level instanceof ServerLevel serverLevel) {
                    if (player instanceof ServerPlayer serverPlayer) {
                        LightningBolt lightningBolt = EntityType.f_20465_.m_20615_(serverLevel);
                        if (lightningBolt != null) {
                            lightningBolt.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                            lightningBolt.m_20879_(serverPlayer);
                            serverLevel.m_7967_(lightningBolt);
                        }
                    }
                }
            }

            // 计算最终伤害
            float totalDamage = SoulWeaponAttackEffect.SoulWeaponElseDamage(player);
            CompoundTag tag = stack.m_41783_();
            double damageBonus = SoulWeaponAttackEffect.KillCountElseDamage(tag);
            // Example: a base of 10 plus a kill bonus of 2 gives 12, and during a thunderstorm 12
            // × 1.1 = 13.2.
            totalDamage += (float) damageBonus;

            // 在雷雨天气下，伤害提高10%
            if (level.m_46470_()) {
                totalDamage *= 1.1F;
            }

            // 处以血量上限的减少
            double reductionPercent = SoulWeaponAttackEffect.SoulWeaponHealthReductionPercent(player);
            // The max-health cut is applied before the bonus hit below, so the reduced maximum is
            // in place when that damage lands.
            SoulWeaponAttackEffect.SoulWeaponReduceMaxHealth(target, reductionPercent, player);

            // 造成伤害
            // The swing has just opened the target's invulnerable window; clearing it lets the whole
            // bonus land rather than only its part above the swing.
            target.f_19802_ = 0;
            target.m_6469_(player.m_269291_().m_269548_(), totalDamage);

            // 攻击成功，增加3点灵魂值
            if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
                // Each owner hit grants three soul, but only in this branch;
                // NetWorkPacket.sendToPlayer then pushes the player's state.
                player.getCapability(SoulValue.CAPABILITY).ifPresent(soul -> soul.addSoulValue(3.0F));
                NetWorkPacket.sendToPlayer(serverPlayer);
            }

            // 处决
            boolean executed = SoulWeaponKilling.executeExecution(level, target, player);

            // 更新击杀数
            if (!level.m_5776_() && !target.m_6084_() && player.m_20148_().equals(ownerUUID) && tag != null) {
                // A kill counts only when the target's m_6084_ is false after the bonus hit and
                // the execution. Every hundredth kill plays a sound at the player, e.g. when the
                // count goes from 99 to 100 or from 199 to 200.
                int newKillCount = tag.m_128451_("KillCount") + 1;
                tag.m_128405_("KillCount", newKillCount);
                if (newKillCount % 100 == 0) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.2F);
                }
            }

            // Returns true if the execution reported success; otherwise returns whatever the
            // parent hit handling gives.
            return executed || super.m_7579_(stack, target, attacker);
        }

        // Non-player attackers skip the ownership check and every bonus effect.
        return super.m_7579_(stack, target, attacker);
    }

    @Override
    public void m_6883_(@NotNull ItemStack stack, @NotNull Level level, @NotNull Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);

        // This runs every inventory tick but writes only what is missing: first an empty tag, then
        // an Owner UUID via UsuallyUseWay.setOwner, then a KillCount of 0. Later reads of
        // KillCount therefore have a starting value.
        if (!level.m_5776_() && entity instanceof Player player) {
            if (!stack.m_41782_()) {
                stack.m_41751_(new CompoundTag());
            }
            CompoundTag tag = stack.m_41783_();
            if (tag != null && !tag.m_128403_("Owner")) {
                UsuallyUseWay.setOwner(stack, player);
            }
            if (tag != null && !tag.m_128441_("KillCount")) {
                tag.m_128405_("KillCount", 0);
            }
        }

        // The storm effects apply only while this stack is in the selected slot.
        if (entity instanceof Player player && selected) {
            // 雷暴时允许飞行，雷暴结束后收回飞行能力
            if (level.m_46470_()) {
                player.m_150110_().f_35936_ = true;
                if (!level.f_46443_) {
                    player.m_6885_();
                }
            } else {
                // Here was_thundering still holds last tick's state, so the 400-tick effect is
                // given once, on the first clear tick after a storm. The flag write below then
                // clears it, so moving that write above this check would stop the effect from
                // firing.
                if (player.getPersistentData().m_128471_("was_thundering")) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 400, 0, false, false, true));
                }
                // Unlike the effect, flight is revoked on every clear-weather tick while the sword
                // is held, unless m_7500_ or m_5833_ is true for the player.
                if (!player.m_7500_() && !player.m_5833_()) {
                    takeStormFlight(player, level);
                }
            }
            // 追踪上一个tick的雷暴状态
            // Kept on the player, so each holder, on each side, has its own previous-thunder flag.
            player.getPersistentData().m_128379_("was_thundering", level.m_46470_());

            // 雨雪天气中持有物品时，获得速度2状态
            if ((level.m_46471_() || level.m_46470_()) && !player.m_21023_(MobEffects.f_19596_)) {
                // Speed II for 200 ticks is granted only when no speed effect is active, so it is
                // renewed once it lapses rather than every tick.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 200, 1, false, false, true));
            }
        } else if (entity instanceof Player player && level.m_46470_() && player.m_150110_().f_35936_
                && !(player.m_21205_().m_41720_() instanceof LightningItem) && !player.m_7500_() && !player.m_5833_()) {
            // Once the sword is no longer in hand, the storm's flight goes, as it does when the
            // storm ends.
            takeStormFlight(player, level);
        }
    }

    /**
     * This clears both ability flags and, when level.f_46443_ is false, pushes the change with
     * m_6885_. Both the storm-end path and the put-away path use it. The put-away path checks the
     * main hand first, so a second LightningItem sitting in another slot cannot revoke flight
     * granted by the one in hand.
     */
    private static void takeStormFlight(Player player, Level level) {
        player.m_150110_().f_35936_ = false;
        player.m_150110_().f_35935_ = false;
        if (!level.f_46443_) {
            player.m_6885_();
        }
    }

    @Override
    @NotNull
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // ownerUUID stays null without a tag, so an unbound stack hurts whoever uses it.
        UUID ownerUUID = null;
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            ownerUUID = tag.m_128342_("Owner");
        }

        // 检查任何玩家右键都触发自我伤害，排除所有者
        if (!player.m_20148_().equals(ownerUUID)) {
            // 对右键玩家造成2点固定伤害
            player.m_6469_(level.m_269111_().m_269548_(), 2.0F);
            // A non-owner gets neither a cooldown nor a cast.
            return super.m_7203_(level, player, hand);
        }

        // All casting is skipped while this item's cooldown runs, falling through to the parent's
        // use.
        if (!player.m_36335_().m_41519_(this)) {
            if (level.m_46470_()) {
                // The lambda runs only if the soul capability is present; without it, neither
                // branch runs and cooldownTicks is not reset to 20.
                player.getCapability(SoulValue.CAPABILITY).ifPresent(soul -> {
                    if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
                        // Example: with 10 soul, the cost leaves 3 and the caster gets the strong
                        // cast. With 6 soul, nothing is spent and the weaker buffs and 5-damage
                        // lightning follow.
                        if (soul.getSoulValue() >= SOUL_COST) {
                            soul.subtractSoulValue(SOUL_COST);
                            applyBuffs(player, level, 2, 2, 5, 3);

                            // 灵魂不低于7时，闪电伤害为基础伤害的70%加5
                            float baseDamage = SoulWeaponAttackEffect.SoulWeaponElseDamage(player);
                            baseDamage += (float) SoulWeaponAttackEffect.KillCountElseDamage(tag);
                            // Example: a base of 10 gives 10 × 0.7 + 5 = 12 lightning damage per
                            // target.
                            summonLightningOnEnemies((ServerLevel) level, serverPlayer, true, baseDamage * 0.7F + BASE_DAMAGE);
                        } else {
                            applyBuffs(player, level, 1, 2, 3, 2);
                            // 灵魂低于7时默认伤害5
                            summonLightningOnEnemies((ServerLevel) level, serverPlayer, false, BASE_DAMAGE);
                        }
                        // The packet is sent after both branches, so the holder's state is pushed
                        // even when no soul was spent.
                        NetWorkPacket.sendToPlayer(serverPlayer);
                    }
                    cooldownTicks = 20;
                });
            } else {
                if (!level.m_5776_() && level instanceof ServerLevel serverLevel) {
                    // Outside a storm, the use calls m_8606_ with 0 and 6000, plays a weather
                    // sound and sets a 400-tick cooldown, all only on a server level.
                    serverLevel.m_8606_(0, 6000, true, true);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12541_, SoundSource.WEATHER, 1.0F, 1.0F);
                    cooldownTicks = 400;
                }
            }
            // The cooldown is applied on both sides; on the client cooldownTicks keeps whatever
            // value it last had.
            player.m_36335_().m_41524_(this, cooldownTicks);
            return InteractionResultHolder.m_19090_(stack);
        }

        // The parent's use is the fallback while the item is on cooldown.
        return super.m_7203_(level, player, hand);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        // The client's local player is read, not the stack's holder, so the figures shown come
        // from the viewer's own stats.
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }

        // The displayed damage is only the base plus the kill bonus; the 1.1 storm multiplier is
        // not shown.
        float totalDamage = SoulWeaponAttackEffect.SoulWeaponElseDamage(player);
        double reductionPercent = SoulWeaponAttackEffect.SoulWeaponHealthReductionPercent(player);

        // 解析击杀数
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            double damageBonus = SoulWeaponAttackEffect.KillCountElseDamage(tag);
            totalDamage += (float) damageBonus;
        }

        // 使用通用实用方法显示工具信息和持有者
        UsuallyUseWay.toolInformation(player, level, tooltip, totalDamage, reductionPercent);
        UsuallyUseWay.ownerInformation(tooltip, stack);
    }

    /**
     * Every player in a cube of half-width 48 around the caster, the caster included, gets four
     * 600-tick effects at the given amplifiers. The strong cast passes 2, 2, 5, 3 and the weak one
     * passes 1, 2, 3, 2.
     */
    private void applyBuffs(Player caster, Level world, int speed, int jump, int regen, int resistance) {
        AABB effectArea = new AABB(caster.m_20185_() - EFFECT_RADIUS, caster.m_20186_() - EFFECT_RADIUS,
                caster.m_20189_() - EFFECT_RADIUS, caster.m_20185_() + EFFECT_RADIUS, caster.m_20186_() + EFFECT_RADIUS,
                caster.m_20189_() + EFFECT_RADIUS);
        List<Player> affectedPlayers = world.m_45976_(Player.class, effectArea);

        for (Player player : affectedPlayers) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, EFFECT_DURATION, speed, false, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, EFFECT_DURATION, jump, false, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, EFFECT_DURATION, regen, false, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, EFFECT_DURATION, resistance, false, false, true));
        }
    }

    private void summonLightningOnEnemies(ServerLevel serverLevel, ServerPlayer player, boolean isEnhanced, float damage) {
        serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_12090_, SoundSource.WEATHER, 10.0F, 1.0F);

        // Enhanced casts search 20 blocks out and strike up to 12 targets; otherwise they search
        // 16 blocks and strike up to 5. Players and entities whose m_6084_ is false are filtered
        // out.
        double range = isEnhanced ? 20.0 : 16.0;
        AABB searchArea = new AABB(player.m_20185_() - range, player.m_20186_() - range, player.m_20189_() - range,
                player.m_20185_() + range, player.m_20186_() + range, player.m_20189_() + range);
        List<LivingEntity> targets = serverLevel.m_6443_(LivingEntity.class, searchArea,
                entity -> !(entity instanceof Player) && entity.m_6084_());

        int maxLightning = isEnhanced ? 12 : 5;
        // Example: 8 eligible targets yield 8 strikes when enhanced and 5 otherwise, taken from
        // the front of the returned list.
        int lightningCount = Math.min(targets.size(), maxLightning);

        for (int i = 0; i < lightningCount; i++) {
            LivingEntity target = targets.get(i);
            LightningBolt lightningBolt = EntityType.f_20465_.m_20615_(serverLevel);
            if (lightningBolt != null) {
                lightningBolt.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                lightningBolt.m_20879_(player);
                serverLevel.m_7967_(lightningBolt);
            }
            // The direct damage lands even when the bolt could not be created, so a failed spawn
            // still hurts the target.
            target.m_6469_(player.m_269291_().m_269548_(), damage);
        }
    }

    @SubscribeEvent
    public static void onLightningDamage(LivingHurtEvent event) {
        // The hurt event on a player is cancelled only when its source is, by reference, the
        // object that player's m_269291_().m_269548_() returns, and the player owns a
        // LightningItem in the main hand or off hand.
        LivingEntity entity = event.getEntity();
        if (entity instanceof Player player) {
            // 如果伤害源是 lightningDamage
            if (event.getSource() == player.m_269291_().m_269548_()) {
                // 检查玩家是否为所有者且正在拿着 LightningItem
                boolean isOwnerAndHolding = false;

                // 检查主手
                ItemStack mainHandStack = player.m_21205_();
                if (mainHandStack.m_41720_() instanceof LightningItem) {
                    CompoundTag mainHandTag = mainHandStack.m_41783_();
                    if (mainHandTag != null && mainHandTag.m_128403_("Owner")) {
                        UUID mainHandOwner = mainHandTag.m_128342_("Owner");
                        isOwnerAndHolding = player.m_20148_().equals(mainHandOwner);
                    }
                }

                // 检查副手（如果主手不是所有者）
                if (!isOwnerAndHolding) {
                    // The off hand is checked only when the main hand gave no match, so an owned
                    // sword in either hand is enough.
                    ItemStack offHandStack = player.m_21206_();
                    if (offHandStack.m_41720_() instanceof LightningItem) {
                        CompoundTag offHandTag = offHandStack.m_41783_();
                        if (offHandTag != null && offHandTag.m_128403_("Owner")) {
                            UUID offHandOwner = offHandTag.m_128342_("Owner");
                            isOwnerAndHolding = player.m_20148_().equals(offHandOwner);
                        }
                    }
                }

                // 如果是所有者且拿着 LightningItem，取消伤害
                if (isOwnerAndHolding) {
                    event.setCanceled(true);
                }
            }
        }
    }

    @SubscribeEvent
    @OnlyIn(Dist.DEDICATED_SERVER)
    public static void onPlayerTick(TickEvent.@NotNull PlayerTickEvent event) {
        // Only the END phase is used, so START calls leave the map untouched.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        Level world = player.m_9236_();
        if (!(world instanceof ServerLevel serverLevel)) return;

        // 更新雷光气场剩余持续时间
        synchronized (thunderAuras) {
            // Each pass lowers every remaining count by one and drops entries that reach zero or
            // below, so a count of 1 goes straight out. Particles appear at the ticking player
            // only when that player's UUID is the entry's key.
            thunderAuras.entrySet().removeIf(entry -> {
                int remainingTicks = entry.getValue() - 1;
                if (remainingTicks <= 0) {
                    return true;
                }
                // 如果是所有者，生成雷光粒子效果
                if (player.m_20148_().equals(entry.getKey())) {
                    serverLevel.m_8767_(ParticleTypes.f_175830_, player.m_20185_(), player.m_20186_() + 1.0,
                            player.m_20189_(), 5, 0.5, 0.5, 0.5, 0.1);
                }
                entry.setValue(remainingTicks);
                return false;
            });
        }
    }

    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinLevelEvent event) {
        // Events are ignored when level.m_5776_() is true.
        if (event.getLevel().m_5776_()) return;

        Level level = event.getLevel();
        for (Player player : level.m_6907_()) {
            // Every player holding a LightningItem in the main hand during a storm is checked. The
            // effect goes only to non-player living entities that join within 48 blocks, and it is
            // applied once per such holder.
            if (player.m_21205_().m_41720_() instanceof LightningItem && level.m_46470_()) {
                double distance = player.m_20280_(event.getEntity());
                if (distance <= 2304.0 && // 48格范围的平方，避免开方运算
                        event.getEntity() instanceof LivingEntity living && !(living instanceof Player)) {
                    living.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 1, false, false));
                }
            }
        }
    }
}

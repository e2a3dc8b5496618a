/*
 * Defines a soul sword that only its bound owner can use safely: the first player to carry it on
 * the server is stored under the "Owner" tag, and anyone else who swings or uses it takes 10
 * damage instead. An owner's hit combines a tripled soul damage value with a kill-count bonus,
 * lowers the target's maximum health and applies seven long effects. Each such hit costs the
 * wielder 4 health plus either 10 soul or, if soul is short, 10 more health, and counts kills in
 * "KillCount". Holding use charges a black hole: m_7203_ starts the use, m_5929_ plays a one-time
 * ready sound after USE_DURATION ticks, and m_5551_ spawns a BlackHoleEntity where the player
 * looks, then starts the cooldown. The three use methods share hasPlayedHintSound, keyed by player
 * UUID, so they rely on that start, tick, release order.
 */
package net.mcreator.soulcraft.item;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;

import net.mcreator.soulcraft.capability.SoulValue;
import net.mcreator.soulcraft.entity.BlackHoleEntity;
import net.mcreator.soulcraft.init.SoulcraftModEntities;
import net.mcreator.soulcraft.network.NetWorkPacket;
import net.mcreator.soulcraft.procedures.SoulWeaponAttackEffect;
import net.mcreator.soulcraft.procedures.SoulWeaponKilling;
import net.mcreator.soulcraft.procedures.UsuallyUseWay;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Mod.EventBusSubscriber(modid = "soulcraft")
public class NihilistVoidItem extends SwordItem {

    /**
     * Minimum charge in ticks before release does anything; it also sets the black hole growth
     * rate.
     */
    public static final int USE_DURATION = 50;
    /**
     * Cooldown in ticks applied to this item after a black hole spawns.
     */
    public static final int COOLDOWN = 40;
    /**
     * Reach in blocks of both the block pick and the fallback ray end.
     */
    public static final int MAX_RANGE = 75;

    // 使用 WeakHashMap，防止内存泄漏
    private static final Map<UUID, Boolean> hasPlayedHintSound = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Stats come from an inline anonymous Tier plus the fixed modifiers 3 and -2.4 passed to
     * SwordItem, so changing them affects only this item.
     */
    public NihilistVoidItem() {
        super(new Tier() {
            public int m_6609_() { return -1; }
            public float m_6624_() { return 4f; }
            public float m_6631_() { return 2.4f; }
            public int m_6604_() { return 3; }
            public int m_6601_() { return 0; }
            @NotNull
            public Ingredient m_6282_() { return Ingredient.m_151265_(); }
        }, 3, -2.4f, new Item.Properties().m_41486_().m_41503_(-1).m_41497_(Rarity.EPIC));
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean m_5812_(@NotNull ItemStack itemstack) {
        return true;
    }

    @Override
    public boolean m_41470_() {
        return true;
    }

    @Override
    public boolean m_7579_(@NotNull ItemStack stack, @NotNull LivingEntity target, @NotNull LivingEntity attacker) {

        // Non-player attackers skip all soul logic and get the plain sword behaviour.
        if (!(attacker instanceof Player player)) return super.m_7579_(stack, target, attacker);
        Level level = player.m_9236_();

        UUID ownerUUID = null;
        if (stack.m_41783_() != null) {
            ownerUUID = stack.m_41783_().m_128342_("Owner");
        }
        // With no tag or no "Owner" entry, ownerUUID stays null and equals fails, so an unbound
        // sword also hurts the wielder and deals nothing.
        if (!player.m_20148_().equals(ownerUUID)) {  //防无所事事的玩家拿起武器流氓
            attacker.m_6469_(level.m_269111_().m_269515_(), 10.0F);
            return false;
        }
        // 30 seconds at 20 ticks per second, so 600 ticks for every effect below.
        int effectTime = 20 * 30;
        //总伤害乘三
        float totalDamage = SoulWeaponAttackEffect.SoulWeaponElseDamage(player) * 3;
        CompoundTag tag = stack.m_41783_();
        // tag is passed as-is and can be null when the stack has no tag.
        double damageBonus = SoulWeaponAttackEffect.KillCountElseDamage(tag);// 提取硬编码
        // Example: a base soul damage of 10 and a kill bonus of 5 give 10 * 3 + 5 = 35.
        totalDamage += damageBonus;

        // The reduction value is doubled before use, and the tooltip applies the same doubling, so
        // the two must stay in step.
        double reductionPercent = SoulWeaponAttackEffect.SoulWeaponHealthReductionPercent(player) * 2;
        //施加减血
        SoulWeaponAttackEffect.SoulWeaponReduceMaxHealth(target, reductionPercent, player);

        List.of(
                new MobEffectInstance(MobEffects.f_19597_, effectTime, 4, true, true),
                new MobEffectInstance(MobEffects.f_19613_, effectTime, 10, true, true),
                new MobEffectInstance(MobEffects.f_19615_, effectTime, 5, true, true),
                new MobEffectInstance(MobEffects.f_19599_, effectTime, 10, true, true),
                new MobEffectInstance(MobEffects.f_19612_, effectTime, 10, true, true),
                new MobEffectInstance(MobEffects.f_19610_, effectTime, 10, true, true),
                new MobEffectInstance(MobEffects.f_19604_, effectTime, 2, true, true)
        ).forEach(target::m_7292_);//给实体添加效果

        // 攻击者收到伤害
        attacker.m_6469_(player.m_269291_().m_269515_(), 4F);
        // 目标受到伤害
        // Clearing the invulnerable window the swing opened lets all of it land.
        target.f_19802_ = 0;
        target.m_6469_(player.m_269291_().m_269515_(), totalDamage);

        // 消耗 10 点灵魂值
        float currentSoul = SoulValue.get(player).resolve().map(SoulValue.ISoulValue::getSoulValue).orElse(0.0f);
        if (currentSoul >= 10) {
            player.getCapability(SoulValue.CAPABILITY).ifPresent(s -> s.subtractSoulValue(10.0f));
        } else {
            // 如果灵魂值不足，每次攻击都给自己上伤害
            attacker.m_6469_(level.m_269111_().m_269515_(), 10F);
        }

        if(!level.f_46443_) {
            // The cast holds only because Player instances on this side are ServerPlayer; it sends
            // after the soul change so the client sees the new value.
            NetWorkPacket.sendToPlayer((ServerPlayer)player);
        }
        // 尝试处决
        boolean executed = SoulWeaponKilling.executeExecution(level, target, player);

        // Kill counting happens after all damage and the execution attempt, so a target finished
        // by any of them is counted once here.
        if (!level.m_5776_() && !target.m_6084_()) {
            if (player.m_20148_().equals(ownerUUID)) {
                if (tag != null) {
                    int newKillCount = tag.m_128451_("KillCount") + 1;
                    tag.m_128405_("KillCount", newKillCount);

                    // 检查是否达到斩杀100的倍数时播放音效
                    if (newKillCount % 100 == 0) {
                        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.2F);
                    }
                }
            }
        }

        // A successful execution reports true even if the base sword hit would not.
        return executed || super.m_7579_(stack, target, attacker);

    }

    @Override
    public void m_6883_(@NotNull ItemStack stack, @NotNull Level level, @NotNull Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        //重要操作，请不要删除
        if (!level.m_5776_() && entity instanceof Player player) {
            if (!stack.m_41782_()){
                stack.m_41751_(new CompoundTag());
            }

            if (!Objects.requireNonNull(stack.m_41783_()).m_128403_("Owner")) {
                UsuallyUseWay.setOwner(stack, player);
            }
        }
        //重要操作，请不要删除
        CompoundTag tag = stack.m_41783_();
        // Runs on both sides whenever a tag exists, so KillCount reads as 0 rather than absent
        // before the first kill.
        if (tag != null && !tag.m_128441_("KillCount")) {
            tag.m_128405_("KillCount", 0);
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        //重要操作，请不要删除
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;

        // Mirrors the damage formula in m_7579_ so the tooltip matches what a hit would deal.
        float totalDamage = SoulWeaponAttackEffect.SoulWeaponElseDamage(player) * 3;
        double reductionPercent = SoulWeaponAttackEffect.SoulWeaponHealthReductionPercent(player) * 2;
        CompoundTag tag = stack.m_41783_();

        double damageBonus = SoulWeaponAttackEffect.KillCountElseDamage(tag);// 提取硬编码
        totalDamage += damageBonus; // 加数

        UsuallyUseWay.toolInformation(player, level, tooltip, totalDamage, reductionPercent);

        UsuallyUseWay.ownerInformation(tooltip, stack);
    }

    @Override
    public int m_8105_(@NotNull ItemStack stack) {
        // A very long use time so charging is ended by release, not by timeout; timeUsed below is
        // measured against this value.
        return 72000;
    }

    @Override  @NotNull
    public UseAnim m_6164_(@NotNull ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override @NotNull
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level world, Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        UUID ownerUUID = null;
        if (stack.m_41783_() != null) {
            ownerUUID = stack.m_41783_().m_128342_("Owner");
        }
        // Only the owner starts charging; the hint flag is reset to false so a new charge can play
        // the ready sound again.
        if (player.m_20148_().equals(ownerUUID)) {
            hasPlayedHintSound.put(player.m_20148_(), false); // 使用 UUID 作为键
            player.m_6672_(hand);
        } else {
            // A non-owner takes 10 damage and no use begins, so m_5929_ and m_5551_ are never
            // reached for them.
            player.m_6469_(player.m_269291_().m_269515_(), 10.0F);
        }
        // 返回一个带有物品的 InteractionResultHolder 对象
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(@NotNull Level world, @NotNull LivingEntity entityLiving, @NotNull ItemStack stack, int remainingUseDuration) {
        // 仅在服务器端执行逻辑
        if (world.f_46443_ || !(entityLiving instanceof Player player)) return;

        // Example: with 72000 total and 71940 remaining, 60 ticks have passed, which is past
        // USE_DURATION.
        int timeUsed = this.m_8105_(stack) - remainingUseDuration;

        // 使用 UUID 作为键来检查是否已经播放过音效
        if (timeUsed >= USE_DURATION && !hasPlayedHintSound.getOrDefault(player.m_20148_(), false)) {
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 0.8F, 1.0F);
            hasPlayedHintSound.put(player.m_20148_(), true); // 标记已播放
        }
    }

    @Override
    public void m_5551_(@NotNull ItemStack stack, Level world, @NotNull LivingEntity entityLiving, int timeLeft) {
        if (world.f_46443_ || !(entityLiving instanceof Player player)) return;

        int timeUsed = this.m_8105_(stack) - timeLeft;

        // Releasing early does nothing: no black hole, no cooldown.
        if (timeUsed < USE_DURATION) return;

        // --- 黑洞参数定义 (您可以调整这些值) ---
        // 黑洞的“能量”由使用物品的时长决定
        // 基础大小，随着蓄力增加
        float blackHoleSize = Math.min(7.0f + timeUsed / (float)USE_DURATION * 4, 16.0f); // 最多响应适当大小的黑洞，吸收过多会使服务器卡顿
        // 特征：持续时间为16秒 (320 ticks)
        int lifetime = 320;
        // ------------------------------------

        // 1. 定义玩家视角的射线检测
        Vec3 lookVec = player.m_20154_();
        // The ray starts at the player's eye position with partial tick 1.0, matching the pick
        // below.
        Vec3 startPos = player.m_20299_(1.0F);
        // Only used when the pick misses; it is the point MAX_RANGE blocks along the look
        // direction.
        Vec3 endPos = startPos.m_82520_(lookVec.f_82479_ * MAX_RANGE, lookVec.f_82480_ * MAX_RANGE, lookVec.f_82481_ * MAX_RANGE);

        // 2. 执行方块碰撞检测
        // 通过玩家视线拾取获取目标方块坐标
        HitResult hitResult = player.m_19907_(MAX_RANGE, 1.0F, false);
        BlockPos spawnPos;

        if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
            BlockHitResult blockHit = (BlockHitResult) hitResult;
            // 如果击中方块，黑洞生成在方块的前方空气中
            spawnPos = blockHit.m_82425_().m_121945_(blockHit.m_82434_());
        } else {
            // 如果未击中方块 (击中天空或远处)，黑洞生成在射线的终点
            spawnPos = new BlockPos(Mth.m_14107_(endPos.f_82479_), Mth.m_14107_(endPos.f_82480_), Mth.m_14107_(endPos.f_82481_));
        }

        // 3. 创建并生成黑洞实体
        BlackHoleEntity blackHole = new BlackHoleEntity(SoulcraftModEntities.BLACK_HOLE.get(), world, blackHoleSize, lifetime);

        // 将黑洞实体放置在计算出的位置
        blackHole.m_6034_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D);

        // 将实体添加到世界中
        world.m_7967_(blackHole);

        // 4. 游戏反馈和状态重置
        // 播放黑洞形成音效
        world.m_5594_(null, spawnPos, SoundEvents.f_11852_, SoundSource.NEUTRAL, 1.0F, 1.0F);

        // 设置物品冷却时间
        player.m_36335_().m_41524_(this, COOLDOWN);

        // 清除“已播放音效”标记，为下次使用做准备
        hasPlayedHintSound.remove(player.m_20148_());
    }

}

/*
 * Defines a bow whose per-stack state lives in the item's tag: an energy counter, a growth value
 * and growth stage, a kill count and an optional Owner UUID. Both m_7203_ and m_5551_ read Owner
 * first and damage a non-matching player instead of going on. On release, m_5551_ turns hold time
 * into a pull progress and then either fires the custom Arrow built by createArrow or, when the
 * player crouches with at least MAX_ULT_ENERGY stored, calls castPierceLaser and spends that
 * energy. Arrow hits refill energy, both hit paths add growth, and the bar methods and getDamage
 * read the energy back out of the same tag.
 */
package net.mcreator.soulcraft.item;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.mcreator.soulcraft.init.SoulcraftModMobEffects;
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
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SharpFrustBowItem extends BowItem {
    /**
     * Set after every shot or laser in m_5551_, which returns early while it is still running.
     */
    private static final int COOLDOWN_TICKS = 15;//冷却
    private static final String NBT_ENERGY = "BowEnergy"; // NBT存储键
    /**
     * Arrow hits clamp energy to this, the laser needs at least this and subtracts exactly this,
     * and the bar hides at or above it.
     */
    private static final int MAX_ULT_ENERGY = 60;//满能量
    private static final float SPEED_MULTIPLIER = 1.2F; // 箭速倍率
    private static final String NBT_GROW_VAL = "GROW_VALUE";//成长值
    private static final String NBT_GROW_STAGE = "GROW_STAGE";//成长阶段
    /**
     * Each hit adds one growth value; at 100 it resets to 0 and the stage rises by one, and each
     * stage adds 1.2 frost damage to both the arrow and the laser.
     */
    private static final int GROW_NEED = 100;//成长阶段所需成长值(单位)

    private static final double LASER_RANGE = 100.0;//激光范围
    /**
     * Half-width of the cube sampled at each laser step; it also scales the particle spread.
     */
    private static final double LASER_RADIUS = 1.0; // 激光判定半径
    private static final int GLOW_TICK = 40;// 发光40tick

    private static final float BASE_PHYS_DMG = 4.0F;//箭的基础物抗盔伤害
    private static final float BASE_FROST_DMG = 6.0F;//箭的基础魔抗盔伤害

    public SharpFrustBowItem() {
        super(new Properties()
                .m_41487_(1)
                .m_41497_(Rarity.EPIC)
                .m_41503_(1241853739)
        );
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // Refuses one specific enchantment at the table and defers to the parent rule for all
        // others.
        return enchantment != Enchantments.f_44990_ && super.canApplyAtEnchantingTable(stack, enchantment);
    }

    @Override
    public @NotNull UseAnim m_6164_(@NotNull ItemStack itemstack) {
        return UseAnim.BOW;
    }

    @Override
    public int m_8105_(@NotNull ItemStack itemstack) {
        // m_5551_ subtracts timeLeft from this value to get how many ticks the bow was held.
        return 72000;
    }

    // ================ 玩家右键开弓 ================
    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level world, Player player, @NotNull InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);
        CompoundTag tag = itemstack.m_41784_();

        // A tag without Owner gives null, which lets any player use the bow; only a set UUID that
        // differs from the player's blocks use.
        UUID ownerUUID = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        if (ownerUUID != null && !player.m_20148_().equals(ownerUUID)) {
            // 非持有者触发伤害
            if (!world.m_5776_()) {
                // Damage is dealt only when m_5776_() is false, and the stack is returned through
                // m_19100_ without m_6672_ being called.
                player.m_6469_(world.m_269111_().m_269109_(), 10);
            }
            return InteractionResultHolder.m_19100_(itemstack);
        }

        // Scales horizontal velocity by 0.4 while keeping vertical velocity, before use starts.
        player.m_20256_(player.m_20184_().m_82542_(0.4, 1.0, 0.4));
        player.m_6672_(hand);
        return InteractionResultHolder.m_19090_(itemstack);
    }

    // ================ 玩家释放弓 ================
    @Override
    public void m_5551_(@NotNull ItemStack itemstack, Level world, @NotNull LivingEntity entity, int timeLeft) {
        // Only a ServerPlayer on the side where m_5776_() is false gets past this.
        if (world.m_5776_() || !(entity instanceof ServerPlayer player)) return;

        CompoundTag bowTag = itemstack.m_41784_();
        UUID ownerUUID = bowTag.m_128403_("Owner") ? bowTag.m_128342_("Owner") : null;
        // Release repeats the owner check, so a non-owner is damaged here too and nothing fires.
        if (ownerUUID != null && !player.m_20148_().equals(ownerUUID)) {
            player.m_6469_(world.m_269111_().m_269109_(), 10);
            return;
        }
        // Returns before the cooldown is reset or the tag is written.
        if (player.m_36335_().m_41519_(this)) return;

        // 计算蓄力
        int useDuration = m_8105_(itemstack);
        // Worked values: 20 ticks held gives pullTime 1.0 and (1 + 2) / 3 = 1.0; 10 ticks gives
        // (0.25 + 1) / 3 ≈ 0.417; 2 ticks gives about 0.07, which the check below rejects, so at
        // least 3 ticks (about 0.108) are needed.
        float pullTime = (useDuration - timeLeft) / 20.0F;
        float pullProgress = (pullTime * pullTime + pullTime * 2.0F) / 3.0F;
        pullProgress = Mth.m_14036_(pullProgress, 0.0F, 1.0F);
        if (pullProgress < 0.1F) return;

        // 下蹲且能量满 → 激光；否则发射普通箭
        boolean isCrouch = player.m_6047_();
        int curEnergy = bowTag.m_128451_(NBT_ENERGY);

        // Example: 65 energy while crouching fires the laser and leaves 5; standing with 65 energy
        // still fires an arrow.
        if (isCrouch && curEnergy >= MAX_ULT_ENERGY) {
            castPierceLaser(player, world, itemstack, bowTag, pullProgress);
            bowTag.m_128405_(NBT_ENERGY, curEnergy - MAX_ULT_ENERGY);
        } else {
            Arrow arrow = createArrow(world, player, itemstack);
            // At full pull, velocity is 1.0 × 3.0 × 1.2 = 3.6.
            float velocity = pullProgress * 3.0F * SPEED_MULTIPLIER;
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, velocity, 1.0F);
            arrow.m_36735_(1);
            // Passes true only when the clamp above has made the progress exactly 1.0.
            arrow.m_36762_(pullProgress == 1.0F);
            world.m_7967_(arrow);
            world.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F,
                    1.0F / (world.m_213780_().m_188501_() * 0.4F + 1.2F) + pullProgress * 0.5F);
        }

        // Both branches reach the cooldown, and the tag is written back to the stack.
        player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
        itemstack.m_41751_(bowTag);
    }

    /**
     * The anonymous Arrow closes over world, player and bow, so its tick and hit code reads and
     * writes the tag of the stack that fired it and credits that player.
     */
    protected Arrow createArrow(Level world, Player player, ItemStack bow){
        // 创建箭类型
        Arrow castArrow = new Arrow(world, player)
        {
            @Override
            public void m_8119_() {
                super.m_8119_();
                // 发射粒子
                if(m_9236_() instanceof ServerLevel serverLevel){
                    // The trail points opposite the arrow's motion at 0.2 scale; each tick sends 3
                    // particles, each jittered by up to ±0.15 on X and Z.
                    Vec3 trail = m_20184_().m_82490_(-0.2);
                    for (int i = 0; i < 3; i++) {
                        double rX = (world.f_46441_.m_188500_() - 0.5) * 0.3;
                        double rZ = (world.f_46441_.m_188500_() - 0.5) * 0.3;

                        serverLevel.m_8767_(
                                ParticleTypes.f_175821_,
                                m_20185_() + rX,
                                m_20186_(),
                                m_20189_() + rZ,
                                1,//粒子数
                                trail.f_82479_,
                                trail.f_82480_,
                                trail.f_82481_,
                                0.01
                        );
                    }
                }
            }

            // 箭的攻击逻辑
            @Override
            protected void m_7761_(@NotNull LivingEntity target) {
                super.m_7761_(target);
                // Zeroes f_19802_ before the extra damage call below, the same step the laser
                // takes between its two hits.
                target.f_19802_ = 0;
                CompoundTag bowTag = bow.m_41784_();
                // 升阶 & 成长值
                int stage = bowTag.m_128451_(NBT_GROW_STAGE);
                // Example: a stored growth value of 99 becomes 100, so it is stored as 0 and the
                // stage goes from its current value to one more.
                int growVal = bowTag.m_128451_(NBT_GROW_VAL) + 1;
                if (growVal >= GROW_NEED) {
                    growVal = 0;
                    bowTag.m_128405_(NBT_GROW_STAGE, stage + 1);
                }
                bowTag.m_128405_(NBT_GROW_VAL, growVal);

                //回能
                int aimAmp = 0;
                // A target already carrying ACCRATE_AIM at amplifier 1 gives aimAmp 2, so this hit
                // recovers 4 + 2 = 6 energy, capped at 60.
                MobEffectInstance aimEffect = target.m_21124_(SoulcraftModMobEffects.ACCRATE_AIM.get());
                if (aimEffect != null) {
                    aimAmp = aimEffect.m_19564_() + 1;
                }
                int recoverEnergy = 4 + aimAmp;
                int currentEnergy = bowTag.m_128451_(NBT_ENERGY);
                bowTag.m_128405_(NBT_ENERGY, Math.min(currentEnergy + recoverEnergy, MAX_ULT_ENERGY));
                bow.m_41751_(bowTag);

                // ACCRATE_AIM 30秒，叠加等级；减速、虚弱
                target.m_7292_(new MobEffectInstance(SoulcraftModMobEffects.ACCRATE_AIM.get(),600, aimAmp, true, false, true));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 300, 1));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 2));

                // 伤害
                float totalFrost = BASE_FROST_DMG + stage * 1.2F;
                target.m_6469_(player.m_269291_().m_269109_(), totalFrost);
                //斩杀击杀判定
                SoulWeaponKilling.executeExecution(world,target,player);
                // 击杀计数，每100击杀播放音效
                if (!world.m_5776_() && !target.m_6084_()) {
                    UUID ownerUUID = bowTag.m_128403_("Owner") ? bowTag.m_128342_("Owner") : null;
                    if (player.m_20148_().equals(ownerUUID)){
                        int kill = bowTag.m_128451_("KillCount") + 1;
                        bowTag.m_128405_("KillCount", kill);
                        bow.m_41751_(bowTag);
                        if (kill % 100 == 0) {
                            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.2F);
                        }
                    }
                }
            }
        };
        // 初始化
        castArrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
        return castArrow;
    }

    // ===== 突破格挡的激光 100格 防重 =====
    private void castPierceLaser(ServerPlayer player, Level world, ItemStack bow, CompoundTag bowTag, float pullProgress) {
        Vec3 eyePos = player.m_146892_();
        Vec3 dir = player.m_20252_(1.0F);
        Vec3 endPos = eyePos.m_82549_(dir.m_82490_(LASER_RANGE));

        // 生成线性激光粒子
        spawnPierceLaserParticles(world, eyePos, dir, endPos);

        // 列表防重攻击
        List<LivingEntity> hitTargets = new ArrayList<>();
        for (double dist = 0; dist <= LASER_RANGE; dist += 0.3) {
            Vec3 current = eyePos.m_82549_(dir.m_82490_(dist));
            AABB box = new AABB(
                    current.f_82479_ - LASER_RADIUS, current.f_82480_ - LASER_RADIUS, current.f_82481_ - LASER_RADIUS,
                    current.f_82479_ + LASER_RADIUS, current.f_82480_ + LASER_RADIUS, current.f_82481_ + LASER_RADIUS
            );
            List<LivingEntity> entities = world.m_45976_(LivingEntity.class, box);
            for (LivingEntity t : entities) {
                if (t != player && !t.m_21224_() && !hitTargets.contains(t)) {
                    hitTargets.add(t);
                }
            }
        }

        // 激光音效
        world.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F,
                1.0F / (world.m_213780_().m_188501_() * 0.4F + 1.2F) + pullProgress * 0.5F);

        // The stage is read once before the loop, so a stage-up partway through a cast does not
        // change this cast's damage.
        int stage = bowTag.m_128451_(NBT_GROW_STAGE);
        // Full pull gives (4 + 1.5) × 1 = 5.5, and half pull gives (4 + 0.75) × 0.5 = 2.375; after
        // the ×7 below, a full pull deals 38.5, plus 42 frost at stage 0.
        float rawPhys = (BASE_PHYS_DMG + 1.5F * pullProgress) * pullProgress;//满蓄力5.5
        float rawFrost = BASE_FROST_DMG + stage * 1.2F;//随成长阶数提升

        // 单目标处理：发光/伤害/减速/虚弱/aim，每个目标只处理一次
        for (LivingEntity target : hitTargets) {
            // Two damage calls land back to back. Clearing the invulnerability window first, and
            // again before the second hit, keeps the frost hit from being absorbed.
            target.f_19802_ = 0;

            //发光效果\伤害计算\debuff\成长
            target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, GLOW_TICK, 0, true, false, false));
            float pDmg = rawPhys * 7.0F;
            float fDmg = rawFrost * 7.0F;
            target.m_6469_(player.m_269291_().m_269075_(player), pDmg);
            target.f_19802_ = 0;
            target.m_6469_(player.m_269291_().m_269109_(), fDmg);
            // Applies ACCRATE_AIM at amplifier 0, unlike the arrow path, which steps the amplifier
            // up.
            applyDebuff(target);

            // Runs after both hits, so the kill check sees the target's state after the damage.
            addKillRecord(player,target,bowTag,bow);

            // Every laser target adds one growth value, so one cast through a crowd can cross 100
            // several times.
            int growVal = bowTag.m_128451_(NBT_GROW_VAL) + 1;
            if (growVal >= GROW_NEED) {
                growVal = 0;
                bowTag.m_128405_(NBT_GROW_STAGE, stage + 1);
            }
            bowTag.m_128405_(NBT_GROW_VAL, growVal);
            bow.m_41751_(bowTag);
        }
    }

    // ===== 激光可视化12000粒子 =====
    private void spawnPierceLaserParticles(Level world, Vec3 start, Vec3 dir, Vec3 end) {
        if (!(world instanceof ServerLevel serverLevel)) return;
        // The step is one twentieth of the start-to-end vector; 4000 iterations with 3 sends each
        // make the 12000 calls in the heading.
        Vec3 step = end.m_82546_(start).m_82490_(0.05);//密度
        Vec3 cur = start;
        int totalStep=4000;//步长 --> ●count
        for (int i = 0; i < totalStep; i++) {

            // Every offset falls in [-2, 2), so the spread is centred on the beam.
            double offX = (world.f_46441_.m_188500_() * LASER_RADIUS * 2 - LASER_RADIUS) * 2; //水平w
            double offZ = (world.f_46441_.m_188500_() * LASER_RADIUS * 2 - LASER_RADIUS) * 2; //前后h
            double offY = (world.f_46441_.m_188500_() * LASER_RADIUS * 2 - LASER_RADIUS) * 2; //竖直
            for (int j = 0; j < 3; j++) {//生成与大小
                serverLevel.m_8767_(
                        ParticleTypes.f_175821_,
                        cur.f_82479_ + offX,
                        cur.f_82480_ + offY,
                        cur.f_82481_ + offZ,
                        1,
                        -dir.f_82479_ * 0.015, //梯度w
                        -dir.f_82480_ * 0.015, //梯度h
                        -dir.f_82481_ * 0.015, //梯度y
                        0.01
                );
            }
            cur = cur.m_82549_(step);
        }
    }
    //简化debuff
    private void applyDebuff(LivingEntity target) {
        // 定时减速/降伤
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 300, 1));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 2));
        target.m_7292_(new MobEffectInstance(SoulcraftModMobEffects.ACCRATE_AIM.get(), 600, 0));
    }
    /**
     * The execution check runs first, so handleKillCount sees whether it finished the target off.
     */
    private void addKillRecord(ServerPlayer player, LivingEntity target, CompoundTag bowTag, ItemStack stack) {
        //斩杀击杀判定
        SoulWeaponKilling.executeExecution(player.m_9236_(),target, player);
        //击杀计数
        handleKillCount(player, target, bowTag, stack);
    }

    private void handleKillCount(ServerPlayer player, LivingEntity target, CompoundTag bowTag, ItemStack stack) {
        // A target that is still m_6084_, or a null tag, is not counted.
        if (target.m_6084_() || bowTag == null) return;
        UUID owner = bowTag.m_128403_("Owner") ? bowTag.m_128342_("Owner") : null;
        // An unset Owner makes equals(null) false, so kills from an unowned bow are never counted.
        if (!player.m_20148_().equals(owner)) return;
        int kill = bowTag.m_128451_("KillCount") + 1;
        bowTag.m_128405_("KillCount", kill);
        stack.m_41751_(bowTag);
        if (kill % 100 == 0) {
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.2F);
        }
    }
   // ================ 显示耐久条 ================
    @Override
    public int m_142158_(ItemStack stack) {
        // m_41783_ may give null for a stack with no tag, and the bar is then empty.
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return 0;

        int energy = tag.m_128451_(NBT_ENERGY);
        // 能量满时耐久条消失
        if (energy >= MAX_ULT_ENERGY) {
            return 0;
        }
        // 根据能量百分比计算耐久
        return Math.round(13.0F * energy / MAX_ULT_ENERGY);
    }

    @Override
    public int m_142159_(@NotNull ItemStack stack) {
        return -8333057; // 柔和淡蓝色
    }

    @Override
    public int getDamage(ItemStack stack) {
        // Reports 60 minus energy, so 0 energy gives 60 and full energy gives 0; unlike the bar,
        // it uses m_41784_.
        CompoundTag tag = stack.m_41784_();
        int energy = tag.m_128451_(NBT_ENERGY);
        return MAX_ULT_ENERGY - energy;
    }
    /**
     * Ignores every write, so the value getDamage reports comes only from stored energy.
     */
    @Override
    public void setDamage(ItemStack stack, int damage) {
    }
    //物品提示
    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        // 获取当前玩家
        Player player = Minecraft.m_91087_().f_91074_;
        // Without a client player, only the parent lines appear.
        if (player == null) return;

        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            int stage = tag.m_128451_(NBT_GROW_STAGE);

            // Uses the same stage formula as the arrow's frost hit, so the tooltip matches what an
            // arrow deals.
            float totalFrost = BASE_FROST_DMG + stage * 1.2F;
            double reductionPercent = SoulWeaponAttackEffect.SoulWeaponHealthReductionPercent(player);
             // 工具信息（攻击力等）
            UsuallyUseWay.toolInformation(player,level,tooltip,totalFrost, reductionPercent);
             //所有者信息
            UsuallyUseWay.ownerInformation(tooltip,stack);

            // 额外显示能量
            tooltip.add(Component.m_237113_("能量：" + tag.m_128451_(NBT_ENERGY) + "/" + MAX_ULT_ENERGY));
            // 显示成长阶数
            tooltip.add(Component.m_237113_("成长阶数：" + stage));
            // 显示当前成长值
            tooltip.add(Component.m_237113_("当前成长值：" + tag.m_128451_(NBT_GROW_VAL) + "/" + GROW_NEED));
        }
    }
}

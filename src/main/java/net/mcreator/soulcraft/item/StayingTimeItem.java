/*
 * Implements a sword bound to the first player who carries it. For that owner it adds soul-based
 * damage and effects on hit, gives buffs in snow while the sword is selected, and on use starts a
 * timed freeze around the player. The freeze lives in static maps keyed by player UUID.
 * activateTimeFreeze fills activeFreezes, playerFreezeRadii and frozenMobs. onPlayerTick counts
 * each caster's entry down and, on expiry, queues mobs into freezeEntitiesToCheck, which
 * onServerTick drains every fifth tick by calling m_21557_(false). onEntityJoinWorld catches
 * living entities that appear inside a running freeze, and a per-player forced-snow timer clears
 * the weather once its end tick passes.
 */
package net.mcreator.soulcraft.item;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.mcreator.soulcraft.capability.SoulValue;
import net.mcreator.soulcraft.init.SoulcraftModMobEffects;
import net.mcreator.soulcraft.network.NetWorkPacket;
import net.mcreator.soulcraft.procedures.SoulWeaponAttackEffect;
import net.mcreator.soulcraft.procedures.SoulWeaponKilling;
import net.mcreator.soulcraft.procedures.UsuallyUseWay;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Mod.EventBusSubscriber(modid = "soulcraft")
public class StayingTimeItem extends SwordItem {
    /**
     * Set after every successful activation, full or partial, on both sides. A 240-tick full
     * freeze therefore ends 160 ticks before the item can be used again, so this item's own use
     * cannot restart a running freeze.
     */
    private static final int COOLDOWN_TICKS = 400; // 20秒
    /**
     * Added to the game time and the freeze length to get the tick at which onPlayerTick clears
     * the weather; a full activation at game time 1000 gives 1000 + 240 + 24800 = 26040.
     */
    private static final int SNOW_DURATION_AFTER_FREEZE = 24800; // 时停结束后强制雪天持续的tick数

    // 灵魂冰冻时长
    private static final int SOUL_FREEZE_DURATION = 60; // 3秒(左键效果)
    // 全效果时长
    private static final int FULL_DURATION_TICKS = 240; // 12秒 12*20=240
    // 部分效果时长
    private static final int PARTIAL_DURATION_TICKS = 140; // 7秒 7*20=140
    // 全效果所需灵魂值
    private static final int SOUL_REQUIREMENT = 64;
    // 传递到AI的时长
    private static final int AI_RELEASE_TICKS = 300; // 15秒
    // 声音触发延迟
    private static final int SOUND_DELAY = 60; // 3秒
    /**
     * Remaining freeze ticks per caster. onPlayerTick decrements the entry once per tick of that
     * player and removes it on release; a new activation by the same player overwrites it, which
     * restarts the count.
     */
    private static final Map<UUID, Integer> activeFreezes = new HashMap<>();
    /**
     * Entity UUID mapped to the unfreeze passes it has left, filled with 300 on release.
     * onServerTick takes one off for each level that does not hold the entity or fails to clear
     * its AI flag, so with several levels loaded an entry can lose more than one per pass.
     */
    private static final Map<UUID, Integer> freezeEntitiesToCheck = new HashMap<>();
    /**
     * Radius per caster, read by getFreezeArea and onEntityJoinWorld. A player with no entry gets
     * 0.0, which gives a zero-size box at the player's position.
     */
    private static final Map<UUID, Double> playerFreezeRadii = new HashMap<>();
    // 强制雪天结束时间记录
    private static final Map<UUID, Integer> forcedSnowEndTimes = new HashMap<>();
    // 记录玩家冰冻效果类型的Map
    private static final Map<UUID, Boolean> isFullEffectMap = new HashMap<>();
    // The mobs whose AI each player's freeze turned off, released by UUID wherever that player goes
    private static final Map<UUID, Set<UUID>> frozenMobs = new HashMap<>();

    /**
     * Every stack shares these fixed tier and property values; per-stack state, the Owner and
     * KillCount, lives only in NBT and is created in m_6883_.
     */
    public StayingTimeItem() {
        super(new Tier() {
            @Override
            public int m_6609_() {
                return -1;
            }

            @Override
            public float m_6624_() {
                return 4.0F;
            }  // 挖掘速度

            @Override
            public float m_6631_() {
                return 6.0F;
            } // 攻击伤害

            @Override
            public int m_6604_() {
                return 3;
            } // 挖掘等级

            @Override
            public int m_6601_() {
                return 124;
            } // 附魔能力
            @NotNull
            @Override
            public Ingredient m_6282_() {
                return Ingredient.m_151265_();
            }
        }, 3, -2.4F, new Item.Properties()
                .m_41486_()
                .m_41503_(-1)
                .m_41497_(Rarity.EPIC)
        );
    }

    // 发光
    @Override
    public boolean m_41470_() {
        return true;
    }

    // 合成后保留物品
    @Override
    public @NotNull ItemStack getCraftingRemainingItem(ItemStack stack) {
        // Returns a fresh stack with no NBT, so the Owner and KillCount of the consumed stack are
        // not carried over; the leftover is bound again by m_6883_ to whichever player next
        // carries it on the server.
        return new ItemStack(this);
    }

    //左键攻击逻辑
    @Override
    public boolean m_7579_(@NotNull ItemStack stack, @NotNull LivingEntity target, @NotNull LivingEntity attacker) {
        // Only a player can be checked against the Owner tag. For the owner, the hit stacks soul
        // damage, debuffs, soul gain and kill counting; any other player is hurt instead and the
        // swing reports failure. A stack without a tag leaves ownerUUID null, which no UUID
        // equals, so an unbound stack is treated as someone else's.
        if (attacker instanceof Player player) {
            Level level = player.m_9236_();
            UUID ownerUUID = null;
            CompoundTag tag = stack.m_41783_();

            if (stack.m_41783_() != null) ownerUUID = stack.m_41783_().m_128342_("Owner");

            if (player.m_20148_().equals(ownerUUID)) {
                // A new Random per hit; nextDouble() lies in [0,1), so the roll succeeds about a
                // quarter of the time. In snow the freeze a few lines below is applied regardless
                // of this roll.
                Random random = new Random();

                // 25%几率附加灵魂冰冻
                if (random.nextDouble() <= 0.25) {
                    // 添加灵魂冰冻效果（3秒）
                    target.m_7292_(new MobEffectInstance(SoulcraftModMobEffects.SOUL_FREEZING.get(),
                            SOUL_FREEZE_DURATION, 0, true, true));
                }


                // Read once so that the damage doubling, the LONELY_COLDNESS amplifier and the
                // extra freeze all agree for this hit.
                boolean isSnowing = level.m_46471_();

                // The player's soul damage plus the stack's kill-count bonus, doubled in snow. If
                // those return 10 and 2, the hit deals 12, or 24 while it snows. It is dealt on
                // top of the swing's own damage.
                float totalDamage = SoulWeaponAttackEffect.SoulWeaponElseDamage(player);
                double damageBonus = SoulWeaponAttackEffect.KillCountElseDamage(tag);
                totalDamage += (float) damageBonus;

                // 下雪时双倍伤害
                if (isSnowing) totalDamage *= 2;

                // 按比例减少目标最大生命值
                double reductionPercent = SoulWeaponAttackEffect.SoulWeaponHealthReductionPercent(player);
                SoulWeaponAttackEffect.SoulWeaponReduceMaxHealth(target, reductionPercent, player);

                // 添加孤寒效果
                int lonelyLevel = isSnowing ? 1 : 0;// 雪天1级，晴天0级
                // Amplifier 0 in clear weather and 1 in snow, for 300 ticks, reapplied on every
                // owner hit.
                target.m_7292_(new MobEffectInstance(
                        SoulcraftModMobEffects.LONELY_COLDNESS.get(),
                        300, // 15秒
                        lonelyLevel
                ));

                // 下雪天攻击时额外触发灵魂冰冻（60 ticks）
                if (isSnowing) {
                    target.m_7292_(new MobEffectInstance(SoulcraftModMobEffects.SOUL_FREEZING.get(),
                            SOUL_FREEZE_DURATION, 0, false, false));
                }

                // The damage uses the source that onFreezingDamage cancels for owners. It lands on
                // the target, not the wielder. Clearing the invulnerable window the swing opened
                // lets all of it land.
                target.f_19802_ = 0;
                target.m_6469_(player.m_269291_().m_269109_(), totalDamage);

                // 左键增加4灵魂值
                if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
                    // Soul value changes only on the server, and the packet is sent right after
                    // the change so the sync carries the raised total.
                    player.getCapability(SoulValue.CAPABILITY)
                            .ifPresent(soul -> soul.addSoulValue(4f));
                    // 发送数据包同步到客户端
                    NetWorkPacket.sendToPlayer(serverPlayer);
                }

                // 触发斩杀效果处决
                boolean executed = SoulWeaponKilling.executeExecution(level, target, player);

                // 击杀计数处理
                if (!level.m_5776_() && !target.m_6084_() && player.m_20148_().equals(ownerUUID)) {
                    // Checked after the extra damage and the execution, so the kill count sees
                    // their outcome. The count is only written into an existing tag, which m_6883_
                    // creates on the server. Every hundredth kill (100, 200, …) plays a sound at
                    // the player; a count going from 99 to 100 triggers it.
                    if (tag != null) {
                        int newKillCount = tag.m_128451_("KillCount") + 1;
                        tag.m_128405_("KillCount", newKillCount);

                        // 每100杀触发特殊音效
                        if (newKillCount % 100 == 0) {
                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_11871_, SoundSource.PLAYERS,
                                    1.0F, 1.2F);
                        }
                    }
                }

                // When the execution fires, the || short-circuits and super.m_7579_ is never
                // called; otherwise the result comes from the sword's own handling.
                return executed || super.m_7579_(stack, target, attacker);
            }
            //非使用人禁止使用
            else {
                // A non-owner player takes 10 damage from the level's damage source and gets none
                // of the effects above.
                attacker.m_6469_(level.m_269111_().m_269109_(), 10.0F);

                return false;
            }
        }
        // Attackers that are not players get plain sword behaviour with no owner check.
        return super.m_7579_(stack, target, attacker);
    }

    @Override
    public void m_6883_(@NotNull ItemStack stack, @NotNull Level level, @NotNull Entity entity, int slot, boolean selected) {
        // Runs for every carried stack each tick. On the server, the first carrying player is
        // bound as owner while the tag has no Owner, and KillCount starts at 0. The snow part
        // below runs on both sides, but only for the selected stack.
        super.m_6883_(stack, level, entity, slot, selected);

        if (!level.m_5776_() && entity instanceof Player player) {
            // 初始化NBT数据
            if (!stack.m_41782_()) {
                stack.m_41751_(new CompoundTag());
            }
            CompoundTag tag = stack.m_41783_();

            // 绑定物品主人
            if (tag != null && !tag.m_128403_("Owner")) {
                UsuallyUseWay.setOwner(stack, player);
            }

            // 初始化击杀计数
            if (tag != null && !tag.m_128441_("KillCount")) {
                tag.m_128405_("KillCount", 0);
            }
        }

        // 雪天效果
        if (entity instanceof Player player && selected) {
            // While it snows, two 40-tick effects are reapplied every tick so they never run out
            // while the item is held. The was_snowing flag turns the end of snow into a single
            // event: on the first selected tick without snow, the 200-tick effect is applied and
            // the flag then becomes false, so it is not applied again. The flag only updates while
            // the item is selected, so snow that ends while the item is put away triggers the
            // effect the next time it is selected.
            boolean isSnowing = level.m_46471_();

            if (isSnowing) {
                // 持有状态下持续施加（40ticks=2秒刷新）
                List.of(
                        new MobEffectInstance(MobEffects.f_19606_, 40, 1, true, true),
                        new MobEffectInstance(MobEffects.f_19596_, 40, 1, true, true)
                ).forEach(player::m_7292_);
            } else if (player.getPersistentData().m_128471_("was_snowing")) {
                // 停止下雪后添加虚弱1（10秒）
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19613_, 200, 0, false, false, true));
            }
            // Kept on the player, so each holder, on each side, has its own previous-snow flag.
            player.getPersistentData().m_128379_("was_snowing", isSnowing);
        }
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        // For the owner and off cooldown, the use picks full or partial strength from the current
        // soul value, starts the freeze on the server and sets the cooldown. Being on cooldown
        // falls through to super.m_7203_, and so does not being the owner, which first costs 20
        // damage.
        ItemStack stack = player.m_21120_(hand);
        UUID ownerUUID = null;

        if (stack.m_41783_() != null) ownerUUID = stack.m_41783_().m_128342_("Owner");

        if (player.m_20148_().equals(ownerUUID)) {
            // 冷却判断
            if (!player.m_36335_().m_41519_(this)) {
                // 读取当前灵魂值
                Optional<SoulValue.ISoulValue> soulValue = SoulValue.get(player).resolve();
                // A player without the soul capability reads as 0 and always gets the partial
                // freeze.
                float currentSouls = soulValue.map(SoulValue.ISoulValue::getSoulValue).orElse(0f);
                // 判断是否满足全效果条件
                boolean isFullEffect = currentSouls >= SOUL_REQUIREMENT;
                // Full strength needs at least 64 souls: 63.9 gives the 140-tick, 48-radius
                // freeze, and 64 gives the 240-tick, 124-radius one, after which 64 souls are
                // subtracted.
                int freezeDuration = isFullEffect ? FULL_DURATION_TICKS : PARTIAL_DURATION_TICKS;
                int freezeRadius = isFullEffect ? 124 : 48;//冰冻范围

                // 激活时停
                // The freeze's maps are shared by the client and server threads in single player,
                // so only the server writes them.
                if (!level.m_5776_()) activateTimeFreeze(player, freezeRadius, freezeDuration, isFullEffect);

                // 全效果专属处理
                if (isFullEffect) {
                    // 扣除灵魂值
                    player.getCapability(SoulValue.CAPABILITY)
                            .ifPresent(soul -> soul.subtractSoulValue(SOUL_REQUIREMENT));

                    // 同步灵魂值
                    if(!player.m_9236_().f_46443_){
                        NetWorkPacket.sendToPlayer((ServerPlayer) player);
                    }

                    // 添加额外buff
                    List.of(
                            new MobEffectInstance(MobEffects.f_19606_, 400, 3, true, true),
                            new MobEffectInstance(MobEffects.f_19596_, 400, 2, true, true),
                            new MobEffectInstance(MobEffects.f_19607_, 400, 0, true, true)
                    ).forEach(player::m_7292_);

                    // 全效果下雪
                    if (!level.m_5776_() && level instanceof ServerLevel serverLevel) {
                        // 设置5分钟雪天
                        serverLevel.m_8606_(0, 6000, true, false);
                        // 下雪提示音
                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_12541_, SoundSource.WEATHER,
                                1.0F, 0.8F);

                        // 记录强制结束时间
                        int endTick = (int) (level.m_46467_() + freezeDuration + SNOW_DURATION_AFTER_FREEZE);
                        // forcedSnowEndTimes is keyed by caster, so a second full use by the same
                        // player replaces the earlier end tick. The long game time is narrowed to
                        // int here.
                        forcedSnowEndTimes.put(player.m_20148_(), endTick);

                    }
                }
                // 记录冰冻效果类型
                if (!level.m_5776_()) isFullEffectMap.put(player.m_20148_(), isFullEffect);

                // 设置冷却
                player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
                if(!level.m_5776_()&& player instanceof ServerPlayer serverPlayer){
                    NetWorkPacket.sendToPlayer(serverPlayer);
                }
                // Returning here skips super.m_7203_ after a successful activation.
                return InteractionResultHolder.m_19090_(stack);
            }
        } else {
            // A non-owner pays 20 damage on every use attempt, whether or not the stack has an
            // owner yet.
            player.m_6469_(level.m_269111_().m_269109_(), 20.0F);
        }

        return super.m_7203_(level, player, hand);
    }

    /**
     * The figures come from the local client player, not the owner. Each viewer therefore sees
     * damage based on their own soul stats plus this stack's kill bonus, and snow doubling is not
     * included.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        // 获取当前玩家信息
        Player player = Minecraft.m_91087_().f_91074_;
        // With no local player, only the lines added by super appear.
        if(player == null) return;

        float totalDamage = SoulWeaponAttackEffect.SoulWeaponElseDamage(player);
        double reductionPercent = SoulWeaponAttackEffect.SoulWeaponHealthReductionPercent(player);
        // 读取NBT数据
        CompoundTag tag = stack.m_41783_();
        if (tag != null) {
            double damageBonus = SoulWeaponAttackEffect.KillCountElseDamage(tag);
            totalDamage += (float) damageBonus;
        }

        UsuallyUseWay.toolInformation(player,level,tooltip,totalDamage,reductionPercent);
        UsuallyUseWay.ownerInformation(tooltip,stack);
    }

    // 计算玩家周围的冰冻区域
    private static AABB getFreezeArea(Player player) {
        // Builds a cube of side 2r centred on the player's current position, so callers that pass
        // the caster each tick get an area that follows them; a 124 radius gives a cube 248 blocks
        // across.
        double radius = playerFreezeRadii.getOrDefault(player.m_20148_(), 0.0);

        return new AABB(
                player.m_20185_() - radius, player.m_20186_() - radius, player.m_20189_() - radius,
                player.m_20185_() + radius, player.m_20186_() + radius, player.m_20189_() + radius
        );
    }

    // 激活时停
    public static void activateTimeFreeze(@NotNull Player player, double freezeRadius, int duration, boolean isFullEffect) {
            // Overwrites the caster's duration and radius, so calling it during a running freeze
            // restarts it. The radius has to be stored before getFreezeArea, which reads it back
            // from the map.
            UUID playerId = player.m_20148_();
            activeFreezes.put(playerId, duration);
            playerFreezeRadii.put(playerId, freezeRadius);

            Level level = player.m_9236_();
            AABB area = getFreezeArea(player);

            // 冰冻范围内的生物
            level.m_45976_(LivingEntity.class, area).forEach(entity -> {
                // Every living entity in the cube is affected, including the caster, who is not a
                // Mob and so only gets m_20334_(0,0,0).
                if (entity instanceof Mob mob) {
                    // 添加孤寒效果（15秒）
                    int coldLevel = isFullEffect ? 0 : 2;// 全效果0级，部分效果2级
                    // Amplifier 0 for a full freeze and 2 for a partial one, lasting
                    // AI_RELEASE_TICKS. A mob already under SOUL_FREEZING keeps its AI and has the
                    // freeze lengthened: 60 ticks left plus 400 for a full freeze gives 460. Other
                    // mobs get m_21557_(true) instead.
                    mob.m_7292_(new MobEffectInstance(
                            SoulcraftModMobEffects.LONELY_COLDNESS.get(),
                            AI_RELEASE_TICKS,    // 15秒
                            coldLevel
                    ));

                    // 判断该生物是否存在灵魂冰冻
                    if (mob.m_21023_(SoulcraftModMobEffects.SOUL_FREEZING.get())) {
                        // 获取已存在的灵魂冰冻效果实例
                        MobEffectInstance mobEffectSoulFreeze = mob.m_21124_(SoulcraftModMobEffects.SOUL_FREEZING.get());
                        // 获取当前剩余时长（安全空值处理）
                        int remainTicks = mobEffectSoulFreeze != null ? mobEffectSoulFreeze.m_19557_() : 0;
                        // 全效果延长400tick冰冻时间，否则延长200tick
                        int extendDuration = isFullEffect ? 400 : 200;
                        // 重新应用灵魂冰冻效果：
                        mob.m_7292_(new MobEffectInstance(
                                SoulcraftModMobEffects.SOUL_FREEZING.get(),
                                extendDuration + remainTicks,//冰冻时间加上延长时间
                                0, // 冰冻1级
                                true, true
                        ));
                    } else {
                        // 如果生物不处于灵魂冰冻
                        mob.m_21557_(true);
                        mob.m_20334_(0,0,0);
                        // Mobs handled by the SOUL_FREEZING branch are not recorded, so the
                        // release never touches their AI flag through this set.
                        frozenMobs.computeIfAbsent(playerId, id -> new HashSet<>()).add(mob.m_20148_());
                    }
                } else entity.m_20334_(0,0,0);
            });

            // 转换周围的方块（水、岩浆等）
            if (!level.m_5776_()) {
                // Scans a 49 by 49 square around the player across five layers, from two below to
                // two above: 49*49*5 = 12005 positions per activation, a fixed size whatever the
                // freeze radius.
                int range = 24;
                BlockPos center = player.m_20183_();
                for (int x = -range; x <= range; x++) {
                    for (int z = -range; z <= range; z++) {
                        for (int y = -2; y <= 2; y++) {
                            BlockPos pos = center.m_7918_(x, y, z);
                            // Each position's state is read once, so a block replaced by one check
                            // is not matched again by a later check in the same pass.
                            BlockState state = level.m_8055_(pos);

                            if (state.m_60734_() == Blocks.f_49990_)
                                level.m_46597_(pos, Blocks.f_50126_.m_49966_());
                            if (state.m_60734_() == Blocks.f_49991_)
                                level.m_46597_(pos, Blocks.f_50080_.m_49966_());
                            if (state.m_60734_() == Blocks.f_50083_)
                                level.m_46597_(pos, Blocks.f_50016_.m_49966_());
                        }
                    }
                }
            }
    }

    // 玩家tick处理
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.@NotNull PlayerTickEvent event) {
        //只在tick结束执行
        if (event.phase != TickEvent.Phase.END) return;

        // Runs at the end of every player's tick on both sides; the client skips both the weather
        // and freeze parts.
        Player player = event.player;
        Level level = player.m_9236_();

        //处理强制雪天结束
        if (!level.m_5776_()) {
            // Every player's tick scans the whole map, not only its own entry. An expired entry is
            // dropped in any case, but the weather is cleared only when m_46003_ finds that
            // entry's player in the level of the player whose tick is running.
            forcedSnowEndTimes.entrySet().removeIf(entry -> {
                UUID playerId = entry.getKey();
                int endTick = entry.getValue();

                if (level.m_46467_() >= endTick) {
                    Player affectedPlayer = level.m_46003_(playerId);
                    if (affectedPlayer != null && level instanceof ServerLevel serverLevel) {
                        serverLevel.m_8606_(0, 0, false, false);
                    }
                    return true;
                }
                return false;
            });
        }

        // 处理时停状态
        if (level.m_5776_()) return;
        // Each player's tick advances only its own entry, so a freeze counts down once per tick of
        // its caster and pauses while the caster is not ticking.
        activeFreezes.entrySet().removeIf(entry -> {
            if (!entry.getKey().equals(player.m_20148_())) return false;
            // Worked count: activation stores 240, the first tick stores 239, and the 240th tick
            // computes 0 and releases. A duration of 0 gives -1, which is still inside the -20
            // window, so it releases on the first tick.
            int remainingTicks = entry.getValue() - 1;
            UUID playerId = entry.getKey();
            Player freezePlayer = level.m_46003_(playerId);

            // 默认值false，避免拆箱空指针
            boolean isFullEffect = isFullEffectMap.getOrDefault(playerId, false);

            // 释放逻辑
            if (remainingTicks <= 0 && remainingTicks >= -20) {
                // Mobs in the area still under SOUL_FREEZING get their AI back at once. Mobs
                // without it are queued for 300 checks whether or not this freeze stopped them;
                // onServerTick drops any that it finds with their AI flag already clear.
                if (freezePlayer != null) {
                    AABB area = getFreezeArea(freezePlayer);
                    level.m_45976_(LivingEntity.class, area)
                            .forEach(entity -> {
                                if (entity instanceof Mob mob) {
                                    if (mob.m_21023_(SoulcraftModMobEffects.SOUL_FREEZING.get())) {
                                        //如果已被冰冻重新设置一次
                                        mob.m_21557_(false);
                                        mob.m_20256_(Vec3.f_82478_);
                                    } else {
                                        //没有灵魂冰冻则加入待解冻检查（最多300次）
                                        freezeEntitiesToCheck.put(entity.m_20148_(), 300);
                                    }

                                }
                            });
                }
                // 释放完成后移除记录
                isFullEffectMap.remove(playerId);
                // Also queues the mobs recorded at activation or on joining, which covers those
                // that have since left the area. The radius entry is kept.
                releaseFrozenMobs(playerId);
                return true;
            }

            // 持续时添加强化buff
            if (freezePlayer != null) {
                // These buffs last 400 ticks and are refreshed on every tick of the freeze, so
                // they stay at full length throughout and run on for up to 400 ticks after
                // release.
                int resistanceLevel = isFullEffect ? 3 : 2;
                int speedLevel = isFullEffect ? 2 : 1;

                List.of(
                        new MobEffectInstance(MobEffects.f_19606_, 400, resistanceLevel, true, true),
                        new MobEffectInstance(MobEffects.f_19596_, 400, speedLevel, true, true)
                ).forEach(freezePlayer::m_7292_);
            }

            // 音效
            if(remainingTicks <=180 && remainingTicks >=177 && freezePlayer !=null){
                // The window from 177 to 180 spans four ticks; for a 240-tick freeze that is 60 to
                // 63 ticks after activation, so the sound is started four times in a row.
                level.m_6263_(null,freezePlayer.m_20185_(),freezePlayer.m_20186_(),freezePlayer.m_20189_(),
                        SoundEvents.f_11983_, SoundSource.PLAYERS,isFullEffect ? 1.0f : 0.7f,0.5f);
            }

            // Stored before the particle work; returning false at the end keeps the entry for the
            // next tick.
            entry.setValue(remainingTicks);

            // 玩家粒子特效
            if (freezePlayer != null && level instanceof ServerLevel serverLevel) {
                // 根据效果调整粒子密度
                int particleCount = isFullEffect ? 40 : 20;
                // 40 particles for a full freeze and 20 for a partial one, spread 12 blocks each
                // way around the caster.
                serverLevel.m_8767_(
                        ParticleTypes.f_123809_,
                        freezePlayer.m_20185_(),
                        freezePlayer.m_20186_() + 1.0,
                        freezePlayer.m_20189_(),
                        particleCount,
                        12, 12, 12,
                        1.5
                );

                //生物粒子特效
                AABB effectArea = getFreezeArea(freezePlayer);
                // Non-player living entities in the area get m_20334_(0,0,0) again every tick,
                // which also reaches those that wander in after activation, though their AI flag
                // is not set here.
                level.m_45976_(LivingEntity.class, effectArea)
                        .stream()
                        .filter(e -> !(e instanceof Player))
                        .forEach(e -> {
                            e.m_20334_(0,0,0);

                            serverLevel.m_8767_(
                                    ParticleTypes.f_175821_,
                                    e.m_20185_(),
                                    e.m_20186_() + 1.0,
                                    e.m_20189_(),
                                    isFullEffect ? 1 : 0,// 根据效果调整
                                    0.5, 0.5, 0.5,
                                    0.1
                            );
                        });
            }

            return false;
        });
    }

    // The mobs a player's freeze stopped go to the unfreeze check, found by UUID in any world.
    private static void releaseFrozenMobs(UUID playerId) {
        // Removing the set means a second call for the same player does nothing. Each recorded mob
        // gets 300 checks, replacing any count it already had in the queue.
        Set<UUID> mobs = frozenMobs.remove(playerId);
        if (mobs != null) mobs.forEach(mobId -> freezeEntitiesToCheck.put(mobId, 300));
    }

    // A player who logs out releases the freeze's mobs, which would otherwise wait for the return.
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only the AI-stopped mobs are queued here; the player's activeFreezes entry stays until
        // their own ticks release it.
        releaseFrozenMobs(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinLevelEvent event) {
        // Server only. A joining entity is checked against every running freeze whose caster
        // m_46003_ finds in that entity's level.
        if (event.getLevel().m_5776_()) return;

        // 对每个激活的冰冻效果检查范围
        for (Map.Entry<UUID, Integer> entry : activeFreezes.entrySet()) {
            Player player = event.getLevel().m_46003_(entry.getKey());
            if (player != null && event.getEntity() instanceof LivingEntity) {
                // m_20280_ is compared with radius * radius, so the test is a sphere. A partial
                // freeze's 48 radius is halved to 24, as is the radius of any caster missing from
                // isFullEffectMap, so a newcomer 30 blocks away lies inside the activation cube
                // but is not caught here.
                double distance = player.m_20280_(event.getEntity());
                double radius = playerFreezeRadii.getOrDefault(player.m_20148_(), 0.0);

                // 非全效果时半径减半
                if (!isFullEffectMap.getOrDefault(entry.getKey(), false)) {
                    radius /= 2;
                }

                if (distance <= radius * radius) {
                    if (event.getEntity() instanceof Mob mob &&
                            !mob.m_21023_(SoulcraftModMobEffects.SOUL_FREEZING.get())) {
                        // Only mobs without SOUL_FREEZING lose their AI and are recorded for
                        // release; every living newcomer in range, players included, gets
                        // m_20334_(0,0,0).
                        mob.m_21557_(true);
                        frozenMobs.computeIfAbsent(entry.getKey(), id -> new HashSet<>()).add(mob.m_20148_());
                    }

                    // 所有实体停止运动
                    event.getEntity().m_20334_(0,0,0);
                }
            }
        }
    }

    // 服务器tick处理 每5 tick 检查
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = event.getServer();
        // Runs on every fifth server tick, so with one level loaded, 300 checks cover up to 1500
        // ticks for an entity that is never found.
        if (server.m_129921_() % 5 != 0) return;

        // The whole queue is walked once per level, so each entry is examined once for every level
        // in each pass.
        for (ServerLevel world : server.m_129785_()) {
            Iterator<Map.Entry<UUID, Integer>> iterator = freezeEntitiesToCheck.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<UUID, Integer> entry = iterator.next();
                UUID entityId = entry.getKey();
                // An entry at 300 survives 299 passes; on the 300th, remainingChecks is 0 and the
                // entry takes the final branch.
                int remainingChecks = entry.getValue() - 1;

                Entity entity = world.m_8791_(entityId);
                // An entry whose entity is not in this world, which may live in another world or an
                // unloaded chunk, stays queued with one check fewer. Entries whose checks have run
                // out fall to the else branch and are dropped.
                if (entity == null && remainingChecks > 0) {
                    entry.setValue(remainingChecks);
                } else if (entity != null && remainingChecks > 0) {
                    // 尝试解除生物的AI冻结
                    if (entity instanceof Mob mob && mob.m_21525_()) {
                        // A found mob whose m_21525_ flag is set gets m_21557_(false) and zero
                        // motion. If the flag then clears, the entry is dropped; if it is still
                        // set, the entry stays with one check fewer. A found entity that is not an
                        // AI-stopped mob is dropped at once.
                        mob.m_21557_(false);
                        mob.m_20256_(Vec3.f_82478_);
                        if (mob.m_21525_()) {
                            entry.setValue(remainingChecks);
                            continue;
                        }
                    }
                    iterator.remove();
                } else {
                    // 最终解冻所有生物
                    if (entity instanceof Mob mob) {
                        // Once checks run out, a found mob gets one last m_21557_(false) before
                        // its entry is removed, whether or not that clears its flag.
                        mob.m_21557_(false);
                        mob.m_20256_(Vec3.f_82478_);
                    }
                    iterator.remove();
                }
            }
        }
    }


    // 持有者免疫该类伤害
    @SubscribeEvent
    public static void onFreezingDamage(LivingHurtEvent event) {
        // Cancels damage to a player only when the source is the very object returned by
        // player.m_269291_().m_269109_(), compared with ==, and a StayingTimeItem bound to that
        // player is in the main or off hand.
        LivingEntity entity = event.getEntity();
        if (entity instanceof Player player) {
            if (event.getSource() == player.m_269291_().m_269109_()){
                boolean isOwner = false;

                // 检查主手
                ItemStack mainHand = player.m_21205_();
                if (mainHand.m_41720_() instanceof StayingTimeItem) {
                    CompoundTag tag = mainHand.m_41783_();
                    if (tag != null && tag.m_128403_("Owner")) {
                        UUID ownerUUID = tag.m_128342_("Owner");
                        isOwner = player.m_20148_().equals(ownerUUID);
                    }
                }

                // 后检查副手
                if (!isOwner) {
                    // The off hand is checked only when the main hand did not prove ownership, so
                    // an unbound or foreign stack in the main hand still lets an owned stack in
                    // the off hand count.
                    ItemStack offHand = player.m_21206_();
                    if (offHand.m_41720_() instanceof StayingTimeItem) {
                        CompoundTag tag = offHand.m_41783_();
                        if (tag != null && tag.m_128403_("Owner")) {
                            UUID ownerUUID = tag.m_128342_("Owner");
                            isOwner = player.m_20148_().equals(ownerUUID);
                        }
                    }
                }

                if (isOwner) {
                    // 取消伤害
                    event.setCanceled(true);
                }
            }
        }
    }
}

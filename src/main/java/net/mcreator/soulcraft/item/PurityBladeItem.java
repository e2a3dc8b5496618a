/*
 * Binds a sword to one owner through the "Owner" UUID in its stack tag. A hit by that owner adds a
 * kill-count damage bonus, shrinks the target's maximum health, grants 5 soul value and counts
 * kills in "KillCount"; anyone else who swings it is hurt instead. While the owner holds it, the
 * server-side inventory tick periodically strips non-beneficial effects and turns nearby
 * "minecraft"-namespace mobs away from players, and two static Forge event handlers cancel such
 * mobs' retargeting to players and give hurt players a short effect. Right-clicking, gated by a
 * shared cooldown, reads the soul value to pick a stage from 1 to 3, which sets the radius, the
 * soul cost and the armed summons. Every living entity in that radius is then buffed or afflicted
 * depending on its registry namespace.
 */
package net.mcreator.soulcraft.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import net.mcreator.soulcraft.capability.SoulValue;
import net.mcreator.soulcraft.init.SoulcraftModMobEffects;
import net.mcreator.soulcraft.network.NetWorkPacket;
import net.mcreator.soulcraft.procedures.SoulWeaponAttackEffect;
import net.mcreator.soulcraft.procedures.SoulWeaponKilling;
import net.mcreator.soulcraft.procedures.UsuallyUseWay;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Mod.EventBusSubscriber(modid = "soulcraft")
public class PurityBladeItem extends SwordItem {

   /**
    * 200 ticks is 10 seconds at 20 ticks per second; set on the player's cooldown tracker before
    * the ownership check in the use handler.
    */
   private static final int COOLDOWN_TICKS = 200;
   /**
    * Half-widths of the cube searched on use, picked by stage: soul below 25 uses 25, below 50
    * uses 36, otherwise 48.
    */
   private static final int RANGE_STAGE1 = 25;
   private static final int RANGE_STAGE2 = 36;
   private static final int RANGE_STAGE3 = 48;
   /**
    * 600 ticks is 30 seconds, the duration of most effects applied on use.
    */
   private static final int EFFECT_TICKS = 600;
   static final int effectsTime = 10;
   /**
    * 36000 ticks is 30 minutes, used only for the PURITY effect on "minecraft"-namespace entities.
    */
   private static final int PURITY_EFFECT_TICKS = 36000;
   /**
    * Offsets run from -15 to 15 on each axis, so a scan that finds nothing reads 31 × 31 × 31 =
    * 29791 block positions.
    */
   private static final int WATER_CHECK_RANGE = 15;
   /**
    * Deepest downward step searched when settling a summon's height.
    */
   private static final int SPAWN_Y_OFFSET_MAX = 10;
   /**
    * Held-item work runs when game time modulo the interval is zero; an interval of 1 therefore
    * runs every tick.
    */
   private static final int EFFECT_CLEAR_INTERVAL = 10;
   private static final int TARGET_CLEAR_INTERVAL = 20;
   private static final int AGGRO_CLEAR_INTERVAL = 1;
   /**
    * Shared by summon counts, spawn offsets and the use sound's pitch.
    */
   private final Random random = new Random();

   public PurityBladeItem() {
      // An anonymous tier whose values are fixed constants; no durability and an empty repair
      // ingredient, per the comments below, so nothing repairs it.
      super(new Tier() {
         @Override
         public int m_6609_() {
            return -1; // 无耐久
         }

         @Override
         public float m_6624_() {
            return 4.0F; // 挖掘速度
         }

         @Override
         public float m_6631_() {
            return 2.4f;
         }

         @Override
         public int m_6604_() {
            return 3; // 钻石级
         }

         @Override
         public int m_6601_() {
            return 0;
         }

         @NotNull
         @Override
         public Ingredient m_6282_() {
            return Ingredient.m_151265_(); // 无修复材料
         }
      }, 3, -2.4F, new Item.Properties().m_41486_().m_41503_(-1).m_41497_(Rarity.EPIC)); // 无耐久属性
   }

   /**
    * Returns true for every stack, regardless of its tag.
    */
   @Override
   public boolean m_41470_() {
      return true;
   }

   @Override
   public ItemStack getCraftingRemainingItem(ItemStack stack) {
      // A fresh stack is built with no tag, so Owner and KillCount are not carried into the
      // remainder; the next inventory tick assigns a new owner.
      return new ItemStack(this); // 合成保留原物品
   }

   @Override
   public boolean m_7579_(@NotNull ItemStack stack, @NotNull LivingEntity target, @NotNull LivingEntity attacker) {
      if (attacker instanceof Player player) {
         Level level = player.m_9236_();
         CompoundTag tag = stack.m_41783_();
         // With no tag the UUID stays null and the equals check below fails, so a stack not yet
         // claimed by the inventory tick also punishes its wielder.
         UUID ownerUUID = tag != null ? tag.m_128342_("Owner") : null;

         if (!player.m_20148_().equals(ownerUUID)) {
            // A non-owner takes 10 damage, and returning false here skips the bonus damage, soul
            // gain and kill counting.
            attacker.m_6469_(level.m_269111_().m_269425_(), 10.0F);
            return false;
         }

         // 计算伤害（含击杀数加成）
         float baseDamage = SoulWeaponAttackEffect.SoulWeaponElseDamage(player);
         // The tag is passed even when null; the kill-count bonus is added on top of the
         // player-derived base damage.
         double damageBonus = SoulWeaponAttackEffect.KillCountElseDamage(tag);
         baseDamage += (float)damageBonus;


         // 计算生命上限削减比例
         double baseReductionPercent = SoulWeaponAttackEffect.SoulWeaponHealthReductionPercent(player);

         // 应用生命值减少
         SoulWeaponAttackEffect.SoulWeaponReduceMaxHealth(target, baseReductionPercent, player);

         // 造成伤害
         // Clearing the invulnerable window the swing opened lets all of it land.
         target.f_19802_ = 0;
         target.m_6469_(player.m_269291_().m_269425_(), baseDamage);

         // Every owner hit grants 5 soul value, whether or not it kills.
         player.getCapability(SoulValue.CAPABILITY).ifPresent(soul -> soul.addSoulValue(5.0F));

         // Only the server sends the sync packet; there the player is a ServerPlayer, which makes
         // the cast valid.
         if (!level.f_46443_) {
            NetWorkPacket.sendToPlayer((ServerPlayer) player);
         }

         // Execution is attempted after the damage, and its result decides the return value below.
         boolean executed = SoulWeaponKilling.executeExecution(level, target, player);

         // The kill is counted only on the server and only when the target is no longer alive
         // after damage and execution; for example a count of 99 becomes 100, and 100 % 100 == 0
         // plays the sound.
         if (!level.m_5776_() && !target.m_6084_() && tag != null) { // target 已死亡
            int newKillCount = tag.m_128451_("KillCount") + 1;
            tag.m_128405_("KillCount", newKillCount);
            // 每 100 次击杀播放音效
            if (newKillCount % 100 == 0) {
               level.m_5594_(null, player.m_20183_(), SoundEvents.f_11871_,
                       SoundSource.PLAYERS, 1.0F, 1.2F);
            }
         }

         // Short-circuit evaluation means the superclass hit handling, and any side effect it has
         // on the stack, runs only when no execution happened.
         return executed || super.m_7579_(stack, target, attacker);
      }
      return super.m_7579_(stack, target, attacker);
   }

   @Override
   public void m_6883_(@NotNull ItemStack stack, @NotNull Level level, @NotNull Entity entity, int slot, boolean selected) {
      super.m_6883_(stack, level, entity, slot, selected);
      if (!level.m_5776_() && entity instanceof Player player) {
         // 确保NBT存在
         if (!stack.m_41782_()) {
            // A missing tag is created first so the requireNonNull below cannot fail.
            stack.m_41751_(new CompoundTag());
         }

         // 确保Owner存在
         CompoundTag tag = stack.m_41783_();
         Objects.requireNonNull(tag);
         // setOwner is called only while the key is absent, so an existing owner is never replaced
         // by a later holder.
         if (!tag.m_128403_("Owner")) {
            UsuallyUseWay.setOwner(stack,player);
         }

         // KillCount starts at 0 so the hit handler's increment has a defined base.
         if(!tag.m_128441_("KillCount")) {
            tag.m_128405_("KillCount",0);
         }

         // 持有时净化世界
         boolean isHolding = player.m_21205_().m_150930_(this) || player.m_21206_().m_150930_(this);
         if (isHolding) {
            // For example at game time 1230, 1230 % 10 == 0 clears effects, while 1230 % 20 == 10
            // skips the retargeting pass.
            if (level.m_46467_() % EFFECT_CLEAR_INTERVAL == 0) {
               clearNegativeAndNeutralEffects(player);

            }
            if (level.m_46467_() % TARGET_CLEAR_INTERVAL == 0) {
               setOriginalMobsTargetToNonOriginal(player, level);

            }
            if (level.m_46467_() % AGGRO_CLEAR_INTERVAL == 0) {
               clearHostileMobsAggro(player, level);

            }

         }

      }
   }

   /**
    * Selects living "minecraft"-namespace mobs within a 64-block cube around the holder whose
    * target is any player, not just the holder, then clears their target, last attacker and six
    * brain memory entries.
    */
   private void clearHostileMobsAggro(Player player, Level level) {
      // Redundant for the inventory tick, which is already server-only, but keeps the method safe
      // to call from elsewhere.
      if (level.m_5776_() || player == null) {
         return;
      }

      double range = 64.0D;
      List<Mob> hostileMobs = level.m_6443_(Mob.class, new AABB(
                      player.m_20185_() - range, player.m_20186_() - range, player.m_20189_() - range,
                      player.m_20185_() + range, player.m_20186_() + range, player.m_20189_() + range),
              mob -> mob.m_6084_() && isOriginalEntity(mob) && mob.m_5448_() instanceof Player);

      for (Mob mob : hostileMobs) {
         mob.m_6710_(null); // 清除目标
         mob.m_6703_(null); // 清除最近伤害源
         mob.m_6274_().m_21936_(MemoryModuleType.f_26372_);
         mob.m_6274_().m_21936_(MemoryModuleType.f_26367_);
         mob.m_6274_().m_21936_(MemoryModuleType.f_148206_);
         mob.m_6274_().m_21936_(MemoryModuleType.f_26368_);
         mob.m_6274_().m_21936_(MemoryModuleType.f_26323_);
         mob.m_6274_().m_21936_(MemoryModuleType.f_26381_);
      }
   }

   @OnlyIn(Dist.CLIENT)
   @Override
   public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
      super.m_7373_(stack, level, tooltip, flag);
      // 获取客户端玩家
      Player player = Minecraft.m_91087_().f_91074_;
      // No local player exists before a world is joined, and the stat helpers need one.
      if (player == null) {
         return; // 玩家不存在时退出
      }
      // 计算动态属性（含击杀数加成）
      float baseDamage = SoulWeaponAttackEffect.SoulWeaponElseDamage(player);
      double baseReductionPercent = SoulWeaponAttackEffect.SoulWeaponHealthReductionPercent(player);

      CompoundTag tag = stack.m_41783_();
      // The tag can be null for a stack never ticked in an inventory; it is passed through as is.
      double damageBonus = SoulWeaponAttackEffect.KillCountElseDamage(tag);
      baseDamage += (float)damageBonus;


      UsuallyUseWay.toolInformation(player,level,tooltip,baseDamage,baseReductionPercent);

      UsuallyUseWay.ownerInformation(tooltip,stack);
   }

   /**
    * Effects whose beneficial check returns false are removed; they are gathered first and removed
    * in a second pass so the active-effect collection is not changed while being iterated.
    */
   private void clearNegativeAndNeutralEffects(LivingEntity entity) {
      List<MobEffectInstance> effectsToRemove = new ArrayList<>();
      for (MobEffectInstance effect : entity.m_21220_()) {
         MobEffect mobEffect = effect.m_19544_();
         if (!mobEffect.m_19486_()) {
            effectsToRemove.add(effect);
         }
      }
      for (MobEffectInstance effect : effectsToRemove) {
         entity.m_21195_(effect.m_19544_());
      }
   }

   /**
    * Every live "minecraft"-namespace mob within 64 blocks has any player target and related
    * memories dropped, then is pointed at the nearest non-vanilla, non-player entity, or left
    * without a target if none exists.
    */
   private void setOriginalMobsTargetToNonOriginal(Player player, Level level) {
      if (level.m_5776_() || player == null) {
         return;
      }

      double range = 64.0D;
      List<Mob> originalMobs = level.m_6443_(Mob.class, new AABB(
                      player.m_20185_() - range, player.m_20186_() - range, player.m_20189_() - range,
                      player.m_20185_() + range, player.m_20186_() + range, player.m_20189_() + range),
              mob -> mob.m_6084_() && isOriginalEntity(mob));

      // 仅当范围内有持有 PurityBladeItem 的玩家时执行目标更换
      boolean hasPlayerWithPurityBlade = !level.m_6443_(Player.class, new AABB(
                      player.m_20185_() - range, player.m_20186_() - range, player.m_20189_() - range,
                      player.m_20185_() + range, player.m_20186_() + range, player.m_20189_() + range),
              p -> isHoldingPurityBlade(p)).isEmpty();

      if (hasPlayerWithPurityBlade) {
         // Unlike the aggro pass, this loop retargets every selected mob, not only those aimed at
         // players.
         for (Mob mob : originalMobs) {
            if (mob.m_5448_() instanceof Player) {
               mob.m_6710_(null);
               mob.m_6703_(null);
               mob.m_6274_().m_21936_(MemoryModuleType.f_26372_);
               mob.m_6274_().m_21936_(MemoryModuleType.f_26323_);
               mob.m_6274_().m_21936_(MemoryModuleType.f_26381_);
            }

            LivingEntity newTarget = findNearestNonOriginalEntity(mob);
            if (newTarget != null) {
               mob.m_6710_(newTarget);
               mob.m_21561_(true);
            } else {
               mob.m_6710_(null);
            }
         }
      }
   }

   /**
    * Returns null early when the level check on the mob's block position fails.
    */
   private LivingEntity findNearestNonOriginalEntity(Mob mob) {
      try {
         if (!mob.m_9236_().m_46749_(mob.m_20183_())) {
            return null;
         }

         LivingEntity nearestTarget = null;
         double nearestDistanceSquared = Double.MAX_VALUE;
         double detectionRange = 48.0D;

         // Candidates lie within 48 blocks of the mob's bounding box, are alive, are not the mob
         // itself, are outside the "minecraft" namespace, pass the mob's own targeting check and
         // are not players.
         List<LivingEntity> candidates = new ArrayList<>(mob.m_9236_().m_6443_(LivingEntity.class,
                 mob.m_20191_().m_82400_(detectionRange),
                 entity -> {
                    return entity != null && entity.m_6084_() && entity != mob && !isOriginalEntity(entity) && // 仅允许非 original 实体
                            mob.m_6779_(entity) &&
                            !(entity instanceof Player); // 排除玩家
                 }));

         // Linear scan on squared distance; on equal distances the first candidate in list order
         // is kept.
         for (LivingEntity candidate : candidates) {
            double distanceSquared = mob.m_20280_(candidate);
            if (distanceSquared < nearestDistanceSquared) {
               nearestDistanceSquared = distanceSquared;
               nearestTarget = candidate;
            }
         }
         return nearestTarget;
      } catch (Exception e) {
         return null;
      }
   }

   @SubscribeEvent(priority = EventPriority.HIGHEST)
   public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
      if (event.getEntity() instanceof Mob mob) {
         if (!isOriginalEntity(event.getEntity()) || !(event.getNewTarget() instanceof Player)) {
            return;
         }

         // 仅当范围内有持有 PurityBladeItem 的玩家时取消目标切换
         boolean hasPlayerWithPurityBlade = !mob.m_9236_().m_6443_(Player.class, mob.m_20191_().m_82400_(64.0),
                 PurityBladeItem::isHoldingPurityBlade).isEmpty();
         if (hasPlayerWithPurityBlade) {
            // Besides cancelling the event, the target and the same six memories as in the aggro
            // pass are cleared, so the mob does not resume the chase.
            event.setCanceled(true);
            mob.m_6710_(null);
            mob.m_6703_(null);
            mob.m_6274_().m_21936_(MemoryModuleType.f_26372_);
            mob.m_6274_().m_21936_(MemoryModuleType.f_26367_);
            mob.m_6274_().m_21936_(MemoryModuleType.f_148206_);
            mob.m_6274_().m_21936_(MemoryModuleType.f_26368_);
            mob.m_6274_().m_21936_(MemoryModuleType.f_26323_);
            mob.m_6274_().m_21936_(MemoryModuleType.f_26381_);
         }
      }
   }

   @SubscribeEvent(priority = EventPriority.HIGHEST)
   public static void onLivingHurt(LivingHurtEvent event) {
      // 如果事件已被取消，不处理
      if (event.isCanceled()) {
         // An event cancelled by an earlier listener is ignored; listeners after this one can
         // still cancel it, but the effect has already been given.
         return;
      }

      // 只处理玩家
      if (event.getEntity() instanceof Player victim) {


         // 检查世界是否是服务器端
         if (!victim.m_9236_().m_5776_()) {
            // 添加瞬间治疗效果
            victim.m_7292_(new MobEffectInstance(MobEffects.f_19601_, 2, 2, true, true));
         }
      }
   }

   /**
    * instanceof means subclasses of this item count too; returns false on the client and for null
    * players.
    */
   private static boolean isHoldingPurityBlade(Player player) {
      if (player == null || player.m_9236_().m_5776_()) {
         return false;
      }
      ItemStack mainHand = player.m_21205_();
      ItemStack offHand = player.m_21206_();
      return mainHand.m_41720_() instanceof PurityBladeItem || offHand.m_41720_() instanceof PurityBladeItem;
   }

   @Override
   @NotNull
   public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
      ItemStack stack = player.m_21120_(hand);
      CompoundTag tag = stack.m_41783_();
      UUID ownerUUID = tag != null ? tag.m_128342_("Owner") : null;

      if (player.m_36335_().m_41519_(this)) {
         return InteractionResultHolder.m_19100_(stack);
      }
      player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
      if (!level.f_46443_) {
         // A non-owner takes 5 damage and gets a fail result; no soul is spent.
         if (!player.m_20148_().equals(ownerUUID)) {
            player.m_6469_(level.m_269111_().m_269264_(), 5.0F);
            return InteractionResultHolder.m_19100_(stack);
         }

         // A missing capability reads as 0, which gives stage 1.
         float soulValue = SoulValue.get(player).resolve().map(SoulValue.ISoulValue::getSoulValue).orElse(0.0F);
         // For example soul 30 gives stage 2, radius 36 and cost 25, leaving 5; soul 60 gives
         // stage 3 and cost 50, leaving 10; stage 1 is free.
         int stage = soulValue < 25.0F ? 1 : soulValue < 50.0F ? 2 : 3;
         int range = stage == 1 ? RANGE_STAGE1 : stage == 2 ? RANGE_STAGE2 : RANGE_STAGE3;
         float soulCost = stage == 1 ? 0.0F : stage == 2 ? 25.0F : 50.0F;

         player.getCapability(SoulValue.CAPABILITY).ifPresent(soul -> soul.subtractSoulValue(soulCost));
         // Syncs the reduced soul value to the caster right after subtracting.
         NetWorkPacket.sendToPlayer((ServerPlayer) player);

         // Pitch is 1.0 ± 0.1, so it varies from 0.9 to 1.1.
         level.m_6269_(null, player, SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F + (random.nextFloat() * 0.2F - 0.1F));

         // Water only adds summon groups; stage and range are already fixed.
         boolean hasWater = checkForWater(level, player);
         summonCreatures((ServerLevel) level, player, stage, hasWater);

         // The cube is centred on the caster, so the caster is among the entities and receives the
         // player effects.
         List<LivingEntity> entities = level.m_45976_(LivingEntity.class, new AABB(
                 player.m_20185_() - range, player.m_20186_() - range, player.m_20189_() - range,
                 player.m_20185_() + range, player.m_20186_() + range, player.m_20189_() + range));
         applyEffectsToEntities((ServerLevel) level, entities);

         return InteractionResultHolder.m_19090_(player.m_21120_(hand));
      }

      // The client side falls back to the superclass use behaviour.
      return super.m_7203_(level, player, hand);
   }

   /**
    * Returns on the first position in the cube whose block equals Blocks.f_49990_, scanning x,
    * then y, then z from the most negative offset.
    */
   private boolean checkForWater(Level level, Player player) {
      int playerX = player.m_146903_();
      int playerY = player.m_146904_();
      int playerZ = player.m_146907_();
      for (int x = -WATER_CHECK_RANGE; x <= WATER_CHECK_RANGE; x++) {
         for (int y = -WATER_CHECK_RANGE; y <= WATER_CHECK_RANGE; y++) {
            for (int z = -WATER_CHECK_RANGE; z <= WATER_CHECK_RANGE; z++) {
               if (level.m_8055_(new BlockPos(playerX + x, playerY + y, playerZ + z)).m_60734_() == Blocks.f_49990_) {
                  return true;
               }
            }
         }
      }
      return false;
   }

   /**
    * One base point, offset up to 4 blocks in x and z from the player, is shared by every summon
    * in the call; stages other than 1 to 3 spawn nothing.
    */
   private void summonCreatures(ServerLevel level, Player player, int stage, boolean hasWater) {
      double baseX = player.m_20185_() + (random.nextDouble() * 8.0 - 4.0);
      double baseY = player.m_20186_();
      double baseZ = player.m_20189_() + (random.nextDouble() * 8.0 - 4.0);

      switch (stage) {
         case 1:
            // nextInt(4) yields 0 to 3, so 5 to 8 of this type.
            spawnEntities(level, EntityType.f_20460_, 5 + random.nextInt(4), baseX, baseY, baseZ, player,
                    golem -> golem.m_28887_(true));
            if (hasWater) {
               spawnEntities(level, EntityType.f_147039_, 5 + random.nextInt(4), baseX, baseY, baseZ, player,
                       this::equipAxolotlWithBestGear);
            }
            break;
         case 2:
            // Stage 2: 3 to 5 zombies, plus with water 3 to 5 axolotls and 5 to 7 of a type with
            // no setup.
            spawnEntities(level, EntityType.f_20501_, 3 + random.nextInt(3), baseX, baseY, baseZ, player,
                    this::equipZombieWithBestGear);
            if (hasWater) {
               spawnEntities(level, EntityType.f_147039_, 3 + random.nextInt(3), baseX, baseY, baseZ, player,
                       this::equipAxolotlWithBestGear);
               spawnEntities(level, EntityType.f_20455_, 5 + random.nextInt(3), baseX, baseY, baseZ, player, null);
            }
            break;
         case 3:
            // Stage 3 with water spawns at most 7 + 5 + 5 + 9 + 15 = 41 mobs.
            spawnEntities(level, EntityType.f_20501_, 5 + random.nextInt(3), baseX, baseY, baseZ, player,
                    this::equipZombieWithBestGear);
            spawnEntities(level, EntityType.f_20460_, 3 + random.nextInt(3), baseX, baseY, baseZ, player,
                    golem -> golem.m_28887_(true));
            if (hasWater) {
               spawnEntities(level, EntityType.f_20455_, 3 + random.nextInt(3), baseX, baseY, baseZ, player, null);
               spawnEntities(level, EntityType.f_147039_, 8 + random.nextInt(2), baseX, baseY, baseZ, player,
                       this::equipAxolotlWithBestGear);
            }
            // 10 to 15 skeletons armed through equipSkeletonWithBestGear.
            spawnEntities(level, EntityType.f_20524_, 10 + random.nextInt(6), baseX, baseY, baseZ, player,
                    this::equipSkeletonWithBestGear);
            break;
      }
   }

   /**
    * A null result from entity creation is skipped, so fewer than count mobs may appear.
    */
   private <T extends Mob> void spawnEntities(ServerLevel level, EntityType<T> entityType, int count, double baseX, double baseY, double baseZ, Player player, @Nullable EntitySetup<T> setup) {
      for (int i = 0; i < count; i++) {
         T mob = entityType.m_20615_(level);
         if (mob != null) {
            setSpawnPosition(mob, baseX, baseY, baseZ, player);
            // Setup runs after positioning, so the equipment and attribute values it assigns
            // overwrite whatever the positioning step left on the mob.
            if (setup != null) {
               setup.apply(mob);
            }
            level.m_7967_(mob);
         }
      }
   }

   private void setSpawnPosition(Mob mob, double baseX, double baseY, double baseZ, Player player) {
      // Each mob is spread up to 16 blocks from the base in x and z, so up to 20 blocks from the
      // player.
      double x = baseX + (random.nextDouble() * 32.0 - 16.0);
      double z = baseZ + (random.nextDouble() * 32.0 - 16.0);
      mob.m_6034_(x, baseY, z);

      // When the block below fails to pass the check, the mob stays at baseY; otherwise it is
      // placed one block above the first position down to 10 that fails it, e.g. baseY 70 with a
      // hit at yOffset 3 gives y 68.
      if (mob.m_9236_().m_8055_(mob.m_20183_().m_7495_()).m_60795_()) {
         for (int yOffset = 1; yOffset <= SPAWN_Y_OFFSET_MAX; yOffset++) {
            if (!mob.m_9236_().m_8055_(mob.m_20183_().m_6625_(yOffset)).m_60795_()) {
               mob.m_6034_(x, baseY - yOffset + 1, z);
               break;
            }
         }
      }

      if (mob.m_9236_() instanceof ServerLevel serverLevel) {
         // Finalised as a COMMAND spawn with no extra data, before the setup callback runs.
         mob.m_6518_(serverLevel, serverLevel.m_6436_(mob.m_20183_()), MobSpawnType.COMMAND, null, null);
      }
      mob.m_6710_(null);
      mob.m_21530_();
      // Marks the blade's own summons, so a later one never takes an earlier one for a hostile.
      mob.m_20049_("purity_blade_summon");

      // The summon tag is already set, so the search also skips this mob itself.
      mob.m_6710_(findNearestHostileMob(mob.m_9236_(), mob, player));
   }

   /**
    * This returns the closest living entity within 32 blocks of the source, other than the player
    * and the blade's summons, whose type category check is false. It returns null when there is
    * none.
    */
   private LivingEntity findNearestHostileMob(Level level, Entity source, Player player) {
      List<LivingEntity> entities = level.m_6443_(LivingEntity.class, source.m_20191_().m_82400_(32.0),
              entity -> entity != player && !entity.m_6095_().m_20674_().m_21609_()
                      && !entity.m_19880_().contains("purity_blade_summon"));

      LivingEntity nearest = null;
      double nearestDistance = Double.MAX_VALUE;
      // Squared distance; ties keep the earlier entity in list order.
      for (LivingEntity entity : entities) {
         double distance = entity.m_20280_(source);
         if (distance < nearestDistance) {
            nearestDistance = distance;
            nearest = entity;
         }
      }
      return nearest;
   }

   /**
    * Equips a bow and four armour pieces, then overwrites base values of eight attributes;
    * requireNonNull throws at once if a skeleton lacks one of them.
    */
   private void equipSkeletonWithBestGear(AbstractSkeleton skeleton) {
      ItemStack bow = new ItemStack(Items.f_42411_);
      bow.m_41663_(Enchantments.f_44988_, 50);
      bow.m_41663_(Enchantments.f_44989_, 2);
      bow.m_41663_(Enchantments.f_44990_, 1);

      bow.m_41663_(Enchantments.f_44952_, 1);
      bow.m_41663_(Enchantments.f_44962_, 1);
      skeleton.m_21008_(InteractionHand.MAIN_HAND, bow);

      equipArmor(skeleton, EquipmentSlot.HEAD, Items.f_42472_);
      equipArmor(skeleton, EquipmentSlot.CHEST, Items.f_42473_);
      equipArmor(skeleton, EquipmentSlot.LEGS, Items.f_42474_);
      equipArmor(skeleton, EquipmentSlot.FEET, Items.f_42475_);

      Objects.requireNonNull(skeleton.m_21051_(Attributes.f_22276_)).m_22100_(1024.0);
      // The first attribute is raised to 1024 before this call, so the value 1024 is set against
      // the new base.
      skeleton.m_21153_(1024.0F);
      Objects.requireNonNull(skeleton.m_21051_(Attributes.f_22281_)).m_22100_(40.0);
      Objects.requireNonNull(skeleton.m_21051_(Attributes.f_22284_)).m_22100_(30.0);
      Objects.requireNonNull(skeleton.m_21051_(Attributes.f_22285_)).m_22100_(20.0);
      Objects.requireNonNull(skeleton.m_21051_(Attributes.f_22279_)).m_22100_(0.7);
      Objects.requireNonNull(skeleton.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get())).m_22100_(5.0);
      Objects.requireNonNull(skeleton.m_21051_(ForgeMod.SWIM_SPEED.get())).m_22100_(10.0);
   }

   /**
    * Same armour and attribute values as the skeleton, but with a sword carrying seven
    * enchantments, several at level 255.
    */
   private void equipZombieWithBestGear(Zombie zombie) {
      ItemStack sword = new ItemStack(Items.f_42388_);
      sword.m_41663_(Enchantments.f_44977_, 255);
      sword.m_41663_(Enchantments.f_44978_, 50);
      sword.m_41663_(Enchantments.f_44979_, 50);
      sword.m_41663_(Enchantments.f_44980_, 2);
      sword.m_41663_(Enchantments.f_44981_, 2);
      sword.m_41663_(Enchantments.f_44962_, 1);
      sword.m_41663_(Enchantments.f_44986_, 255);
      zombie.m_21008_(InteractionHand.MAIN_HAND, sword);

      equipArmor(zombie, EquipmentSlot.HEAD, Items.f_42472_);
      equipArmor(zombie, EquipmentSlot.CHEST, Items.f_42473_);
      equipArmor(zombie, EquipmentSlot.LEGS, Items.f_42474_);
      equipArmor(zombie, EquipmentSlot.FEET, Items.f_42475_);

      Objects.requireNonNull(zombie.m_21051_(Attributes.f_22276_)).m_22100_(1024.0);
      zombie.m_21153_(1024.0F);
      Objects.requireNonNull(zombie.m_21051_(Attributes.f_22281_)).m_22100_(40.0);
      Objects.requireNonNull(zombie.m_21051_(Attributes.f_22284_)).m_22100_(30.0);
      Objects.requireNonNull(zombie.m_21051_(Attributes.f_22285_)).m_22100_(20.0);
      Objects.requireNonNull(zombie.m_21051_(Attributes.f_22279_)).m_22100_(0.7);
      Objects.requireNonNull(zombie.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get())).m_22100_(5.0);
      Objects.requireNonNull(zombie.m_21051_(ForgeMod.SWIM_SPEED.get())).m_22100_(10.0);
   }

   /**
    * Each piece receives three enchantments, and the FEET piece a fourth at level 255, before
    * being placed in the given slot.
    */
   private void equipArmor(LivingEntity entity, EquipmentSlot slot, Item armor) {
      ItemStack stack = new ItemStack(armor);
      stack.m_41663_(Enchantments.f_44965_, 100);
      stack.m_41663_(Enchantments.f_44986_, 255);
      stack.m_41663_(Enchantments.f_44962_, 1);
      if (slot == EquipmentSlot.FEET) {
         stack.m_41663_(Enchantments.f_44967_, 255);
      }
      entity.m_8061_(slot, stack);
   }

   /**
    * Differs from the zombie gear in higher enchantment levels, a second attribute of 1024 instead
    * of 40, and a swim speed of 20 instead of 10.
    */
   private void equipAxolotlWithBestGear(Axolotl axolotl) {
      ItemStack sword = new ItemStack(Items.f_42388_);
      sword.m_41663_(Enchantments.f_44977_, 255);
      sword.m_41663_(Enchantments.f_44978_, 255);
      sword.m_41663_(Enchantments.f_44979_, 255);
      sword.m_41663_(Enchantments.f_44980_, 2);
      sword.m_41663_(Enchantments.f_44981_, 255);
      sword.m_41663_(Enchantments.f_44962_, 1);
      sword.m_41663_(Enchantments.f_44986_, 255);
      axolotl.m_21008_(InteractionHand.MAIN_HAND, sword);

      equipArmor(axolotl, EquipmentSlot.HEAD, Items.f_42472_);
      equipArmor(axolotl, EquipmentSlot.CHEST, Items.f_42473_);
      equipArmor(axolotl, EquipmentSlot.LEGS, Items.f_42474_);
      equipArmor(axolotl, EquipmentSlot.FEET, Items.f_42475_);

      Objects.requireNonNull(axolotl.m_21051_(Attributes.f_22276_)).m_22100_(1024.0);
      axolotl.m_21153_(1024.0F);
      Objects.requireNonNull(axolotl.m_21051_(Attributes.f_22281_)).m_22100_(1024.0);
      Objects.requireNonNull(axolotl.m_21051_(Attributes.f_22284_)).m_22100_(30.0);
      Objects.requireNonNull(axolotl.m_21051_(Attributes.f_22285_)).m_22100_(20.0);
      Objects.requireNonNull(axolotl.m_21051_(Attributes.f_22279_)).m_22100_(0.7);
      Objects.requireNonNull(axolotl.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get())).m_22100_(5.0);
      Objects.requireNonNull(axolotl.m_21051_(ForgeMod.SWIM_SPEED.get())).m_22100_(20.0);
   }

   /**
    * Clearing runs first for every entity, so the harmful effects added later to non-vanilla
    * entities are not stripped in the same pass.
    */
   private void applyEffectsToEntities(ServerLevel level, List<LivingEntity> entities) {
      for (LivingEntity entity : entities) {
         clearNegativeAndNeutralEffects(entity);

         if (entity instanceof Player targetPlayer) {
            targetPlayer.m_7292_(new MobEffectInstance(SoulcraftModMobEffects.PURITY.get(), EFFECT_TICKS, 0, false, false, true));
            targetPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19605_, EFFECT_TICKS, 4, false, false, true));
            targetPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19606_, EFFECT_TICKS, 2, false, false, true));
            // Players skip the namespace test and receive only these three 600-tick effects.
            continue;
         }

         boolean isOriginal = isOriginalEntity(entity);

         // Vanilla-namespace entities, including the blade's summons, get 36000 ticks of PURITY at
         // amplifier 2 and two 600-tick effects, then a 5-tick effect chosen by mob type.
         if (isOriginal) {
            entity.m_7292_(new MobEffectInstance(SoulcraftModMobEffects.PURITY.get(), PURITY_EFFECT_TICKS, 2, false, false, true));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, EFFECT_TICKS, 3, false, false, true));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, EFFECT_TICKS, 4, false, false, true));
            if (entity instanceof Mob mob && mob.m_6336_() == MobType.f_21641_) {
               entity.m_7292_(new MobEffectInstance(MobEffects.f_19602_, 5, 1, false, false, true));
            } else {
               entity.m_7292_(new MobEffectInstance(MobEffects.f_19601_, 5, 1, false, false, true));
            }
         } else {
            applyAllHarmfulEffects(entity);
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19602_, 1, 1, false, false, true));
            // Damage is a quarter of the value m_21233_ returns; for 40 that is 10.
            float damage = entity.m_21233_() * 0.25f;
            entity.m_6469_(level.m_269111_().m_269425_(), damage);
         }
      }
   }

   /**
    * Ten effects, each at amplifier 10 for 600 ticks, using the constructor without visibility
    * flags.
    */
   private void applyAllHarmfulEffects(LivingEntity entity) {
      entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, EFFECT_TICKS, 10));
      entity.m_7292_(new MobEffectInstance(MobEffects.f_19599_, EFFECT_TICKS, 10));
      entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, EFFECT_TICKS, 10));
      entity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, EFFECT_TICKS, 10));
      entity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, EFFECT_TICKS, 10));
      entity.m_7292_(new MobEffectInstance(MobEffects.f_19610_, EFFECT_TICKS, 10));
      entity.m_7292_(new MobEffectInstance(MobEffects.f_19612_, EFFECT_TICKS, 10));
      entity.m_7292_(new MobEffectInstance(MobEffects.f_19604_, EFFECT_TICKS, 10));
      entity.m_7292_(new MobEffectInstance(MobEffects.f_19594_, EFFECT_TICKS, 10));
      entity.m_7292_(new MobEffectInstance(MobEffects.f_19590_, EFFECT_TICKS, 10));
   }

   /**
    * True only when the entity type's registry key exists and its namespace is exactly
    * "minecraft"; a type with no key counts as non-vanilla.
    */
   private static boolean isOriginalEntity(LivingEntity entity) {
      ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
      return key != null && "minecraft".equals(key.m_135827_());
   }

   @FunctionalInterface
   private interface EntitySetup<T extends Mob> {
      void apply(T entity);
   }
}

/*
 * Cancels a server player's death when an EmptySoulItem whose "Owner" tag holds that player's UUID
 * is found. The search covers the player's own inventory first, then the other online players.
 * onPlayerDeath gets the match from findSoulItemForPlayer and, if another player holds it, moves
 * the dead player beside that holder via findValidSpawnPosition. It then resets health and food
 * values, calls m_41622_ on the item, applies three effects and damages nearby non-player living
 * entities. findSoulItemForPlayer keeps its match among other players in the static soulInfo
 * field.
 */
package net.mcreator.soulcraft.procedures;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.mcreator.soulcraft.init.SoulcraftModMobEffects;
import net.mcreator.soulcraft.item.EmptySoulItem;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.IItemHandler;

@Mod.EventBusSubscriber(modid = "soulcraft")
public class SoulRevivalProcedure {

    // 定义可复活其他人的物品类型（这里只允许空灵魂）
    private static final List<Class<? extends Item>> REVIVAL_ITEMS = Arrays.asList(
            EmptySoulItem.class
    );
    /**
     * A shared slot written from inside the capability lambda. It is reset to null before each
     * scan of other players and holds the last match found.
     */
    private static SoulItemInfo soulInfo = null;

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer deadPlayer)) return;
        // This local shadows the static field of the same name and holds whatever the search
        // returned.
        SoulItemInfo soulInfo = findSoulItemForPlayer(deadPlayer);
        // Every return before the cancel lets the death go ahead, including a found stack for
        // which m_41619_ is true.
        if (soulInfo == null || soulInfo.soulItem.m_41619_()) return;//没有找到可用的灵魂物品
        Level level = deadPlayer.m_9236_();
        ItemStack itemstack=soulInfo.getSoulItem();
        // 清除效果并播放音效
        if (!level.m_5776_()) {
            deadPlayer.m_21219_();
            level.m_6263_(null, deadPlayer.m_20185_(), deadPlayer.m_20186_(), deadPlayer.m_20189_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 1, 1);
        }
        if (level.m_5776_()) {
            Minecraft.m_91087_().f_91063_.m_109113_(itemstack);
        }
        // 在死亡位置生成复活粒子效果
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123810_,
                    deadPlayer.m_20185_(),
                    deadPlayer.m_20186_() + 1,  // Y轴高度
                    deadPlayer.m_20189_(),
                    30,  // 粒子数量
                    0.5, 0.5, 0.5,  // 扩散范围
                    0.1);  // 速度
        }
        // 取消真实死亡
        event.setCanceled(true);
        // This is an identity check. The player moves only when another player held the item; with
        // the item in their own inventory, they stay where they died.
        if (soulInfo.holder != deadPlayer) {// 玩家的灵魂不在身上
            BlockPos spawnPos = findValidSpawnPosition(soulInfo.holder);
            // The position is in the holder's level, which may be another dimension, so the player
            // is moved into that level.
            deadPlayer.m_8999_((ServerLevel) soulInfo.holder.m_9236_(), spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(),
                    spawnPos.m_123343_() + 0.5, deadPlayer.m_146908_(), deadPlayer.m_146909_());

            // 在新位置生成复活粒子
            if (!level.m_5776_() && soulInfo.holder.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123810_,
                        spawnPos.m_123341_() + 0.5,
                        spawnPos.m_123342_() + 1,
                        spawnPos.m_123343_() + 0.5,
                        30, 1, 1, 1, 0.3);
            }
        }
        // These steps run in both cases after any move. m_21219_ runs again here, before the three
        // m_7292_ calls, so it cannot undo them.
        deadPlayer.m_21153_(deadPlayer.m_21233_());
        deadPlayer.m_36324_().m_38705_(20);
        deadPlayer.m_36324_().m_38717_(20);
        deadPlayer.m_21219_();
        soulInfo.soulItem.m_41622_(1, deadPlayer, (e) -> e.m_21190_(deadPlayer.m_7655_()));
        // The three effects last 200, 600 and 100 with amplifiers 4, 0 and 2.
        deadPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 4));
        deadPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 600, 0));
        deadPlayer.m_7292_(new MobEffectInstance(SoulcraftModMobEffects.BROKEN_SOUL.get(), 100, 2, true, true, true));
        // 玩家复活时对周围生物造成伤害（不对玩家造成伤害）
        dealVoidDamageToNearbyEntities(deadPlayer);
    }

    /**
     * Returns the first matching slot of the dead player's own inventory. Otherwise it checks
     * other online players in list order and stops at the first who holds a match. Within one
     * player's handler the loop does not break, so the last matching slot wins. Returns null when
     * no one holds a match.
     */
    private static SoulItemInfo findSoulItemForPlayer(ServerPlayer targetPlayer) {
        UUID targetUUID = targetPlayer.m_20148_();

        // 先检查玩家自身
        for (int i = 0; i < targetPlayer.m_150109_().m_6643_(); i++) {
            ItemStack stack = targetPlayer.m_150109_().m_8020_(i);
            if (isValidSoulItem(stack, targetUUID)) {
                return new SoulItemInfo(stack, targetPlayer);
            }
        }
        // 再检查其他玩家持有的灵魂
        ServerLevel level = (ServerLevel) targetPlayer.m_9236_();
        // 清除上一次查找的结果
        soulInfo = null;
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            if (player == targetPlayer) continue;
            // 检查物品栏
            player.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack stack = handler.getStackInSlot(i);
                    if (isValidSoulItem(stack, targetUUID)) {
                        soulInfo = new SoulItemInfo(stack, player);
                    }
                }
            });
            // Checked after each player, so later players are not scanned once a holder is found.
            if (soulInfo != null) return soulInfo;
        }
        return null;
    }

    // 查找有效的复活位置
    private static BlockPos findValidSpawnPosition(Player holder) {
        // Tries the eight neighbours at the holder's height, the four sides first and then the
        // four corners. A spot is used when the block below passes m_60815_ and both the spot and
        // the block above pass m_60795_. If no spot passes, the holder's own position is returned.
        // For example, with the holder at (0, 64, 0), the first try is (1, 64, 0), checking (1,
        // 63, 0) and (1, 65, 0).
        BlockPos basePos = holder.m_20183_();
        // 优先检查的位置
        int[][] offsets = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
        for (int[] offset : offsets) {
            BlockPos pos = basePos.m_7918_(offset[0], 0, offset[1]);
            ServerLevel level = (ServerLevel) holder.m_9236_();
            BlockState footBlock = level.m_8055_(pos.m_7495_());
            BlockState standBlock = level.m_8055_(pos);
            BlockState headBlock = level.m_8055_(pos.m_7494_());
            if (footBlock.m_60815_() && standBlock.m_60795_() && headBlock.m_60795_()) {
                return pos;
            }
        }
        return basePos;
    }

    // 检查物品是否是指定玩家的有效灵魂物品
    private static boolean isValidSoulItem(ItemStack stack, UUID targetUUID) {
        // Rejects empty stacks, stacks with no tag and tags without an "Owner" key before the item
        // type is checked.
        if (stack.m_41619_() || stack.m_41783_() == null || !stack.m_41783_().m_128441_("Owner")) {
            return false;
        }
        boolean isRevivalItem = false;
        // Matching uses isInstance, so subclasses of a listed class also qualify.
        for (Class<? extends Item> itemClass : REVIVAL_ITEMS) {
            if (itemClass.isInstance(stack.m_41720_())) {
                isRevivalItem = true;
                break;
            }
        }
        if (!isRevivalItem) return false;

        UUID ownerUUID = null;
        if (stack.m_41783_() != null) {
            ownerUUID = stack.m_41783_().m_128342_("Owner");
        }
        // Only the UUID under "Owner" decides the match. A revival item owned by someone else is
        // ignored.
        return ownerUUID != null && ownerUUID.equals(targetUUID);
    }

    private static void dealVoidDamageToNearbyEntities(ServerPlayer player) {
        double damageRadius = 15.0; // 伤害半径
        Level level = player.m_9236_();

        // 获取玩家周围的所有生物实体（不包括玩家本身）
        for (LivingEntity entity : level.m_45976_(LivingEntity.class, player.m_20191_().m_82400_(damageRadius))) {
            // Every Player is skipped, the reviving one included. Damage is 10% of the target's
            // m_21233_() value, so 40 gives 4.0 and 20 gives 2.0.
            if (entity == player || entity instanceof Player) continue;

            // 计算伤害值 - 目标最大生命值的10%
            float voidDamage = (float) (entity.m_21233_() * 0.10);

            // 造成虚空伤害
            entity.m_6469_(level.m_269111_().m_269341_(), voidDamage);
        }
    }

    // 灵魂物品信息封装类
    private static class SoulItemInfo {
        ItemStack soulItem;
        /**
         * The player whose inventory held the item, compared by identity with the dead player in
         * onPlayerDeath.
         */
        Player holder;

        SoulItemInfo(ItemStack soulItem, Player holder) {
            this.soulItem = soulItem;
            this.holder = holder;
        }

        public ItemStack getSoulItem() {
            return soulItem;
        }
    }
}

/*
 * Defines a stackable consumable that, when used outside its cooldown, heals the player and
 * refills the soul value held in the SoulValue capability, with a small chance to raise the soul
 * maximum by one. The server side applies these changes, sends them with
 * NetWorkPacket.sendToPlayer, plays a sound and spawns particles, and removes one item unless
 * m_150110_().f_35937_ is set. Both sides then start a 20-tick cooldown.
 */
package net.mcreator.soulcraft.item;

import java.util.List;
import java.util.Random;

import net.mcreator.soulcraft.capability.SoulValue;
import net.mcreator.soulcraft.network.NetWorkPacket;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class SoulPieceItem extends Item {

    private static final float BASE_HEALTH_RESTORE = 6.0F;

    private static final int BASE_SOUL_RESTORE = 5;

    private static final int SOUL_MAX_BOOST = 1;

    private static final float SOUL_MAX_BOOST_CHANCE = 0.05f;
    /**
     * Reset at the start of each server use and set inside the capability callback, so the
     * particle step after the callback knows whether the maximum rose.
     */
    boolean isSoulMaxBoosted;

    public SoulPieceItem() {
        super(new Properties()
                .m_41487_(64)
                .m_41497_(Rarity.EPIC)
        );
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // 检查物品冷却
        if (!player.m_36335_().m_41519_(this)) {
            if (!level.m_5776_()) {
                isSoulMaxBoosted = false;

                {
                    float maxHealth = player.m_21233_();
                    float currentHealth = player.m_21223_();

                    // Example: max 20 and current 10 give 10 + 6 + 4 = 20, which equals the cap,
                    // so health lands at 20.
                    float newHealth = currentHealth + BASE_HEALTH_RESTORE + 0.2F * maxHealth;

                    player.m_21153_(Math.min(newHealth, maxHealth));
                }

                SoulValue.get(player).ifPresent(soul ->
                {
                    float currentSoul = soul.getSoulValue();
                    float maxSoul = soul.getMaxSoulValue();

                    // Example: max 100 and current 50 give 50 + 5 + 5 = 60; the result is clamped
                    // to the maximum read before any boost.
                    float newSoul = currentSoul + BASE_SOUL_RESTORE + 0.05F * maxSoul;
                    soul.setSoulValue(Math.min(newSoul, maxSoul));

                    Random random = new Random();
                    // nextFloat lies in [0, 1), so this passes about 5% of the time, and never
                    // when the maximum is below 1.
                    if (maxSoul >= 1 && random.nextFloat() <= SOUL_MAX_BOOST_CHANCE) {
                        soul.setMaxSoulValue(maxSoul + SOUL_MAX_BOOST);
                        isSoulMaxBoosted = true;

                    }
                });

                // The cast holds only because this branch runs only when m_5776_() is false.
                NetWorkPacket.sendToPlayer((ServerPlayer) player);
                //音效
                level.m_6263_(null,
                        player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11871_,
                        SoundSource.PLAYERS,
                        0.8f, 1.0f
                );
                //粒子效果
                if (level instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(
                            ParticleTypes.f_123750_, // 感染粒子
                            player.m_20185_(),
                            player.m_20186_() + 1.2, // 粒子从头顶生成
                            player.m_20189_(),
                            8, // 粒子数量（少量精致）
                            0.5, 0.5, 0.5, // 扩散x y z范围（不超过玩家）
                            0.1
                    );
                    serverLevel.m_8767_(
                            ParticleTypes.f_123810_,
                            player.m_20185_(),
                            player.m_20186_() + 1.0, // 粒子从胸口生成
                            player.m_20189_(),
                            12, // 粒子数量（少量精致）
                            0.5, 0.5, 0.5, // 扩散x y z范围（不超过玩家）
                            0.1
                    );
                    // The third burst appears only on the uses that raised the maximum.
                    if (isSoulMaxBoosted) {
                        serverLevel.m_8767_(
                                ParticleTypes.f_123767_,
                                player.m_20185_(),
                                player.m_20186_() + 1.0, // 粒子从胸口生成
                                player.m_20189_(),
                                15, // 粒子数量（少量精致）
                                0.6, 0.6, 0.6, // 扩散x y z范围（不超过玩家）
                                0.15
                        );
                    }
                }

                // One item is used up only when the f_35937_ flag is false.
                if (!player.m_150110_().f_35937_) {
                    stack.m_41774_(1);
                }
            }

            //CD
            player.m_36335_().m_41524_(this, 20);
        }

        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    //tooltip
    @Override
    public void m_7373_(@NotNull ItemStack stack, Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(
                Component.m_237115_("item.soulcraft.soul_piece.tip")
                        .m_130940_(ChatFormatting.GOLD) //颜色
        );
    }
}

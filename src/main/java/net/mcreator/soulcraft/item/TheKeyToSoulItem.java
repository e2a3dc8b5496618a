/*
 * Handles use of a consumable item that, on the server side only, raises the player's maximum soul
 * value through the SoulValue capability, sometimes adds current soul, plays a sound, spawns
 * particles and then sends the new values to that player's client with NetWorkPacket.sendToPlayer.
 * All capability work runs inside ifPresent, so a player without the capability gets none of it.
 * The held stack is changed outside that callback.
 */
package net.mcreator.soulcraft.item;

import net.mcreator.soulcraft.capability.SoulValue;
import net.mcreator.soulcraft.network.NetWorkPacket;
import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class TheKeyToSoulItem extends Item {
    public TheKeyToSoulItem() {
        super(new Item.Properties()
                .m_41487_(64)
                .m_41497_(Rarity.EPIC));
    }

    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {  // 服务端处理
            player.getCapability(SoulValue.CAPABILITY).ifPresent(soulCap -> {

                // 更新最大灵魂值并恢复当前灵魂值
                float currentMax = soulCap.getMaxSoulValue();
                // 当最大灵魂容量在1以内使用第一种增长机制
                if (currentMax <= 1)
                {
                    // A max of 1 or less jumps by 20 and current soul is not touched. For example,
                    // a max of 0 becomes 20.
                    soulCap.setMaxSoulValue(currentMax+20.0f);
                }
                else
                {
                    // Above 1, the max grows by 2 and current soul gains a fifth of the old max.
                    // For example, a max of 20 becomes 22 and current soul rises by 4.
                    soulCap.setMaxSoulValue(currentMax+2f);
                    // Uses currentMax as read before the increase above, so the bonus is 0.2 times
                    // the old max, not the new one.
                    soulCap.addSoulValue(currentMax*0.2f);
                }

                // 强化音效
                if (level instanceof ServerLevel serverLevel) {
                    // Sound and particles are produced only when the level is a ServerLevel.
                    // Particles are placed at the player's coordinates with y raised by 1.
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            SoundEvents.f_11871_, SoundSource.PLAYERS, 0.8F, 1.0F);

                    // 创建特效
                    serverLevel.m_8767_(ParticleTypes.f_123810_,
                            player.m_20185_(), player.m_20186_()+1, player.m_20189_(),
                            12, 0.5, 0.5, 0.5, 0.1);
                }

                // 发送数据包时确保已获取capability
                // The packet reads the capability after the changes above, so the client receives
                // the updated max and current values.
                NetWorkPacket.sendToPlayer((ServerPlayer) player);
            });

            // Sits outside the ifPresent callback, so it runs on every server-side use even when
            // the player has no SoulValue capability.
            stack.m_41774_(1);
        }
        // The same stack object is returned on both sides. On the client it is not modified here.
        return InteractionResultHolder.m_19090_(stack);
    }
}

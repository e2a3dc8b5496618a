/*
 * A sword item whose hits add soul-based damage and reward the attacker, and whose use action
 * spends 100 soul to produce an owner-tagged empty soul item. On a hit by a player it deals extra
 * damage, gives a soul piece at most once per cooldown, then either shrinks a mob's max health or
 * deals flat damage to any other target. On use it refuses when max soul is 1 or less; otherwise
 * it plays effects on the server, may apply a long broken-soul effect, and subtracts soul before
 * syncing it to the client.
 */
package net.mcreator.soulcraft.item;

import net.mcreator.soulcraft.capability.SoulValue;
import net.mcreator.soulcraft.init.SoulcraftModItems;
import net.mcreator.soulcraft.init.SoulcraftModMobEffects;
import net.mcreator.soulcraft.network.NetWorkPacket;
import net.mcreator.soulcraft.procedures.SoulWeaponAttackEffect;
import net.minecraft.ChatFormatting;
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class SplitSoulItem extends SwordItem {
    public SplitSoulItem() {
        // The anonymous tier fixes every tier value here and takes its ingredient from
        // Ingredient.m_151265_().
        super(new Tier() {
            public int m_6609_() {
                return -1;
            }

            public float m_6624_() {
                return 4.4F;
            }

            public float m_6631_() {
                return 2.0F;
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

    @Override
    public boolean m_7579_(@NotNull ItemStack stack, @NotNull LivingEntity target, @NotNull LivingEntity attacker) {
        // Every attacker, player or not, gets this effect for 40 ticks at amplifier 0 on each hit.
        attacker.m_7292_(new MobEffectInstance(MobEffects.f_19601_, 40, 0));
        ItemStack soulPiece = new ItemStack(SoulcraftModItems.SOUL_PIECE.get());
        Level level = attacker.m_9236_();
        if (attacker instanceof Player player) {
            // The extra damage comes from the player's soul state, and it is dealt on top of the
            // normal hit.
            float totalDamage = SoulWeaponAttackEffect.SoulWeaponElseDamage(player);
            // Clearing the invulnerable window the swing opened lets all of it land.
            target.f_19802_ = 0;
            target.m_6469_(level.m_269111_().m_269341_(), totalDamage);
            // The soul piece is given only when this item has no active cooldown, and a 20-tick
            // cooldown is set right after, so fast repeated hits yield at most one piece per
            // second.
            if (!player.m_36335_().m_41519_(this)) {
                // When the inventory cannot take the piece, it is dropped at the player instead.
                if (!player.m_150109_().m_36054_(soulPiece)) {
                    player.m_36176_(soulPiece, false);
                }
                player.m_36335_().m_41524_(this, 20);
            }
        }

        if (attacker instanceof Player player) {
            // Mobs lose max health scaled by 0.005, while any other living target, such as another
            // player, takes a flat 2 damage with its invulnerable window cleared first.
            if (target instanceof Mob) {
                SoulWeaponAttackEffect.SoulWeaponReduceMaxHealth(target, 0.005F, player);
            } else {
                target.f_19802_ = 0;
                target.m_6469_(level.m_269111_().m_269341_(), 2);
            }
        }

        return super.m_7579_(stack, target, attacker);
    }

    @Override
    @NotNull
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        ItemStack emptySoul = new ItemStack(SoulcraftModItems.EMPTY_SOUL.get());
        // The owner's UUID and display name are stored on the empty soul before the max-soul
        // check, but the item is only handed out after that check passes.
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("Owner", player.m_20148_());
        tag.m_128359_("OwnerName", player.m_7755_().getString());
        emptySoul.m_41751_(tag);
        // Without the soul capability the value falls back to 0, so such a player is always
        // refused below.
        float currentMaxSoul = SoulValue.get(player).map(SoulValue.ISoulValue::getMaxSoulValue).orElse(0.0f);
        // Refuses use at a max soul of 1 or less; the message and sound run only on the client, so
        // the server plays nothing. The sound names the player, as the client plays only those.
        if (currentMaxSoul <= 1f) {
            Component message = Component.m_237113_(player.m_7755_().getString()).m_7220_(Component.m_237115_("MaxHealthDoNotEnough")).m_130940_(ChatFormatting.GOLD);
            if (level.m_5776_()) {
                player.m_213846_(message);
                level.m_6263_(player, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12014_, SoundSource.PLAYERS, 1.5F, 1.0F);
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        if (level instanceof ServerLevel serverLevel) {
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11870_, SoundSource.PLAYERS, 1.0F, 0.5F);
            serverLevel.m_8767_(ParticleTypes.f_123810_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 30, 1.0, 1.0, 1.0, 0.3);
        }

        // Soul is read before the 100 is subtracted, so a player at 80 soul gets the effect, while
        // one at 150 does not.
        float nowSoul = SoulValue.get(player).map(SoulValue.ISoulValue::getSoulValue).orElse(0.0f);
        if (nowSoul < 100f) {
            // 300 * 60 = 18000 ticks, which is 15 minutes at 20 ticks per second.
            player.m_7292_(new MobEffectInstance(SoulcraftModMobEffects.BROKEN_SOUL.get(), 300 * 60, 0, true, true));
        }

        player.getCapability(SoulValue.CAPABILITY).ifPresent(soul -> {
            soul.subtractSoulValue(100);
        });
        // The sync packet is sent only on the server side, where the player is a ServerPlayer and
        // the cast holds.
        if (!player.m_9236_().f_46443_) {
            NetWorkPacket.sendToPlayer((ServerPlayer) player);
        }
        if (!player.m_150109_().m_36054_(emptySoul)) {
            player.m_36176_(emptySoul, false);
        }
        // The 200-tick cooldown also blocks the soul-piece reward from hits until it ends, since
        // both paths check this item's cooldown.
        player.m_36335_().m_41524_(this, 200);
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }
}

/*
 * Helper routines for soul items: setOwner writes the player's UUID and display name into the
 * stack's tag, ownerInformation later reads that "OwnerName" key back for the tooltip,
 * toolInformation appends three formatted stat lines, and magicInformation sends the player a
 * message.
 */
package net.mcreator.soulcraft.procedures;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class UsuallyUseWay {
    /**
     * 给物品设置所有者UUID和名字
     * @param itemStack 需要设置的物品
     * @param player 物品的所有者（非空）
     */
    public static void setOwner(ItemStack itemStack, Player player) {
        CompoundTag tag = itemStack.m_41784_();
        tag.m_128362_("Owner", player.m_20148_());
        tag.m_128359_("OwnerName", player.m_7755_().getString()); // 保存玩家名字（渲染lore时无需通过UUID查找）
    }

    // 工具信息lore
    public static void toolInformation(Player player, Level world, List<Component> tooltip,float  finalDamage,double healthReductionPercent) {
        // 添加工具信息到tooltip
        if (player != null) {
            // Whole in-game days from game time: 50000 gives 2, and a null world counts as day 0.
            long day = (world != null) ? (world.m_46468_() / 24000L) : 0L;
            float levelMod = player.f_36078_;
            // Example: day 2 and an f_36078_ of 5 give 1 + 0.2 + 1.0 = 2.2.
            double killingHealthLevel=1.0 + 0.1 * day +0.2 * levelMod;
            // 显示其他伤害
            tooltip.add(Component.m_237115_("tip.soulcraft.else_damage").m_130940_(ChatFormatting.GOLD)
                    .m_7220_(Component.m_237113_(": " + String.format("%.1f", finalDamage))).m_130940_(ChatFormatting.BLUE));
            // Values are shown with one decimal; the percent line below expects a fraction, so
            // 0.25 is shown as "25.0%".
            tooltip.add(Component.m_237115_("tip.soulcraft.kill_health_level").m_130940_(ChatFormatting.GOLD)
                    .m_7220_(Component.m_237113_(": " + String.format("%.1f",killingHealthLevel))).m_130940_(ChatFormatting.BLUE));
            // 显示生命值百分比减少
            tooltip.add(Component.m_237115_("tip.soulcraft.health_percent_reduce")
                    .m_130940_(ChatFormatting.BLUE)
                    .m_7220_(Component.m_237113_(": " + String.format("%.1f", healthReductionPercent * 100.0) + "%"))
                    .m_130940_(ChatFormatting.GOLD));
        }

    }

    public static void ownerInformation(List<Component> tooltip,ItemStack itemStack) {
        // A stack with no tag at all gets no owner line.
        if (itemStack.m_41783_() != null) {
            tooltip.add(Component.m_237115_("SoulOwner")
                    .m_7220_(Component.m_237113_(": " + itemStack.m_41783_().m_128461_("OwnerName")))
                    .m_130940_(ChatFormatting.GOLD));
        }
    }

    public static void magicInformation(Player player) {
        // The message is the player's name followed by the translated "NotEnoughSoul" text, then
        // styled gold.
        Component message = Component.m_237113_(player.m_7755_().getString())
                .m_7220_(Component.m_237115_("NotEnoughSoul"))
                .m_130940_(ChatFormatting.GOLD);
        player.m_213846_(message);
    }
}

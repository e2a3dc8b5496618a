/*
 * Makes a one-durability, epic-rarity item that binds itself to the first player whose inventory
 * ticks it, then shows that binding in its tooltip. UsuallyUseWay.setOwner writes the "Owner"
 * entry and UsuallyUseWay.ownerInformation reads it back, so the two depend on the same tag key.
 */
package net.mcreator.soulcraft.item;

import java.util.List;

import net.mcreator.soulcraft.procedures.UsuallyUseWay;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmptySoulItem extends Item {

	public EmptySoulItem() {
		//耐久为1，防火，史诗稀有度
		super(new Properties().m_41503_(1).m_41486_().m_41497_(Rarity.EPIC));
	}

	@Override
	public int m_8105_(@NotNull ItemStack itemstack) {
		return 5;
	}

	//物品在背包中每tick调用，用于设置所有者
	@Override
	public void m_6883_(@NotNull ItemStack stack, @NotNull Level level, @NotNull Entity entity, int slot, boolean selected) {
		super.m_6883_(stack, level, entity, slot, selected);

		// 检查物品是否已经设置了所有者，如果没有，则设置为当前手持的玩家
		if (!level.m_5776_() && entity instanceof Player player) {
			// 检查是否没有标签或没有所有者
			if (stack.m_41783_() == null || !stack.m_41782_()
					|| !stack.m_41783_().m_128441_("Owner")) {
				// This runs only when level.m_5776_() is false and the holder is a player. Once
				// the tag reports an "Owner" key, this method leaves it alone, so the first player
				// to carry the stack stays its owner after it changes hands.
				UsuallyUseWay.setOwner(stack, player);
			}
		}
	}

	//增加物品说明属性信息
	@Override
	public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltip, @NotNull TooltipFlag flag) {
		//父类提示方法
		super.m_7373_(stack, level, tooltip, flag);
		// 显示持有者信息
		UsuallyUseWay.ownerInformation(tooltip, stack);
	}
}

/*
 * Helpers for a block-replacing tool. isForbiddenBlock names the blocks that may not be replaced
 * unless the player's f_35937_ flag is set. spawnStarParticles sends ten particles around a block
 * centre. replaceSimplyBlock ties them together: it writes the new state, subtracts soulCost,
 * calls m_41622_ on the used stack, plays a sound, spawns the particles and sends NetWorkPacket to
 * the player.
 */
package net.mcreator.soulcraft.procedures;

import java.util.Random;

import net.mcreator.soulcraft.capability.SoulValue;
import net.mcreator.soulcraft.network.NetWorkPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CommandBlock;
import net.minecraft.world.level.block.JigsawBlock;
import net.minecraft.world.level.block.StructureBlock;
import net.minecraft.world.level.block.state.BlockState;

public class ReplaceUsefulWays {

	/**
	 * Four Blocks constants are compared by identity and three block classes by instanceof, so
	 * subclasses of those classes are rejected too. Every other block returns false.
	 */
	public static boolean isForbiddenBlock(Block block) {
		// 禁止替换基岩
		if (block == Blocks.f_50752_) {
			return true;
		}
		// 禁止替换命令方块
		if (block instanceof CommandBlock) {
			return true;
		}
		// 禁止替换结构方块和拼图方块
		if (block instanceof StructureBlock || block instanceof JigsawBlock) {
			return true;
		}
		if (block == Blocks.f_50375_) {
			return true;
		}
		if (block == Blocks.f_152480_ ) {
			return true;
		}
		// 禁止替换空气
		if (block == Blocks.f_50016_) {
			return true;
		}
		return false;
	}

	/**
	 * 在目标位置生成星光粒子效果
	 *
	 * @param level 世界实例，必须为ServerLevel以广播粒子
	 * @param pos   方块位置
	 */
	public static void spawnStarParticles(ServerLevel level, BlockPos pos) {
		// 随机源，用于生成粒子位置偏移
		Random random = new Random();

		// 计算方块中心位置
		double x = pos.m_123341_() + 0.5;
		// Adding 0.5 to each integer coordinate targets the block centre. For example, pos (10,
		// 64, -3) gives (10.5, 64.5, -2.5).
		double y = pos.m_123342_() + 0.5;
		double z = pos.m_123343_() + 0.5;

		// 生成多个星光粒子，模拟星光效果
		for (int i = 0; i < 10; i++) {
			// 随机偏移位置，增加效果自然性（在方块周围0.4格范围内）
			double offsetX = (random.nextDouble() - 0.5) * 0.8;
			// Each axis offset is (r - 0.5) * 0.8, so it falls within [-0.4, 0.4). A draw of 0.75
			// gives +0.2.
			double offsetY = (random.nextDouble() - 0.5) * 0.8;
			double offsetZ = (random.nextDouble() - 0.5) * 0.8;
			// 广播粒子到所有客户端（count=1, speed=0.1）
			level.m_8767_(ParticleTypes.f_123808_, x + offsetX, y + offsetY, z + offsetZ, 1, 0.01, 0.01, 0.01, 0.1);
		}
	}

	/**
	 * The level must be a ServerLevel and the player a ServerPlayer, because both are cast. The
	 * only guard is a max soul of at least 1; the current soul is not checked before soulCost is
	 * subtracted.
	 */
	public static void replaceSimplyBlock(Player player, Level level, BlockPos targetPos, float soulCost, UseOnContext context, BlockState block
	) {
		// Nothing happens if the capability is absent or max soul is below 1. For example, a max
		// soul of 0.5 returns without placing anything.
		SoulValue.get(player).ifPresent(soul -> {
			if ((soul.getMaxSoulValue() >= 1)) {
				BlockState targetBlock = level.m_8055_(targetPos);
				Block targetBlockType = targetBlock.m_60734_();
				// The return comes before m_7731_, so a refused target costs no soul and no call
				// to m_41622_.
				if (!player.m_150110_().f_35937_ && isForbiddenBlock(targetBlockType)) {
					return; // 如果替换是禁止的且是非创造模式，直接返回
				}
				// 替换方块
				level.m_7731_(targetPos, block, 3);
				// 消耗灵魂
				soul.subtractSoulValue(soulCost);
				// 处理灵魂核心耐久
				ItemStack stack = context.m_43722_();
				stack.m_41622_(1, player, (e) -> e.m_21190_(context.m_43724_()));
				// The sound, particles and packet follow the block change and soul subtraction, in
				// that order.
				level.m_5594_(null, targetPos, SoundEvents.f_11871_, SoundSource.PLAYERS, 0.9F, 1.1F);
				ReplaceUsefulWays.spawnStarParticles((ServerLevel) level, targetPos);
				NetWorkPacket.sendToPlayer((ServerPlayer) player);
			}
		});
	}
}

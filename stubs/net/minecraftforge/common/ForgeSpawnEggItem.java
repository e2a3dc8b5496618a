// Part of the Minecraft/Forge stand-in (stubs/): a spawn egg for a modded type; use spawns it at the block face looked at within reach, else at the end of that reach.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> typeSupplier;
    private final int backgroundColor;
    private final int highlightColor;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.typeSupplier = type;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    public EntityType<? extends Mob> getType() {
        return typeSupplier.get();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!(level instanceof ServerLevel serverLevel)) return InteractionResultHolder.m_19090_(stack);
        // A miss still spawns, at the end of a fixed 5-block reach, while Minecraft's spawn egg
        // use on air only spawns in a fluid it looks at and otherwise passes.
        HitResult hit = player.m_19907_(5.0, 1.0F, false);
        BlockPos pos = hit instanceof BlockHitResult blockHit && hit.m_6662_() == HitResult.Type.BLOCK
                ? blockHit.m_82425_().m_121945_(blockHit.m_82434_()) : BlockPos.containing(hit.getLocation());
        Mob mob = getType().m_20615_(level);
        mob.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        mob.m_6518_(serverLevel, serverLevel.m_6436_(pos), MobSpawnType.SPAWN_EGG, null, null);
        level.m_7967_(mob);
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResultHolder.m_19096_(stack);
    }
}

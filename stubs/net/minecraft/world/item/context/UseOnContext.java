// Part of the Minecraft/Forge stand-in (stubs/): an item used on a block.
package net.minecraft.world.item.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;

    /**
     * The hit result is ignored, unlike Minecraft, which keeps it.
     */
    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this.player = player;
        this.hand = hand;
    }

    public ItemStack m_43722_() {
        return player.m_21120_(hand);
    }

    public InteractionHand m_43724_() {
        return hand;
    }
}

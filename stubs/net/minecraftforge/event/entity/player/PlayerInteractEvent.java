// Part of the Minecraft/Forge stand-in (stubs/): a player interacts with a hand.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;

    public PlayerInteractEvent(Player player, InteractionHand hand) {
        super(player);
        this.hand = hand;
    }

    public ItemStack getItemStack() {
        return getEntity().m_21120_(hand);
    }

    /** A right click with an item, before the item's use; cancel stops it. */
    public static class RightClickItem extends PlayerInteractEvent {
        public RightClickItem(Player player, InteractionHand hand) {
            super(player, hand);
        }
    }
}

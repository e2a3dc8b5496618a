/*
 * Sends a NetWorkPacket to a player whenever they log in or respawn, but only on the server side
 * and only when SoulValue.get yields a value for that player.
 */
package net.mcreator.soulcraft.event;

import net.mcreator.soulcraft.capability.SoulValue;
import net.mcreator.soulcraft.network.NetWorkPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "soulcraft", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SoulValueUpEvent {

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Entity entity = event.getEntity();
        // The pattern check skips any entity that is not a ServerPlayer, so client-side copies of
        // the event send nothing.
        if (entity instanceof ServerPlayer player) {
            SoulValue.get(player).ifPresent(soul -> NetWorkPacket.sendToPlayer(player));
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Entity entity = event.getEntity();
        if (entity instanceof ServerPlayer player) {
            // Repeats the login path, so a player who dies and respawns receives the packet again.
            SoulValue.get(player).ifPresent(soul -> NetWorkPacket.sendToPlayer(player));
        }
    }

}

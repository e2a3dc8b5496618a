/*
 * Creates the mod's network channel during common setup and registers NetWorkPacket on it as
 * message 0, wiring its encode, decode and handle methods. Each side accepts the other only if it
 * reports the same protocol string. INSTANCE stays null until the queued work has run, which is
 * why NetWorkPacket.sendToPlayer checks it before sending.
 */
package net.mcreator.soulcraft.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod.EventBusSubscriber(modid = "soulcraft", bus = Mod.EventBusSubscriber.Bus.MOD)
public class NetWork {
    private static final String PROTOCOL_VERSION = "0";
    public static SimpleChannel INSTANCE;

    @SubscribeEvent
    public static void setup(FMLCommonSetupEvent event) {
        // Queued with enqueueWork so channel creation runs on the main thread after the parallel
        // setup phase.
        event.enqueueWork(() -> {
            INSTANCE = NetworkRegistry.newSimpleChannel(
                    new ResourceLocation("soulcraft", "soul_network"),
                    () -> PROTOCOL_VERSION,
                    version -> PROTOCOL_VERSION.equals(version),
                    version -> PROTOCOL_VERSION.equals(version)
            );
            // Must follow the assignment above, because registerPackets dereferences INSTANCE.
            registerPackets();
        });
    }

    private static void registerPackets() {
        INSTANCE.registerMessage(0, NetWorkPacket.class,
                NetWorkPacket::encode,
                NetWorkPacket::decode,
                NetWorkPacket::handle,
                Optional.empty()
        );
    }
}

/*
 * Carries one player's soul values (current, max and regen rate, keyed by the player's UUID) over
 * the channel that NetWork creates. The server builds a packet from the player's capability and
 * sends it with sendToPlayer. Encode and decode move the UUID and then the three floats in a fixed
 * order. On the client, handle copies the values into the local player's capability when the UUIDs
 * match. A copy that arrives on the server only makes the server send its own values back to the
 * sender.
 */
package net.mcreator.soulcraft.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.mcreator.soulcraft.capability.SoulValue;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class NetWorkPacket {
    private final UUID playerUUID;
    private float currentSoul;
    private float maxSoul;

    private float regenRate;

    /**
     * If the player has no SoulValue capability, the three floats stay at 0 and that zero snapshot
     * is still what gets sent.
     */
    public NetWorkPacket(Player player) {
        this.playerUUID = player.m_20148_();
        player.getCapability(SoulValue.CAPABILITY).ifPresent(cap -> {
            this.currentSoul = cap.getSoulValue();
            this.maxSoul = cap.getMaxSoulValue();
            this.regenRate = cap.getRegenRate();
        });
    }

    public NetWorkPacket(UUID uuid, float current, float max, float regen) {
        this.playerUUID = uuid;
        this.currentSoul = current;
        this.maxSoul = max;
        this.regenRate = regen;
    }

    // 同步编码逻辑
    public static void encode(NetWorkPacket packet, FriendlyByteBuf buf) {
        // The write order must match the argument order that decode reads: UUID, current, max,
        // regen. Swapping two writes would swap those values on the receiving side.
        buf.m_130077_(packet.playerUUID);
        buf.writeFloat(packet.currentSoul);
        buf.writeFloat(packet.maxSoul);
        buf.writeFloat(packet.regenRate);  // 确保编码regenRate
    }

    // 同步解码逻辑
    public static NetWorkPacket decode(FriendlyByteBuf buf) {
        return new NetWorkPacket(
                buf.m_130259_(),
                buf.readFloat(),
                buf.readFloat(),
                buf.readFloat()
        );
    }

    public static void handle(NetWorkPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            NetworkEvent.Context context = ctx.get();
            // getSender is null for packets received on the client, which is how the branch below
            // tells the two directions apart.
            Player player = context.getSender();

            if (player == null) {  // 客户端接收
                // Read through Object, so a dedicated server verifying this class never has to load
                // the client-only local player type to check it against Player.
                player = (Player) (Object) Minecraft.m_91087_().f_91074_;
                // Packets naming any other UUID are ignored.
                if (player != null && player.m_20148_().equals(packet.playerUUID)) {
                    player.getCapability(SoulValue.CAPABILITY).ifPresent(cap -> {
                        cap.setMaxSoulValue(packet.maxSoul);
                        cap.setSoulValue(packet.currentSoul);


                        cap.setRegenRate(packet.regenRate);
                    });
                }
            } else {  // 服务端接收
                // The sender's numbers are discarded. A matching UUID only triggers a fresh
                // snapshot of the server's capability back to the same player.
                if (player.m_20148_().equals(packet.playerUUID)) {
                    // 以服务端数据为准，回传当前数值
                    sendToPlayer(context.getSender());
                }
            }
        });
        // Marked handled immediately, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }

    public static void sendToPlayer(ServerPlayer player) {
        // If the channel has not been created yet, nothing is sent and no error is raised.
        if (NetWork.INSTANCE != null) {
            NetWork.INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), new NetWorkPacket(player));
        }
    }
}

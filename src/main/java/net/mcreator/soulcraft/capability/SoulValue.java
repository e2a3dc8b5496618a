/*
 * Stores a per-player soul value with its maximum, regen rate and tick counter, and refills it
 * over time. The ISoulValue interface is implemented by Impl, and each Provider owns one Impl,
 * which is attached to players only. The provider saves and loads it through NBT. Forge events
 * copy the state onto the new player after a clone. They also advance the counter on every player
 * tick and, once every 20 ticks on the server side, add regen and send a sync packet. Setters
 * round to one decimal and clamp against the current maximum, so the maximum must be set before
 * the value.
 */
package net.mcreator.soulcraft.capability;

import java.math.BigDecimal;
import java.math.RoundingMode;

import net.mcreator.soulcraft.network.NetWorkPacket;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registration runs on the mod bus, while the gameplay handlers in ForgeEvents listen on the Forge
 * bus.
 */
@Mod.EventBusSubscriber(modid = "soulcraft", bus = Mod.EventBusSubscriber.Bus.MOD)

public class SoulValue {
    public static final Capability<ISoulValue> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});
    private static final ResourceLocation ID = new ResourceLocation("soulcraft", "soul_value");

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(ISoulValue.class);
    }


    // 접근자 인터페이스
    public interface ISoulValue {
        float getSoulValue();
        float getMaxSoulValue();
        float getRegenRate();
        int getTickCounter();
        void setTickCounter(int value);
        void setSoulValue(float value);
        void setMaxSoulValue(float value);
        void setRegenRate(float value);
        CompoundTag serializeNBT();
        void deserializeNBT(CompoundTag nbt);



        /**
         * Goes through setSoulValue, so the result is clamped and rounded; with a maximum of 10
         * and a value of 9.5, adding 2 yields 10.0.
         */
        default void addSoulValue(float amount) {
            setSoulValue(getSoulValue() + amount);
        }

        default void subtractSoulValue(float amount) {
            setSoulValue(getSoulValue() - amount);
        }



    }

    // 구현체
    public static class Impl implements ISoulValue {
        private float soulValue = 0.0F;
        private float maxSoulValue = 0.0F;
        private float regenRate = 0.01F; // 기본 1% 회복
        private int tickCounter = 0;


        @Override
        public float getSoulValue() {
            return soulValue;
        }

        @Override
        public float getMaxSoulValue() {
            return maxSoulValue;
        }

        @Override
        public float getRegenRate() {
            return regenRate;
        }

        @Override
        public int getTickCounter() {
            return tickCounter;
        }

        @Override
        public void setTickCounter(int value) {
            this.tickCounter = value;
        }
        @Override
        public void setSoulValue(float value) {
            // Keeps the value between -1 and the current maximum: with a maximum of 10, 12.34
            // becomes 10.0 and -5 becomes -1.0. While the maximum is still 0, any positive value
            // becomes 0.
            float clampedValue = Math.max(-1.0F, Math.min(value, maxSoulValue));
            this.soulValue = roundToOneDecimal(clampedValue);


        }

        @Override
        public void setMaxSoulValue(float value) {
            // Negative maximums become 0, and a soul value above the new maximum is lowered to it,
            // so shrinking 50 to 20 leaves a value of 20.
            this.maxSoulValue = roundToOneDecimal(Math.max(0, value));
            this.soulValue = Math.min(this.soulValue, this.maxSoulValue);

        }

        @Override
        public void setRegenRate(float value) {
            // Kept within 0 to 1.
            this.regenRate = Math.max(0, Math.min(value, 1.0F));
        }

        @Override
        public CompoundTag serializeNBT() {
            CompoundTag nbt = new CompoundTag();
            nbt.m_128350_("SoulValue", soulValue);
            nbt.m_128350_("MaxSoulValue", maxSoulValue);
            nbt.m_128350_("RegenRate", regenRate);
            nbt.m_128405_("TickCounter", tickCounter);
            return nbt;
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            // Values are assigned directly, bypassing the clamping and rounding in the setters, so
            // loaded data is kept exactly as it was saved.
            this.soulValue = nbt.m_128457_("SoulValue");
            this.maxSoulValue = nbt.m_128457_("MaxSoulValue");
            this.regenRate = nbt.m_128457_("RegenRate");
            this.tickCounter = nbt.m_128451_("TickCounter");
        }
        private float roundToOneDecimal(float value) {
            // BigDecimal takes the float's exact binary value, so only halves that are exactly
            // representable round up as expected; 2.25F becomes 2.3.
            return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).floatValue();

        }

    }

    // ICapabilityProvider 구현
    public static class Provider implements ICapabilitySerializable<CompoundTag> {

        /**
         * One Impl lives per provider, and the LazyOptional below always hands out that same
         * instance.
         */
        private final ISoulValue instance = new Impl();

        private final LazyOptional<ISoulValue> optional = LazyOptional.of(() -> instance);

        @NotNull
        @Override
        public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
            // The optional is returned only when the requested capability is this one; any other
            // capability gets an empty result.
            return CAPABILITY.orEmpty(cap, optional);
        }

        @Override
        public CompoundTag serializeNBT() {
            return instance.serializeNBT();
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            instance.deserializeNBT(nbt);
        }
    }

    // Forge 이벤트 구독 클래스
    @Mod.EventBusSubscriber(modid = "soulcraft", bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static class ForgeEvents {
        @SubscribeEvent
        public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
            // Only players get the capability, so get() and the tick handler find nothing on other
            // entities.
            if (!(event.getObject() instanceof Player)) return;
            event.addCapability(ID, new Provider());
        }

        @SubscribeEvent
        public static void onPlayerCloned(PlayerEvent.Clone event) {
            // Copies on every clone: a death respawn, or a return from the End, which also makes a
            // new player. The maximum is set first, because setSoulValue clamps against the current
            // maximum, which is 0 on a fresh copy.
            event.getOriginal().reviveCaps();
            event.getOriginal().getCapability(CAPABILITY).ifPresent(oldCap -> {
                event.getEntity().getCapability(CAPABILITY).ifPresent(newCap -> {
                    newCap.setMaxSoulValue(oldCap.getMaxSoulValue());
                    newCap.setSoulValue(oldCap.getSoulValue());
                    newCap.setRegenRate(oldCap.getRegenRate());
                    newCap.setTickCounter(oldCap.getTickCounter());
                });
            });
        }

        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            if (event.phase == TickEvent.Phase.END) {
                Player player = event.player;
                player.getCapability(CAPABILITY).ifPresent(cap -> {
                    // The counter advances on every END phase and resets at 20, so the regen block
                    // runs once per 20 calls; the reset happens whether or not regen applies.
                    int tickCounter = cap.getTickCounter() + 1;
                    cap.setTickCounter(tickCounter);

                    if (tickCounter >= 20) { // 1초(20틱)
                        cap.setTickCounter(0);

                        float currentSoul = cap.getSoulValue();
                        float maxSoul = cap.getMaxSoulValue();
                        float regenRate = cap.getRegenRate();

                        Level level = player.m_9236_();
                        // Regen happens only when the maximum is at least 1 and the value is below
                        // it, gated also by the level flag.
                        if (!level.f_46443_ && maxSoul >= 1.0F && currentSoul < maxSoul) {
                            // Below a maximum of 100 the gain is a flat 1.0; from 100 up it is
                            // maximum times rate, so 250 with the default 0.01 gives 2.5.
                            float regenAmount = maxSoul < 100 ? 1.0F : maxSoul * regenRate;
                            // 소수점을 한 자리에서 반올림
                            regenAmount = roundToOneDecimal(regenAmount);
                            currentSoul += regenAmount;
                            currentSoul = roundToOneDecimal(currentSoul);
                            // The extra min keeps the stored value at the maximum after adding
                            // regen, for example 49.5 + 1.0 with a maximum of 50 stays 50.0.
                            cap.setSoulValue(Math.min(currentSoul, maxSoul));

                            if (player instanceof ServerPlayer) {
                                // The packet is sent only after a regen step changes the value,
                                // not on every tick.
                                NetWorkPacket.sendToPlayer((ServerPlayer) player);
                            }
                        }
                    }
                });
            }
        }
        private static float roundToOneDecimal(float value) {
            return new BigDecimal(value).setScale(1, RoundingMode.HALF_UP).floatValue();
        }
    }

    // 헬퍼 메서드
    public static LazyOptional<ISoulValue> get(Player player) {
        // Empty for non-player entities and for players without the attached provider.
        return player.getCapability(CAPABILITY);
    }
}

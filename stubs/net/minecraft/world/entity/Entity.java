// Part of the Minecraft/Forge stand-in (stubs/): an entity: position, motion, look, tags, data and capabilities; it moves by its motion, which decays.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
    private static int nextId;
    private final int id = nextId++;
    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource f_19796_ = RandomSource.create();
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private boolean shiftKeyDown;
    private boolean noGravity;
    private float maxUpStep;
    private RemovalReason removalReason;
    public int f_19802_;
    private final Set<String> tags = new LinkedHashSet<>();
    private CompoundTag persistentData = new CompoundTag();
    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    private boolean capsValid = true;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities.putAll(event.getCapabilities());
    }

    public int getId() {
        return id;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Component m_7755_() {
        ResourceLocation key = EntityType.getKey(type);
        return Component.m_237115_("entity." + key.m_135827_() + "." + key.getPath());
    }

    /**
     * Moves the entity by its whole motion with no collision or gravity, then scales the motion by
     * 0.91, so a motion of 1.0 becomes 0.91 after one tick. In Minecraft, Entity.tick only runs
     * baseTick, and movement with collision happens elsewhere.
     */
    public void m_8119_() {
        x += deltaMovement.f_82479_;
        y += deltaMovement.f_82480_;
        z += deltaMovement.f_82481_;
        deltaMovement = deltaMovement.m_82490_(0.91);
    }

    // ---- position and motion

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public int m_146903_() {
        return Mth.m_14107_(x);
    }

    public int m_146904_() {
        return Mth.m_14107_(y);
    }

    public int m_146907_() {
        return Mth.m_14107_(z);
    }

    public BlockPos m_20183_() {
        return new BlockPos(m_146903_(), m_146904_(), m_146907_());
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    public AABB m_20191_() {
        double half = type.getWidth() / 2;
        return new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- looking

    public float getEyeHeight() {
        return type.getHeight() * 0.85F;
    }

    public Vec3 m_146892_() {
        return new Vec3(x, y + getEyeHeight(), z);
    }

    /**
     * The partial tick is ignored here, so the eye is at the current position. Minecraft
     * interpolates between the previous and current positions.
     */
    public Vec3 m_20299_(float partialTick) {
        return m_146892_();
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /**
     * The partial tick is ignored here, and the current rotation is used. Minecraft interpolates
     * the rotation.
     */
    public Vec3 m_20252_(float partialTick) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    /** The first block the eye line meets within range. */
    public HitResult m_19907_(double range, float partialTick, boolean fluids) {
        Vec3 eye = m_20299_(partialTick);
        return level.clip(eye, eye.m_82549_(m_20252_(partialTick).m_82490_(range)), fluids);
    }

    // ---- state

    public boolean m_6047_() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean m_5833_() {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void m_274367_(float maxUpStep) {
        this.maxUpStep = maxUpStep;
    }

    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    public Set<String> m_19880_() {
        return tags;
    }

    /**
     * The tag set has no size limit here. Minecraft's addTag refuses a new tag once an entity
     * holds 1024.
     */
    public boolean m_20049_(String tag) {
        return tags.add(tag);
    }

    public boolean m_20137_(String tag) {
        return tags.remove(tag);
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) this.removalReason = reason;
        invalidateCaps();
    }

    public void m_6074_() {
        m_142687_(RemovalReason.KILLED);
    }

    public void m_213846_(Component message) {
    }

    /**
     * Gives null here, where Minecraft's entities each return a packet that spawns them on
     * clients.
     */
    public Packet<ClientGamePacketListener> m_5654_() {
        return null;
    }

    // ---- capabilities

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        if (!capsValid) return LazyOptional.empty();
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(capability, side);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    /** Removal invalidates the capabilities: they answer empty until revived. */
    public void invalidateCaps() {
        capsValid = false;
    }

    public void reviveCaps() {
        capsValid = true;
    }

    /** What the game saves of the attached capabilities (ForgeCaps). */
    @SuppressWarnings("unchecked")
    public CompoundTag serializeCaps() {
        CompoundTag tag = new CompoundTag();
        capabilities.forEach((id, provider) -> {
            if (provider instanceof ICapabilitySerializable<?> serializable)
                tag.put(id.toString(), ((ICapabilitySerializable<CompoundTag>) serializable).serializeNBT());
        });
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void deserializeCaps(CompoundTag tag) {
        capabilities.forEach((id, provider) -> {
            if (provider instanceof ICapabilitySerializable<?> serializable && tag.get(id.toString()) instanceof CompoundTag data)
                ((ICapabilitySerializable<CompoundTag>) serializable).deserializeNBT(data);
        });
    }

    /** What the game saves of any entity: place, look, tags and persistent data. */
    protected void loadSavedData(Entity old) {
        m_6034_(old.x, old.y, old.z);
        setRot(old.yRot, old.xRot);
        tags.addAll(old.tags);
        persistentData = old.persistentData.copy();
    }

    @Override
    public String toString() {
        return EntityType.getKey(type).getPath() + " " + id;
    }

    public enum RemovalReason {
        KILLED, DISCARDED, CHANGED_DIMENSION
    }
}

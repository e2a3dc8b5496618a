// Part of the Minecraft/Forge stand-in (stubs/): a living entity: health, attributes, effects, equipment and item use; damage has no armour; a hit within the first half of the 20-tick invulnerable window lands only above the last one.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.Main;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Brain<?> brain = new Brain<>();
    private float health;
    private float lastHurt;
    private DamageSource lastDamageSource;
    private int lastDamageTick;
    private LivingEntity lastHurtByMob;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    protected int tickCount;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type), this::onAttributeChanged);
        this.health = m_21233_();
    }

    /** Every living entity: health, speed, armour, toughness and Forge's step height and swim speed. */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return new AttributeSupplier.Builder().add(Attributes.f_22276_).add(Attributes.f_22279_).add(Attributes.f_22284_)
                .add(Attributes.f_22285_).add(ForgeMod.STEP_HEIGHT_ADDITION.get()).add(ForgeMod.SWIM_SPEED.get());
    }

    private void onAttributeChanged(Attribute attribute) {
        if (attribute == Attributes.f_22276_ && health > m_21233_()) health = m_21233_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19802_ > 0) f_19802_--;
        tickCount++;
        tickEffects();
        updateUsingItem();
    }

    /** A used item gets onUseTick, then one tick less remains. */
    public void updateUsingItem() {
        // The count runs on below zero and nothing finishes the use. Minecraft completes the use
        // with finishUsingItem when the count reaches zero.
        if (!isUsingItem()) return;
        if (useItemRemaining > 0) useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        useItemRemaining--;
    }

    public void tickEffects() {
        for (MobEffectInstance instance : List.copyOf(activeEffects.values())) {
            MobEffect effect = instance.m_19544_();
            if (activeEffects.get(effect) != instance) continue;
            if (instance.m_19557_() > 0) {
                if (effect.m_6584_(instance.m_19557_(), instance.m_19564_())) effect.m_6742_(this, instance.m_19564_());
                instance.tickDownDuration();
            }
            if (instance.m_19557_() <= 0 && activeEffects.get(effect) == instance) {
                activeEffects.remove(effect);
                onEffectRemoved(instance);
            }
        }
    }

    // ---- attributes and health

    public AttributeMap getAttributes() {
        return attributes;
    }

    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Attribute attribute) {
        AttributeInstance instance = m_21051_(attribute);
        return instance == null ? 0 : instance.getValue();
    }

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return (float) getAttributeValue(Attributes.f_22276_);
    }

    public void m_21153_(float health) {
        this.health = Math.max(0, Math.min(health, m_21233_()));
    }

    public boolean m_21224_() {
        return health <= 0;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0;
    }

    @Override
    public boolean m_6094_() {
        // Always true here. Minecraft's living entities are pushable only while alive, not
        // spectating and not on a ladder or other climbable.
        return true;
    }

    // ---- damage and death

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_213877_() || m_21224_()) return false;
        boolean fullHit = f_19802_ <= 10;
        if (!fullHit && amount <= lastHurt) return false;
        float dealt = fullHit ? amount : amount - lastHurt;
        lastHurt = amount;
        if (fullHit) f_19802_ = 20;
        LivingHurtEvent event = new LivingHurtEvent(this, source, dealt);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        lastDamageSource = source;
        lastDamageTick = tickCount;
        if (source.m_7639_() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        m_21153_(health - Math.max(0, event.getAmount()));
        SoundEvent hurtSound = m_7975_(source);
        if (hurtSound != null && fullHit) m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), hurtSound, m_5720_(), 1, 1);
        if (m_21224_()) die(source);
        else if (this instanceof Mob mob && source.m_7639_() instanceof Player player && player != this) mob.m_6710_(player);
        return true;
    }

    protected void die(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        Main.log(this + " died (" + source.getMsgId() + ")");
        SoundEvent deathSound = m_5592_();
        if (deathSound != null) m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), deathSound, m_5720_(), 1, 1);
        // Removes a non-player at once. In Minecraft a dying mob drops its loot and stays for a
        // 20-tick death animation before it is removed.
        if (!(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }

    @Override
    public void m_6074_() {
        m_6469_(m_269291_().genericKill(), Float.MAX_VALUE);
    }

    /** Forgotten 40 ticks after the hit. */
    public DamageSource m_21225_() {
        return tickCount - lastDamageTick > 40 ? null : lastDamageSource;
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public void m_6703_(LivingEntity attacker) {
        this.lastHurtByMob = attacker;
    }

    public SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    public SoundEvent m_5592_() {
        return null;
    }

    protected void m_6138_() {
    }

    protected void m_7324_(Entity entity) {
    }

    public MobType m_6336_() {
        return MobType.UNDEFINED;
    }

    public boolean m_6779_(LivingEntity target) {
        return target.m_6084_() && !target.m_5833_();
    }

    public Brain<?> m_6274_() {
        return brain;
    }

    // ---- effects

    public boolean m_7292_(MobEffectInstance instance) {
        MobEffect effect = instance.m_19544_();
        MobEffectInstance old = activeEffects.get(effect);
        // An equal or weaker instance is refused here. For example, amplifier 0 lasting 600 ticks
        // is turned down while amplifier 1 lasting 100 is active. Minecraft merges it instead: a
        // longer one at the same amplifier extends the effect, and a weaker but longer one is kept
        // hidden to resume when the stronger ends.
        if (old != null && (instance.m_19564_() < old.m_19564_() || instance.m_19564_() == old.m_19564_() && instance.m_19557_() <= old.m_19557_()))
            return false;
        activeEffects.put(effect, instance);
        if (!m_9236_().f_46443_) effect.m_6385_(this, attributes, instance.m_19564_());
        return true;
    }

    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) onEffectRemoved(removed);
        return removed != null;
    }

    public boolean m_21219_() {
        if (activeEffects.isEmpty()) return false;
        for (MobEffect effect : List.copyOf(activeEffects.keySet())) m_21195_(effect);
        return true;
    }

    private void onEffectRemoved(MobEffectInstance instance) {
        if (!m_9236_().f_46443_) instance.m_19544_().m_6386_(this, attributes, instance.m_19564_());
    }

    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public Collection<MobEffectInstance> m_21220_() {
        return activeEffects.values();
    }

    /** A copy of another entity's effects: the client twin's sync, and the saved player read back at rejoin. */
    public void copyEffectsFrom(LivingEntity other) {
        activeEffects.clear();
        other.activeEffects.forEach((effect, instance) -> activeEffects.put(effect, instance.copy()));
    }

    // ---- equipment and item use

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }

    public void m_21190_(InteractionHand hand) {
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.ITEM_BREAK, m_5720_(), 0.8F, 0.8F);
    }

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || isUsingItem()) return;
        useItem = stack;
        useItemRemaining = stack.m_41720_().m_8105_(stack);
        usedHand = hand;
    }

    public boolean isUsingItem() {
        return !useItem.m_41619_();
    }

    public InteractionHand m_7655_() {
        return usedHand;
    }

    public void releaseUsingItem() {
        if (isUsingItem()) useItem.m_41720_().m_5551_(useItem, m_9236_(), this, useItemRemaining);
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }
}

// Part of the Minecraft/Forge stand-in (stubs/): a mob: target, goals (recorded only), AI flag, persistence.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    public int f_21364_;
    private final PathNavigation navigation = new PathNavigation();
    private LivingEntity target;
    private boolean noAi;
    private boolean persistenceRequired;
    private boolean aggressive;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (!level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        // Adds only the follow range of 16. Minecraft's createMobAttributes also adds attack
        // knockback.
        return LivingEntity.createLivingAttributes().m_22268_(Attributes.f_22277_, 16);
    }

    protected void m_8099_() {
    }

    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
        if (!MinecraftForge.EVENT_BUS.post(event)) this.target = event.getNewTarget();
    }

    public boolean m_21525_() {
        return noAi;
    }

    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    public void m_21530_() {
        this.persistenceRequired = true;
    }

    public boolean isPersistenceRequired() {
        return persistenceRequired;
    }

    public void m_21561_(boolean aggressive) {
        this.aggressive = aggressive;
    }

    public boolean isAggressive() {
        return aggressive;
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    /** A random bonus to the follow range, as every spawned mob gets. */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData spawnData, CompoundTag dataTag) {
        // Applies only the follow-range bonus. Minecraft's finalizeSpawn also makes about one
        // spawned mob in twenty left-handed.
        AttributeInstance followRange = m_21051_(Attributes.f_22277_);
        if (followRange != null)
            followRange.m_22118_(new AttributeModifier(UUID.randomUUID(), "Random spawn bonus", f_19796_.nextGaussian() * 0.05, AttributeModifier.Operation.MULTIPLY_BASE));
        return spawnData;
    }
}

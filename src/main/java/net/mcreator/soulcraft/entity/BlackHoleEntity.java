/*
 * A stationary monster grows from radius 0 toward a target radius, pulls nearby living entities,
 * projectiles and items toward its center, wears down living targets and removes blocks around
 * itself, then ends with one large blast. m_8119_ drives every step off the lifeTime counter:
 * gravity runs on even counts, damage and status effects on every 20th count, and particles and
 * block absorption on every call. Absorbed projectiles and items feed back into the shared fields:
 * maxLifeTime grows so the entity lasts longer, and items can raise targetRadius so it keeps
 * growing. innerRadiusPercent marks a small core zone where damage, effects and block removal are
 * harsher.
 */
package net.mcreator.soulcraft.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import net.mcreator.soulcraft.init.SoulcraftModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber
public class BlackHoleEntity extends Monster {
    /**
     * Starts at 0 and moves toward targetRadius through Mth.m_14179_ with factor 0.05. Every range
     * in the class is derived from it: the gravity, damage and effect boxes, the block boxes and
     * the particle spread. Early calls therefore act on a tiny area.
     */
    private float currentRadius;
    /**
     * Set from the constructor radius and raised by 0.01 on some item absorptions; because growth
     * only runs while currentRadius is below it, raising it restarts growth.
     */
    private float targetRadius;
    /**
     * Counts calls of m_8119_ from 0; the modulo checks there schedule work off this value.
     */
    private int lifeTime;
    /**
     * Not fixed: each absorbed projectile adds 4 and some absorbed items add 1, postponing
     * detonation.
     */
    private int maxLifeTime;
    /**
     * Fraction of currentRadius that marks the core zone: at the default radius 10 this is 0.5
     * blocks, used for heavier damage, amplifier 4 effects, the center particles and the block box
     * removed in full.
     */
    private final float innerRadiusPercent = 0.05f;
    /**
     * Separate from lifeTime; drives only the particle schedule.
     */
    private int particleTimer = 0;
    /**
     * Counts up to 4 and resets, so block absorption runs on one call in four.
     */
    private int blockAbsorbTimer = 0;

    /**
     * Pairs with the spawn packet from m_5654_; it takes the entity type from the BLACK_HOLE
     * registry entry and uses the default radius and lifetime.
     */
    public BlackHoleEntity(PlayMessages.SpawnEntity packet, Level world) {
        this(SoulcraftModEntities.BLACK_HOLE.get(), world);
    }

    /**
     * Defaults: target radius 10 and a lifetime of 600 counts of lifeTime.
     */
    public BlackHoleEntity(EntityType<BlackHoleEntity> type, Level world) {
        this(type, world, 10f, 600);
    }

    /**
     * currentRadius starts at 0 rather than radius, so the entity grows into its size instead of
     * acting at full range from the first call.
     */
    public BlackHoleEntity(EntityType<BlackHoleEntity> type, Level world, float radius, int lifetime) {
        super(type, world);
        this.m_274367_(0.6F);
        this.f_21364_ = 0;
        this.m_21557_(false);
        this.currentRadius = 0f;
        this.targetRadius = radius;
        this.lifeTime = 0;
        this.maxLifeTime = lifetime;
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.m_20242_(true);
        // The stroll goal below is registered with speed 0.0.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new RandomStrollGoal(this, 0.0));
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false; // Immune to all damage
    }

    @Override
    public SoundEvent m_7975_(DamageSource ds) {
        // Resolved from the sound registry on each call; Objects.requireNonNull throws a
        // NullPointerException if the lookup yields null.
        return Objects.requireNonNull(ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.enderman.teleport")));
    }

    @Override
    public @NotNull SoundEvent m_5592_() {
        // Same lookup pattern as above, so a missing registry entry throws instead of returning
        // null.
        return Objects.requireNonNull(ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.ender_dragon.death")));
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity entityIn) {
        // Disable pushing
    }

    @Override
    protected void m_6138_() {
        // Disable entity pushing
    }

    /**
     * Nothing runs once m_213877_ is true, so a removed instance stops pulling and damaging.
     * Example with lifeTime 40: gravity runs (even), damage and effects run (multiple of 20), and
     * particles and block absorption run as on every call.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_213877_()) {
            return;
        }

        lifeTime++;
        // Growth stops once currentRadius reaches targetRadius and resumes if an absorbed item
        // raises targetRadius.
        if (currentRadius < targetRadius) {
            this.currentRadius = Mth.m_14179_(0.05f, this.currentRadius, this.targetRadius);
        }

        if (lifeTime % 2 == 0) {
            applyGravity();
        }

        if (lifeTime % 20 == 0) {
            applyDamageToEntities();
            applyStatusEffects();
        }

        // Handle particles
        handleParticles();

        handleBlockAbsorption();

        // Compared against the current maxLifeTime, which absorptions may have raised. detonate
        // runs wherever this method runs, while removal happens only when m_5776_ is false.
        if (lifeTime >= maxLifeTime) {
            detonate();
            if (!this.m_9236_().m_5776_()) {
                this.m_142687_(RemovalReason.KILLED);
            }
        }
    }

    /**
     * The search box is twice currentRadius horizontally but only currentRadius vertically: at
     * radius 10 it is 40 wide and 20 tall. Three passes follow, for living entities, projectiles
     * and items, each with its own strength constant and capture distance.
     */
    private void applyGravity() {
        float attractRadius = currentRadius * 2.0f;
        AABB aabb = new AABB(
                this.m_20185_() - attractRadius,
                this.m_20186_() - currentRadius,
                this.m_20189_() - attractRadius,
                this.m_20185_() + attractRadius,
                this.m_20186_() + currentRadius,
                this.m_20189_() + attractRadius
        );

        // Attract entities
        List<LivingEntity> entities = this.m_9236_().m_6443_(LivingEntity.class, aabb,
                e -> e != this && !(e instanceof ArmorStand));
        for (LivingEntity entity : entities) {
            double distance = this.m_20270_(entity);
            // Skipping targets closer than 1 block keeps the 1/distance factor at no more than
            // attractRadius*0.25; those targets are not pulled at all.
            if (distance < 1.0) continue;

            // Base pull: 0.3 for Mob instances, 0.1 for players and 0.2 for other living entities.
            float strength = 0.3f;
            if (entity instanceof Player) {
                strength = 0.1f;
            } else if (!(entity instanceof Mob)) {
                strength = 0.2f;
            }

            // Example: attractRadius 20, Mob at distance 10 gives 0.3*(20/10*0.25)=0.15; a player
            // there gets 0.05. The pull aims at a point 0.5 above this entity's position.
            strength *= (float) (attractRadius / distance * 0.25);
            Vec3 direction = new Vec3(
                    this.m_20185_() - entity.m_20185_(),
                    this.m_20186_() + 0.5 - entity.m_20186_(),
                    this.m_20189_() - entity.m_20189_()
            ).m_82541_();

            entity.m_20256_(entity.m_20184_().m_82520_(
                    direction.f_82479_ * strength,
                    direction.f_82480_ * strength,
                    direction.f_82481_ * strength
            ));
        }

        // Attract projectiles and absorb those that come close
        List<Entity> projectiles = this.m_9236_().m_6443_(Entity.class, aabb,
                e -> e instanceof Projectile);
        for (Entity projectile : projectiles) {
            double distance = this.m_20270_(projectile);
            // Projectiles within 1 block are removed rather than pulled; each one extends
            // maxLifeTime.
            if (distance < 1.0) {
                absorbProjectile(projectile);
                continue;
            }

            // Example: attractRadius 20, projectile at distance 5 gives 0.15*4=0.6 added along the
            // direction; closer projectiles are pulled harder.
            float strength = (float) (0.15f * (attractRadius / distance));
            Vec3 direction = new Vec3(
                    this.m_20185_() - projectile.m_20185_(),
                    this.m_20186_() + 0.5 - projectile.m_20186_(),
                    this.m_20189_() - projectile.m_20189_()
            ).m_82541_();

            projectile.m_20256_(projectile.m_20184_().m_82520_(
                    direction.f_82479_ * strength,
                    direction.f_82480_ * strength,
                    direction.f_82481_ * strength
            ));
        }

        // Attract items and absorb those that come close
        List<Entity> items = this.m_9236_().m_6443_(Entity.class, aabb,
                e -> e instanceof ItemEntity);
        for (Entity item : items) {
            double distance = this.m_20270_(item);
            // Items are captured from a wider 2-block distance than projectiles.
            if (distance < 2.0) {
                absorbItem(item);
                continue;
            }

            // Example: attractRadius 20, item at distance 10 gives 0.08*2=0.16.
            float strength = (float) (0.08f * (attractRadius / distance));
            Vec3 direction = new Vec3(
                    this.m_20185_() - item.m_20185_(),
                    this.m_20186_() + 0.5 - item.m_20186_(),
                    this.m_20189_() - item.m_20189_()
            ).m_82541_();

            item.m_20256_(item.m_20184_().m_82520_(
                    direction.f_82479_ * strength,
                    direction.f_82480_ * strength,
                    direction.f_82481_ * strength
            ));
        }
    }

    /**
     * Uses a cube of half-side currentRadius, so targets in its corners are hit even past
     * currentRadius in straight-line distance. Example with maxHealth 20: outside the core
     * 20*0.1+5=7 damage, inside it 20*0.2+20=24.
     */
    private void applyDamageToEntities() {
        float innerRadius = currentRadius * innerRadiusPercent;
        AABB aabb = new AABB(
                this.m_20185_() - currentRadius,
                this.m_20186_() - currentRadius,
                this.m_20189_() - currentRadius,
                this.m_20185_() + currentRadius,
                this.m_20186_() + currentRadius,
                this.m_20189_() + currentRadius
        );

        List<LivingEntity> entities = this.m_9236_().m_6443_(LivingEntity.class, aabb,
                e -> e != this && !(e instanceof ArmorStand));
        for (LivingEntity entity : entities) {
            double distance = this.m_20270_(entity);
            float maxHealth = entity.m_21233_();
            float damage;
            if (distance <= innerRadius) {
                damage = (maxHealth * 0.2f + 20f);
            } else {
                damage = (maxHealth * 0.1f + 5f);
            }
            entity.m_6469_(this.m_9236_().m_269111_().m_269515_(), damage);
        }
    }

    /**
     * The box is 1.5 times currentRadius, wider than the damage box, so targets can be slowed by
     * effects before they take damage.
     */
    private void applyStatusEffects() {
        float innerRadius = currentRadius * innerRadiusPercent;
        float effectRadius = currentRadius * 1.5f;

        AABB aabb = new AABB(
                this.m_20185_() - effectRadius,
                this.m_20186_() - effectRadius,
                this.m_20189_() - effectRadius,
                this.m_20185_() + effectRadius,
                this.m_20186_() + effectRadius,
                this.m_20189_() + effectRadius
        );

        List<LivingEntity> entities = this.m_9236_().m_6443_(LivingEntity.class, aabb,
                e -> e != this && !(e instanceof ArmorStand));
        for (LivingEntity entity : entities) {
            double distance = this.m_20270_(entity);
            // Example at radius 10: within 0.5 blocks the amplifier is 4, anywhere else in the box
            // it is 1.
            int amplifier = distance <= innerRadius ? 4 : 1;

            entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, amplifier, false, false));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, amplifier, false, false));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 100, amplifier, false, false));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 100, amplifier, false, false));

            // Players get four effects; every other living target gets a fifth one as well.
            if (!(entity instanceof Player)) {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, amplifier, false, false));
            }
        }
    }

    private void handleParticles() {
        // Particle effects
        particleTimer++;

        // Spaghettification particles near event horizon - sucking inward animation
        int centerParticles = Math.min((int)(currentRadius * 5), 10);
        // centerParticles is currentRadius*5 capped at 10: radius 0 gives none, radius 1 gives 5,
        // radius 2 or more gives 10.
        for (int i = 0; i < centerParticles; i++) {
            Random random = new Random();
            float angle = random.nextFloat() * (float)Math.PI * 2;
            float dist = random.nextFloat() * currentRadius * innerRadiusPercent;

            double x = this.m_20185_() + Math.cos(angle) * dist;
            double z = this.m_20189_() + Math.sin(angle) * dist;
            // Vertical offset lies between -0.25 and +0.25 times currentRadius, centered on this
            // entity.
            double y = this.m_20186_() + random.nextDouble() * currentRadius * 0.5 - currentRadius * 0.25;

            // Always move particles toward the center
            this.m_9236_().m_7106_(
                    ParticleTypes.f_123762_,
                    x, y, z,
                    (this.m_20185_() - x) * 0.2,
                    (this.m_20186_() - y) * 0.2,
                    (this.m_20189_() - z) * 0.2
            );

            // The second particle uses a smaller factor, 0.15 against 0.2, so it trails the first
            // toward the center.
            this.m_9236_().m_7106_(
                    ParticleTypes.f_123783_,
                    x, y, z,
                    (this.m_20185_() - x) * 0.15,
                    (this.m_20186_() - y) * 0.15,
                    (this.m_20189_() - z) * 0.15
            );
        }

        // Every 20th particleTimer count, 10 points are scattered in a volume up to currentRadius
        // from the center.
        if (particleTimer % 20 == 0) {
            for (int i = 0; i < 10; i++) {
                Random random = new Random();
                float angle1 = random.nextFloat() * (float)Math.PI * 2;
                float angle2 = random.nextFloat() * (float)Math.PI;
                float dist = random.nextFloat() * currentRadius;

                double x = this.m_20185_() + Math.sin(angle2) * Math.cos(angle1) * dist;
                // Halving the vertical offset flattens the cloud into a disc-like shape.
                double y = this.m_20186_() + Math.cos(angle2) * dist * 0.5;
                double z = this.m_20189_() + Math.sin(angle2) * Math.sin(angle1) * dist;

                this.m_9236_().m_7106_(
                        ParticleTypes.f_123760_,
                        x, y, z,
                        0, 0, 0
                );
            }
        }

        // Every 5th count, 40 more points use the same flattened sampling with a different
        // particle type.
        if (particleTimer % 5 == 0) {
            for (int i = 0; i < 40; i++) {
                Random random = new Random();
                float angle1 = random.nextFloat() * (float)Math.PI * 2;
                float angle2 = random.nextFloat() * (float)Math.PI;
                float dist = random.nextFloat() * currentRadius;

                double x = this.m_20185_() + Math.sin(angle2) * Math.cos(angle1) * dist;
                double y = this.m_20186_() + Math.cos(angle2) * dist * 0.5;
                double z = this.m_20189_() + Math.sin(angle2) * Math.sin(angle1) * dist;

                this.m_9236_().m_7106_(
                        ParticleTypes.f_123799_,
                        x, y, z,
                        0, 0, 0
                );
            }
        }

        // Every 10th count, 5 points within 0.3 of currentRadius are given a small upward velocity
        // of 0.02.
        if (particleTimer % 10 == 0) {
            int lightParticles = 5;
            for (int i = 0; i < lightParticles; i++) {
                Random random = new Random();
                float angle = random.nextFloat() * (float)Math.PI * 2;
                float dist = random.nextFloat() * currentRadius * 0.3f;

                double x = this.m_20185_() + Math.cos(angle) * dist;
                double z = this.m_20189_() + Math.sin(angle) * dist;
                double y = this.m_20186_() + (random.nextDouble() - 0.5) * currentRadius * 0.3;

                // Light points drifting upward
                this.m_9236_().m_7106_(
                        ParticleTypes.f_123810_,
                        x, y, z,
                        0, 0.02, 0
                );
            }
        }
    }

    /**
     * Runs only where m_5776_ is false. Every block in the core box is removed, and then 5 to 9
     * random solid blocks are picked from the full radius box.
     */
    private void handleBlockAbsorption() {
        if (this.m_9236_().m_5776_()) return;

        this.blockAbsorbTimer++;
        // Calls 1 to 3 return early; the 4th resets the counter and proceeds.
        if (this.blockAbsorbTimer < 4) {
            return;
        }
        this.blockAbsorbTimer = 0;

        Random random = new Random();
        float innerRadius = currentRadius * innerRadiusPercent;

        AABB innerAABB = new AABB(
                this.m_20185_() - innerRadius,
                this.m_20186_() - innerRadius,
                this.m_20189_() - innerRadius,
                this.m_20185_() + innerRadius,
                this.m_20186_() + innerRadius,
                this.m_20189_() + innerRadius
        );

        Set<BlockPos> innerAbsorbed = new HashSet<>();
        // Corners are cast with (int), which truncates toward zero, unlike the floor/ceil used for
        // the outer box.
        for (BlockPos pos : BlockPos.m_121940_(
                new BlockPos((int) innerAABB.f_82288_, (int) innerAABB.f_82289_, (int) innerAABB.f_82290_),
                new BlockPos((int) innerAABB.f_82291_, (int) innerAABB.f_82292_, (int) innerAABB.f_82293_))) {
            if (absorbBlock(pos)) {
                // Stored through m_7949_ so the outer scan, which uses the same call, can match
                // and skip these positions.
                innerAbsorbed.add(pos.m_7949_());
            }
        }

        AABB outerAABB = new AABB(
                this.m_20185_() - currentRadius,
                this.m_20186_() - currentRadius,
                this.m_20189_() - currentRadius,
                this.m_20185_() + currentRadius,
                this.m_20186_() + currentRadius,
                this.m_20189_() + currentRadius
        );

        List<BlockPos> outerBlocks = new ArrayList<>();
        // floor and ceil widen the box out to whole block coordinates so partly covered blocks are
        // included.
        int minX = (int) Math.floor(outerAABB.f_82288_);
        int minY = (int) Math.floor(outerAABB.f_82289_);
        int minZ = (int) Math.floor(outerAABB.f_82290_);
        int maxX = (int) Math.ceil(outerAABB.f_82291_);
        int maxY = (int) Math.ceil(outerAABB.f_82292_);
        int maxZ = (int) Math.ceil(outerAABB.f_82293_);

        for (BlockPos pos : BlockPos.m_121976_(minX, minY, minZ, maxX, maxY, maxZ)) {
            BlockPos immutablePos = pos.m_7949_();
            if (innerAbsorbed.contains(immutablePos)) {
                continue;
            }

            BlockState state = this.m_9236_().m_8055_(immutablePos);
            // A position is skipped if any of the three checks holds; Blocks.f_50752_ is excluded
            // as well, so it is never chosen.
            boolean isAir = state.m_60795_() ||
                    state.m_60812_(this.m_9236_(), immutablePos).m_83281_() ||
                    state.m_60734_() == Blocks.f_50016_;

            if (!isAir && state.m_60734_() != Blocks.f_50752_) {
                outerBlocks.add(immutablePos);
            }
        }

        // Picks 5 + nextInt(5), i.e. 5 to 9, capped by the number of candidates; with 3 candidates
        // only 3 are taken.
        int blocksToAbsorb = 5 + random.nextInt(5);
        blocksToAbsorb = Math.min(blocksToAbsorb, outerBlocks.size());

        if (blocksToAbsorb <= 0) {
            return;
        }

        for (int i = 0; i < blocksToAbsorb && !outerBlocks.isEmpty(); i++) {
            int randomIdx = random.nextInt(outerBlocks.size());
            BlockPos pos = outerBlocks.get(randomIdx);

            absorbBlock(pos);
            // Removing each chosen entry prevents the same position from being picked twice.
            outerBlocks.remove(randomIdx);
        }
    }

    /**
     * Returns true only when m_46961_ reports success, so the core-box set records only blocks
     * actually removed. States that pass m_60795_ and Blocks.f_50752_ are left untouched.
     */
    private boolean absorbBlock(BlockPos pos) {
        if (this.m_9236_().m_5776_()) return false;

        // The cast relies on the m_5776_ check above.
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        BlockState state = serverLevel.m_8055_(pos);

        if (state.m_60795_() || state.m_60734_() == Blocks.f_50752_) {
            return false;
        }

        boolean destroyed = serverLevel.m_46961_(pos, true);
        if (destroyed) {
            // Replace with guaranteed air block to ensure cleanup
            serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            return true;
        }
        return false;
    }

    /**
     * Each captured projectile adds 4 counts to maxLifeTime.
     */
    private void absorbProjectile(Entity projectile) {
        projectile.m_142687_(RemovalReason.KILLED);
        this.maxLifeTime += 4;
    }

    /**
     * A draw from f_19796_ below 0.7 grows the entity. Example: 100 items give about 70 successes,
     * so targetRadius rises by about 0.7 and maxLifeTime by about 70.
     */
    private void absorbItem(Entity item) {
        item.m_142687_(RemovalReason.KILLED);
        if (this.f_19796_.m_188500_() < 0.7) {
            this.targetRadius += 0.01f;
            this.maxLifeTime += 1;
        }
    }

    /**
     * Scatters 7 points, each showing three particle types, in a volume up to 1.2 times
     * currentRadius, then hits every living target in a box twice currentRadius wide on each side.
     */
    private void detonate() {
        for (int i = 0; i < 7; i++) {
            Random random = new Random();
            float angle1 = random.nextFloat() * (float)Math.PI * 2;
            float angle2 = random.nextFloat() * (float)Math.PI;
            float dist = random.nextFloat() * currentRadius * 1.2f;

            double x = this.m_20185_() + Math.sin(angle2) * Math.cos(angle1) * dist;
            double y = this.m_20186_() + Math.cos(angle2) * dist;
            double z = this.m_20189_() + Math.sin(angle2) * Math.sin(angle1) * dist;

            this.m_9236_().m_7106_(
                    ParticleTypes.f_123813_,
                    x, y, z,
                    0, 0, 0
            );

            this.m_9236_().m_7106_(
                    ParticleTypes.f_123812_,
                    x, y, z,
                    0, 0, 0
            );

            this.m_9236_().m_7106_(
                    ParticleTypes.f_123799_,
                    x, y, z,
                    0, 0, 0
            );
        }

        float damageRange = currentRadius * 2.0f;
        AABB explosionAABB = new AABB(
                this.m_20185_() - damageRange,
                this.m_20186_() - damageRange,
                this.m_20189_() - damageRange,
                this.m_20185_() + damageRange,
                this.m_20186_() + damageRange,
                this.m_20189_() + damageRange
        );

        List<LivingEntity> entities = this.m_9236_().m_6443_(LivingEntity.class, explosionAABB,
                e -> e != this && !(e instanceof ArmorStand));

        for (LivingEntity entity : entities) {
            float maxHealth = entity.m_21233_();
            // Example with maxHealth 20: explosion hit 500+10=510 and a second hit of 20+4=24. The
            // second hit uses the same damage source as applyDamageToEntities.
            float explosionDamage = 500f + (maxHealth * 0.5f);
            float voidDamage = 20f + (maxHealth * 0.2f);
            entity.m_6469_(this.m_9236_().m_269111_().m_269093_(null), explosionDamage);
            entity.m_6469_(this.m_9236_().m_269111_().m_269515_(), voidDamage);
        }

        // Plays at volume 2.0 with a pitch based on 0.7, varied by the difference of two random
        // draws scaled by 0.2.
        this.m_9236_().m_6263_(
                null,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                Objects.requireNonNull(ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode"))),
                this.m_5720_(),
                2.0f,
                (1.0f + (this.m_9236_().f_46441_.m_188501_() - this.m_9236_().f_46441_.m_188501_()) * 0.2f) * 0.7f
        );
    }

    /**
     * Empty; calling it has no effect.
     */
    public static void init() {
    }

    /**
     * Starts from Mob.m_21552_ and overrides five attributes with fixed values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        AttributeSupplier.Builder builder = Mob.m_21552_();
        builder = builder.m_22268_(Attributes.f_22279_, 0);
        builder = builder.m_22268_(Attributes.f_22276_, 1);
        builder = builder.m_22268_(Attributes.f_22284_, 0);
        builder = builder.m_22268_(Attributes.f_22281_, 0);
        builder = builder.m_22268_(Attributes.f_22277_, 0);
        return builder;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Built through NetworkHooks so the other side can construct the entity through the
        // PlayMessages.SpawnEntity constructor.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}

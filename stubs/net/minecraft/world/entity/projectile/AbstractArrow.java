// Part of the Minecraft/Forge stand-in (stubs/): an arrow: it flies by its motion and hits the first living entity on its path.
package net.minecraft.world.entity.projectile;

import java.util.Optional;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    public Pickup f_36705_ = Pickup.DISALLOWED;
    private int knockback;
    private boolean critArrow;
    private final double baseDamage = 2.0;
    private int landedTicks;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_146892_().f_82480_ - 0.1, shooter.m_20189_());
        setOwner(shooter);
        // Any shooter makes the arrow pickable here, while Minecraft allows pickup only when the
        // shooter is a player.
        f_36705_ = Pickup.ALLOWED;
    }

    public void m_36735_(int knockback) {
        this.knockback = knockback;
    }

    public void m_36762_(boolean critArrow) {
        this.critArrow = critArrow;
    }

    public boolean isCritArrow() {
        return critArrow;
    }

    /** An arrow that has come to rest has landed, and goes after 1200 ticks. */
    @Override
    public void m_8119_() {
        // Here an arrow has landed once its speed is below 0.05, not when it sticks in a block as
        // in Minecraft.
        if (m_20184_().length() < 0.05 && ++landedTicks >= 1200) m_142687_(RemovalReason.DISCARDED);
        if (!m_9236_().f_46443_) {
            Vec3 from = position();
            Vec3 to = from.m_82549_(m_20184_());
            AABB path = new AABB(from.f_82479_, from.f_82480_, from.f_82481_, to.f_82479_, to.f_82480_, to.f_82481_).m_82400_(1);
            LivingEntity hit = null;
            double nearest = Double.MAX_VALUE;
            for (LivingEntity entity : m_9236_().m_6443_(LivingEntity.class, path, e -> e != getOwner() && e.m_6084_())) {
                Optional<Vec3> entry = entity.m_20191_().m_82400_(0.3).clip(from, to);
                if (entry.isPresent() && entry.get().distanceTo(from) < nearest) {
                    nearest = entry.get().distanceTo(from);
                    hit = entity;
                }
            }
            if (hit != null) {
                onHitEntity(hit);
                return;
            }
        }
        super.m_8119_();
    }

    private void onHitEntity(LivingEntity target) {
        Vec3 motion = m_20184_();
        // The crit flag never adds damage in this stub, while in Minecraft a critical arrow gets a
        // random bonus on top.
        int damage = ceil(motion.length() * baseDamage);
        if (target.m_6469_(m_269291_().arrow(this, getOwner()), damage)) {
            if (knockback > 0) {
                Vec3 push = motion.m_82542_(1, 0, 1).m_82541_().m_82490_(knockback * 0.6);
                target.m_20256_(target.m_20184_().m_82520_(push.f_82479_, 0, push.f_82481_));
            }
            m_7761_(target);
        } else {
            // a refused hit bounces the arrow back
            m_20256_(motion.m_82490_(-0.1));
            if (m_20184_().length() > 1.0E-3) return;
        }
        m_142687_(RemovalReason.DISCARDED);
    }

    protected void m_7761_(LivingEntity target) {
    }

    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY
    }
}

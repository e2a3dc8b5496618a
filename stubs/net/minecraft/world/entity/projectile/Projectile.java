// Part of the Minecraft/Forge stand-in (stubs/): a projectile with its owner.
package net.minecraft.world.entity.projectile;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public Entity getOwner() {
        return owner;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 direction = new Vec3(x, y, z).m_82541_();
        Vec3 spread = new Vec3(f_19796_.nextGaussian(), f_19796_.nextGaussian(), f_19796_.nextGaussian()).m_82490_(0.0075 * inaccuracy);
        m_20256_(direction.m_82549_(spread).m_82490_(velocity));
    }

    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        // Unlike Minecraft, this stub does not add the shooter's own motion to the projectile's
        // and sets no rotation.
        shoot(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(Math.toRadians(xRot + roll)), Math.cos(yaw) * Math.cos(pitch), velocity, inaccuracy);
    }

    protected static int ceil(double value) {
        return -Mth.m_14107_(-value);
    }
}

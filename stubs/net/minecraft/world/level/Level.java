// Part of the Minecraft/Forge stand-in (stubs/): a level: its entities, and the flat world's blocks, weather and time it shares with its twin.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.Main;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.create();
    protected final World world;
    protected final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();

    /** What the server and the client see alike: blocks over a flat world (stone below y 64), weather, time. */
    public static class World {
        public final Map<BlockPos, BlockState> blocks = new HashMap<>();
        public boolean raining;
        public boolean thundering;
        public int weatherTime;
        public long gameTime;
        public long dayTime;
    }

    protected Level(boolean isClientSide, World world) {
        this.f_46443_ = isClientSide;
        this.world = world;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public RandomSource m_213780_() {
        return f_46441_;
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    // ---- blocks

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = world.blocks.get(pos);
        if (state != null) return state;
        return (pos.m_123342_() < 64 ? Blocks.STONE : Blocks.f_50016_).m_49966_();
    }

    /**
     * Flags are ignored here, so there are no neighbour updates or client notices, which
     * Minecraft's level sends according to the flag bits.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_8055_(pos) == state) return false;
        world.blocks.put(pos.m_7949_(), state);
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /**
     * The drop flag is ignored, and no break effect or item drop happens, unlike Minecraft.
     */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        if (m_8055_(pos).m_60795_()) return false;
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * Every position counts as loaded here, while Minecraft checks whether the chunk is loaded.
     */
    public boolean m_46749_(BlockPos pos) {
        return true;
    }

    /** The first block the segment meets (fluids only when asked), stepping cell by cell. */
    public BlockHitResult clip(Vec3 from, Vec3 to, boolean fluids) {
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_};
        int[] cell = {Mth.m_14107_(start[0]), Mth.m_14107_(start[1]), Mth.m_14107_(start[2])};
        int[] step = new int[3];
        double[] next = new double[3], each = new double[3];
        Direction[][] faces = {{Direction.EAST, Direction.WEST}, {Direction.UP, Direction.DOWN}, {Direction.SOUTH, Direction.NORTH}};
        for (int axis = 0; axis < 3; axis++) {
            step[axis] = delta[axis] > 0 ? 1 : delta[axis] < 0 ? -1 : 0;
            each[axis] = step[axis] == 0 ? Double.MAX_VALUE : 1 / Math.abs(delta[axis]);
            next[axis] = step[axis] == 0 ? Double.MAX_VALUE
                    : (step[axis] > 0 ? cell[axis] + 1 - start[axis] : start[axis] - cell[axis]) * each[axis];
        }
        Direction face = Direction.UP;
        double travelled = 0;
        while (travelled <= 1) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            BlockState state = m_8055_(pos);
            // Whole cells are hit here, not the block's collision shape that Minecraft's clip
            // traces.
            if (state.m_60734_().hasCollision() || fluids && state.m_60734_().isFluid())
                return new BlockHitResult(from.m_82549_(new Vec3(delta[0], delta[1], delta[2]).m_82490_(travelled)), face, pos, false);
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            travelled = next[axis];
            next[axis] += each[axis];
            cell[axis] += step[axis];
            face = faces[axis][step[axis] > 0 ? 1 : 0];
        }
        return BlockHitResult.miss(to, face, BlockPos.containing(to));
    }

    // ---- weather and time

    public boolean m_46471_() {
        // Weather is read straight from flags here, while Minecraft's level compares smoothed rain
        // and thunder levels against thresholds.
        return world.raining;
    }

    public boolean m_46470_() {
        return world.raining && world.thundering;
    }

    public long m_46467_() {
        return world.gameTime;
    }

    public long m_46468_() {
        return world.dayTime;
    }

    // ---- entities

    public List<Entity> getEntities() {
        return entities;
    }

    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities)
            if (!entity.m_213877_() && type.isInstance(entity) && entity.m_20191_().intersects(box) && predicate.test(type.cast(entity)))
                found.add(type.cast(entity));
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, entity -> true);
    }

    public List<? extends Player> m_6907_() {
        return entities.stream().filter(entity -> entity instanceof Player && !entity.m_213877_()).map(entity -> (Player) entity).toList();
    }

    public Player m_46003_(UUID uuid) {
        for (Player player : m_6907_()) if (player.m_20148_().equals(uuid)) return player;
        return null;
    }

    // ---- sounds and particles: printed, never rendered

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Sounds are only logged here, while Minecraft plays them to nearby players.
        Main.log(String.format("sound %s at %.1f %.1f %.1f%s", sound.getLocation(), x, y, z, f_46443_ ? " (client)" : ""));
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6269_(Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), sound, source, volume, pitch);
    }

    /** Only a client shows particles it adds itself. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }
}

/*
 * Tests the nihilist void sword and the black hole it opens: ownership, owner and non-owner hits,
 * charged use, the hole's growth, pull, damage, block taking and detonation, the spawn egg and the
 * tooltip. The hole's private fields targetRadius, currentRadius and maxLifeTime are read by
 * reflection, and the sword's tag is read from slot 0. Counting printed sound lines shows how many
 * times a sound played, and most checks sit on exact tick counts after a summon or a use.
 */
package net.mcreator.soulcraft;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.mcreator.soulcraft.capability.SoulValue;
import net.mcreator.soulcraft.entity.BlackHoleEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class NihilistVoidTest {
    /**
     * The printed line counted after hits, kills and charged uses to see how often this sound
     * played.
     */
    private static final String HINT = "sound minecraft:entity.experience_orb.pickup";
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Main game = new Main(new PrintStream(output, true, StandardCharsets.UTF_8));
    private final ServerPlayer dev = game.getActor();

    private void run(String... commands) {
        for (String command : commands) game.execute(command);
    }

    private CompoundTag giveSword() {
        run("give soulcraft:nihilist_void", "tick");
        return tag();
    }

    private CompoundTag tag() {
        return dev.m_150109_().m_8020_(0).m_41783_();
    }

    /**
     * Takes the last entity as the summoned one and casts it unchecked to the caller's type, so a
     * wrong type fails with ClassCastException where it is assigned.
     */
    private <T extends Entity> T summon(String args) {
        game.execute("summon " + args);
        List<Entity> all = game.entities();
        return (T) all.get(all.size() - 1);
    }

    private List<Entity> holes() {
        return game.entities().stream().filter(e -> e instanceof BlackHoleEntity).toList();
    }

    private BlackHoleEntity hole() {
        // Fails unless exactly one hole exists.
        assertEquals(1, holes().size());
        return (BlackHoleEntity) holes().get(0);
    }

    /**
     * Reads a private field by name and widens it to float; a missing field becomes an
     * AssertionError, failing the test.
     */
    private static float field(BlackHoleEntity hole, String name) {
        try {
            Field field = BlackHoleEntity.class.getDeclaredField(name);
            field.setAccessible(true);
            return ((Number) field.get(hole)).floatValue();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void soul(Player player, float max, float value) {
        // ifPresent leaves everything unchanged if the player has no capability.
        SoulValue.get(player).ifPresent(c -> { c.setMaxSoulValue(max); c.setSoulValue(value); });
    }

    private static float soulOf(Player player) {
        return SoulValue.get(player).resolve().get().getSoulValue();
    }

    private int count(String text) {
        // Splitting on the quoted text with limit -1 keeps trailing empty parts, so pieces less
        // one counts every occurrence, even one at the very end.
        return output.toString().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    private static void assertAt(Entity e, double x, double y, double z) {
        // Doubles are compared exactly, so positions must land on exact values.
        assertEquals(List.of(x, y, z), List.of(e.m_20185_(), e.m_20186_(), e.m_20189_()));
    }

    private Block block(int x, int y, int z) {
        return game.level().m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    @Test
    void theFirstCarrierBecomesTheOwner() {
        // One tick after the give stamps Owner, OwnerName and a KillCount of 0.
        CompoundTag tag = giveSword();
        assertEquals(dev.m_20148_(), tag.m_128342_("Owner"));
        assertEquals("Dev", tag.m_128461_("OwnerName"));
        assertTrue(tag.m_128441_("KillCount"));
        assertEquals(0, tag.m_128451_("KillCount"));
    }

    @Test
    void ownerHitTriplesSoulDamageAndPaysSoul() {
        giveSword().m_128405_("KillCount", 250);
        soul(dev, 40, 30);
        LivingEntity golem = summon("iron_golem 0.5 64 3");
        run("attack #1");

        // The owner's hit costs 4 of 20 health and 10 of 30 soul, on the server and the client's
        // player.
        assertEquals(16, dev.m_21223_());
        assertEquals(20, soulOf(dev));
        assertEquals(20, soulOf(game.client.f_91074_));
        assertEquals(7, golem.m_21220_().size());
        assertEquals(4, golem.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(600, golem.m_21124_(MobEffects.f_19597_).m_19557_());
        if (golem.m_6084_()) {
            // hits: console 6.4, cut (0.025 + 0.04 + 0.0015) * 2 of 100, 10 * 3 + 250 / 100
            assertEquals(86.7, golem.m_21233_(), 1e-3);
            // 100 less the three hits 6.4, 13.3 and 32.5 leaves 47.8.
            assertEquals(100 - 6.4 - 13.3 - 32.5, golem.m_21223_(), 1e-3);
            assertEquals(250, tag().m_128451_("KillCount"));
        } else {
            assertEquals(251, tag().m_128451_("KillCount")); // executed (about 3 %)
        }
    }

    @Test
    void ownerBelowTenSoulIsHurtAndTheKillCounted() {
        giveSword().m_128405_("KillCount", 99);
        soul(dev, 40, 5);
        LivingEntity zombie = summon("zombie 0.5 64 3");
        run("attack #1");

        // the 10 comes inside the invulnerable window the 4 opened, so only its 6 above it lands
        assertEquals(20 - 4 - 6, dev.m_21223_());
        // Below 10 soul the soul value stays at 5; the owner pays in health instead.
        assertEquals(5, soulOf(dev));
        assertFalse(zombie.m_6084_());
        assertEquals(100, tag().m_128451_("KillCount"));
        // The pickup sound prints once here, for the hundredth kill.
        assertEquals(1, count(HINT));
    }

    @Test
    void nonOwnerOnlyHurtsThemselves() {
        giveSword();
        run("join Bob 0.5 64 2", "pass Bob", "tick", "player Bob"); // carried by Bob, still Dev's
        Player bob = game.getActor();
        LivingEntity zombie = summon("zombie 0.5 64 4");

        run("attack #2");
        // A non-owner's hit costs Bob 10 of 20 and puts no effects on the zombie.
        assertEquals(10, bob.m_21223_());
        assertTrue(zombie.m_21220_().isEmpty());

        run("tick 10", "use 60"); // past the invulnerable window the hit opened
        // The charged use takes Bob's remaining 10 and opens no hole.
        assertEquals(0, bob.m_21223_());
        assertTrue(holes().isEmpty());
    }

    @Test
    void chargeOpensAHoleBeforeTheFaceLookedAt() {
        giveSword();
        // The player looks along +Z at stone 12 blocks out; the hole sits at the centre of the air
        // block just before it.
        run("setblock 0 65 12 stone", "use 60");

        BlackHoleEntity hole = hole();
        assertAt(hole, 0.5, 65, 11.5);
        // Radius grows 4 per 50 ticks of charge on top of 7: 60 ticks gives 7 + 1.2 × 4 = 11.8.
        assertEquals(7 + 60 / 50f * 4, field(hole, "targetRadius"), 1e-5);
        assertEquals(320, field(hole, "maxLifeTime"));
        assertEquals(1, count(HINT));
        assertEquals(1, count("sound minecraft:entity.enderman.teleport"));
        // The used item goes on cooldown.
        assertTrue(dev.m_36335_().m_41519_(dev.m_21205_().m_41720_()));
    }

    @Test
    void longChargeAtNothingCapsRadiusAtLineEnd() {
        giveSword();
        run("use 250");

        BlackHoleEntity hole = hole();
        assertAt(hole, 0.5, 65, 75.5); // eye at 65.62, 75 blocks along +Z
        // 250 ticks would give 7 + 5 × 4 = 27, but the radius is held at 16.
        assertEquals(16, field(hole, "targetRadius"));
        assertEquals(1, count(HINT));
    }

    @Test
    void releasedBeforeFiftyTicksNothingHappens() {
        giveSword();
        // 49 ticks open nothing, set no cooldown and play no sound; 50 is the least charge that
        // opens a hole.
        run("use 49");
        assertTrue(holes().isEmpty());
        assertFalse(dev.m_36335_().m_41519_(dev.m_21205_().m_41720_()));
        assertEquals(0, count(HINT));

        run("use 50");
        assertEquals(1, holes().size());
    }

    @Test
    void holeTakesNoDamageAndGrowsFivePercentATick() {
        BlackHoleEntity hole = summon("soulcraft:black_hole 0.5 80 40.5");
        run("hurt soulcraft:black_hole 100");
        // 100 damage leaves the hole at 1.
        assertEquals(1, hole.m_21223_());

        // Each tick closes 5 % of the gap to a target of 10: 0 + 0.05 × 10 = 0.5, then 0.5 + 0.05
        // × 9.5 = 0.975.
        run("tick");
        assertEquals(0.5f, field(hole, "currentRadius"), 1e-6);
        run("tick");
        assertEquals(0.975f, field(hole, "currentRadius"), 1e-6);
    }

    @Test
    void holePullsAndAbsorbsButNotArmourStands() {
        BlackHoleEntity hole = summon("soulcraft:black_hole 0.5 64 40.5");
        Entity zombie = summon("zombie 4.5 64 40.5");
        Entity stand = summon("armor_stand -3.5 64 40.5");
        Entity item = summon("item 0.5 64 42.9");
        Entity arrow = summon("arrow 0.5 64 37.5");
        Entity nearArrow = summon("arrow 0.5 63.2 40.5");
        // Eight ticks are enough for the near arrow and the item to be absorbed while the farther
        // entities are only pulled.
        run("tick 8");

        assertTrue(zombie.m_20185_() < 4.5);
        assertTrue(arrow.m_20189_() > 37.5);
        assertAt(stand, -3.5, 64, 40.5);
        assertTrue(item.m_213877_());
        assertTrue(nearArrow.m_213877_());
        // the near arrow +4; the item 70 %: +1 lifetime and +0.01 radius
        float life = field(hole, "maxLifeTime");
        // 600 + 4 for the arrow, plus 1 when the item's roll succeeds, which also adds 0.01 to the
        // radius.
        assertTrue(life == 604 || life == 605);
        assertEquals(life == 605 ? 10.01f : 10f, field(hole, "targetRadius"), 1e-5);
    }

    @Test
    void holeHurtsEveryTwentiethTickTheCoreHarder() {
        summon("soulcraft:black_hole 0.5 64 40.5");
        LivingEntity golem = summon("iron_golem 0.5 64 40.5");
        LivingEntity zombie = summon("zombie 4.5 64 40.5");
        LivingEntity stand = summon("armor_stand -3.5 64 40.5");
        run("join Bob 0.5 64 44.5");
        Player bob = (Player) game.target("Bob");

        // Nothing lands in the first 19 ticks; the 20th deals every hit at once.
        run("tick 19");
        assertEquals(100, golem.m_21223_());
        run("tick");
        // core: 100 * 0.2 + 20; shell: 20 * 0.1 + 5
        assertEquals(60, golem.m_21223_());
        assertEquals(13, zombie.m_21223_());
        assertEquals(13, bob.m_21223_());
        assertEquals(20, stand.m_21223_());
        // The core golem gets f_19615_ at 4, the shell zombie at 1 along with f_19610_.
        assertEquals(4, golem.m_21124_(MobEffects.f_19615_).m_19564_());
        assertEquals(1, zombie.m_21124_(MobEffects.f_19615_).m_19564_());
        assertNotNull(zombie.m_21124_(MobEffects.f_19610_));
        // Bob gets f_19597_ at 1 and no f_19610_, unlike the zombie.
        assertEquals(1, bob.m_21124_(MobEffects.f_19597_).m_19564_());
        assertNull(bob.m_21124_(MobEffects.f_19610_));
        // The armour stand is neither hurt nor given effects.
        assertTrue(stand.m_21220_().isEmpty());
    }

    @Test
    void holeTakesBlocksEveryFourthTickNeverBedrock() {
        summon("soulcraft:black_hole 0.5 64 40.5");
        run("setblock 0 64 40 stone", "setblock 0 63 40 bedrock", "tick 3");
        // The box below starts with no air, and three ticks take nothing from it.
        assertEquals(0, shellAir());
        run("tick");

        // The fourth tick takes the stone beside the hole but leaves the bedrock under it.
        assertSame(Blocks.f_50016_, block(0, 64, 40));
        assertSame(Blocks.f_50752_, block(0, 63, 40));
        int taken = shellAir();
        // Between 5 and 9 blocks are taken from the box on that tick.
        assertTrue(taken >= 5 && taken <= 9);
    }

    private int shellAir() {
        int air = 0;
        // Counts air in the box from -4 58 36 to 5 63 45, the ground under the hole, which holds
        // the bedrock placed at 0 63 40.
        for (BlockPos pos : BlockPos.m_121976_(-4, 58, 36, 5, 63, 45))
            if (game.level().m_8055_(pos).m_60734_() == Blocks.f_50016_) air++;
        return air;
    }

    @Test
    void holeDetonatesAtTheEndOfItsLife() {
        BlackHoleEntity hole = summon("soulcraft:black_hole 0.5 80 40.5");
        LivingEntity near = summon("zombie 0.5 96 40.5"); // out of pull and effect range, within 2 x 10
        LivingEntity far = summon("zombie 0.5 105 40.5");

        run("tick 599");
        assertFalse(hole.m_213877_());
        assertEquals(20, near.m_21223_());

        // On the 600th tick the hole removes itself and explodes once: near, 16 above, dies, while
        // far, 25 above, is untouched.
        run("tick");
        assertTrue(hole.m_213877_());
        assertFalse(near.m_6084_());
        assertEquals(20, far.m_21223_());
        assertEquals(1, count("sound minecraft:entity.generic.explode"));
    }

    @Test
    void spawnEggSpawnsADefaultHole() {
        run("give soulcraft:black_hole_spawn_egg", "use");

        BlackHoleEntity hole = hole();
        // The egg's hole has the same 10 and 600 that summoned holes start from above.
        assertEquals(10, field(hole, "targetRadius"));
        assertEquals(600, field(hole, "maxLifeTime"));
    }

    @Test
    void tooltipUsesLocalSoulAndShowsOwner() {
        giveSword();
        Player local = game.client.f_91074_;
        // The client player's own sword tag and soul are edited, so the tooltip shows local values
        // rather than the server's.
        local.m_150109_().m_8020_(0).m_41783_().m_128405_("KillCount", 250);
        soul(local, 40, 30);
        local.f_36078_ = 10;
        run("tooltip");

        // Each line must appear indented by two spaces and end its line; 32.5 and 13.3 % match the
        // server-side hit above with the same 250 kills and 40 max soul.
        for (String line : List.of("Extra damage: 32.5", "Kill health level: 3.0", "Max health cut: 13.3%", "Owner: Dev"))
            assertTrue(output.toString().contains("  " + line + "\n"), output::toString);
    }
}

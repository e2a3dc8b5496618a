/*
 * Tests the staying_time sword by driving a fresh command-driven game and checking tags, health,
 * effects, AI flags, blocks, weather, cooldowns and printed output. A sword is bound first,
 * through one carried tick, before most checks; the tests then change its tag or the soul value
 * and either attack or use it. The numbers asserted trace a damage rule built from the max soul
 * value and the kill count, a max-health cut, and freeze boxes whose size, duration and release
 * timing depend on whether the user has enough soul for a full freeze. Ownership decides
 * everything: non-owners only harm themselves.
 */
package net.mcreator.soulcraft;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.mcreator.soulcraft.capability.SoulValue;
import net.mcreator.soulcraft.init.SoulcraftModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.*;
import org.junit.jupiter.api.Test;

class StayingTimeTest {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Main game = new Main(new PrintStream(output, true, StandardCharsets.UTF_8));

    /**
     * The effects are looked up once per test instance and compared with the instances found on
     * entities.
     */
    private final MobEffect lonely = SoulcraftModMobEffects.LONELY_COLDNESS.get();
    private final MobEffect soulFreezing = SoulcraftModMobEffects.SOUL_FREEZING.get();

    private void run(String... commands) {
        for (String command : commands) game.execute(command);
    }

    private Player dev() {
        return game.getActor();
    }

    /**
     * give puts the sword in slot 0, and one tick lets the carry check write Owner and KillCount.
     * Tests then write tags on the returned stack and expect the game to see them.
     */
    private ItemStack bindSword() {
        run("give soulcraft:staying_time", "tick");
        return dev().m_150109_().m_8020_(0);
    }

    /**
     * ifPresent does nothing without the capability, whereas soulOf fails the test on a missing
     * one.
     */
    private void soul(Player player, float max, float value) {
        SoulValue.get(player).ifPresent(c -> {
            c.setMaxSoulValue(max);
            c.setSoulValue(value);
        });
    }

    private float soulOf(Player player) {
        return SoulValue.get(player).resolve().get().getSoulValue();
    }

    /**
     * Relies on the newest entity being last in game.entities(); the unchecked cast takes its type
     * from the caller's variable.
     */
    private <T extends Entity> T summon(String args) {
        game.execute("summon " + args);
        List<Entity> all = game.entities();
        return (T) all.get(all.size() - 1);
    }

    private int kills(ItemStack sword) {
        return sword.m_41783_().m_128451_("KillCount");
    }

    /**
     * Both the amplifier and the remaining duration must match exactly, so any tick that passes
     * after the effect is applied changes the expected duration.
     */
    private void assertEffect(LivingEntity entity, MobEffect effect, int amplifier, int duration) {
        MobEffectInstance instance = entity.m_21124_(effect);
        assertEquals(amplifier, instance.m_19564_());
        assertEquals(duration, instance.m_19557_());
    }

    private Block block(int x, int y, int z) {
        return game.level().m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    @Test
    void firstCarrierBecomesOwnerWithNoKills() {
        ItemStack sword = bindSword();
        assertEquals(dev().m_20148_(), sword.m_41783_().m_128342_("Owner"));
        assertEquals(0, kills(sword));

        // Alex joins and is handed the sword; after a tick the Owner is still Dev, so only the
        // first carrier is bound.
        run("join Alex", "pass Alex", "tick");
        assertEquals(dev().m_20148_(), sword.m_41783_().m_128342_("Owner"));
    }

    @Test
    void ownerHitDealsSoulAndKillDamageAndGainsSoul() {
        ItemStack sword = bindSword();
        // 100 kills and a max soul of 10 give an extra 10 / 4 + 100 / 100 = 3.5, and a cut of 2.5
        // % + 0.1 % × 10 = 3.5 % of 20 = 0.7.
        sword.m_41783_().m_128405_("KillCount", 100);
        soul(dev(), 10, 0);
        Mob zombie = summon("zombie");

        game.execute("attack zombie");

        assertEffect(zombie, lonely, 0, 300);
        assertEquals(4, soulOf(dev()));
        assertEquals(4, soulOf(game.client.f_91074_));
        // The hit may kill the zombie. Either outcome is accepted: alive with the traced health
        // and no new kill, or dead with the count raised to 101.
        if (zombie.m_6084_()) {
            // 20 - 10 sword hit - 0.7 max-health cut (3.5 %) - 3.5 freeze (2.5 soul + 1 for 100 kills)
            assertEquals(5.8f, zombie.m_21223_(), 1e-3);
            assertEquals(19.3f, zombie.m_21233_(), 1e-3);
            assertEquals(100, kills(sword));
        } else {
            assertEquals(101, kills(sword));
        }
    }

    @Test
    void ownerHitInRainDoublesDamageAndFreezesTheSoul() {
        // With no kills, the extra damage is only 10 / 4 = 2.5, which rain doubles; rain also
        // raises lonely to amplifier 1 and adds 60 ticks of soul freezing.
        bindSword();
        soul(dev(), 10, 0);
        game.execute("weather rain");
        Mob zombie = summon("zombie");

        game.execute("attack zombie");

        assertEffect(zombie, lonely, 1, 300);
        assertEffect(zombie, soulFreezing, 0, 60);
        if (zombie.m_6084_())
            assertEquals(4.3f, zombie.m_21223_(), 1e-3); // 20 - 10 - 0.7 - 2 * 2.5
    }

    @Test
    void certainExecutionKillsAndCountsTheKill() {
        ItemStack sword = bindSword();
        sword.m_41783_().m_128405_("KillCount", 99);
        // With a max soul of 2000, the hit kills outright; the kill lifts the count from 99 to 100
        // and plays the experience pickup sound.
        soul(dev(), 2000, 0);
        Mob zombie = summon("zombie");

        game.execute("attack zombie");

        assertFalse(zombie.m_6084_());
        assertEquals(100, kills(sword));
        assertTrue(output.toString().contains("sound minecraft:entity.experience_orb.pickup"));
    }

    @Test
    void nonOwnerHitOrUseOnlyHurtsThemself() {
        ItemStack sword = bindSword();
        // Alex takes the sword and becomes the actor but never owns it.
        run("join Alex", "pass Alex", "player Alex");
        Player alex = game.getActor();
        soul(alex, 10, 0);
        Mob zombie = summon("zombie");

        // Alex loses 10 health and gains no soul from the attack, while the zombie drops from 20
        // only to 10.
        game.execute("attack zombie");
        assertEquals(10, alex.m_21223_());
        assertEquals(10, zombie.m_21223_());
        assertEquals(0, soulOf(alex));

        // Use costs Alex all remaining health; the zombie's flag is not set, it gets no effect and
        // no cooldown starts.
        game.execute("use");
        assertEquals(0, alex.m_21223_());
        assertFalse(zombie.m_21525_());
        assertFalse(zombie.m_21023_(lonely));
        assertFalse(alex.m_36335_().m_41519_(sword.m_41720_()));
    }

    @Test
    void heldInRainBuffsAndWeakensWhenRainStops() {
        // The sword sits in slot 0, so with slot 1 selected rain gives no buff; selecting slot 0
        // gives the two 40-tick effects at amplifier 1.
        run("give soulcraft:staying_time", "select 1", "weather rain", "tick");
        assertFalse(dev().m_21023_(MobEffects.f_19606_));

        run("select 0", "tick");
        assertEffect(dev(), MobEffects.f_19606_, 1, 40);
        assertEffect(dev(), MobEffects.f_19596_, 1, 40);

        // When the rain stops while the sword is held, a 200-tick effect follows.
        run("weather clear", "tick");
        assertEffect(dev(), MobEffects.f_19613_, 0, 200);
    }

    @Test
    void partialFreezeStopsMobsInItsBoxAndFreezesBlocks() {
        // No soul is set, so use makes only a partial freeze.
        ItemStack sword = bindSword();
        Mob zombie = summon("zombie 5 64 5");
        zombie.m_20334_(0.3, 0, 0.3);
        Mob frozen = summon("zombie -5 64 5");
        // The zombie already under soul freezing keeps its flag unset but has 200 ticks added (60
        // → 260); the one at x 60 lies outside the box.
        game.execute("effect #2 soulcraft:soul_freezing 3");
        Mob far = summon("zombie 60 64 0");
        LivingEntity stand = summon("armor_stand 0.5 64 3");
        stand.m_20334_(0.5, 0, 0);
        // The water positions mark the box's edges: x and z of 24 and y 66 are inside, while x 25
        // and y 67 are outside.
        run("setblock 2 64 2 water", "setblock 3 64 3 lava", "setblock 4 64 4 fire",
                "setblock 24 66 -24 water", "setblock 25 64 0 water", "setblock 0 67 0 water");

        // Use zeroes motion inside the box, armor stand included; water, lava and fire become
        // other blocks; a 400-tick cooldown starts and no rain comes.
        game.execute("use");

        assertTrue(zombie.m_21525_());
        assertEquals(0, zombie.m_20184_().length());
        assertEffect(zombie, lonely, 2, 300);
        assertFalse(frozen.m_21525_());
        assertEffect(frozen, soulFreezing, 0, 260);
        assertFalse(far.m_21525_());
        assertEquals(0, stand.m_20184_().length());
        assertSame(Blocks.f_50126_, block(2, 64, 2));
        assertSame(Blocks.f_50080_, block(3, 64, 3));
        assertSame(Blocks.f_50016_, block(4, 64, 4));
        assertSame(Blocks.f_50126_, block(24, 66, -24));
        assertSame(Blocks.f_49990_, block(25, 64, 0));
        assertSame(Blocks.f_49990_, block(0, 67, 0));
        assertEquals(400, dev().m_36335_().getRemaining().get(sword.m_41720_()));
        assertFalse(game.level().m_46471_());
    }

    @Test
    void fullFreezeSpendsSoulAndBringsSnow() {
        bindSword();
        // A full soul bar of 100 allows the full freeze, which spends 64 (100 → 36), gives three
        // 400-tick effects, brings rain and reaches a zombie at x 100.
        soul(dev(), 100, 100);
        Mob zombie = summon("zombie 100 64 0");
        Mob frozen = summon("zombie 3 64 3");
        // In the full freeze, the zombie already frozen gains 400 ticks (60 → 460) instead of 200.
        game.execute("effect #2 soulcraft:soul_freezing 3");

        game.execute("use");

        assertEquals(36, soulOf(dev()));
        assertEquals(36, soulOf(game.client.f_91074_));
        assertEffect(dev(), MobEffects.f_19606_, 3, 400);
        assertEffect(dev(), MobEffects.f_19596_, 2, 400);
        assertEffect(dev(), MobEffects.f_19607_, 0, 400);
        assertTrue(game.level().m_46471_());
        assertTrue(output.toString().contains("sound minecraft:weather.rain"));
        assertTrue(zombie.m_21525_());
        assertEffect(zombie, lonely, 0, 300);
        assertEffect(frozen, soulFreezing, 0, 460);
    }

    @Test
    void freezeHoldsItsBoxThenReleasesMobs() {
        bindSword();
        game.execute("tick"); // the release then falls between two of the server's 5-tick checks
        soul(dev(), 100, 100);
        Mob plain = summon("zombie 5 64 5");
        Mob frozen = summon("zombie 3 64 3");
        game.execute("effect #2 soulcraft:soul_freezing 3");
        LivingEntity stand = summon("armor_stand 0.5 64 3");
        game.execute("join Bob 30 64 30"); // Bob's ticks and the client's leave Dev's freeze alone
        game.execute("use");
        stand.m_20334_(0.5, 0, 0);

        // The stand is pushed after use and still has no motion after 100 ticks, so the box keeps
        // stopping motion on every tick, with the glass-break sound and enchant particles printed.
        game.execute("tick 100");
        assertEquals(0, stand.m_20184_().length());
        assertEffect(dev(), MobEffects.f_19606_, 3, 400);
        assertTrue(output.toString().contains("sound minecraft:block.glass.break"));
        assertTrue(output.toString().contains("particles: enchant x"));

        // After 239 + 1 ticks, the zombie under soul freezing is released exactly at tick 240,
        // while the plain one waits up to 4 more ticks for the next 5-tick check.
        game.execute("tick 139");
        assertTrue(plain.m_21525_());
        assertTrue(frozen.m_21525_());
        game.execute("tick");
        assertFalse(frozen.m_21525_());
        assertTrue(plain.m_21525_());
        game.execute("tick 4");
        assertFalse(plain.m_21525_());
    }

    @Test
    void freezeReleasesItsMobsWhereverItsOwnerGoes() {
        bindSword();
        Mob left = summon("zombie 5 64 5");
        game.execute("use");
        // The zombie summoned at the owner's new spot also loses AI, and after 145 ticks both it
        // and the one left behind are released.
        dev().m_6021_(200.5, 64, 200.5); // the owner walks off before the freeze ends
        Mob met = summon("zombie 204 64 204");
        assertTrue(left.m_21525_() && met.m_21525_());
        game.execute("tick 145");
        assertFalse(left.m_21525_() || met.m_21525_());

        // 145 + 260 = 405 ticks clears the 400-tick cooldown, so use works again.
        run("tick 260", "use");
        assertTrue(met.m_21525_());
        run("rejoin", "tick 5"); // logging out lets them go at once
        assertFalse(met.m_21525_());
    }

    @Test
    void mobJoiningWithinHalfRadiusOfPartialFreezeLosesAi() {
        bindSword();
        game.execute("use");

        // With the partial freeze running, a zombie that appears at 8,8 loses AI on joining, while
        // one at x 30 keeps it.
        Mob near = summon("zombie 8 64 8");
        Mob beyondHalf = summon("zombie 30 64 0");

        assertTrue(near.m_21525_());
        assertFalse(beyondHalf.m_21525_());
    }

    @Test
    void forcedSnowClearsAtItsRecordedEnd() {
        bindSword();
        soul(dev(), 100, 100);
        // The full freeze records the snow's end as the current time + 240 + 24800; the command
        // ticks up to 20 before that point.
        long end = game.level().m_46467_() + 240 + 24800;
        game.execute("use");

        game.execute("tick " + (end - 20 - game.level().m_46467_()));
        // Rain set by command still ends once the recorded end passes, 10 ticks later.
        run("weather rain", "tick 10");
        assertTrue(game.level().m_46471_());
        game.execute("tick 20");
        assertFalse(game.level().m_46471_());
    }

    @Test
    void ownerHoldingItIsImmuneToFreezeDamageOnly() {
        ItemStack sword = bindSword();
        // each hurt comes after the invulnerable window the one before opened
        run("hurt @p 5 freeze", "tick 10", "hurt @p 5");
        assertEquals(15, dev().m_21223_());

        // Held in the off hand, the sword still blocks freeze damage.
        dev().m_150109_().setItem(0, ItemStack.f_41583_);
        dev().m_21008_(InteractionHand.OFF_HAND, sword);
        run("tick 10", "hurt @p 5 freeze");
        assertEquals(15, dev().m_21223_());

        dev().m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        // Left unselected in slot 1, the sword no longer protects: 15 → 10.
        dev().m_150109_().setItem(1, sword);
        run("tick 10", "hurt @p 5 freeze");
        assertEquals(10, dev().m_21223_());

        // Alex, who does not hold the sword, takes freeze damage even while Dev holds it: 20 → 15.
        run("select 1", "join Alex", "pass Alex", "hurt Alex 5 freeze");
        assertEquals(15, ((Player) game.target("Alex")).m_21223_());
    }

    @Test
    void tooltipShowsDamageKillLevelCutAndOwner() {
        ItemStack sword = bindSword();
        sword.m_41783_().m_128405_("KillCount", 250);
        // The soul value and the level are set only on the client player, so the tooltip reads its
        // numbers there.
        soul(game.client.f_91074_, 10, 0);
        game.client.f_91074_.f_36078_ = 5;
        game.execute("tick");
        output.reset();

        // The reset before the tooltip command leaves only its lines in the buffer, and the \r
        // characters are stripped so the comparison does not depend on the platform's line
        // endings.
        game.execute("tooltip");

        // 10 max soul / 4 + 250 kills / 100; 1 + 0.2 x level 5; 2.5 % + 0.1 % x 10 max soul
        assertEquals("Staying Time\n  Extra damage: 5.0\n  Kill health level: 2.0\n  Max health cut: 3.5%\n  Owner: Dev\n",
                output.toString().replace("\r", ""));
    }
}

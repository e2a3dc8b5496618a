/*
 * Exercises the purity blade by sending text commands to a Main instance and searching its
 * captured output, then reading stack tags, soul values, health, effects, targets and summoned
 * mobs. Each test builds a fresh game from the instance fields, so nothing carries over between
 * tests. The blade() helper gives the item and ticks once so that owner data exists before a test
 * reads or edits the tag. The tests then edit that same tag object and expect the blade to see the
 * change. The summon, mobs, amps, base, assertSummoned and assertArmed helpers turn results into
 * lists or inclusive ranges, so a single assertEquals can check several values at once.
 */
package net.mcreator.soulcraft;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Stream;

import net.mcreator.soulcraft.capability.SoulValue;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraft.world.entity.ai.attributes.Attributes.*;
import static net.minecraft.world.entity.ai.memory.MemoryModuleType.*;
import static net.minecraftforge.common.ForgeMod.*;
import static net.mcreator.soulcraft.init.SoulcraftModMobEffects.PURITY;

class PurityBladeTest {
    /**
     * Printed text piles up here for the whole test, so a contains check matches anything printed
     * since the start unless the test calls output.reset() first.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * The PrintStream has autoflush on, so text from a command is in the buffer as soon as execute
     * returns.
     */
    private final Main game = new Main(new PrintStream(output, true, StandardCharsets.UTF_8));
    /**
     * This reference is taken once, when the test is built. In
     * nonOwnerHitAndUseOnlyHurtTheNonOwner, game.getActor() returns Alex after "player Alex", but
     * dev still refers to the first player.
     */
    private final ServerPlayer dev = game.getActor();

    /**
     * Commands run in the given order, and each one sees the state left by the ones before it.
     */
    private void run(String... commands) {
        for (String command : commands) game.execute(command);
    }

    private ItemStack blade() {
        // The tick lets the blade stamp Owner, OwnerName and KillCount. Before it, the stack has
        // no owner data, as the tooltip test shows.
        run("give soulcraft:purity_blade", "tick");
        return dev.m_150109_().m_8020_(0);
    }

    /**
     * This works only if the newly summoned entity is the last one in game.entities(). The cast
     * throws for any summon that is not a Mob.
     */
    private Mob summon(String args) {
        game.execute("summon " + args);
        return (Mob) game.entities().get(game.entities().size() - 1);
    }

    private List<Mob> mobs(String type) {
        // Only the registry path is compared, so any namespace matches ("black_hole" would match
        // soulcraft:black_hole). Every match is cast to Mob, so call this only with mob types.
        return game.entities().stream().filter(e -> EntityType.getKey(e.m_6095_()).getPath().equals(type)).map(Mob.class::cast).toList();
    }

    private static void soul(Player player, float max, float value) {
        // The max is set before the value. If the capability is absent, ifPresent quietly does
        // nothing, and the test then fails later on the numbers.
        SoulValue.get(player).ifPresent(c -> { c.setMaxSoulValue(max); c.setSoulValue(value); });
    }

    private static float soulOf(Player player) {
        // Unlike soul(), this throws if the capability is missing, so a player without soul data
        // fails loudly here.
        return SoulValue.get(player).resolve().get().getSoulValue();
    }

    // amplifiers, -1 if absent
    private static List<Integer> amps(LivingEntity entity, MobEffect... effects) {
        // Each missing effect becomes -1, so a whole list can be compared in one assertEquals. An
        // amplifier of 0 means the effect is present at its lowest level.
        return Stream.of(effects).map(entity::m_21124_).map(i -> i == null ? -1 : i.m_19564_()).toList();
    }

    private static double base(LivingEntity entity, Attribute attribute) {
        return entity.m_21051_(attribute).m_22115_();
    }

    private static void assertSummoned(List<Mob> mobs, int min, int max) {
        // Both bounds are inclusive, so assertSummoned(golems, 5, 8) accepts five to eight golems.
        assertTrue(mobs.size() >= min && mobs.size() <= max);
        for (Mob mob : mobs)
            assertTrue(mob.m_20186_() == 64 && Math.abs(mob.m_20185_() - 0.5) <= 20 && Math.abs(mob.m_20189_() - 0.5) <= 20
                    && mob.isPersistenceRequired() && !mob.m_21051_(f_22277_).getModifiers().isEmpty());
    }

    private static void assertArmed(Mob mob, String weapon, double attack, double swim) {
        // Both checks search the stack's toString text, so the weapon name and the boots'
        // feather_falling level 255 are matched as substrings.
        assertTrue(mob.m_21120_(InteractionHand.MAIN_HAND).toString().contains(weapon)
                && mob.getItemBySlot(EquipmentSlot.FEET).toString().contains("feather_falling\",lvl:255"));
        // The expected list is ordered as: current health, the f_22276_ base, the f_22281_ base,
        // step height addition, then swim speed. So the third and fifth arguments fill the attack
        // and swim slots.
        assertEquals(List.of(1024.0, 1024.0, attack, 5.0, swim), List.of((double) mob.m_21223_(), base(mob, f_22276_),
                base(mob, f_22281_), base(mob, STEP_HEIGHT_ADDITION.get()), base(mob, SWIM_SPEED.get())));
    }

    @Test
    void firstCarrierBecomesOwnerWithKillCountZero() {
        CompoundTag tag = blade().m_41783_();
        assertEquals(dev.m_20148_(), tag.m_128342_("Owner"));
        assertEquals("Dev", tag.m_128461_("OwnerName"));
        assertTrue(tag.m_128441_("KillCount") && tag.m_128451_("KillCount") == 0);
    }

    @Test
    void ownerHitDealsSoulDamageCutsMaxHealthGainsSoulCountsKills() {
        CompoundTag tag = blade().m_41783_();
        soul(dev, 100, 40);
        // Setting the count to 199 means the zombie kill brings it to exactly 200, the figure the
        // golem arithmetic below depends on.
        tag.m_128405_("KillCount", 199);
        summon("zombie 2 64 2");
        run("attack zombie");
        assertTrue(mobs("zombie").isEmpty());
        assertEquals(200, tag.m_128451_("KillCount"));

        Mob golem = summon("iron_golem 3 64 3");
        run("attack iron_golem");
        // soul 45: 25 + 200 kills / 100 = 27 magic; cut 0.025 + 0.1 + 0.00225; an execution (~6%) kills
        assertEquals(87.275, base(golem, f_22276_), 1e-3);
        // The health check runs only if the golem survived. Adding the terms gives 100 − 6.4 −
        // 12.725 − 27 = 53.875.
        if (golem.m_6084_()) assertEquals(100 - 6.4 - 12.725 - 27, golem.m_21223_(), 1e-3);
        // An execution counts as a kill, so a dead golem raises the count from 200 to 201.
        assertEquals(golem.m_6084_() ? 200 : 201, tag.m_128451_("KillCount"));
        // Soul went from 40 to 50. Both the server player and the client-side copy reached through
        // game.client are checked, so the value must have been synced.
        assertEquals(List.of(50f, 50f), List.of(soulOf(dev), soulOf(game.client.f_91074_)));
    }

    @Test
    void nonOwnerHitAndUseOnlyHurtTheNonOwner() {
        blade();
        // Alex joins, receives the blade owned by Dev, and becomes the actor, so the following
        // attack and use are made by a non-owner.
        run("join Alex", "pass Alex", "player Alex");
        Player alex = game.getActor();
        Mob zombie = summon("zombie 2 64 2");
        run("attack zombie");
        // Alex's health falls to 10 from the hit and then to 5 from the use. The zombie takes only
        // the plain 6.4, with no soul damage on top.
        assertEquals(10, alex.m_21223_());
        assertEquals(20 - 6.4, zombie.m_21223_(), 1e-3);

        run("tick 10", "use"); // past the invulnerable window the hit opened
        assertEquals(5, alex.m_21223_());
        // The use still starts the 200-tick cooldown even though nothing is summoned.
        assertEquals(200, alex.m_36335_().getRemaining().get(alex.m_21205_().m_41720_()));
        assertTrue(mobs("iron_golem").isEmpty());
    }

    @Test
    void bladeInEitherHandClearsHarmfulAndNeutralEffectsEvery10Ticks() {
        // With slot 1 selected, the blade sits in the inventory but not in either hand, and the
        // poison survives the tick.
        run("give soulcraft:purity_blade", "select 1", "effect @p minecraft:poison 30", "tick");
        assertTrue(dev.m_21023_(f_19614_));

        // The stack is moved to the off hand and slot 0 is emptied, so only one blade exists
        // during the check.
        dev.m_21008_(InteractionHand.OFF_HAND, dev.m_150109_().m_8020_(0));
        dev.m_150109_().setItem(0, ItemStack.f_41583_);
        run("effect @p minecraft:glowing 30", "effect @p minecraft:regeneration 30", "tick 9");
        // Nine more ticks are not enough. The poison clears only on the tick after them.
        assertTrue(dev.m_21023_(f_19614_));
        run("tick");
        // Poison and glowing are gone, but f_19605_ is still present at amplifier 0, so only some
        // effects are removed.
        assertEquals(List.of(-1, -1, 0), amps(dev, f_19614_, f_19619_, f_19605_));
    }

    @Test
    void heldBladeTurnsVanillaMobsOnNearestNonVanilla() {
        run("give soulcraft:purity_blade");
        Mob zombie = summon("zombie 5 64 5");
        Mob hole = summon("soulcraft:black_hole 12 64 12");
        Mob lone = summon("zombie 0 64 -60");
        // The lone zombie starts with a golem as its target and sits 60 blocks south, far from the
        // black hole.
        lone.m_6710_(summon("iron_golem 0 64 -58"));
        run("tick");
        // A nearby vanilla mob switches to the non-vanilla black hole. The far zombie ends the
        // tick with no target at all rather than keeping its golem.
        assertSame(hole, zombie.m_5448_());
        assertNull(lone.m_5448_());
    }

    @Test
    void heldBladeMakesVanillaMobsForgetPlayersEveryTick() {
        run("give soulcraft:purity_blade", "select 1");
        Mob zombie = summon("zombie 3 64 3");
        // The attack is made with slot 1 selected, so the blade is not held. The memory set next
        // also points the zombie at dev.
        run("attack zombie");
        zombie.m_6274_().setMemory(f_26372_, dev);
        run("tick 3");
        // While the blade is not held, three ticks pass and the zombie keeps dev as its target.
        assertSame(dev, zombie.m_5448_());

        // Holding the blade again clears the target, the last attacker and the memory within one
        // tick.
        run("select 0", "tick");
        assertTrue(zombie.m_5448_() == null && zombie.getLastHurtByMob() == null && !zombie.m_6274_().hasMemoryValue(f_26372_));
    }

    @Test
    void vanillaMobsNearAHolderCannotTakeAPlayerTarget() {
        blade();
        Mob zombie = summon("zombie 3 64 3");
        zombie.m_6274_().setMemory(f_26381_, dev);
        run("attack zombie");
        // The attack comes from the blade holder, yet the zombie ends up with no target, no last
        // attacker and no memory of dev.
        assertTrue(zombie.m_5448_() == null && zombie.getLastHurtByMob() == null && !zombie.m_6274_().hasMemoryValue(f_26381_));

        // A non-vanilla black hole nearby and a vanilla zombie 80 blocks away can both still
        // target dev.
        for (Mob other : List.of(summon("soulcraft:black_hole 12 64 12"), summon("zombie 0 64 80"))) {
            other.m_6710_(dev);
            assertSame(dev, other.m_5448_());
        }
    }

    @Test
    void everyHurtPlayerGetsInstantHealthForTwoTicks() {
        Mob zombie = summon("zombie 3 64 3");
        // No blade is given in this test. Both the player and the zombie are hurt, but only the
        // player gets f_19601_.
        run("hurt @p 4", "hurt zombie 4");
        // Expected amplifier 2 and duration 2.
        assertEquals(2, dev.m_21124_(f_19601_).m_19564_());
        assertEquals(2, dev.m_21124_(f_19601_).m_19557_());
        assertFalse(zombie.m_21023_(f_19601_));
    }

    @Test
    void stageOneUseSummonsGolemsAxolotlsAndPurifiesTheArea() {
        blade();
        run("effect @p minecraft:poison 30");
        Mob zombie = summon("zombie 5 64 5");
        Mob outside = summon("skeleton 30 64 0");
        Mob hole = summon("soulcraft:black_hole 12 64 12");
        // Water is placed at 3 64 3 before the use. Soul is left at its default, which selects
        // stage one here.
        run("setblock 3 64 3 water", "use");

        assertTrue(output.toString().contains("sound minecraft:entity.experience_orb"));
        // The 200-tick cooldown is read through the client player, so it must have reached the
        // client as well.
        assertEquals(200, game.client.f_91074_.m_36335_().getRemaining().get(dev.m_21205_().m_41720_()));
        List<Mob> golems = mobs("iron_golem");
        assertSummoned(golems, 5, 8);
        golems.forEach(golem -> assertTrue(((IronGolem) golem).isPlayerCreated()));
        assertSummoned(mobs("axolotl"), 5, 8);
        // The axolotls get attack 1024 and swim 20. The zombies in stage two get 40 and 10.
        assertArmed(mobs("axolotl").get(0), "diamond_sword", 1024, 20);

        MobEffect purity = PURITY.get();
        // On the user, the poison is gone, purity is at amplifier 0, f_19605_ at 4 and f_19606_ at
        // 2.
        assertEquals(List.of(-1, 0, 4, 2), amps(dev, f_19614_, purity, f_19605_, f_19606_));
        assertEquals(List.of(2, 3, 4, 1), amps(zombie, purity, f_19606_, f_19605_, f_19602_));
        assertEquals(List.of(-1, 1), amps(golems.get(0), f_19602_, f_19601_));
        // The skeleton 30 blocks away gets no effects in stage one. In stage two, a skeleton at
        // the same spot does receive purity.
        assertTrue(outside.m_21220_().isEmpty());
        // The black hole gets 11 effects, among them f_19614_ at amplifier 10.
        assertEquals(11, hole.m_21220_().size());
        assertEquals(List.of(10, 1), amps(hole, f_19614_, f_19602_));
    }

    @Test
    void stageTwoUseCosts25AndWithWaterSummonsZombiesAxolotlsGuardians() {
        blade();
        // The server and client copies both start at 25, and both must end at 0, so this stage
        // costs exactly 25 soul.
        soul(dev, 100, 25);
        soul(game.client.f_91074_, 100, 25);
        Mob inside = summon("skeleton 30 64 0");
        run("setblock 3 64 3 water", "use");

        assertEquals(List.of(0f, 0f), List.of(soulOf(dev), soulOf(game.client.f_91074_)));
        assertSummoned(mobs("zombie"), 3, 5);
        assertArmed(mobs("zombie").get(0), "diamond_sword", 40, 10);
        assertSummoned(mobs("axolotl"), 3, 5);
        assertSummoned(mobs("guardian"), 5, 7);
        assertTrue(inside.m_21023_(PURITY.get()));
    }

    @Test
    void stageThreeUseCosts50AndSummonsZombiesGolemsSkeletons() {
        blade();
        soul(dev, 100, 50);
        // Water is placed 16 blocks out. Stage three still summons no guardians or axolotls.
        run("setblock 16 64 0 water", "use");

        // Soul falls from 50 to 0.
        assertEquals(0, soulOf(dev));
        assertSummoned(mobs("zombie"), 5, 7);
        assertSummoned(mobs("iron_golem"), 3, 5);
        assertSummoned(mobs("skeleton"), 10, 15);
        assertArmed(mobs("skeleton").get(0), "power\",lvl:50", 40, 10);
        assertTrue(mobs("guardian").isEmpty() && mobs("axolotl").isEmpty());
        // no hostile around but the summons, and none takes another for one
        game.entities().stream().filter(Mob.class::isInstance).forEach(mob -> assertNull(((Mob) mob).m_5448_()));
    }

    @Test
    void craftingLeavesAFreshBlade() {
        ItemStack stack = blade(), rest = stack.m_41720_().getCraftingRemainingItem(stack);
        // The crafting remainder is the same item with a null tag, so no Owner or KillCount data
        // is carried over.
        assertTrue(rest.m_150930_(stack.m_41720_()) && rest.m_41783_() == null);
    }

    @Test
    void tooltipShowsDamageKillLevelCutAndOwner() {
        run("give soulcraft:purity_blade", "tooltip");
        // Before any tick, the tooltip shows no owner line.
        assertFalse(output.toString().contains("Owner"));
        run("tick");
        dev.m_150109_().m_8020_(0).m_41783_().m_128405_("KillCount", 300);
        soul(dev, 100, 40);
        run("tick 19");
        // This field is set on the client player, which the tooltip reads for the 1 + 0.2 × 5 kill
        // health level.
        game.client.f_91074_.f_36078_ = 5;
        // The reset makes the check below see only the second tooltip.
        output.reset();
        run("tooltip");
        // 20th player tick syncs soul 41 / 100: 25 + 300 / 100; 1 + 0.2 * 5; 0.025 + 0.1 + 0.00205
        assertTrue(output.toString().contains("Extra damage: 28.0\n  Kill health level: 2.0\n  Max health cut: 12.7%\n  Owner: Dev"), output.toString());
    }
}

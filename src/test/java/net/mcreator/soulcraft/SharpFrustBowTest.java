/*
 * Tests the frost bow by giving it, summoning targets, drawing for a chosen number of ticks
 * through "use N", and then checking arrows, the bow's tag counters, target effects and health,
 * cooldowns and printed output. A normal release fires an arrow whose speed scales with draw time.
 * Crouching with 60 BowEnergy fires a laser along the view instead, which spends all the energy
 * and hits every entity on the line. Hits add to BowEnergy, capped at 60, and to GROW_VALUE, which
 * rolls over into GROW_STAGE at 100. Kills count only when the bow has an owner. Several
 * assertions hold only if a random execution did not kill the target, so they sit behind an alive
 * check.
 */
package net.mcreator.soulcraft;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.mcreator.soulcraft.init.SoulcraftModItems;
import net.mcreator.soulcraft.init.SoulcraftModMobEffects;
import net.mcreator.soulcraft.procedures.UsuallyUseWay;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class SharpFrustBowTest {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * Every test gets its own game and output buffer, because JUnit builds a new instance per test
     * method.
     */
    private final Main game = new Main(new PrintStream(output, true, StandardCharsets.UTF_8));

    private ItemStack bow() {
        // Unlike the blade helper, this does not tick, so no owner is stamped. Tests that need an
        // owner call UsuallyUseWay.setOwner themselves.
        game.execute("give soulcraft:sharp_frust_bow");
        return game.getActor().m_150109_().m_8020_(0);
    }

    private LivingEntity summon(String type, int x, int z) {
        // Summons always stand at y 64. The new entity is taken to be the last in game.entities(),
        // and the cast fails if it is not a LivingEntity.
        game.execute("summon " + type + " " + x + " 64 " + z);
        List<Entity> all = game.entities();
        return (LivingEntity) all.get(all.size() - 1);
    }

    private List<Arrow> arrows() {
        return game.entities().stream().filter(e -> e instanceof Arrow).map(e -> (Arrow) e).toList();
    }

    private static int amplifier(LivingEntity entity, MobEffect effect) {
        MobEffectInstance instance = entity.m_21124_(effect);
        return instance == null ? -1 : instance.m_19564_();
    }

    /** Returns the arrow's own damage, ceil(2 × speed). */
    private double shootFull() {
        // Velocity is read right after the release, before flight slows the arrow. At the
        // full-draw speed of about 3.6, the damage is ceil(7.2) = 8.
        game.execute("use 20");
        double arrowDamage = Math.ceil(2 * arrows().get(arrows().size() - 1).m_20184_().length());
        // Twenty ticks give the arrow time to land and outlast the 15-tick cooldown, so the next
        // shootFull can fire.
        game.execute("tick 20");
        return arrowDamage;
    }

    @Test
    void drawDampsHorizontalMotionAndStartsDrawing() {
        bow();
        ServerPlayer player = game.getActor();
        player.m_20256_(new Vec3(1, 0.5, -2));
        game.execute("use 0");
        assertTrue(output.toString().contains("released after 0 ticks"));
        // The horizontal parts are multiplied by 0.4, (1, −2) becoming (0.4, −0.8), while the
        // vertical 0.5 is left as it was.
        assertEquals(0, new Vec3(0.4, 0.5, -0.8).distanceTo(player.m_20184_()), 1e-9);
    }

    @Test
    void nonOwnerIsFrozenForTenAndCannotDraw() {
        ItemStack bow = bow();
        game.execute("join Alex");
        // The owner is set to Alex while Dev is the actor, so the draw below is made by a
        // non-owner.
        UsuallyUseWay.setOwner(bow, (Player) game.target("Alex"));
        game.execute("select 0");
        ServerPlayer player = game.getActor();
        player.m_20256_(new Vec3(1, 0, 0));
        game.execute("use 20");
        // The use leaves Dev at 10 health, with the damage source that game.level() supplies.
        assertEquals(10, player.m_21223_());
        assertSame(game.level().m_269111_().m_269109_(), player.m_21225_());
        assertFalse(output.toString().contains("released"));
        assertTrue(arrows().isEmpty());
        // Motion on x stays at 1, so a refused draw skips the 0.4 damping as well.
        assertEquals(1, player.m_20184_().f_82479_, 1e-9);
    }

    @Test
    void fullDrawShootsCriticalFrostArrowAlongView() {
        ItemStack bow = bow();
        ServerPlayer player = game.getActor();
        player.setRot(90, -30);
        game.execute("use 20");
        assertEquals(1, arrows().size());
        Arrow arrow = arrows().get(0);
        // The arrow's velocity must match the view vector scaled by 3.6, within 0.2.
        assertEquals(0, player.m_20252_(1).m_82490_(3.6).distanceTo(arrow.m_20184_()), 0.2);
        assertTrue(arrow.isCritArrow());
        assertEquals(AbstractArrow.Pickup.DISALLOWED, arrow.f_36705_);
        // A fired shot starts a 15-tick cooldown. The laser uses the same figure.
        assertEquals(15, player.m_36335_().getRemaining().get(bow.m_41720_()));
        assertTrue(output.toString().contains("sound minecraft:entity.arrow.shoot"));
        output.reset();
        game.execute("tick");
        // The snowflake particles appear on the tick after the shot, not at launch.
        assertTrue(output.toString().contains("particles: snowflake x3"));
    }

    @Test
    void drawBelowTenthOfChargeFiresNothing() {
        ItemStack bow = bow();
        // After 2 ticks, t = 0.1 s and p = (0.01 + 0.2) / 3 = 0.07, which is below 0.1, so nothing
        // fires and no cooldown starts.
        game.execute("use 2");
        assertTrue(arrows().isEmpty());
        assertFalse(game.getActor().m_36335_().m_41519_(bow.m_41720_()));
        game.execute("use 3");
        // 3 ticks: t = 0.15 s, p = (t² + 2t) / 3 = 0.1075
        assertEquals(1, arrows().size());
        // 0.1075 × 3.6 ≈ 0.387. A partial draw like this does not give a critical arrow.
        assertEquals(0.1075 * 3.6, arrows().get(0).m_20184_().length(), 0.02);
        assertFalse(arrows().get(0).isCritArrow());
    }

    @Test
    void arrowHitFeedsBowAndDebuffsTarget() {
        ItemStack bow = bow();
        LivingEntity golem = summon("iron_golem", 0, 2);
        double arrowDamage = shootFull();
        CompoundTag tag = bow.m_41783_();
        // A hit on a target without Accrate Aim adds 4 energy and 1 growth.
        assertEquals(4, tag.m_128451_("BowEnergy"));
        assertEquals(1, tag.m_128451_("GROW_VALUE"));
        assertEquals(0, amplifier(golem, SoulcraftModMobEffects.ACCRATE_AIM.get()));
        assertEquals(1, amplifier(golem, MobEffects.f_19597_));
        assertEquals(2, amplifier(golem, MobEffects.f_19613_));
        // frost 6, × 1.5 since Accrate Aim is already on; an execution (about 1%) kills instead
        if (golem.m_6084_()) assertEquals(100 - arrowDamage - 9, golem.m_21223_(), 1e-3);
    }

    @Test
    void hitOnAimedTargetStacksAimCapsEnergyAndRaisesStage() {
        // Because the tag is edited in place, the values here are the ones the shot reads.
        CompoundTag tag = bow().m_41784_();
        tag.m_128405_("BowEnergy", 50);
        tag.m_128405_("GROW_VALUE", 99);
        tag.m_128405_("GROW_STAGE", 2);
        LivingEntity golem = summon("iron_golem", 0, 2);
        game.execute("effect iron_golem soulcraft:accrate_aim 30 2");
        double arrowDamage = shootFull();
        // A hit on a target that already has Accrate Aim adds 7 energy, from 50 to 57, and raises
        // the aim amplifier by one, from 2 to 3.
        assertEquals(57, tag.m_128451_("BowEnergy"));
        assertEquals(3, amplifier(golem, SoulcraftModMobEffects.ACCRATE_AIM.get()));
        // Growth goes from 99 to 100, then resets to 0 and moves the stage up from 2 to 3.
        assertEquals(0, tag.m_128451_("GROW_VALUE"));
        assertEquals(3, tag.m_128451_("GROW_STAGE"));
        // both hits × 1.5; frost from the stage before the hit: 6 + 1.2 × 2 = 8.4
        if (golem.m_6084_()) assertEquals(100 - 1.5 * (arrowDamage + 8.4), golem.m_21223_(), 1e-3);

        // Only one golem may remain, so the next arrow hits the fresh one.
        if (golem.m_6084_()) game.execute("kill iron_golem");
        summon("iron_golem", 0, 2);
        shootFull();
        // A second hit would take energy past 60, so it stops at the cap.
        assertEquals(60, tag.m_128451_("BowEnergy"));
    }

    @Test
    void killIsCountedOnlyWhenTheBowHasAnOwner() {
        ItemStack bow = bow();
        LivingEntity first = summon("zombie", 0, 3);
        // The zombie is left with 1 health, so any hit kills it.
        game.execute("hurt zombie 19");
        shootFull();
        assertFalse(first.m_6084_());
        // Full energy plus crouching fires the laser. The tick 15 afterwards waits out its
        // cooldown.
        bow.m_41784_().m_128405_("BowEnergy", 60);
        LivingEntity lasered = summon("zombie", 0, 3);
        game.execute("hurt zombie 19");
        game.execute("sneak on");
        game.execute("use 20");
        game.execute("sneak off");
        game.execute("tick 15");
        assertFalse(lasered.m_6084_());
        // The laser kill without an owner must not print an error, and it adds nothing to
        // KillCount.
        assertFalse(output.toString().contains("error"));
        assertEquals(0, bow.m_41784_().m_128451_("KillCount"));

        UsuallyUseWay.setOwner(bow, game.getActor());
        LivingEntity second = summon("zombie", 0, 3);
        game.execute("hurt zombie 19");
        shootFull();
        assertFalse(second.m_6084_());
        // Once an owner is set, the same arrow kill raises KillCount to 1.
        assertEquals(1, bow.m_41783_().m_128451_("KillCount"));
    }

    @Test
    void crouchingWithFullEnergyFiresLaserAlongView() {
        ItemStack bow = bow();
        UsuallyUseWay.setOwner(bow, game.getActor());
        CompoundTag tag = bow.m_41783_();
        tag.m_128405_("BowEnergy", 60);
        tag.m_128405_("GROW_STAGE", 1);
        LivingEntity golem = summon("iron_golem", 0, 10);
        LivingEntity far = summon("zombie", 0, 60);
        LivingEntity aside = summon("zombie", 5, 10);
        game.execute("sneak on");
        game.execute("use 10");

        assertTrue(arrows().isEmpty());
        // The laser empties BowEnergy, fires no arrow, and adds 2 growth.
        assertEquals(0, tag.m_128451_("BowEnergy"));
        assertEquals(2, tag.m_128451_("GROW_VALUE"));
        assertEquals(15, game.getActor().m_36335_().getRemaining().get(bow.m_41720_()));
        // The owner stays at full health.
        assertEquals(20, game.getActor().m_21223_());
        // A zombie 5 blocks off the line of sight is left untouched, while the one 60 blocks along
        // it dies.
        assertTrue(aside.m_21220_().isEmpty());
        assertFalse(far.m_6084_());
        // KillCount is 2 when the golem is executed too.
        assertEquals(golem.m_6084_() ? 1 : 2, tag.m_128451_("KillCount"));
        assertEquals(0, amplifier(golem, MobEffects.f_19619_));
        assertEquals(1, amplifier(golem, MobEffects.f_19597_));
        assertEquals(2, amplifier(golem, MobEffects.f_19613_));
        assertEquals(0, amplifier(golem, SoulcraftModMobEffects.ACCRATE_AIM.get()));
        // 10 ticks: p = (0.5² + 2 × 0.5) / 3; physical (4 + 1.5p) × p × 7, frost (6 + 1.2) × 7
        double p = 1.25 / 3;
        // 50.4 = (6 + 1.2) × 7.
        if (golem.m_6084_()) assertEquals(100 - (4 + 1.5 * p) * p * 7 - 50.4, golem.m_21223_(), 1e-3);
        assertTrue(output.toString().contains("sound minecraft:entity.arrow.shoot"));
        // The beam's particles are counted in the thousands.
        assertTrue(output.toString().contains("snowflake x12000"));
    }

    @Test
    void laserNeedsBothCrouchAndSixtyEnergy() {
        CompoundTag tag = bow().m_41784_();
        tag.m_128405_("BowEnergy", 59);
        game.execute("sneak on");
        game.execute("use 20");
        // At 59 energy, a crouched draw fires an ordinary arrow and spends nothing.
        assertEquals(1, arrows().size());
        assertEquals(59, tag.m_128451_("BowEnergy"));

        game.execute("tick 15");
        game.execute("sneak off");
        // Here sneak is off, so 60 energy still gives an arrow and the energy is kept.
        tag.m_128405_("BowEnergy", 60);
        game.execute("use 20");
        assertEquals(2, arrows().size());
        assertEquals(60, tag.m_128451_("BowEnergy"));
    }

    @Test
    void energyBarShowsEnergyAndDamageIsTheShortfall() {
        ItemStack bow = bow();
        bow.m_41784_().m_128405_("BowEnergy", 30);
        game.execute("show");
        // round(13 × 30 / 60) = round(6.5) = 7
        assertTrue(output.toString().contains("bar 7 colour #80D8FF"));
        // Damage is the shortfall, 60 − 30 = 30.
        assertEquals(30, bow.getDamageValue());

        bow.m_41783_().m_128405_("BowEnergy", 60);
        output.reset();
        game.execute("show");
        // At full energy there is no bar and the damage is 0.
        assertFalse(output.toString().contains(" bar "));
        assertEquals(0, bow.getDamageValue());
    }

    @Test
    void tooltipListsStatsOwnerEnergyAndGrowth() {
        ItemStack bow = bow();
        UsuallyUseWay.setOwner(bow, game.getActor());
        CompoundTag tag = bow.m_41783_();
        tag.m_128405_("BowEnergy", 12);
        tag.m_128405_("GROW_STAGE", 2);
        tag.m_128405_("GROW_VALUE", 37);
        game.execute("select 0");
        output.reset();
        game.execute("tooltip");
        // The comparison is over exact lines, so after the reset the tooltip must print these
        // lines and nothing else. Extra damage 8.4 = 6 + 1.2 × 2 at stage 2.
        assertEquals(List.of("Sharp Frust Bow", "  Extra damage: 8.4", "  Kill health level: 1.0", "  Max health cut: 2.5%",
                "  Owner: Dev", "  能量：12/60", "  成长阶数：2", "  当前成长值：37/100"), output.toString().lines().toList());
    }

    @Test
    void pullPropertiesAreRegisteredAtClientSetup() {
        ItemStack bow = bow();
        for (String name : List.of("soulcraft:sharp_frust_bow_pull", "soulcraft:sharp_frust_bow_pulling")) {
            ClampedItemPropertyFunction property = ItemProperties.getProperty(SoulcraftModItems.SHARP_FRUST_BOW.get(), new ResourceLocation(name));
            assertNotNull(property, name);
            // For a bow that is not being drawn, both properties return 0.
            assertEquals(0f, property.call(bow, game.client.level, game.client.f_91074_, 0));
        }
    }
}

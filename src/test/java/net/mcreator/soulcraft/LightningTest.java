/*
 * Tests the lightning sword: ownership on first carry, owner and non-owner hits, kill counting,
 * use under clear sky and storm, effects while held, lightning immunity, weakening of joining mobs
 * and the tooltip. A static LivingHurtEvent listener, registered once on the Forge bus, records
 * each hurt to the watched entity as source id and amount in arrival order, so one attack's
 * separate damage sources can be read back one by one. Each test builds a fresh Main with captured
 * output and reads the sword's tag in slot 0, soul on server and client players, effects and
 * cooldowns after exact tick counts.
 */
package net.mcreator.soulcraft;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.mcreator.soulcraft.capability.SoulValue;
import net.mcreator.soulcraft.init.SoulcraftModItems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.Main;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LightningTest {
    /**
     * Static because the listener is static; hitGolem clears the list and sets watched before each
     * attack, since values from an earlier test are otherwise left in place.
     */
    private static final List<String> hurts = new ArrayList<>();
    private static Entity watched;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Main game = new Main(new PrintStream(output, true, StandardCharsets.UTF_8));
    private final Player dev = game.getActor();

    @BeforeAll
    static void recordHurts() {
        // Registering the class object subscribes its static @SubscribeEvent methods, here onHurt,
        // once for all tests in this class.
        MinecraftForge.EVENT_BUS.register(LightningTest.class);
    }

    /**
     * LOWEST priority runs after other listeners, so the recorded amount is the one left after any
     * earlier listener changed it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onHurt(LivingHurtEvent event) {
        if (event.getEntity() == watched) hurts.add(event.getSource().getMsgId() + " " + event.getAmount());
    }

    private void run(String... commands) {
        for (String command : commands) game.execute(command);
    }

    private CompoundTag ownSword() {
        // One tick after the give stamps the sword; tests write KillCount into the returned tag
        // and read the sword's updated count back from it.
        run("give soulcraft:lightning", "tick");
        return dev.m_150109_().m_8020_(0).m_41783_();
    }

    private static SoulValue.ISoulValue soul(Player player) {
        return SoulValue.get(player).resolve().get();
    }

    private void setSoul(float max, float value) {
        soul(dev).setMaxSoulValue(max);
        soul(dev).setSoulValue(value);
    }

    private LivingEntity summon(double x, double z) {
        run("summon zombie " + x + " 64 " + z);
        // The newest entity is taken as the summoned one, so nothing else may spawn between the
        // command and this read.
        return (LivingEntity) game.entities().get(game.entities().size() - 1);
    }

    private Player player(String name) {
        return (Player) game.target(name);
    }

    private List<Entity> bolts() {
        // Only bolts whose cause is dev are counted.
        return game.entities().stream().filter(e -> e instanceof LightningBolt bolt && bolt.getCause() == dev).toList();
    }

    private Integer cooldown(Player player) {
        // null means the sword has no cooldown entry for that player.
        return player.m_36335_().getRemaining().get(SoulcraftModItems.LIGHTNING.get());
    }

    private static void assertEffect(LivingEntity entity, MobEffect effect, int amplifier, int duration) {
        var instance = entity.m_21124_(effect);
        // Compares "amplifier/duration" text, so a missing effect fails against null with both
        // expected numbers shown.
        assertEquals(amplifier + "/" + duration, instance == null ? null : instance.m_19564_() + "/" + instance.m_19557_());
    }

    /** Speed, jump boost, regeneration and resistance amplifiers, for 600 ticks. */
    private static void assertBuffs(Player player, int... amplifiers) {
        MobEffect[] buffs = {MobEffects.f_19596_, MobEffects.f_19603_, MobEffects.f_19605_, MobEffects.f_19606_};
        for (int i = 0; i < 4; i++) assertEffect(player, buffs[i], amplifiers[i], 600);
    }

    @Test
    void firstCarrierBecomesOwnerWithNoKills() {
        CompoundTag tag = ownSword();
        assertEquals(dev.m_20148_(), tag.m_128342_("Owner"));
        assertTrue(tag.m_128441_("KillCount") && tag.m_128451_("KillCount") == 0);

        // Passing the sword to Alex keeps Dev as Owner; only the first carrier is recorded.
        run("join Alex", "pass Alex", "tick");
        assertEquals(dev.m_20148_(), player("Alex").m_150109_().m_8020_(0).m_41783_().m_128342_("Owner"));
    }

    private LivingEntity hitGolem() {
        run("summon iron_golem 3 64 3");
        // The golem's index in the entity list names the attack target, and hurts is cleared first
        // so it holds only this attack's hurts.
        watched = game.entities().get(game.entities().size() - 1);
        hurts.clear();
        run("attack #" + game.entities().indexOf(watched));
        return (LivingEntity) watched;
    }

    @Test
    void ownerHitDealsLightningDamageCutsMaxHealthAndGainsSoul() {
        CompoundTag tag = ownSword();
        tag.m_128405_("KillCount", 200);
        setSoul(100, 50);
        LivingEntity golem = hitGolem();
        // hit 1 + 9; cut (2.5 + 0.1 × 100 + 0.005 × 50) % of 100; 0.25 × 100 + 0.05 rounds to 25, + 200 / 100
        assertEquals(List.of("player 10.0", "magic 12.75", "lightning_bolt 27.0"), hurts.subList(0, 3));
        // The magic cut also lowers the f_22276_ value read here from 100 to 87.25.
        assertEquals(87.25, golem.m_21051_(Attributes.f_22276_).m_22115_(), 1e-4);
        // Soul goes from 50 to 53, on the server and on the client's player.
        assertEquals(53f, soul(dev).getSoulValue());
        assertEquals(53f, soul(game.client.f_91074_).getSoulValue());
        // Every bolt dev caused lands at zero distance from the golem.
        bolts().forEach(bolt -> assertEquals(0, bolt.m_20280_(golem)));
        // an execution (6 %) kills with its first source
        assertEquals(golem.m_6084_() ? 3 : 4, hurts.size());
        assertEquals(golem.m_6084_() ? 200 : 201, tag.m_128451_("KillCount"));

        tag.m_128405_("KillCount", 200);
        run("weather thunder");
        hitGolem();
        // Under thunder the bolt part becomes 27 × 1.1, printed as the float product.
        assertEquals("lightning_bolt " + 27f * 1.1f, hurts.get(2));
    }

    @Test
    void ownerKillIsCountedAndEveryHundredthChimes() {
        CompoundTag tag = ownSword();
        tag.m_128405_("KillCount", 99);
        setSoul(100, 50);
        LivingEntity zombie = summon(3, 3);
        // Clearing the buffer first means the sound can only come from this attack.
        output.reset();
        run("attack zombie");
        assertFalse(zombie.m_6084_());
        // The kill takes KillCount from 99 to 100, and the hundredth kill plays the pickup sound.
        assertEquals(100, tag.m_128451_("KillCount"));
        assertTrue(output.toString().contains("sound minecraft:entity.experience_orb.pickup"), output.toString());
    }

    @Test
    void nonOwnerHitOrUseOnlyHurtsThem() {
        CompoundTag tag = ownSword();
        run("join Alex", "pass Alex", "player Alex");
        Player alex = player("Alex");
        LivingEntity zombie = summon(3, 3);

        run("attack zombie");
        // The attack costs Alex 2 of 20, and no bolt or kill follows.
        assertEquals(18f, alex.m_21223_());
        assertEquals(10f, zombie.m_21223_()); // the plain hit 1 + 9 only
        assertTrue(bolts().isEmpty() && tag.m_128451_("KillCount") == 0);

        run("tick 10", "use"); // past the invulnerable window the hit opened
        // Use costs Alex another 2, m_46471_ stays false and no cooldown is set.
        assertEquals(16f, alex.m_21223_());
        assertFalse(game.level().m_46471_());
        assertNull(cooldown(alex));
    }

    @Test
    void useUnderClearSkyStartsStormAndLongCooldown() {
        ownSword();
        run("use");
        assertTrue(output.toString().contains("sound minecraft:weather.rain"), output.toString());
        // Calling the storm under clear sky sets a 400-tick cooldown.
        assertEquals(400, cooldown(dev));
        run("tick 5999");
        // The storm lasts 6000 ticks: m_46470_ still holds one tick before, and m_46471_ is false
        // at 6000.
        assertTrue(game.level().m_46470_());
        run("tick");
        assertFalse(game.level().m_46471_());
    }

    @Test
    void stormCallBelowSevenSoulBuffsAndStrikesFiveWithin16() {
        ownSword();
        setSoul(20, 6.9f);
        run("weather thunder", "join Alex 0.5 64 48.5");
        LivingEntity outside = summon(0.5, 17.5); // taken first if in range
        List<LivingEntity> near = new ArrayList<>();
        // Six zombies at x -5, -3, -1, 1, 3 and 5, all within 16, so a cap of five leaves one
        // unhurt.
        for (int x = -5; x <= 5; x += 2) near.add(summon(x, 3));

        run("use");
        // Below 7 soul nothing is spent.
        assertEquals(6.9f, soul(dev).getSoulValue());
        // Each of the five struck zombies loses 5, from 20 to 15.
        assertEquals(5, near.stream().filter(z -> z.m_21223_() == 15f).count());
        assertEquals(20f, outside.m_21223_());
        assertEquals(5, bolts().size());
        assertBuffs(dev, 1, 2, 3, 2);
        // Alex, 48 blocks away, gets the same four buffs as the caster.
        assertBuffs(player("Alex"), 1, 2, 3, 2);
        // Below 7 soul the cooldown is only 20 ticks.
        assertEquals(20, cooldown(dev));
    }

    @Test
    void stormCallWithSevenSoulSpendsItAndStrikesTwelveWithin20() {
        ownSword().m_128405_("KillCount", 300);
        setSoul(20, 7);
        run("weather thunder");
        List<LivingEntity> near = new ArrayList<>(List.of(summon(0.5, 17.5)));
        LivingEntity outside = summon(0.5, 21.5);
        // Twelve more at x -6 to 5 make thirteen candidates within 20 for twelve strikes, and the
        // one at z 17.5 must be among those hit.
        for (int x = -6; x <= 5; x++) near.add(summon(x, 3));

        run("use");
        // The full 7 is spent, leaving 0.
        assertEquals(0f, soul(dev).getSoulValue());
        // 20 - ((0.25 × 20 + 300 / 100) × 0.7 + 5)
        assertEquals(9.4f, near.get(0).m_21223_(), 1e-4);
        assertEquals(12, near.stream().filter(z -> Math.abs(z.m_21223_() - 9.4f) < 1e-4).count());
        assertEquals(20f, outside.m_21223_());
        assertEquals(12, bolts().size());
        // With 7 soul the buffs are stronger than the 1, 2, 3, 2 given below it.
        assertBuffs(dev, 2, 2, 5, 3);
    }

    @Test
    void heldInStormGivesFlightTakenBackWithSlowFallingAndSpeedInRain() {
        ownSword();
        run("weather rain", "tick");
        // Rain alone gives f_19596_ at amplifier 1 for 200 ticks but does not set f_35936_.
        assertEffect(dev, MobEffects.f_19596_, 1, 200);
        assertFalse(dev.m_150110_().f_35936_);
        // With slot 1 selected the sword is out of hand, so thunder alone does not set f_35936_.
        run("select 1", "weather thunder", "tick");
        assertFalse(dev.m_150110_().f_35936_);

        run("select 0", "tick");
        // Holding it in thunder sets f_35936_ on the server player and on the client's copy.
        assertTrue(dev.m_150110_().f_35936_ && game.client.f_91074_.m_150110_().f_35936_);
        run("select 1", "tick");
        assertFalse(dev.m_150110_().f_35936_ || game.client.f_91074_.m_150110_().f_35936_, "gone with the sword out of hand");

        run("select 0", "join Alex", "player Alex", "give soulcraft:lightning", "tick", "player Dev");
        assertTrue(dev.m_150110_().f_35936_ && player("Alex").m_150110_().f_35936_);
        // f_35935_ is set by hand so the clear can be seen to reset it too.
        dev.m_150110_().f_35935_ = true;
        run("weather clear", "tick");
        // Clear weather resets both flags and gives every holder f_19591_ at 0 for 400 ticks, Alex
        // included.
        assertFalse(dev.m_150110_().f_35936_ || dev.m_150110_().f_35935_);
        assertEffect(dev, MobEffects.f_19591_, 0, 400);
        assertEffect(player("Alex"), MobEffects.f_19591_, 0, 400);

        run("gamemode creative", "tick");
        // In creative mode f_35936_ is set again after a tick.
        assertTrue(dev.m_150110_().f_35936_);
    }

    @Test
    void onlyItsOwnerHoldingItIgnoresLightningDamage() {
        ownSword();
        // each hurt comes after the invulnerable window the one before opened
        run("hurt @p 5 lightning_bolt");
        assertEquals(20f, dev.m_21223_());
        run("tick 10", "hurt @p 5");
        assertEquals(15f, dev.m_21223_());

        ItemStack sword = dev.m_150109_().m_8020_(0);
        dev.m_150109_().setItem(0, ItemStack.f_41583_);
        // Moved to the off hand, the sword still blocks lightning.
        dev.m_21008_(InteractionHand.OFF_HAND, sword);
        run("tick 10", "hurt @p 5 lightning_bolt");
        assertEquals(15f, dev.m_21223_());

        dev.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        dev.m_150109_().setItem(1, sword);
        run("tick 10", "hurt @p 5 lightning_bolt");
        // In slot 1, not selected, it no longer protects: 15 - 5 = 10.
        assertEquals(10f, dev.m_21223_());

        run("select 1", "join Alex", "pass Alex", "player Alex", "hurt @p 5 lightning_bolt");
        // Held by Alex, who is not its owner, lightning takes 5 off 20.
        assertEquals(15f, player("Alex").m_21223_());
    }

    @Test
    void mobsJoiningNearHolderInStormAreWeakened() {
        ownSword();
        run("weather thunder");
        // edge and far sit one block apart across the weakening range; only edge is affected.
        LivingEntity edge = summon(0.5, 48.5);
        LivingEntity far = summon(0.5, 49.5);
        run("join Alex 3 64 3");
        assertEffect(edge, MobEffects.f_19613_, 1, 200);
        // A joining player gets nothing; only the mob inside the range is weakened.
        assertFalse(far.m_21023_(MobEffects.f_19613_) || player("Alex").m_21023_(MobEffects.f_19613_));

        run("weather rain");
        // Rain without thunder weakens nothing.
        assertFalse(summon(3, 3).m_21023_(MobEffects.f_19613_));
    }

    @Test
    void tooltipShowsDamageKillLevelCutAndOwner() {
        ownSword().m_128405_("KillCount", 250);
        setSoul(40, 0);
        run("tick 20", "tooltip"); // soul regenerates to 1, synced to the client
        // 0.25 × 40 + 0.001 ≈ 10, + 250 / 100; cut 2.5 % + 0.1 % × 40
        for (String line : List.of("Extra damage: 12.5", "Kill health level: 1.0", "Max health cut: 6.5%", "Owner: Dev"))
            assertTrue(output.toString().contains(line), output.toString());
    }
}

/*
 * Drives the mod's effects, soul procedures and a chat helper through a scripted game, then checks
 * attribute values, health, entity tags and printed client output. Each test gets its own Main
 * whose console goes to a byte buffer, and run() feeds it commands one by one in order. Most
 * assertions sit on exact tick counts after an effect or an attack, so adding or dropping one tick
 * moves every later check. Soul values are read through the SoulValue capability on the server
 * player, and in places on the client's player, to show the value was synced.
 */
package net.mcreator.soulcraft;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.mcreator.soulcraft.capability.SoulValue;
import net.mcreator.soulcraft.init.SoulcraftModItems;
import net.mcreator.soulcraft.init.SoulcraftModMobEffects;
import net.mcreator.soulcraft.procedures.*;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeMod;

import static net.minecraft.world.entity.ai.attributes.Attributes.*;

class EffectsTest {
	/**
	 * Holds everything the game prints; printed() decodes the whole buffer on each call, so a
	 * check sees all output since the game was built, not only the last command's.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	/**
	 * JUnit makes a new EffectsTest instance for every test method by default, so each test gets a
	 * fresh game with no state carried over from another.
	 */
	private final Main game = new Main(new PrintStream(output, true, StandardCharsets.UTF_8));

	private boolean printed(String text) {
		return output.toString(StandardCharsets.UTF_8).contains(text);
	}

	private void run(String... commands) {
		for (String command : commands) game.execute(command);
	}

	/**
	 * Summons at 3 64 3 and fetches the zombie by target name; the cast fails with
	 * ClassCastException if the target is not a Mob.
	 */
	private Mob zombie() {
		run("summon zombie 3 64 3");
		return (Mob) game.target("zombie");
	}

	private ServerPlayer dev() {
		return game.getActor();
	}

	/**
	 * resolve() yields an Optional and get() is called without a check, so a player without the
	 * capability makes this throw NoSuchElementException.
	 */
	private static SoulValue.ISoulValue soul(Player player) {
		return SoulValue.get(player).resolve().get();
	}

	/**
	 * Values come back in the order the attributes are passed, so expected arrays must list them
	 * in that same order.
	 */
	private static double[] stats(LivingEntity entity, Attribute... attributes) {
		return Arrays.stream(attributes).mapToDouble(entity::getAttributeValue).toArray();
	}

	/**
	 * Runs the procedure as a main-hand use by the player with a null hit result and with cost as
	 * the soul price, then returns whatever block is at pos, whether or not a replacement took
	 * place.
	 */
	private Block replaceWithObsidian(BlockPos pos, float cost) {
		ReplaceUsefulWays.replaceSimplyBlock(dev(), game.level(), pos, cost,
				new UseOnContext(dev(), InteractionHand.MAIN_HAND, null), Blocks.f_50080_.m_49966_());
		return game.level().m_8055_(pos).m_60734_();
	}

	@Test
	void lonelyColdnessCutsStatsAndFreezesByCasterHealth() {
		Mob zombie = zombie();
		double[] base = stats(zombie, f_22279_, f_22281_);
		run("attack zombie", "effect zombie soulcraft:lonely_coldness 10");
		// The cut is applied at once, before any tick: f_22279_ drops to 20 % and f_22281_ to 36 %
		// of the zombie's base values.
		assertArrayEquals(new double[] {base[0] * 0.2, base[1] * 0.36}, stats(zombie, f_22279_, f_22281_), 1e-6);
		// After one tick the attacker's UUID is stored under last_hitter and only the attack's 1
		// has come off, leaving 19.
		run("tick");
		assertEquals(dev().m_20148_(), zombie.getPersistentData().m_128342_("last_hitter"));
		assertEquals(19, zombie.m_21223_(), 1e-4);
		run("tick");
		// caster health × (0.05 + 0.02 × level I) + 4, less the attack's 1 inside the window it opened
		double first = 20 * 0.07 + 4 - 1;
		assertEquals(19 - first, zombie.m_21223_(), 1e-4);
		// the window is down to 10 eight ticks on, and that hit lands whole
		run("hurt @p 10", "tick 7");
		assertEquals(19 - first, zombie.m_21223_(), 1e-4);
		run("tick");
		// 19 - 4.4 - 4.7 leaves the zombie at 9.9.
		assertEquals(19 - first - (10 * 0.07 + 4), zombie.m_21223_(), 1e-4);
	}

	@Test
	void lonelyColdnessNeedsLivingHitterAndTakesAMobsPlace() {
		Mob zombie = zombie();
		// A hurt with no entity behind it leaves last_hitter unset, even after ten ticks under the
		// effect.
		run("hurt zombie 1", "effect zombie soulcraft:lonely_coldness 10", "tick 10");
		assertFalse(zombie.getPersistentData().m_128403_("last_hitter"));
		// With the caster killed, the tag is still written but no freeze damage follows: the
		// attack's 1 takes 19 to 18 and nothing more.
		run("attack zombie", "kill @p", "tick 3");
		assertTrue(zombie.getPersistentData().m_128403_("last_hitter"));
		assertEquals(18, zombie.m_21223_(), 1e-4);

		// a skeleton's arrow next: it takes the dead caster's place, and its own health counts
		run("summon skeleton 3 64 6", "tick 7");
		Entity skeleton = game.target("skeleton");
		// The damage source is built by m_269111_().arrow with a null first argument and the
		// skeleton as the second, for 1 damage.
		zombie.m_6469_(game.level().m_269111_().arrow(null, skeleton), 1);
		run("tick 2");
		assertEquals(skeleton.m_20148_(), zombie.getPersistentData().m_128342_("last_hitter"));
		// The arrow takes 18 to 17, then the skeleton's 20 health gives 20 × 0.07 + 4 - 1 = 4.4,
		// leaving 12.6.
		assertEquals(17 - (20 * 0.07 + 4 - 1), zombie.m_21223_(), 1e-4);
	}

	@Test
	void soulFreezingStopsMobOncePlayerEveryBeat() {
		Mob zombie = zombie();
		// The first attack opens a window in which a second one would be ignored; ten ticks later
		// the later attack can register.
		run("attack zombie", "tick 10"); // past the invulnerable window, for the second attack below
		// A nonzero velocity is set first, so the zero length checked below shows the effect
		// cleared it.
		zombie.m_20334_(0.5, 0, 0);
		// Both the zombie and the player get the effect; the checks below fall at ticks 1, 30, 31
		// and 61 after this line.
		run("effect zombie soulcraft:soul_freezing 3", "effect @p soulcraft:soul_freezing 3", "tick");
		assertEquals(0, dev().getAttributeValue(f_22279_), "no walking while it lasts");
		assertTrue(zombie.m_21525_());
		assertNull(zombie.m_5448_());
		assertEquals(0, zombie.m_20184_().length());
		assertTrue(zombie.m_19880_().contains("soul_frozen"));
		run("attack zombie");
		dev().m_20334_(0.5, 0, 0);
		// The player's velocity outlasts 29 more ticks and is cleared on the 30th, so the player
		// is stopped at ticks 1 and 31 and moves freely in between.
		run("tick 29");
		assertNotEquals(0, dev().m_20184_().length());
		run("tick");
		assertEquals(0, dev().m_20184_().length());
		// m_5448_ was null during the freeze; the attack made while frozen now shows up as the
		// player.
		assertSame(dev(), zombie.m_5448_());
		// 61 ticks after applying, the effect is over: m_21525_ is false, the soul_frozen tag is
		// gone and the player's f_22279_ is back at 0.1.
		run("tick 30");
		assertFalse(zombie.m_21525_());
		assertFalse(zombie.m_19880_().contains("soul_frozen"));
		assertEquals(0.1, dev().getAttributeValue(f_22279_), 1e-9);
	}

	@Test
	void soulFreezingSnowsOnTheClient() {
		// The snowflake line is printed only once the player has had the effect for 31 ticks.
		run("effect @p soulcraft:soul_freezing 3", "tick 31");
		assertTrue(printed("snowflake"));
	}

	@Test
	void hudHidesSoulFreezingAndBlazing() {
		// All three effects are active when hud prints, yet only accrate_aim's icon shows.
		run("effect @p soulcraft:accrate_aim 10", "effect @p soulcraft:soul_freezing 10", "effect @p soulcraft:blazing 10", "hud");
		assertTrue(printed("effect icon soulcraft:accrate_aim"));
		assertFalse(printed("icon soulcraft:soul_freezing"));
		assertFalse(printed("icon soulcraft:blazing"));
	}

	@Test
	void starFireRaisesFourStatsOnce() {
		// Against bases of 20, 1, 4 and 3, the expected values are increases of 2, 2, 0.4 and 2.
		Attribute[] raised = {f_22276_, f_22281_, f_22283_, ForgeMod.ENTITY_REACH.get()};
		double[] fired = {22, 3, 4.4, 5};
		run("effect @p soulcraft:star_fire 30 1");
		assertArrayEquals(fired, stats(dev(), raised), 1e-6);
		// Reapplying at amplifier 3 changes nothing and prints no error, so the modifiers are
		// added once, neither scaled by level nor stacked.
		run("effect @p soulcraft:star_fire 30 3");
		assertArrayEquals(fired, stats(dev(), raised), 1e-6);
		assertFalse(printed("error"));
		run("rejoin");
		assertArrayEquals(fired, stats(dev(), raised), 1e-6, "saved with the player, as the effect is");
		// 600 ticks end the effect and each of the four attributes returns to its base.
		run("tick 600");
		assertArrayEquals(new double[] {20, 1, 4, 3}, stats(dev(), raised), 1e-6);
	}

	@Test
	void blazingBurnsByOwnHealthOnceHitterRecorded() {
		Mob zombie = zombie();
		// Ten ticks after the attack, no last_hitter exists: the attack alone does not write the
		// tag under this effect.
		run("attack zombie", "effect zombie soulcraft:blazing 10 1", "tick 10"); // past the attack's window
		assertFalse(zombie.getPersistentData().m_128403_("last_hitter"));
		// A random UUID is placed in the tag by hand; the next tick overwrites it with the
		// attacker's UUID.
		zombie.getPersistentData().m_128362_("last_hitter", UUID.randomUUID());
		run("tick");
		assertEquals(dev().m_20148_(), zombie.getPersistentData().m_128342_("last_hitter"));
		assertEquals(19, zombie.m_21223_(), 1e-4);
		run("tick");
		// The second tick burns 19 × 0.4015 / 4 ≈ 1.907 of the zombie's own health, leaving about
		// 17.09.
		assertEquals(19 - 19 * (0.001 + 0.0005 + 0.4) / 4, zombie.m_21223_(), 1e-4);
	}

	@Test
	void brokenSoulCutsCoolsAndReturnsLower() {
		MobEffect brokenSoul = SoulcraftModMobEffects.BROKEN_SOUL.get();
		Attribute[] cut = {f_22276_, f_22279_, f_22283_, f_22281_, f_22284_, f_22285_};
		// Gives f_22284_ and f_22285_ nonzero bases of 10 and 5, so the cut can be seen on them
		// too.
		dev().m_21051_(f_22284_).m_22100_(10);
		dev().m_21051_(f_22285_).m_22100_(5);
		run("effect @p soulcraft:broken_soul 30 1", "tick 21");
		// Each value is 60 % of its base at amplifier 1: 20 → 12, 0.1 → 0.06, 4 → 2.4, 1 → 0.6, 10
		// → 6, 5 → 3.
		assertArrayEquals(new double[] {12, 0.06, 2.4, 0.6, 6, 3}, stats(dev(), cut), 1e-6);
		MobEffectInstance hunger = dev().m_21124_(MobEffects.f_19612_);
		// Hunger is running at amplifier 1 with at least 299 ticks left.
		assertTrue(hunger.m_19564_() == 1 && hunger.m_19557_() >= 299);
		run("give soulcraft:soul_piece", "use");
		// At amplifier 1 the one piece is not used up; it only goes on cooldown.
		assertEquals(1, dev().m_150109_().m_8020_(0).getCount());
		Item piece = SoulcraftModItems.SOUL_PIECE.get();
		// The cooldown lasts exactly 200 ticks from the use: still set at 199, cleared at 200.
		run("tick 199");
		assertTrue(dev().m_36335_().m_41519_(piece));
		run("tick");
		assertFalse(dev().m_36335_().m_41519_(piece));
		// 21 + 199 + 1 + 379 = 600 ticks after applying, the effect is gone and every listed
		// attribute is back at its base.
		run("tick 379");
		assertFalse(dev().m_21023_(brokenSoul));
		assertArrayEquals(new double[] {20, 0.1, 4, 1, 10, 5}, stats(dev(), cut), 1e-6);
		// the delay counts down from the tick that ended it
		run("tick 8");
		assertFalse(dev().m_21023_(brokenSoul));
		// Nine ticks after it ended, the effect comes back one amplifier lower, at 0, for 18000
		// ticks.
		run("tick");
		assertEquals(0, dev().m_21124_(brokenSoul).m_19564_());
		assertEquals(18000, dev().m_21124_(brokenSoul).m_19557_());
	}

	@Test
	void brokenSoulLevelOneEndsForGood() {
		run("effect @p soulcraft:broken_soul 1", "tick");
		// Amplifier 0 leaves 80 % of 20, where amplifier 1 left 60 %.
		assertEquals(16, dev().m_21233_(), 1e-6);
		run("give soulcraft:soul_piece 2", "use");
		// At amplifier 0 one of the two pieces is used up.
		assertEquals(1, dev().m_150109_().m_8020_(0).getCount());
		run("tick 19");
		// Within 19 ticks of the use both the hunger effect and the cut are gone.
		assertFalse(dev().m_21023_(MobEffects.f_19612_));
		assertEquals(20, dev().m_21233_(), 1e-6);
		// Well past the nine-tick return seen at amplifier 1, nothing comes back after amplifier
		// 0.
		run("tick 15");
		assertFalse(dev().m_21023_(SoulcraftModMobEffects.BROKEN_SOUL.get()));
	}

	@Test
	void brokenSoulSurvivesDeath() {
		run("effect @p soulcraft:broken_soul 30 1", "tick", "kill", "respawn");
		MobEffectInstance effect = dev().m_21124_(SoulcraftModMobEffects.BROKEN_SOUL.get());
		assertEquals(1, effect.m_19564_());
		// 600 less the one tick run before the kill: death and respawn keep the amplifier and the
		// remaining duration.
		assertEquals(599, effect.m_19557_());
	}

	@Test
	void accrateAimRaisesDamageTaken() {
		Mob zombie = zombie();
		run("effect @p soulcraft:accrate_aim 30", "hurt @p 2");
		// hurt @p 2 takes 3 off the player's 20.
		assertEquals(17, dev().m_21223_(), 1e-6);
		run("attack zombie");
		// The player's own hit on the zombie still takes only 1 off 20.
		assertEquals(19, zombie.m_21223_(), 1e-6);
	}

	@Test
	void purityAddsItsModifiers() {
		Attribute[] raised = {f_22276_, f_22281_, f_22284_, f_22285_, f_22286_};
		run("effect @p soulcraft:purity 30");
		// max health (20 + 20) × 1.5, attack damage (1 + 1.24) × 1.5
		assertArrayEquals(new double[] {60, 3.36, 8, 4, 128}, stats(dev(), raised), 1e-6);
		// 600 ticks remove every modifier, returning each attribute to its base, three of them to
		// 0.
		run("tick 600");
		assertArrayEquals(new double[] {20, 1, 0, 0, 0}, stats(dev(), raised), 1e-6);
	}

	@Test
	void executionAtFullChanceKillsAtOnce() {
		Mob zombie = zombie();
		// chance (1 + 0.05 × 2000) % ≥ 100 %
		soul(dev()).setMaxSoulValue(2000);
		// The return value reports whether the execution roll succeeded; at 101 % it succeeds
		// here.
		assertTrue(SoulWeaponKilling.executeExecution(game.level(), zombie, dev()));
		assertTrue(zombie.m_213877_());
		// The death is printed with the in_fire source.
		assertTrue(printed("died (in_fire)"));
	}

	@Test
	void executionKillsCreativeTargetLater() {
		Mob zombie = zombie();
		// Making Bob the actor makes gamemode creative apply to him; Dev is made the actor again
		// for the calls below.
		run("join Bob 5 64 5", "player Bob", "gamemode creative", "player Dev");
		Player bob = (Player) game.target("Bob");
		boolean bobRolled = SoulWeaponKilling.executeExecution(game.level(), bob, dev());
		boolean zombieRolled = SoulWeaponKilling.executeExecution(game.level(), zombie, dev());
		// Ten ticks later Bob is dead only if his roll succeeded; one tick after that he is
		// expected dead whatever the roll returned.
		run("tick 10");
		assertEquals(bobRolled, bob.m_21224_());
		run("tick");
		assertTrue(bob.m_21224_());
		// The zombie is removed exactly when its roll succeeded.
		assertEquals(zombieRolled, zombie.m_213877_());
		// With a null player the call returns false.
		assertFalse(SoulWeaponKilling.executeExecution(game.level(), zombie, null));
	}

	@Test
	void replaceSimplyBlockReplacesAndSpends() {
		// The sword lands in slot 0, whose damage value shows the use wore it by 1.
		run("give minecraft:diamond_sword");
		soul(dev()).setMaxSoulValue(10);
		soul(dev()).setSoulValue(10);
		// A cost of 3 taken from 10 leaves 7, and the client's player shows the same 7.
		assertSame(Blocks.f_50080_, replaceWithObsidian(new BlockPos(0, 63, 3), 3));
		run("block 0 63 3");
		assertEquals(7, soul(dev()).getSoulValue(), 1e-6);
		assertEquals(7, soul(game.client.f_91074_).getSoulValue(), 1e-6);
		assertEquals(1, dev().m_150109_().m_8020_(0).getDamageValue());
		// The sound plays at the block's centre, each coordinate plus 0.5.
		assertTrue(printed("sound minecraft:entity.experience_orb.pickup at 0.5 63.5 3.5"));
		assertTrue(printed("particles: enchanted_hit x10"));
	}

	@Test
	void replaceSimplyBlockGuards() {
		run("give minecraft:diamond_sword", "setblock 0 63 4 bedrock");
		BlockPos stone = new BlockPos(0, 63, 3), bedrock = new BlockPos(0, 63, 4);
		// With a max of 0.9 the stone stays where it is.
		soul(dev()).setMaxSoulValue(0.9f);
		assertSame(Blocks.STONE, replaceWithObsidian(stone, 5));
		soul(dev()).setMaxSoulValue(1);
		// With a max of 1 both bedrock and the air above the stone are refused, and the soul value
		// is 0 after both.
		assertSame(Blocks.f_50752_, replaceWithObsidian(bedrock, 5));
		assertSame(Blocks.f_50016_, replaceWithObsidian(new BlockPos(0, 64, 3), 5));
		assertEquals(0, soul(dev()).getSoulValue(), 1e-6);
		// Now the stone is replaced, and the value goes from 0 to -1.
		assertSame(Blocks.f_50080_, replaceWithObsidian(stone, 5));
		assertEquals(-1, soul(dev()).getSoulValue(), 1e-6);
		// In creative mode bedrock is replaced as well.
		run("gamemode creative");
		assertSame(Blocks.f_50080_, replaceWithObsidian(bedrock, 5));
	}

	@Test
	void magicInformationTellsPlayer() {
		// The helper sends "not enough soul" to the given player's chat.
		UsuallyUseWay.magicInformation(dev());
		assertTrue(printed("[chat to Dev] Dev: not enough soul"));
	}
}

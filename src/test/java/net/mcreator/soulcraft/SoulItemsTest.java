/*
 * Tests the soul items: the key raises the maximum soul, and the soul piece heals and restores
 * soul. The split soul's hit drains a target and yields pieces, and its use spends soul to make an
 * empty soul. The empty soul takes an owner and revives that owner on death. Each test sets soul
 * values through the capability, runs commands on a fresh game, and checks player soul, health,
 * effects, inventory counts, cooldowns and captured output. Server and client soul values are
 * compared together where syncing matters. dev() reads the current actor on every call, so after a
 * "player" command it follows the new actor.
 */
package net.mcreator.soulcraft;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.mcreator.soulcraft.capability.SoulValue;
import net.mcreator.soulcraft.init.SoulcraftModItems;
import net.mcreator.soulcraft.init.SoulcraftModMobEffects;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class SoulItemsTest {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Main game = new Main(new PrintStream(output, true, StandardCharsets.UTF_8));
    /**
     * These items and the effect are resolved once per test instance and compared by identity in
     * find.
     */
    private final Item key = SoulcraftModItems.THE_KEY_TO_SOUL.get();
    private final Item piece = SoulcraftModItems.SOUL_PIECE.get();
    private final Item split = SoulcraftModItems.SPLIT_SOUL.get();
    private final Item empty = SoulcraftModItems.EMPTY_SOUL.get();
    private final MobEffect broken = SoulcraftModMobEffects.BROKEN_SOUL.get();

    private ServerPlayer dev() {
        // This returns whoever is the actor at the moment. In
        // playerCarryingSomeoneElsesEmptySoulDies, that is Dev again after "player Dev".
        return game.getActor();
    }

    private static SoulValue.ISoulValue soul(Player player) {
        return SoulValue.get(player).resolve().get();
    }

    private void setSoul(float max, float value) {
        // The max is written before the value.
        SoulValue.get(dev()).ifPresent(c -> {
            c.setMaxSoulValue(max);
            c.setSoulValue(value);
        });
    }

    private static ItemStack find(Player player, Item item) {
        // Slots are scanned in order, and the first stack of the item is returned.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++)
            if (player.m_150109_().m_8020_(i).m_41720_() == item) return player.m_150109_().m_8020_(i);
        return ItemStack.f_41583_;
    }

    private static int count(Player player, Item item) {
        // This counts only the first matching stack, not a total across slots. With no stack
        // found, the tests expect 0.
        return find(player, item).getCount();
    }

    private boolean printed(String text) {
        return output.toString().contains(text);
    }

    private int cooldown(Item item) {
        // An item with no cooldown entry reads as 0.
        return dev().m_36335_().getRemaining().getOrDefault(item, 0);
    }

    @Test
    void keyToSoulRaisesMaxSoulAndUsesOneKey() {
        setSoul(1, 1);
        game.execute("give soulcraft:the_key_to_soul 2");
        game.execute("use");
        // From a max of 1, the key sets the max to 21 and leaves the value at 1.
        assertEquals(21, soul(dev()).getMaxSoulValue(), 1e-4);
        assertEquals(1, soul(dev()).getSoulValue(), 1e-4);
        assertEquals(21, soul(game.client.f_91074_).getMaxSoulValue(), 1e-4);
        assertEquals(1, count(dev(), key));
        assertTrue(printed("sound minecraft:entity.experience_orb.pickup"));
        assertTrue(printed("particles: end_rod x12"));

        game.execute("use");
        // above 1: max 21 + 2, value 1 + 20 % of 21
        assertEquals(23, soul(dev()).getMaxSoulValue(), 1e-4);
        assertEquals(5.2, soul(dev()).getSoulValue(), 1e-4);
        assertEquals(5.2, soul(game.client.f_91074_).getSoulValue(), 1e-4);
        assertEquals(0, count(dev(), key));
    }

    @Test
    void soulPieceHealsRestoresSoulAndCoolsDown() {
        setSoul(40, 10);
        game.execute("hurt @p 15");
        game.execute("give soulcraft:soul_piece 3");
        game.execute("use");
        assertEquals(15, dev().m_21223_(), 1e-4); // 5 + 6 + 20 % of 20
        assertEquals(17, soul(dev()).getSoulValue(), 1e-4); // 10 + 5 + 5 % of 40
        float max = soul(dev()).getMaxSoulValue();
        // Either 40 or 41 is accepted, so the max gain from a piece is left to chance.
        assertTrue(max == 40 || max == 41, "max " + max);
        assertEquals(17, soul(game.client.f_91074_).getSoulValue(), 1e-4);
        assertEquals(2, count(dev(), piece));
        assertEquals(20, cooldown(piece));
        assertTrue(printed("sound minecraft:entity.experience_orb.pickup"));
        assertTrue(printed("end_rod x12"));

        game.execute("tooltip");
        assertTrue(printed("  Restores health and soul"));
    }

    @Test
    void soulPieceCapsAtTheMaximaAndIsKeptInCreative() {
        setSoul(40, 38);
        game.execute("hurt @p 2");
        game.execute("gamemode creative");
        game.execute("give soulcraft:soul_piece");
        game.execute("use");
        // Health and soul are both capped at their maxima, 20 and 40.
        assertEquals(20, dev().m_21223_(), 1e-4);
        assertEquals(40, soul(dev()).getSoulValue(), 1e-4);
        // In creative mode the piece is not used up.
        assertEquals(1, count(dev(), piece));
    }

    @Test
    void splitSoulHitOnMobCutsMaxHealthAndGivesOnePiecePerCooldown() {
        setSoul(20, 20);
        game.execute("give soulcraft:split_soul");
        game.execute("summon iron_golem 2 64 2");
        LivingEntity golem = (LivingEntity) game.target("iron_golem");
        game.execute("attack iron_golem");
        // 6 (attack 1 + sword 5), 5 (0.25 * 20 + 0.001 * 20 to the nearest 0.5), 0.5 (0.5 % of 100)
        assertEquals(88.5, golem.m_21223_(), 1e-4);
        // The golem's max health drops by 0.5.
        assertEquals(99.5, golem.m_21233_(), 1e-4);
        // A hit also gives the attacker f_19601_ for 40 ticks.
        assertEquals(40, dev().m_21124_(MobEffects.f_19601_).m_19557_());
        assertEquals(1, count(dev(), piece));
        assertEquals(20, cooldown(split));

        game.execute("attack iron_golem");
        // A second hit within the 20-tick cooldown gives no new piece. Once the tick 20 has
        // passed, the next hit gives one.
        assertEquals(1, count(dev(), piece));
        game.execute("tick 20");
        game.execute("attack iron_golem");
        assertEquals(2, count(dev(), piece));
    }

    @Test
    void splitSoulHitOnNonMobTakesTwoMore() {
        setSoul(20, 20);
        game.execute("give soulcraft:split_soul");
        game.execute("summon armor_stand 2 64 2");
        LivingEntity stand = (LivingEntity) game.target("armor_stand");
        game.execute("attack armor_stand");
        assertEquals(7, stand.m_21223_(), 1e-4); // 20 - 6 - 5 - 2
        // The armour stand's max health is not cut, unlike the mob's.
        assertEquals(20, stand.m_21233_(), 1e-4);
    }

    @Test
    void splitSoulHitDropsThePieceWhenTheInventoryIsFull() {
        game.execute("give soulcraft:split_soul");
        // Slot 0 holds the split soul, and 35 stacks of 64 keys fill the rest of the 36 slots.
        for (int i = 1; i < 36; i++) game.execute("give soulcraft:the_key_to_soul 64");
        game.execute("summon zombie 2 64 2");
        game.execute("attack zombie");
        assertEquals(0, count(dev(), piece));
        // With no room, the piece appears as an ItemEntity in the world instead.
        assertTrue(game.entities().stream().anyMatch(e -> e instanceof ItemEntity item
                && item.getItem().m_41720_() == piece));
    }

    @Test
    void splitSoulUseSpendsSoulForAnOwnedEmptySoul() {
        setSoul(20, 20);
        game.execute("give soulcraft:split_soul");
        game.execute("use");
        // Use takes the value from 20 to −1, on both server and client. It also gives Broken Soul
        // for 18000 ticks.
        assertEquals(-1, soul(dev()).getSoulValue(), 1e-4);
        assertEquals(-1, soul(game.client.f_91074_).getSoulValue(), 1e-4);
        assertEquals(18000, dev().m_21124_(broken).m_19557_());
        ItemStack emptySoul = find(dev(), empty);
        // The empty soul is stamped with the user's UUID and name straight away, with no tick
        // needed.
        assertEquals(dev().m_20148_(), emptySoul.m_41783_().m_128342_("Owner"));
        assertEquals("Dev", emptySoul.m_41783_().m_128461_("OwnerName"));
        // The use cooldown is 200 ticks, ten times the hit cooldown.
        assertEquals(200, cooldown(split));
        assertTrue(printed("sound minecraft:entity.experience_bottle.throw"));
        assertTrue(printed("end_rod x30"));
    }

    @Test
    void splitSoulUseFromValue100GivesNoBrokenSoul() {
        setSoul(200, 100);
        game.execute("give soulcraft:split_soul");
        game.execute("use");
        assertEquals(0, soul(dev()).getSoulValue(), 1e-4);
        // Starting from 100, the value drops to 0 and no Broken Soul is applied.
        assertFalse(dev().m_21023_(broken));
        assertEquals(1, count(dev(), empty));
    }

    @Test
    void splitSoulUseIsRefusedAtMaxSoulOne() {
        setSoul(1, 1);
        game.execute("give soulcraft:split_soul");
        game.execute("use");
        // The refusal is a client chat line and a client sound. It uses no soul and starts no
        // cooldown.
        assertTrue(printed("[chat to Dev, client] Dev: your max soul is too low"));
        assertTrue(printed("sound minecraft:entity.item_frame.add_item at 0.5 64.0 0.5 (client)"));
        assertEquals(0, count(dev(), empty));
        assertEquals(1, soul(dev()).getSoulValue(), 1e-4);
        assertEquals(0, cooldown(split));
    }

    @Test
    void emptySoulTakesItsFirstCarrierAsOwner() {
        game.execute("give soulcraft:empty_soul");
        game.execute("tooltip");
        // Before any tick, there is no owner.
        assertFalse(printed("Owner"));
        game.execute("tick");
        ItemStack emptySoul = find(dev(), empty);
        assertEquals(dev().m_20148_(), emptySoul.m_41783_().m_128342_("Owner"));
        assertEquals("Dev", emptySoul.m_41783_().m_128461_("OwnerName"));
        game.execute("tooltip");
        assertTrue(printed("  Owner: Dev"));

        game.execute("join Alex 10 64 10");
        game.execute("pass Alex");
        game.execute("tick");
        Player alex = (Player) game.target("Alex");
        // Passing the stack to Alex keeps Dev as its owner. The first-carrier rule does not run
        // again.
        assertEquals(dev().m_20148_(), find(alex, empty).m_41783_().m_128342_("Owner"));
    }

    @Test
    void ownEmptySoulRevivesThePlayerAndHurtsMobsNearby() {
        game.execute("give soulcraft:empty_soul");
        game.execute("tick");
        // Speed is applied so the revive can be shown to remove it.
        game.execute("effect @p minecraft:speed 30");
        game.execute("summon zombie 2 64 2");
        game.execute("summon zombie 40 64 40");
        // "#1" and "#2" pick the zombies in order of summoning: the near one at 2,2 and the far
        // one at 40,40.
        LivingEntity near = (LivingEntity) game.target("#1");
        LivingEntity far = (LivingEntity) game.target("#2");
        game.execute("hurt @p 100");
        ServerPlayer dev = dev();
        assertFalse(dev.m_21224_());
        // The revive restores health, food and saturation to 20, adds f_19606_ at amplifier 4,
        // f_19611_ and Broken Soul at amplifier 2, and uses up the item.
        assertEquals(20, dev.m_21223_(), 1e-4);
        assertEquals(20, dev.m_36324_().getFoodLevel());
        assertEquals(20, dev.m_36324_().getSaturationLevel(), 1e-4);
        assertFalse(dev.m_21023_(MobEffects.f_19596_));
        assertEquals(4, dev.m_21124_(MobEffects.f_19606_).m_19564_());
        assertTrue(dev.m_21023_(MobEffects.f_19611_));
        assertEquals(2, dev.m_21124_(broken).m_19564_());
        assertEquals(0, count(dev, empty));
        // The owner holds the item, so they stay in place at x 0.5.
        assertEquals(0.5, dev.m_20185_(), 1e-4);
        assertTrue(printed("sound minecraft:item.totem.use"));
        assertEquals(18, near.m_21223_(), 1e-4); // 10 % of 20
        // The zombie at 40,40 is out of range and loses nothing.
        assertEquals(20, far.m_21223_(), 1e-4);
    }

    @Test
    void emptySoulHeldByAnotherPlayerRevivesBesideTheHolder() {
        game.execute("join Alex 10 64 10");
        game.execute("give soulcraft:empty_soul");
        game.execute("tick");
        game.execute("pass Alex");
        game.execute("tick");
        game.execute("hurt @p 100");
        assertFalse(dev().m_21224_());
        assertEquals(20, dev().m_21223_(), 1e-4);
        // Alex, at 10,64,10, holds the item, so Dev comes back at 11.5, 10.5, next to Alex. The
        // stack is taken from Alex.
        assertEquals(11.5, dev().m_20185_(), 1e-4);
        assertEquals(10.5, dev().m_20189_(), 1e-4);
        assertEquals(0, count((Player) game.target("Alex"), empty));
    }

    @Test
    void playerCarryingSomeoneElsesEmptySoulDies() {
        game.execute("join Alex 10 64 10");
        // Alex is made the actor so that the empty soul's first tick stamps Alex as owner.
        game.execute("player Alex");
        game.execute("give soulcraft:empty_soul");
        game.execute("tick");
        game.execute("pass Dev");
        game.execute("player Dev");
        game.execute("tick");
        game.execute("hurt @p 100");
        // Dev, who is not the owner, dies with the item still in the inventory, and no totem sound
        // is printed.
        assertTrue(dev().m_21224_());
        assertEquals(1, count(dev(), empty));
        assertFalse(printed("totem"));
    }
}

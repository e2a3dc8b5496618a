/*
 * Tests the per-player soul value by driving a fresh text-command game from Main, whose printed
 * output is captured in a buffer. Each test reads the server player's copy and the client player's
 * copy of the capability side by side, so every check also proves that the two stay in sync. The
 * tests cover regeneration timing, copying on rejoin, death and return from the End, the key item,
 * packet handling, class loading without client classes, and HUD drawing. Values are written
 * straight to the server copy with set; the client only sees them after a tick, a command or a
 * packet carries them over.
 */
package net.mcreator.soulcraft;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.mcreator.soulcraft.capability.SoulValue;
import net.mcreator.soulcraft.network.NetWorkPacket;
import net.minecraft.server.Main;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.Test;

class SoulValueTest {
    /**
     * Collects everything the game prints; run clears it first, so the string it returns holds
     * only one command's output.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    /**
     * JUnit makes a new instance of this class for each test method by default, so each test gets
     * its own game and buffer and no state is shared between tests.
     */
    private final Main game = new Main(new PrintStream(output, true, StandardCharsets.UTF_8));

    /**
     * orElseThrow makes a player without the capability fail the test at once instead of yielding
     * null.
     */
    private static SoulValue.ISoulValue soul(Player player) {
        return SoulValue.get(player).resolve().orElseThrow();
    }

    private SoulValue.ISoulValue server() {
        return soul(game.getActor());
    }

    private SoulValue.ISoulValue client() {
        // Reads the client-side player kept in game.client, the twin of the server player read by
        // server().
        return soul(game.client.f_91074_);
    }

    /**
     * Writes only the server copy: max first, then value.
     */
    private void set(float max, float value) {
        server().setMaxSoulValue(max);
        server().setSoulValue(value);
    }

    private String run(String command) {
        output.reset();
        game.execute(command);
        return output.toString(StandardCharsets.UTF_8);
    }

    @Test
    void onlyPlayersGetTheSoulValue() {
        // The zombie is looked up by name afterwards, so it must exist in the game before target
        // is called.
        game.execute("summon zombie 2 64 2");
        assertTrue(SoulValue.get(game.getActor()).isPresent());
        assertFalse(game.target("zombie").getCapability(SoulValue.CAPABILITY).isPresent());
    }

    @Test
    void theValueRisesEvery20TicksUpToTheMaxAndReachesTheClient() {
        // A max of 0 gives no rise at all, even after a full 20-tick period.
        game.execute("tick 20");
        assertEquals(0, server().getSoulValue(), "no rise while the max is below 1");

        set(20, 0);
        // 19 ticks then 1 more: the rise lands exactly on the 20th tick, not before it.
        game.execute("tick 19");
        assertEquals(0, server().getSoulValue());
        game.execute("tick");
        assertEquals(1, server().getSoulValue(), "a flat 1 below a max of 100");
        assertEquals(1, client().getSoulValue());

        set(250, 0);
        game.execute("tick 20");
        // 250 × the default rate 0.01 = 2.5; a max below 100 gets the flat 1 instead.
        assertEquals(2.5f, server().getSoulValue(), "max x regen rate from 100 up");

        set(20, 19.5f);
        // 19.5 + 1 would be 20.5, so the result is held at the max of 20.
        game.execute("tick 20");
        assertEquals(20, server().getSoulValue(), "never past the max");
        assertEquals(20, client().getSoulValue());
    }

    @Test
    void rejoinKeepsTheValuesOnServerAndClient() {
        set(20, 20);
        // A non-default rate and a counter of 7 are set so the test can tell kept values apart
        // from fresh defaults after the rejoin.
        server().setRegenRate(0.05f);
        game.execute("tick 7");
        game.execute("rejoin");
        assertEquals(20, server().getMaxSoulValue());
        assertEquals(20, server().getSoulValue());
        assertEquals(0.05f, server().getRegenRate());
        assertEquals(7, server().getTickCounter());
        // the client's max is set before its value, so the full bar is not clamped to the new client's max of 0
        assertEquals(20, client().getSoulValue());
        assertEquals(20, client().getMaxSoulValue());
    }

    @Test
    void deathAndEndReturnCopyTheValuesAndTheRegenRateStillWorks() {
        set(100, 50);
        // The counter stands at 5 at death, so after respawn only 15 more ticks are needed to
        // reach 20 and the first rise.
        game.execute("tick 5");
        game.execute("hurt @p 100");
        game.execute("respawn");
        assertEquals(100, server().getMaxSoulValue());
        assertEquals(50, server().getSoulValue());
        assertEquals(0.01f, server().getRegenRate());
        assertEquals(5, server().getTickCounter());
        assertEquals(50, client().getSoulValue());
        game.execute("tick 15");
        assertEquals(51, server().getSoulValue(), "a max of 100 at the kept rate 0.01 regenerates 1");

        // a return from the End makes a new player too, with no death
        Player back = game.server.m_6846_().respawn(game.getActor(), true);
        assertEquals(List.of(100f, 51f), List.of(soul(back).getMaxSoulValue(), soul(back).getSoulValue()));
    }

    @Test
    void theKeyToSoulReachesTheClientWhole() {
        set(20, 20);
        game.execute("give soulcraft:the_key_to_soul");
        game.execute("use");
        // The key lifts the value and the max from 20 to 22; the client's max must show 22 as
        // well.
        assertEquals(22, server().getSoulValue());
        assertEquals(22, client().getSoulValue());
        assertEquals(22, client().getMaxSoulValue());
    }

    @Test
    void packetsApplyOnlyToTheirOwnPlayerAndTheServerAnswersWithItsValues() {
        // A context with no sender acts as the client side; the random UUID matches no player, so
        // the values are dropped, yet the packet is still marked handled.
        NetworkEvent.Context onClient = new NetworkEvent.Context(null);
        NetWorkPacket.handle(new NetWorkPacket(UUID.randomUUID(), 5, 10, 0.5f), () -> onClient);
        assertEquals(0, client().getMaxSoulValue(), "another player's values are ignored");
        assertTrue(onClient.getPacketHandled());

        set(30, 12);
        // A context whose sender is the player acts as the server side; the 99s are ignored and
        // the server replies with its own 12 and 30, which the client then shows.
        NetworkEvent.Context onServer = new NetworkEvent.Context(game.getActor());
        NetWorkPacket.handle(new NetWorkPacket(game.getActor().m_20148_(), 99, 99, 1), () -> onServer);
        assertEquals(12, server().getSoulValue(), "the server never takes the client's values");
        assertEquals(12, client().getSoulValue());
        assertEquals(30, client().getMaxSoulValue());
    }

    @Test
    void thePacketClassLoadsWhereTheClientPlayerTypeIsMissing() throws Exception {
        // as on a dedicated server, which has no client-only classes to verify the packet against
        URL classes = NetWorkPacket.class.getProtectionDomain().getCodeSource().getLocation();
        // A null parent leaves only this code source and the JDK's bootstrap classes visible, and
        // LocalPlayer is refused by name, so initialising NetWorkPacket passes only if it never
        // links that type.
        try (URLClassLoader server = new URLClassLoader(new URL[] {classes}, null) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.equals("net.minecraft.client.player.LocalPlayer")) throw new ClassNotFoundException(name);
                return super.loadClass(name, resolve);
            }
        }) {
            assertDoesNotThrow(() -> Class.forName(NetWorkPacket.class.getName(), true, server));
        }
    }

    @Test
    void theHudDrawsTheBarOnlyAboveAMaxOf1() {
        // With max 0, nothing is blitted.
        assertFalse(run("hud").contains("blit"));

        set(20, 3);
        // The HUD draws from the client copy, so the values set on the server must first be sent
        // to it.
        NetWorkPacket.sendToPlayer(game.getActor());
        String hud = run("hud");
        assertTrue(hud.contains("blit soulcraft:textures/screens/soul_bar_result.png (file exists) at 10,230 size 102x5"), hud);
        // (int) (102 x 3 / 20) = 15 px filled
        assertTrue(hud.contains("blit soulcraft:textures/screens/soul_bar_current.png (file exists) at 10,230 size 15x5"), hud);
        // The label is drawn twice: in black offset by one pixel, then in white on top.
        assertTrue(hud.contains("text \"3 / 20\" at 44,221 colour #FF000000\ntext \"3 / 20\" at 43,220 colour #FFFFFFFF"), hud);
    }
}

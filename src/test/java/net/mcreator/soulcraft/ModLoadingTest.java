/*
 * Checks what loading the mod leaves in place: the number of soulcraft items and effects in the
 * Forge registries, the creative tab, the network channel, the soul capability, the black hole
 * renderer and a summoned black hole's attributes. A second test checks the exact item order the
 * tabs command prints for the mod tab and the combat tab. Both tests run on a fresh Main whose
 * console is captured in a buffer.
 */
package net.mcreator.soulcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.mcreator.soulcraft.capability.SoulValue;
import net.mcreator.soulcraft.entity.BlackHoleEntity;
import net.mcreator.soulcraft.init.SoulcraftModEntities;
import net.mcreator.soulcraft.network.NetWork;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class ModLoadingTest {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Main game = new Main(new PrintStream(output, true, StandardCharsets.UTF_8));

    @Test
    void theLoaderRegistersEveryEntryAndRunsTheSetup() {
        // Items are counted by registry namespace: 11 are registered against 10 listed in the mod
        // tab below, so one registered item stays out of that tab.
        assertEquals(11, ForgeRegistries.ITEMS.getValues().stream().filter(item -> ForgeRegistries.ITEMS.getKey(item).m_135827_().equals("soulcraft")).count());
        assertEquals(7, ForgeRegistries.MOB_EFFECTS.getValues().stream().filter(effect -> ForgeRegistries.MOB_EFFECTS.getKey(effect).m_135827_().equals("soulcraft")).count());
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(new ResourceLocation("soulcraft", "soul_craft_tab")));
        assertNotNull(NetWork.INSTANCE);
        assertTrue(SoulValue.CAPABILITY.isRegistered());
        assertNotNull(EntityRenderersEvent.RegisterRenderers.getRenderer(SoulcraftModEntities.BLACK_HOLE.get()));

        game.execute("summon soulcraft:black_hole 0 64 5");
        BlackHoleEntity blackHole = (BlackHoleEntity) game.target("soulcraft:black_hole");
        // The attributes put by registerAttributes show on the summoned hole: 1 from m_21233_ and
        // a f_22279_ base of 0.
        assertEquals(1, blackHole.m_21233_());
        assertEquals(0, blackHole.m_21051_(Attributes.f_22279_).m_22115_());
    }

    @Test
    void theModTabAndTheCombatTabListTheirItemsInOrder() {
        game.execute("tabs");
        String tabs = output.toString(StandardCharsets.UTF_8);
        // Each expected line ends in a newline, so order, spelling and the absence of extra items
        // are all checked; the combat tab lists six of the mod's items.
        assertTrue(tabs.contains("tab Soul Craft (soulcraft:soul_craft_tab, icon soulcraft:staying_time): soulcraft:staying_time, soulcraft:spark_blaze, soulcraft:purity_blade, "
                + "soulcraft:nihilist_void, soulcraft:split_soul, soulcraft:sharp_frust_bow, soulcraft:empty_soul, soulcraft:the_key_to_soul, "
                + "soulcraft:soul_piece, soulcraft:lightning\n"), tabs);
        assertTrue(tabs.contains("tab Combat (minecraft:combat): soulcraft:staying_time, soulcraft:spark_blaze, soulcraft:purity_blade, "
                + "soulcraft:nihilist_void, soulcraft:sharp_frust_bow, soulcraft:lightning\n"), tabs);
    }
}

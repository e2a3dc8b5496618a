// Part of the Minecraft/Forge stand-in (stubs/): fills the vanilla registries and the vanilla entity types' attributes.
package net.minecraft.server;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public class Bootstrap {
    private static boolean done;

    public static void bootStrap() {
        if (done) return;
        done = true;
        for (Class<?> type : new Class<?>[] {SoundEvents.class, MobEffects.class, Items.class, Blocks.class, CreativeModeTabs.class}) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Only these seven types get attributes here; the game's DefaultAttributes already holds
        // every vanilla living type.
        DefaultAttributes.put(EntityType.PLAYER, Player.createAttributes().m_22265_());
        DefaultAttributes.put(EntityType.f_20501_, Zombie.createAttributes().m_22265_());
        DefaultAttributes.put(EntityType.f_20524_, AbstractSkeleton.createAttributes().m_22265_());
        DefaultAttributes.put(EntityType.f_20460_, IronGolem.createAttributes().m_22265_());
        DefaultAttributes.put(EntityType.f_147039_, Axolotl.createAttributes().m_22265_());
        DefaultAttributes.put(EntityType.f_20455_, Guardian.createAttributes().m_22265_());
        DefaultAttributes.put(EntityType.ARMOR_STAND, LivingEntity.createLivingAttributes().m_22265_());
    }
}

// Part of the Minecraft/Forge stand-in (stubs/): an item and its default behaviour, with Forge's item hooks.
package net.minecraft.world.item;

import java.awt.Color;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    private final boolean fireResistant;
    private final Rarity rarity;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.fireResistant = properties.fireResistant;
        this.rarity = properties.rarity;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.pass(player.m_21120_(hand));
    }

    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
    }

    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    public int m_8105_(ItemStack stack) {
        return 0;
    }

    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    public boolean m_5812_(ItemStack stack) {
        return stack.isEnchanted();
    }

    public boolean m_41470_() {
        // This is always false here because the stub has no food properties, which Minecraft's
        // item uses to tell edibility.
        return false;
    }

    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        // This is always empty because this stub has no crafting remainder, which Minecraft's
        // properties can set.
        return ItemStack.f_41583_;
    }

    public boolean isBarVisible(ItemStack stack) {
        return stack.getDamageValue() > 0;
    }

    public int m_142158_(ItemStack stack) {
        return Math.round(13.0F - stack.getDamageValue() * 13.0F / maxDamage);
    }

    public int m_142159_(ItemStack stack) {
        float left = Math.max(0.0F, (maxDamage - (float) stack.getDamageValue()) / maxDamage);
        return Color.HSBtoRGB(left / 3.0F, 1.0F, 1.0F) & 0xFFFFFF;
    }

    public int getDamage(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128451_("Damage") : 0;
    }

    public void setDamage(ItemStack stack, int damage) {
        stack.m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        return enchantment.canEnchant(stack);
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
        // Slashes in the path are kept here, where Minecraft turns them into dots.
        return "item." + id.m_135827_() + "." + id.getPath();
    }

    @Override
    public String toString() {
        // This prints the full registry key with its namespace, while Minecraft's item prints only
        // the path.
        return String.valueOf(ForgeRegistries.ITEMS.getKey(this));
    }

    public static class Properties {
        private int maxStackSize = 64;
        private int maxDamage;
        private boolean fireResistant;
        private Rarity rarity = Rarity.COMMON;

        public Properties m_41487_(int maxStackSize) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties defaultDurability(int maxDamage) {
            return this.maxDamage == 0 ? m_41503_(maxDamage) : this;
        }

        public Properties m_41503_(int maxDamage) {
            this.maxDamage = maxDamage;
            this.maxStackSize = 1;
            return this;
        }

        public Properties m_41486_() {
            this.fireResistant = true;
            return this;
        }

        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }
    }
}

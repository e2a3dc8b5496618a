// Part of the Minecraft/Forge stand-in (stubs/): a stack of an item with its count and NBT.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public int getCount() {
        return m_41619_() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        return m_41720_().getMaxStackSize();
    }

    public boolean m_41782_() {
        // An empty tag still counts here, while Minecraft's stack reports no tag when the tag is
        // empty.
        return !m_41619_() && tag != null;
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public void m_41751_(CompoundTag tag) {
        this.tag = tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public int getDamageValue() {
        return m_41720_().getDamage(this);
    }

    public void setDamageValue(int damage) {
        m_41720_().setDamage(this, damage);
    }

    public boolean isDamageableItem() {
        return !m_41619_() && item.getMaxDamage() > 0;
    }

    /** Server side and not in creative: adds damage, and past the durability the stack breaks. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (!isDamageableItem() || entity.m_9236_().f_46443_ || entity instanceof Player player && player.m_150110_().f_35937_) return;
        // Unbreaking is not weighed in this stub, while Minecraft's stack may skip each point of
        // damage for it.
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= item.getMaxDamage()) {
            onBroken.accept(entity);
            m_41774_(1);
            setDamageValue(0);
        }
    }

    @SuppressWarnings("unchecked")
    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", enchantment.getId().toString());
        // The level is stored as an int here, while Minecraft writes it as a short.
        entry.m_128405_("lvl", level);
        if (!(m_41784_().get("Enchantments") instanceof List<?>)) tag.put("Enchantments", new ArrayList<CompoundTag>());
        ((List<CompoundTag>) tag.get("Enchantments")).add(entry);
    }

    public boolean isEnchanted() {
        return tag != null && tag.get("Enchantments") instanceof List<?> list && !list.isEmpty();
    }

    public boolean isSameItemSameTags(ItemStack other) {
        return m_41720_() == other.m_41720_() && Objects.equals(tag, other.tag);
    }

    public ItemStack copy() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }

    @Override
    public String toString() {
        // The tag is appended here, while Minecraft's stack prints only the count and the item.
        return m_41619_() ? "empty" : count + " " + item + (tag == null ? "" : " " + tag);
    }
}

// Part of the Minecraft/Forge stand-in (stubs/): a player: inventory, abilities, food, cooldowns; its tick posts PlayerTickEvent around it.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.items.IItemHandler;

public abstract class Player extends LivingEntity {
    public int f_36078_;
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final IItemHandler itemHandler = new IItemHandler() {
        public int getSlots() {
            return inventory.m_6643_();
        }

        public ItemStack getStackInSlot(int slot) {
            return inventory.m_8020_(slot);
        }
    };
    private boolean creative;

    protected Player(Level level, String name, UUID uuid) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.uuid = uuid;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().m_22268_(Attributes.f_22281_, 1).m_22268_(Attributes.f_22279_, 0.1)
                .add(Attributes.f_22283_).add(Attributes.f_22286_).add(ForgeMod.ENTITY_REACH.get());
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            int index = slot < Inventory.MAIN_SIZE ? slot : slot < Inventory.OFFHAND_SLOT ? slot - Inventory.MAIN_SIZE : 0;
            if (!stack.m_41619_()) stack.m_41720_().m_6883_(stack, m_9236_(), this, index, slot == inventory.selected);
        }
        cooldowns.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Spares only these two source objects, matched by identity; Minecraft lets a source
        // through only if its damage type is tagged to bypass invulnerability.
        if (abilities.invulnerable && source != m_269291_().genericKill() && source != m_269291_().m_269341_()) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    @Override
    public String toString() {
        return "player " + name;
    }

    @Override
    public float getEyeHeight() {
        // Fixed for every pose; Minecraft lowers it when crouching or swimming.
        return 1.62F;
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }

    @Override
    public void m_213846_(Component message) {
        Main.log("[chat to " + name + (m_9236_().f_46443_ ? ", client" : "") + "] " + message.getString());
    }

    private int inventorySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.selected;
            case OFFHAND -> Inventory.OFFHAND_SLOT;
            default -> Inventory.MAIN_SIZE + slot.ordinal() - EquipmentSlot.FEET.ordinal();
        };
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.m_8020_(inventorySlot(slot));
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        inventory.setItem(inventorySlot(slot), stack);
    }

    /**
     * includeThrowerName is ignored and no pickup delay is set, unlike Minecraft, which delays
     * pickup by 40 ticks and can record the thrower.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_146892_().f_82480_ - 0.3, m_20189_(), stack.copy());
        item.m_20256_(m_20154_().m_82490_(0.3));
        stack.setCount(0);
        Main.log(name + " drops " + item.getItem());
        m_9236_().m_7967_(item);
        return item;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public FoodData m_36324_() {
        return foodData;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    public boolean m_7500_() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
        abilities.f_35937_ = creative;
        abilities.f_35936_ = creative;
        abilities.invulnerable = creative;
        if (!creative) abilities.f_35935_ = false;
        m_6885_();
    }

    public void m_6885_() {
    }

    /** What the game saves of a player, as read back at login. */
    public void loadSavedData(Player old) {
        super.loadSavedData(old);
        inventory.copyFrom(old.inventory);
        abilities.copyFrom(old.abilities);
        creative = old.creative;
        old.getAttributes().getInstances().forEach(instance -> m_21051_(instance.getAttribute()).copyFrom(instance));
        copyEffectsFrom(old);
        m_21153_(old.m_21223_());
        foodData.m_38705_(old.foodData.getFoodLevel());
        foodData.m_38717_(old.foodData.getSaturationLevel());
        f_36078_ = old.f_36078_;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        // Gives the whole-inventory handler for any side, even when dead; Forge picks the handler
        // by side and answers only while the player is alive.
        if (capability == ForgeCapabilities.ITEM_HANDLER) return LazyOptional.of(() -> itemHandler).cast();
        return super.getCapability(capability, side);
    }
}

// Part of the Minecraft/Forge stand-in (stubs/): entity types, their factories and sizes; the vanilla ones the mod and the console use.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PlayMessages;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Axolotl> f_147039_ = register("axolotl", Builder.<Axolotl>m_20704_(Axolotl::new, MobCategory.AXOLOTLS).m_20699_(0.75F, 0.42F));
    public static final EntityType<Guardian> f_20455_ = register("guardian", Builder.<Guardian>m_20704_(Guardian::new, MobCategory.MONSTER).m_20699_(0.85F, 0.85F));
    public static final EntityType<IronGolem> f_20460_ = register("iron_golem", Builder.<IronGolem>m_20704_(IronGolem::new, MobCategory.MISC).m_20699_(1.4F, 2.7F));
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt", Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0, 0));
    public static final EntityType<Zombie> f_20501_ = register("zombie", Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<Skeleton> f_20524_ = register("skeleton", Builder.<Skeleton>m_20704_(Skeleton::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F));
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", Builder.<ArmorStand>m_20704_(ArmorStand::new, MobCategory.MISC).m_20699_(0.5F, 1.975F));
    public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<Arrow> ARROW = register("arrow", Builder.<Arrow>m_20704_(Arrow::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    /**
     * With a null factory, m_20615_ on this type throws a NullPointerException. Minecraft's player
     * type uses a factory that makes nothing, so create gives null.
     */
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>m_20704_(null, MobCategory.MISC).m_20699_(0.6F, 1.8F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final BiFunction<PlayMessages.SpawnEntity, Level, T> customClientFactory;

    private EntityType(Builder<T> builder) {
        this.factory = builder.factory;
        this.category = builder.category;
        this.width = builder.width;
        this.height = builder.height;
        this.customClientFactory = builder.customClientFactory;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(name);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(name), type);
        return type;
    }

    public static ResourceLocation getKey(EntityType<?> type) {
        return ForgeRegistries.ENTITY_TYPES.getKey(type);
    }

    public T m_20615_(Level level) {
        return factory.create(this, level);
    }

    /** The client's copy made from a spawn packet. */
    public T customClientSpawn(PlayMessages.SpawnEntity packet, Level level) {
        return customClientFactory == null ? m_20615_(level) : customClientFactory.apply(packet, level);
    }

    public MobCategory m_20674_() {
        return category;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return String.valueOf(getKey(this));
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private BiFunction<PlayMessages.SpawnEntity, Level, T> customClientFactory;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> setCustomClientFactory(BiFunction<PlayMessages.SpawnEntity, Level, T> customClientFactory) {
            this.customClientFactory = customClientFactory;
            return this;
        }

        /**
         * The id is ignored here. Minecraft's build uses it to look up the entity's data-fixer
         * type.
         */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(this);
        }
    }
}

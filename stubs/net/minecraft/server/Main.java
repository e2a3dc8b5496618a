// Part of the Minecraft/Forge stand-in (stubs/): the start: loads the mod like the game, starts the server with the player Dev and its client twin, and runs typed commands.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Unlike the game's Main, which starts a dedicated server, this one runs typed console commands
 * against a server and client in the same process.
 */
public class Main {
    private static PrintStream out = System.out;
    private static final Map<String, Integer> particles = new TreeMap<>();
    private static String modid;
    public final MinecraftServer server;
    public final Minecraft client;
    private ServerPlayer actor;

    public static void log(String line) {
        out.println(line);
    }

    public static void countParticles(String name, int count) {
        particles.merge(name, count, Integer::sum);
    }

    /** Loads the mod once, then starts a new server with Dev at 0.5 64 0.5 and its client twin. */
    public Main(PrintStream output) {
        out = output;
        if (modid == null) {
            Bootstrap.bootStrap();
            modid = ModLoader.loadMod();
            log("loaded mod " + modid);
        }
        server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        client = new Minecraft(server.m_129783_().getWorld());
        actor = server.m_6846_().login("Dev", 0.5, 64, 0.5, true);
        afterCommand();
    }

    public static void main(String[] args) throws IOException {
        Main game = new Main(System.out);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null) {
            if (line.isBlank()) continue;
            log("> " + line.trim());
            if (!game.execute(line)) break;
        }
    }

    public ServerPlayer getActor() {
        return actor;
    }

    public ServerLevel level() {
        return server.m_129783_();
    }

    /** Runs one command; false on quit. */
    public boolean execute(String line) {
        String[] args = line.trim().split("\\s+");
        try {
            if (!run(args)) return false;
        } catch (RuntimeException e) {
            log("error: " + e);
        }
        afterCommand();
        return true;
    }

    private void afterCommand() {
        for (ServerPlayer player : server.m_6846_().m_11314_())
            if (player.getClient() != null && player.getClient() == client.f_91074_) client.syncFrom(player);
        if (!particles.isEmpty()) {
            log("particles: " + particles.entrySet().stream().map(e -> e.getKey() + " x" + e.getValue()).collect(Collectors.joining(", ")));
            particles.clear();
        }
    }

    private boolean run(String[] args) {
        switch (args[0]) {
            case "quit" -> {
                return false;
            }
            case "give" -> {
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(args[1]));
                if (item == null || item == Items.AIR) throw new IllegalArgumentException("unknown item " + args[1]);
                ItemStack stack = new ItemStack(item, args.length > 2 ? Integer.parseInt(args[2]) : 1);
                log("gave " + stack + " to " + name(actor));
                if (!actor.m_150109_().m_36054_(stack)) actor.m_36176_(stack, false);
            }
            case "select" -> actor.m_150109_().selected = Integer.parseInt(args[1]);
            case "sneak" -> actor.setShiftKeyDown(args[1].equals("on"));
            case "gamemode" -> actor.setCreative(args[1].equals("creative"));
            case "use" -> use(args.length > 1 ? Integer.parseInt(args[1]) : 20);
            case "attack" -> attack((LivingEntity) target(args[1]));
            case "summon" -> summon(args);
            case "effect" -> {
                MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(args[2]));
                if (effect == null) throw new IllegalArgumentException("unknown effect " + args[2]);
                boolean added = ((LivingEntity) target(args[1])).m_7292_(new MobEffectInstance(effect, Integer.parseInt(args[3]) * 20, args.length > 4 ? Integer.parseInt(args[4]) : 0));
                log(added ? "effect given" : "effect not given");
            }
            case "hurt" -> {
                LivingEntity target = (LivingEntity) target(args[1]);
                DamageSource source = level().m_269111_().byName(args.length > 3 ? args[3] : "generic");
                if (source == null) throw new IllegalArgumentException("unknown damage type " + args[3]);
                boolean hurt = target.m_6469_(source, Float.parseFloat(args[2]));
                log(name(target) + (hurt ? " took the hit" : " took no hit") + ", health " + fmt(target.m_21223_()) + "/" + fmt(target.m_21233_()));
            }
            case "kill" -> (args.length > 1 ? target(args[1]) : actor).m_6074_();
            case "weather" -> {
                switch (args[1]) {
                    case "clear" -> level().m_8606_(6000, 0, false, false);
                    case "rain" -> level().m_8606_(0, 6000, true, false);
                    case "thunder" -> level().m_8606_(0, 6000, true, true);
                    default -> throw new IllegalArgumentException("weather clear|rain|thunder");
                }
            }
            case "setblock" -> {
                Block block = Blocks.byName(args[4]);
                if (block == null) throw new IllegalArgumentException("unknown block " + args[4]);
                level().m_7731_(pos(args, 1), block.m_49966_(), 3);
            }
            case "block" -> log("block at " + pos(args, 1) + ": " + level().m_8055_(pos(args, 1)));
            case "tick" -> tick(args.length > 1 ? Integer.parseInt(args[1]) : 1);
            case "respawn" -> {
                if (!actor.m_21224_()) throw new IllegalStateException(name(actor) + " is alive");
                actor = server.m_6846_().respawn(actor, false);
                log(name(actor) + " respawned");
            }
            case "rejoin" -> {
                actor = server.m_6846_().rejoin(actor);
                log(name(actor) + " joined again");
            }
            case "join" -> {
                ServerPlayer player = server.m_6846_().login(args[1], args.length > 4 ? Double.parseDouble(args[2]) : 0.5,
                        args.length > 4 ? Double.parseDouble(args[3]) : 64, args.length > 4 ? Double.parseDouble(args[4]) : 0.5, false);
                log(name(player) + " joined");
            }
            case "player" -> actor = player(args[1]);
            case "pass" -> {
                ServerPlayer receiver = player(args[1]);
                ItemStack stack = actor.m_150109_().getSelected();
                if (stack.m_41619_()) throw new IllegalStateException("nothing selected");
                actor.m_150109_().setItem(actor.m_150109_().selected, ItemStack.f_41583_);
                log(name(actor) + " passes " + stack + " to " + name(receiver));
                if (!receiver.m_150109_().m_36054_(stack)) receiver.m_36176_(stack, false);
            }
            case "show" -> {
                if (args.length > 1 && args[1].equals("all")) entities().forEach(this::show);
                else show(args.length > 1 ? target(args[1]) : actor);
            }
            case "hud" -> hud();
            case "tooltip" -> tooltip();
            case "tabs" -> tabs();
            default -> throw new IllegalArgumentException("unknown command " + args[0]);
        }
        return true;
    }

    // ---- the world's clock

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            client.level.tickCopies();
            LocalPlayer local = client.f_91074_;
            if (local == null) continue;
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, local));
            local.tickEffects();
            local.updateUsingItem();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, local));
        }
    }

    // ---- the player's hands

    private void use(int ticks) {
        LocalPlayer local = actor.getClient();
        if (local != null) useItem(local, client.level);
        useItem(actor, level());
        if (actor.isUsingItem() || local != null && local.isUsingItem()) {
            tick(ticks);
            if (local != null) local.releaseUsingItem();
            actor.releaseUsingItem();
            log(name(actor) + " released after " + ticks + " ticks");
        }
    }

    /** As the game does on one side: nothing on cooldown, then RightClickItem, then the item's use. */
    private void useItem(Player player, Level level) {
        ItemStack stack = player.m_21205_();
        String side = level.f_46443_ ? "client" : "server";
        if (stack.m_41619_()) return;
        if (player.m_36335_().m_41519_(stack.m_41720_())) {
            log(side + ": " + stack.m_41720_() + " is cooling down");
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND))) return;
        Item item = stack.m_41720_();
        InteractionResultHolder<ItemStack> result = item.m_7203_(level, player, InteractionHand.MAIN_HAND);
        log(side + ": " + name(player) + " uses " + item + ": " + result.getResult());
        if (result.getObject() != stack || result.getObject().m_41619_())
            player.m_21008_(InteractionHand.MAIN_HAND, result.getObject().m_41619_() ? ItemStack.f_41583_ : result.getObject());
    }

    private void attack(LivingEntity target) {
        ItemStack stack = actor.m_21205_();
        // Base attack attribute plus the sword's damage, without the crit or attack-cooldown
        // scaling the game applies.
        float damage = (float) actor.getAttributeValue(Attributes.f_22281_) + (stack.m_41720_() instanceof SwordItem sword ? sword.getDamage() : 0);
        boolean hit = target.m_6469_(actor.m_269291_().m_269075_(actor), damage);
        log(name(actor) + " attacks " + name(target) + " for " + fmt(damage) + (hit ? "" : ": no hit"));
        if (hit && !stack.m_41619_()) stack.m_41720_().m_7579_(stack, target, actor);
    }

    private void summon(String[] args) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(args[1]));
        if (type == null || type == EntityType.PLAYER) throw new IllegalArgumentException("cannot summon " + args[1]);
        Entity entity = type.m_20615_(level());
        if (args.length > 4) entity.m_6034_(Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]));
        else entity.m_6034_(actor.m_20185_(), actor.m_20186_(), actor.m_20189_());
        if (entity instanceof ItemEntity item) item.setItem(new ItemStack(Items.f_42388_));
        if (entity instanceof Mob mob) mob.m_6518_(level(), level().m_6436_(mob.m_20183_()), MobSpawnType.COMMAND, null, null);
        if (level().m_7967_(entity)) log("summoned " + name(entity) + " at " + entity.position());
    }

    // ---- targets

    public List<Entity> entities() {
        return level().getEntities().stream().filter(entity -> !entity.m_213877_()).toList();
    }

    /** @p, #N (index in show all), a player's name, or an entity type (the nearest of it). */
    public Entity target(String arg) {
        if (arg.equals("@p")) return actor;
        if (arg.startsWith("#")) return entities().get(Integer.parseInt(arg.substring(1)));
        ServerPlayer player = server.m_6846_().getPlayerByName(arg);
        if (player != null) return player;
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(arg));
        return entities().stream().filter(entity -> entity.m_6095_() == type).min(Comparator.comparingDouble(entity -> entity.m_20280_(actor)))
                .orElseThrow(() -> new IllegalArgumentException("no " + arg));
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = server.m_6846_().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("no player " + name);
        return player;
    }

    private static BlockPos pos(String[] args, int from) {
        return new BlockPos(Integer.parseInt(args[from]), Integer.parseInt(args[from + 1]), Integer.parseInt(args[from + 2]));
    }

    private String name(Entity entity) {
        if (entity.m_9236_().f_46443_) return "client " + entity.m_7755_().getString();
        String label = "#" + entities().indexOf(entity) + " " + EntityType.getKey(entity.m_6095_()).getPath();
        return entity instanceof Player player ? label + " " + player.m_7755_().getString() : label;
    }

    private static String fmt(double value) {
        return String.format("%.2f", value).replaceAll("\\.?0+$", "");
    }

    // ---- what the console prints

    private void show(Entity entity) {
        StringBuilder line = new StringBuilder(name(entity) + " at " + entity.position() + " motion " + entity.m_20184_());
        if (entity instanceof LivingEntity living) line.append(" health ").append(fmt(living.m_21223_())).append('/').append(fmt(living.m_21233_()));
        if (entity instanceof Player player)
            line.append(" food ").append(player.m_36324_().getFoodLevel()).append(" saturation ").append(fmt(player.m_36324_().getSaturationLevel()));
        if (entity instanceof ItemEntity item) line.append(" item ").append(item.getItem());
        log(line.toString());
        if (entity instanceof LivingEntity living) {
            for (MobEffectInstance effect : living.m_21220_())
                log("  effect " + ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_()) + " level " + (effect.m_19564_() + 1) + " for " + effect.m_19557_() + " ticks");
            for (AttributeInstance attribute : living.getAttributes().getInstances())
                if (attribute.getValue() != attribute.m_22115_())
                    log("  attribute " + attribute.getAttribute().getId() + " " + fmt(attribute.getValue()) + " (base " + fmt(attribute.m_22115_()) + ")");
        }
        if (entity instanceof Player player) {
            for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
                ItemStack stack = player.m_150109_().m_8020_(slot);
                if (stack.m_41619_()) continue;
                String bar = stack.m_41720_().isBarVisible(stack)
                        ? String.format(" bar %d colour #%06X", stack.m_41720_().m_142158_(stack), stack.m_41720_().m_142159_(stack) & 0xFFFFFF) : "";
                log("  slot " + slot + (slot == player.m_150109_().selected ? " (selected)" : "") + ": " + stack + bar);
            }
            player.m_36335_().getRemaining().forEach((item, ticks) -> log("  cooldown " + item + " " + ticks + " ticks"));
            log("  may fly " + player.m_150110_().f_35936_ + ", flying " + player.m_150110_().f_35935_ + (player.m_7500_() ? ", creative" : ""));
            log("  capabilities (server) " + player.serializeCaps());
            if (entity instanceof ServerPlayer serverPlayer && serverPlayer.getClient() != null)
                log("  capabilities (client) " + serverPlayer.getClient().serializeCaps());
        }
        if (entity instanceof Mob mob) {
            if (mob.m_21525_()) log("  AI off");
            if (mob.isAggressive()) log("  aggressive");
            if (mob.m_5448_() != null) log("  target " + name(mob.m_5448_()));
        }
        if (!entity.m_19880_().isEmpty()) log("  tags " + entity.m_19880_());
    }

    /** One frame of the client GUI: the effect icons, then the overlay event. */
    private void hud() {
        GuiGraphics graphics = new GuiGraphics();
        for (MobEffectInstance effect : client.f_91074_.m_21220_()) {
            IClientMobEffectExtensions extensions = IClientMobEffectExtensions.of(effect);
            if (!effect.m_19575_() || !extensions.isVisibleInGui(effect)) continue;
            // Offers each icon at 0,0 with full alpha, where the game lays the icons out near the
            // top-right corner; when no extension draws one, only its id is printed.
            if (!extensions.renderGuiIcon(effect, new Gui(), graphics, 0, 0, 0, 1))
                log("effect icon " + ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_()));
        }
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent(graphics));
    }

    private void tooltip() {
        ItemStack stack = client.f_91074_.m_21205_();
        if (stack.m_41619_()) throw new IllegalStateException("nothing selected");
        List<Component> lines = new ArrayList<>();
        stack.m_41720_().m_7373_(stack, client.level, lines, TooltipFlag.NORMAL);
        log(Language.getInstance().getOrDefault(stack.m_41720_().getDescriptionId()));
        lines.forEach(component -> log("  " + component.getString()));
    }

    /** The mod's tabs, then the vanilla ones: each tab's own items, then what BuildCreativeModeTabContentsEvent adds. */
    private void tabs() {
        List<ResourceLocation> ids = BuiltInRegistries.CREATIVE_MODE_TAB.getValues().stream().map(BuiltInRegistries.CREATIVE_MODE_TAB::getKey)
                .sorted(Comparator.comparing((ResourceLocation id) -> id.m_135827_().equals("minecraft"))).toList();
        for (ResourceLocation id : ids) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id);
            List<ItemStack> items = tab.buildContents();
            ResourceKey<CreativeModeTab> key = ResourceKey.create(Registries.f_279569_, id);
            FMLJavaModLoadingContext.get().getModEventBus().post(new BuildCreativeModeTabContentsEvent(tab, key, items));
            log("tab " + tab.getDisplayName().getString() + " (" + id + (tab.getIconItem().m_41619_() ? "" : ", icon " + tab.getIconItem().m_41720_()) + "): " + items.stream().map(s -> s.m_41720_().toString()).collect(Collectors.joining(", ")));
        }
    }
}

// Part of the Minecraft/Forge stand-in (stubs/): loads the mod as the game does: finds it by META-INF/mods.toml, constructs it, registers its subscribers and posts the loading events.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    /** Returns the mod id. */
    public static String loadMod() {
        ClassLoader loader = ModLoader.class.getClassLoader();
        URL modsToml = loader.getResource("META-INF/mods.toml");
        if (modsToml == null) throw new IllegalStateException("no META-INF/mods.toml on the class path");
        List<Class<?>> classes;
        Path root;
        try {
            root = Path.of(modsToml.toURI()).getParent().getParent();
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        try (Stream<Path> files = Files.walk(root)) {
            classes = files.filter(file -> file.toString().endsWith(".class")).sorted().<Class<?>>map(file -> {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                try {
                    return Class.forName(name.substring(0, name.length() - 6), false, loader);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }).toList();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Class<?> modClass = classes.stream().filter(type -> type.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("no @Mod class"));
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Unlike Forge, subscriber classes are registered before the mod is constructed, and the
        // annotation's side list and modid are never checked.
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null) (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot construct " + modClass, e);
        }
        String modid = modClass.getAnnotation(Mod.class).value();
        Language.getInstance().load(modid);
        // Only these four registries get a RegisterEvent, so deferred entries of any other
        // registry, such as sound events, are never created.
        modBus.post(new RegisterEvent(ForgeRegistries.MOB_EFFECTS.getRegistryKey()));
        modBus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES.getRegistryKey()));
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS.getRegistryKey()));
        modBus.post(new RegisterEvent(BuiltInRegistries.CREATIVE_MODE_TAB.getRegistryKey()));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        // Both setup events and their queued work run in turn on this thread, whereas Forge
        // dispatches them in parallel.
        for (ParallelDispatchEvent setup : new ParallelDispatchEvent[] {new FMLCommonSetupEvent(), new FMLClientSetupEvent()}) {
            modBus.post(setup);
            setup.runQueuedWork();
        }
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        return modid;
    }
}

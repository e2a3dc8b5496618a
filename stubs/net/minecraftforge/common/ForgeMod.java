// Part of the Minecraft/Forge stand-in (stubs/): Forge's own attributes.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

public class ForgeMod {
    public static final RegistryObject<Attribute> ENTITY_REACH = attribute("entity_reach", 3, 0, 1024);
    public static final RegistryObject<Attribute> STEP_HEIGHT_ADDITION = attribute("step_height_addition", 0, -512, 512);
    public static final RegistryObject<Attribute> SWIM_SPEED = attribute("swim_speed", 1, 0, 1024);

    private static RegistryObject<Attribute> attribute(String name, double defaultValue, double min, double max) {
        // The attribute is there from the start, while Forge's registry objects are filled only
        // once registration runs.
        return new RegistryObject<>(new ResourceLocation("forge", name), new Attribute("forge." + name, defaultValue, min, max));
    }
}

// Part of the Minecraft/Forge stand-in (stubs/): a member present on one physical side only.
package net.minecraftforge.api.distmarker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface OnlyIn {
    Dist value();
}

// Part of the Minecraft/Forge stand-in (stubs/): render state: the shader, its colour and texture.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    private static ShaderInstance shader;
    private static final float[] shaderColor = {1, 1, 1, 1};
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    /**
     * Keeps only the location; Minecraft instead asks its texture manager for the texture, loading
     * it if needed, and stores its GL texture id.
     */
    public static void setShaderTexture(int unit, ResourceLocation texture) {
        shaderTextures[unit] = texture;
    }
}

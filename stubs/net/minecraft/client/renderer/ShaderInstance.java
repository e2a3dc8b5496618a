// Part of the Minecraft/Forge stand-in (stubs/): a shader, by name.
package net.minecraft.client.renderer;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

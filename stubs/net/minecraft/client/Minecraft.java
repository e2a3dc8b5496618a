// Part of the Minecraft/Forge stand-in (stubs/): the client: the local player twin, its level, font, window and game renderer.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final ClientLevel level;
    public LocalPlayer f_91074_;
    /**
     * The GUI-scaled height is fixed at 240, unlike the real window's, which follows its size and
     * scale.
     */
    private final Window window = new Window(240);

    public Minecraft(Level.World world) {
        this.level = new ClientLevel(world);
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public Window m_91268_() {
        return window;
    }

    /** A new local player, twin of the server player. */
    public LocalPlayer createPlayer(ServerPlayer twin) {
        if (f_91074_ != null) level.removeEntity(f_91074_);
        f_91074_ = new LocalPlayer(level, twin.m_7755_().getString(), twin.m_20148_());
        f_91074_.m_6034_(twin.m_20185_(), twin.m_20186_(), twin.m_20189_());
        level.getEntities().add(f_91074_);
        twin.setClient(f_91074_);
        syncFrom(twin);
        return f_91074_;
    }

    /** What the server sends of its player after each command: inventory, effects, cooldowns, abilities. */
    public void syncFrom(ServerPlayer twin) {
        f_91074_.m_150109_().copyFrom(twin.m_150109_());
        f_91074_.copyEffectsFrom(twin);
        f_91074_.m_36335_().copyFrom(twin.m_36335_());
        f_91074_.m_150110_().copyFrom(twin.m_150110_());
        f_91074_.setShiftKeyDown(twin.m_6047_());
        f_91074_.m_6034_(twin.m_20185_(), twin.m_20186_(), twin.m_20189_());
    }
}

// Part of the Minecraft/Forge stand-in (stubs/): a chat text, literal or translated.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, false);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, true);
    }

    /** The plain text, translated with the client's language. */
    String getString();
}

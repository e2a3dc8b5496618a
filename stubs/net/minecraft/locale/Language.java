// Part of the Minecraft/Forge stand-in (stubs/): the client's en_us translations, read from the lang files on the class path.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        // Starts empty until load is called, unlike the game's instance, which already holds the
        // vanilla strings.
        if (instance == null) instance = new Language();
        return instance;
    }

    /** Reads every assets/NAMESPACE/lang/en_us.json the named mods ship. */
    public void load(String namespace) {
        try {
            Enumeration<URL> files = getClass().getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    json.entrySet().forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the lang file of " + namespace, e);
        }
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}

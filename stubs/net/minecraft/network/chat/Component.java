// Stand-in for Minecraft 1.20.1's Component: literal or translated through the loaded lang files.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Component implements FormattedText {
    private static final Map<String, String> LANGUAGE = new ConcurrentHashMap<>();
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static void loadLanguage(String namespace) {
        InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
        if (in == null) {
            return;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Map<String, String> entries = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
            LANGUAGE.putAll(entries);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    /**
     * This stub fixes the text when the component is built, using the lang files loaded by then
     * and String.format; Minecraft's translatable component looks the key up in the current
     * language each time it is read.
     */
    public static Component m_237110_(String key, Object... args) {
        Object[] strings = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = args[i] instanceof FormattedText formatted ? formatted.getString() : String.valueOf(args[i]);
        }
        String pattern = LANGUAGE.get(key);
        return new Component(pattern == null ? key : String.format(pattern, strings));
    }

    @Override
    public String getString() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}

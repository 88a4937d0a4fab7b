// Stand-in for Minecraft's Language: en_us translations read from every namespace's lang file on the class path.
package net.minecraft.locale;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Language {
	private static Language instance;
	private final Map<String, String> entries = new HashMap<>();

	public static synchronized Language getInstance() {
		// Files are loaded once, on the first call, so a namespace registered afterwards never has
		// its lang file read; Minecraft reloads languages with resources.
		if (instance == null)
			instance = load();
		return instance;
	}

	public String getOrDefault(String key) {
		return entries.getOrDefault(key, key);
	}

	/** Reads assets/NAMESPACE/lang/en_us.json for every namespace that has registered something. */
	private static Language load() {
		Language language = new Language();
		Set<String> namespaces = new TreeSet<>();
		namespaces.add("minecraft");
		for (Registry<?> registry : BuiltInRegistries.REGISTRIES.values())
			for (ResourceLocation id : registry.keySet())
				namespaces.add(id.getNamespace());
		try {
			for (String namespace : namespaces) {
				Enumeration<URL> files = ClassLoader.getSystemClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
				while (files.hasMoreElements()) {
					try (InputStreamReader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
						JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
						for (Map.Entry<String, JsonElement> e : json.entrySet())
							language.entries.put(e.getKey(), e.getValue().getAsString());
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the language files", e);
		}
		return language;
	}
}

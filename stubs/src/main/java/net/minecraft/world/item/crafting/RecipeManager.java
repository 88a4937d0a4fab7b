// Stand-in for Minecraft's RecipeManager: the crafting_shaped recipes found under data/NAMESPACE/recipe/ on the class path.
package net.minecraft.world.item.crafting;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
	private final Map<ResourceLocation, RecipeHolder<?>> byKey = new HashMap<>();

	public RecipeManager() {
		List<String> namespaces = new ArrayList<>();
		// Searches only the namespaces that some registry entry uses, while Minecraft reads
		// recipes from every namespace of its loaded data packs.
		for (Registry<?> registry : BuiltInRegistries.REGISTRIES.values())
			for (ResourceLocation id : registry.keySet())
				if (!namespaces.contains(id.getNamespace()))
					namespaces.add(id.getNamespace());
		try {
			for (String namespace : namespaces) {
				String dir = "data/" + namespace + "/recipe/";
				Enumeration<URL> roots = ClassLoader.getSystemClassLoader().getResources(dir);
				while (roots.hasMoreElements()) {
					URL root = roots.nextElement();
					if (root.getProtocol().equals("jar")) {
						JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
						for (JarEntry entry : java.util.Collections.list(jar.entries()))
							if (entry.getName().startsWith(dir) && entry.getName().endsWith(".json"))
								try (Reader r = new InputStreamReader(jar.getInputStream(entry), StandardCharsets.UTF_8)) {
									add(namespace, entry.getName().substring(dir.length()), r);
								}
					} else {
						File[] files = new File(root.toURI()).listFiles((d, name) -> name.endsWith(".json"));
						for (File file : files == null ? new File[0] : files)
							try (Reader r = Files.newBufferedReader(file.toPath())) {
								add(namespace, file.getName(), r);
							}
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read the recipes", e);
		}
	}

	private void add(String namespace, String fileName, Reader reader) {
		JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
		// Drops every recipe type but crafting_shaped and keeps only its pattern and result id,
		// while Minecraft parses all recipe types with their keys.
		if (!json.get("type").getAsString().equals("minecraft:crafting_shaped"))
			return;
		List<String> pattern = new ArrayList<>();
		for (JsonElement row : json.getAsJsonArray("pattern"))
			pattern.add(row.getAsString());
		ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, fileName.substring(0, fileName.length() - 5));
		String result = json.getAsJsonObject("result").get("id").getAsString();
		byKey.put(id, new RecipeHolder<>(id, new ShapedRecipe(pattern, result)));
	}

	public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
		return Optional.ofNullable(byKey.get(id));
	}
}

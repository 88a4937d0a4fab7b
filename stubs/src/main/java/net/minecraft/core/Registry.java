// Stand-in for Minecraft's Registry: ids to values and back.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
	ResourceKey<? extends Registry<T>> key();

	T get(ResourceLocation id);

	default T get(ResourceKey<T> key) {
		return get(key.location());
	}

	ResourceLocation getKey(T value);

	Set<ResourceLocation> keySet();
}

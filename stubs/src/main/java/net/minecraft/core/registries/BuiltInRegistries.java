// Stand-in for Minecraft's BuiltInRegistries, plus the lookup the stand-in loader uses to fill any registry by key.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class BuiltInRegistries {
	/** Every registry by its key, in the order the loader fires their RegisterEvents. */
	public static final Map<ResourceKey<?>, MappedRegistry<?>> REGISTRIES = new LinkedHashMap<>();

	/**
	 * These are plain registries, so an unknown id gives null; Minecraft's block, fluid and item
	 * registries fall back to their default entries.
	 */
	public static final MappedRegistry<Block> BLOCK = create(Registries.BLOCK);
	public static final MappedRegistry<Fluid> FLUID = create(Registries.FLUID);
	public static final MappedRegistry<Item> ITEM = create(Registries.ITEM);
	public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
	public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);

	static {
		BLOCK.register(ResourceLocation.withDefaultNamespace("air"), Blocks.AIR);
		FLUID.register(ResourceLocation.withDefaultNamespace("empty"), Fluids.EMPTY);
		FLUID.register(ResourceLocation.withDefaultNamespace("water"), Fluids.WATER);
		FLUID.register(ResourceLocation.withDefaultNamespace("lava"), Fluids.LAVA);
	}

	public static <T> MappedRegistry<T> create(ResourceKey<Registry<T>> key) {
		MappedRegistry<T> registry = new MappedRegistry<>(key);
		REGISTRIES.put(key, registry);
		return registry;
	}

	@SuppressWarnings("unchecked")
	public static <T> MappedRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
		return (MappedRegistry<T>) REGISTRIES.get(key);
	}
}

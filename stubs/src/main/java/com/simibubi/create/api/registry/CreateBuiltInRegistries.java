// Stand-in for Create's CreateBuiltInRegistries: the display source registry.
package com.simibubi.create.api.registry;

import com.simibubi.create.api.behaviour.display.DisplaySource;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;

public class CreateBuiltInRegistries {
	public static final MappedRegistry<DisplaySource> DISPLAY_SOURCE = BuiltInRegistries.create(CreateRegistries.DISPLAY_SOURCE);
}

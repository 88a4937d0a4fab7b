// Stand-in for Create's DisplaySource: what a display link reads from a block, and the sources of each block.
package com.simibubi.create.api.behaviour.display;

import java.util.List;

import com.simibubi.create.api.registry.CreateBuiltInRegistries;
import com.simibubi.create.api.registry.SimpleRegistry;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.simibubi.create.foundation.gui.ModularGuiLineBuilder;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.Block;

/**
 * This stub keeps only a few members of Create's DisplaySource, which declares many more.
 */
public abstract class DisplaySource {
	public static final SimpleRegistry.Multi<Block, DisplaySource> BY_BLOCK = SimpleRegistry.Multi.create();
	public static final List<MutableComponent> EMPTY = List.of(Component.empty());

	public abstract List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats);

	public void initConfigurationWidgets(DisplayLinkContext context, ModularGuiLineBuilder builder, boolean isFirstLine) {
	}

	public Component getName() {
		return Component.translatable("create.display_source." + CreateBuiltInRegistries.DISPLAY_SOURCE.getKey(this).getPath());
	}
}

// Stand-in for Create's CTSpriteShifter: one entry per texture pair and layout.
package com.simibubi.create.foundation.block.connected;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class CTSpriteShifter {
	private static final Map<List<Object>, CTSpriteShiftEntry> ENTRIES = new HashMap<>();

	public static CTSpriteShiftEntry getCT(CTType type, ResourceLocation blockTexture, ResourceLocation connectedTexture) {
		return ENTRIES.computeIfAbsent(List.of(type, blockTexture, connectedTexture),
				k -> new CTSpriteShiftEntry(type, blockTexture, connectedTexture));
	}
}

// Stand-in for Create's CTSpriteShiftEntry: a texture and its connected variant, both stitched into the block atlas.
package com.simibubi.create.foundation.block.connected;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

public class CTSpriteShiftEntry {
	private final CTType type;
	private final ResourceLocation original, target;

	public CTSpriteShiftEntry(CTType type, ResourceLocation original, ResourceLocation target) {
		this.type = type;
		this.original = original;
		this.target = target;
	}

	public CTType getType() {
		return type;
	}

	/**
	 * Looks the sprite up in the atlas on each call, while Create's entry keeps the sprites it
	 * loads at stitching.
	 */
	public TextureAtlasSprite getOriginal() {
		return Minecraft.getInstance().getModelManager().getAtlas(InventoryMenu.BLOCK_ATLAS).stitch(original);
	}

	public TextureAtlasSprite getTarget() {
		return Minecraft.getInstance().getModelManager().getAtlas(InventoryMenu.BLOCK_ATLAS).stitch(target);
	}
}

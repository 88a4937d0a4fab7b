// Stand-in for Minecraft's BakedQuad: one face drawn with one sprite.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

/**
 * Unlike Minecraft's, this holds no vertex data or tint index.
 */
public class BakedQuad {
	private final TextureAtlasSprite sprite;
	private final Direction direction;

	public BakedQuad(TextureAtlasSprite sprite, Direction direction) {
		this.sprite = sprite;
		this.direction = direction;
	}

	public TextureAtlasSprite getSprite() { return sprite; }
	public Direction getDirection() { return direction; }

	@Override
	public String toString() {
		return direction + ":" + sprite;
	}
}

// Stand-in for Minecraft's TextureAtlasSprite.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
	private final SpriteContents contents;

	public TextureAtlasSprite(ResourceLocation name) {
		this.contents = new SpriteContents(name);
	}

	public SpriteContents contents() {
		return contents;
	}

	/**
	 * Only the sprite name here; Minecraft's also lists contents and UVs.
	 */
	@Override
	public String toString() {
		return contents.name().toString();
	}
}

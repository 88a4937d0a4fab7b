// Stand-in for Minecraft's TextureAtlas: holds the sprites stitched into it (those of baked models and
// connected textures, and any texture file on the class path); any other sprite is minecraft:missingno.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
	public static final ResourceLocation MISSING = ResourceLocation.withDefaultNamespace("missingno");
	private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();
	private final TextureAtlasSprite missing = new TextureAtlasSprite(MISSING);

	public TextureAtlasSprite getSprite(ResourceLocation name) {
		TextureAtlasSprite sprite = sprites.get(name);
		if (sprite == null && ClassLoader.getSystemResource("assets/" + name.getNamespace() + "/textures/" + name.getPath() + ".png") != null)
			sprite = stitch(name);
		return sprite == null ? missing : sprite;
	}

	public TextureAtlasSprite stitch(ResourceLocation name) {
		return sprites.computeIfAbsent(name, TextureAtlasSprite::new);
	}
}

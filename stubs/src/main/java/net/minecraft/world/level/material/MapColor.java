// Stand-in for Minecraft's MapColor: the colours the mod's blocks name.
package net.minecraft.world.level.material;

public class MapColor {
	public static final MapColor GOLD = new MapColor(), METAL = new MapColor(), COLOR_PINK = new MapColor(),
			SNOW = new MapColor(), COLOR_PURPLE = new MapColor();
}

// Stand-in for Minecraft's SoundType: the sounds the mod's blocks name.
package net.minecraft.world.level.block;

public class SoundType {
	public static final SoundType METAL = new SoundType(), AMETHYST = new SoundType();
}

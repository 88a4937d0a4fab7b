// Stand-in for Minecraft's BlockBehaviour and its Properties.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) {
		this.properties = properties;
	}

	public static class Properties {
		public MapColor mapColor;
		public float destroyTime, explosionResistance;
		public SoundType soundType;
		public boolean canOcclude = true, requiresCorrectToolForDrops, forceSolidOff;

		/**
		 * Leaves soundType and mapColor null, while Minecraft defaults to the stone sound and an
		 * empty map colour.
		 */
		public static Properties of() {
			return new Properties();
		}

		public Properties mapColor(MapColor color) { mapColor = color; return this; }
		public Properties strength(float destroy, float resistance) { destroyTime = destroy; explosionResistance = resistance; return this; }
		public Properties sound(SoundType sound) { soundType = sound; return this; }
		public Properties noOcclusion() { canOcclude = false; return this; }
		public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }
		public Properties forceSolidOff() { forceSolidOff = true; return this; }
	}
}

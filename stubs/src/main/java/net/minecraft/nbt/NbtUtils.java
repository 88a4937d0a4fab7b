// Stand-in for Minecraft's NbtUtils: block positions in NBT.
package net.minecraft.nbt;

import net.minecraft.core.BlockPos;

public class NbtUtils {
	/**
	 * This writes an X, Y, Z compound, while Minecraft's writes an int array tag.
	 */
	public static CompoundTag writeBlockPos(BlockPos pos) {
		CompoundTag tag = new CompoundTag();
		tag.putInt("X", pos.getX());
		tag.putInt("Y", pos.getY());
		tag.putInt("Z", pos.getZ());
		return tag;
	}

	public static BlockPos readBlockPos(CompoundTag tag) {
		return new BlockPos(tag.getInt("X"), tag.getInt("Y"), tag.getInt("Z"));
	}
}

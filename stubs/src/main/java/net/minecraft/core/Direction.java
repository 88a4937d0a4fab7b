// Stand-in for Minecraft's Direction with its Axis.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
	DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

	private final int x, y, z;

	Direction(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getStepX() { return x; }
	public int getStepY() { return y; }
	public int getStepZ() { return z; }

	public int get3DDataValue() {
		return ordinal();
	}

	public String getName() {
		return name().toLowerCase();
	}

	@Override
	public String getSerializedName() {
		return getName();
	}

	public Direction getOpposite() {
		return switch (this) {
			case DOWN -> UP;
			case UP -> DOWN;
			case NORTH -> SOUTH;
			case SOUTH -> NORTH;
			case WEST -> EAST;
			case EAST -> WEST;
		};
	}

	public Axis getAxis() {
		return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z;
	}

	/** Degrees around Y: south 0, west 90, north 180, east 270. */
	public float toYRot() {
		return switch (this) {
			case SOUTH -> 0;
			case WEST -> 90;
			case NORTH -> 180;
			case EAST -> 270;
			// Up and down give 0 here, while Minecraft's formula gives them 270.
			default -> 0;
		};
	}

	public enum Axis {
		X, Y, Z;
	}
}

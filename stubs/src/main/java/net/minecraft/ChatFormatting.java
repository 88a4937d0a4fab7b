// Stand-in for Minecraft's ChatFormatting: the colours the mod and the stand-in host use.
package net.minecraft;

public enum ChatFormatting {
	GRAY, DARK_GRAY, GOLD, GREEN, AQUA, BLUE;
}

// Stand-in for Minecraft's Player: only named by use contexts; the stand-in host has no players.
package net.minecraft.world.entity.player;

public class Player {
}

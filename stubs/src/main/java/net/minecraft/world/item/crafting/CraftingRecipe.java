// Stand-in for Minecraft's CraftingRecipe: recipes of the crafting table.
package net.minecraft.world.item.crafting;

public interface CraftingRecipe extends Recipe<Object> {
}

// Stand-in for Minecraft's ShapedRecipe: keeps the pattern and the result id of a crafting_shaped recipe file.
package net.minecraft.world.item.crafting;

import java.util.List;

public record ShapedRecipe(List<String> pattern, String result) implements CraftingRecipe {
}

// Stand-in for JEI's runtime: its recipe manager records the recipes hidden per category.
package mezz.jei.library.runtime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.resources.ResourceLocation;

public class JeiRuntime implements IJeiRuntime, IRecipeManager {
	public final Map<ResourceLocation, List<Object>> hidden = new LinkedHashMap<>();

	@Override
	public IRecipeManager getRecipeManager() {
		return this;
	}

	@Override
	public <T> void hideRecipes(RecipeType<T> recipeType, Collection<T> recipes) {
		// This only records the recipes under their category id; JEI itself removes hidden recipes
		// from what it shows.
		hidden.computeIfAbsent(recipeType.uid(), k -> new ArrayList<>()).addAll(recipes);
	}
}

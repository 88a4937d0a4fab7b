// Stand-in for JEI's IRecipeManager.
package mezz.jei.api.recipe;

import java.util.Collection;

public interface IRecipeManager {
	<T> void hideRecipes(RecipeType<T> recipeType, Collection<T> recipes);
}

// Plain stand-in for the JEI 19 API (JEI loads the plugin and is served by no registry here).
package mezz.jei.api.recipe;

import java.util.Collection;

public interface IRecipeManager {
    <R> IRecipeLookup<R> createRecipeLookup(RecipeType<R> recipeType);

    <T> void hideRecipes(RecipeType<T> recipeType, Collection<T> recipes);

    <T> void unhideRecipes(RecipeType<T> recipeType, Collection<T> recipes);
}

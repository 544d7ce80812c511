// Plain in-memory stand-in for JEI itself (JEI loads the plugin and is served by no registry here):
// it runs a plugin's registration, keeping each info page, then its runtime, listing a stack of
// every registered item and the smithing recipes that the host hands it, and leaves what is
// hidden out of getAllIngredients and of lookups without includeHidden.
package mezz.jei.standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.IRecipeLookup;
import mezz.jei.api.recipe.IRecipeManager;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.vanilla.IJeiIngredientInfoRecipe;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmithingRecipe;

/**
 * Real JEI removes ingredients from its list and can add new ones at runtime. This stub only marks
 * already listed stacks as hidden, by object identity in one set shared with recipes and ignoring
 * the type argument, so a fresh ItemStack of the same item is neither hidden nor added.
 */
public class InMemoryJei implements IRecipeRegistration, IJeiRuntime, IIngredientManager, IRecipeManager {
    private final List<ItemStack> items = new ArrayList<>();
    private final Map<RecipeType<?>, List<Object>> byType;
    private final Set<Object> hidden = Collections.newSetFromMap(new IdentityHashMap<>());

    public InMemoryJei(List<RecipeHolder<SmithingRecipe>> smithingRecipes) {
        byType = Map.of(RecipeTypes.SMITHING, new ArrayList<>(smithingRecipes), RecipeTypes.INFORMATION, new ArrayList<>());
    }

    public void start(IModPlugin plugin) {
        plugin.registerRecipes(this);
        BuiltInRegistries.ITEM.forEach(item -> items.add(new ItemStack(item)));
        plugin.onRuntimeAvailable(this);
    }

    @Override
    public <T> void addIngredientInfo(List<T> ingredients, IIngredientType<T> ingredientType, Component... descriptionComponents) {
        List<ITypedIngredient<?>> typed = ingredients.stream().<ITypedIngredient<?>>map(i -> new Typed<>(ingredientType, i)).toList();
        byType.get(RecipeTypes.INFORMATION).add(new InfoPage(typed, List.of(descriptionComponents)));
    }

    @Override
    public IIngredientManager getIngredientManager() {
        return this;
    }

    @Override
    public IRecipeManager getRecipeManager() {
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V> Collection<V> getAllIngredients(IIngredientType<V> ingredientType) {
        return (Collection<V>) items.stream().filter(stack -> !hidden.contains(stack)).toList();
    }

    @Override
    public <V> void removeIngredientsAtRuntime(IIngredientType<V> ingredientType, Collection<V> ingredients) {
        hidden.addAll(ingredients);
    }

    @Override
    public <V> void addIngredientsAtRuntime(IIngredientType<V> ingredientType, Collection<V> ingredients) {
        hidden.removeAll(ingredients);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> IRecipeLookup<R> createRecipeLookup(RecipeType<R> recipeType) {
        List<R> recipes = (List<R>) byType.get(recipeType);
        return new IRecipeLookup<>() {
            private boolean includeHidden;

            @Override
            public IRecipeLookup<R> includeHidden() {
                includeHidden = true;
                return this;
            }

            @Override
            public Stream<R> get() {
                return recipes.stream().filter(recipe -> includeHidden || !hidden.contains(recipe));
            }
        };
    }

    @Override
    public <T> void hideRecipes(RecipeType<T> recipeType, Collection<T> recipes) {
        hidden.addAll(recipes);
    }

    @Override
    public <T> void unhideRecipes(RecipeType<T> recipeType, Collection<T> recipes) {
        hidden.removeAll(recipes);
    }

    private record Typed<T>(IIngredientType<T> getType, T getIngredient) implements ITypedIngredient<T> {
    }

    private record InfoPage(List<ITypedIngredient<?>> getIngredients, List<Component> getDescription) implements IJeiIngredientInfoRecipe {
    }
}

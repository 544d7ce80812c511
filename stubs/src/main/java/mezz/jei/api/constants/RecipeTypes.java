// Plain stand-in for the JEI 19 API (JEI loads the plugin and is served by no registry here).
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.vanilla.IJeiIngredientInfoRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmithingRecipe;

public class RecipeTypes {
    public static final RecipeType<RecipeHolder<SmithingRecipe>> SMITHING = new RecipeType<>();
    public static final RecipeType<IJeiIngredientInfoRecipe> INFORMATION = new RecipeType<>();
}

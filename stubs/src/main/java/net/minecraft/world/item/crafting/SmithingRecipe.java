// Plain stand-in for Minecraft's SmithingRecipe (Minecraft is the host, served by no registry here):
// only the template slot test that the mod calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public interface SmithingRecipe {
    boolean isTemplateIngredient(ItemStack stack);
}

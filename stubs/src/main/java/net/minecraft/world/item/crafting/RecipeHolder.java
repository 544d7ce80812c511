// Plain stand-in for Minecraft's RecipeHolder (Minecraft is the host, served by no registry here).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public record RecipeHolder<T>(ResourceLocation id, T value) {
}

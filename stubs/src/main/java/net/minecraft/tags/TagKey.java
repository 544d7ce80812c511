// Plain stand-in for Minecraft's TagKey (Minecraft is the host, served by no registry here).
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location) {
}

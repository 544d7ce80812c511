// Plain stand-in for Minecraft's ItemTags (Minecraft is the host, served by no registry here).
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags {
    public static final TagKey<Item> TRIM_TEMPLATES = new TagKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "trim_templates"));
}

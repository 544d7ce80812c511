// Plain stand-in for Minecraft's ItemStack (Minecraft is the host, served by no registry here).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public boolean isEmpty() {
        return item == null;
    }

    public boolean is(TagKey<Item> tag) {
        return BuiltInRegistries.ITEM.getTag(tag).contains(item);
    }
}

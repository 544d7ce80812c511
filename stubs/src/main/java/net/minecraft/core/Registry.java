// Plain stand-in for a Minecraft registry (Minecraft is the host, served by no registry here):
// the host registers values and binds tags; the mod iterates it and asks for keys.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final Map<T, ResourceLocation> keys = new LinkedHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new LinkedHashMap<>();

    public T register(ResourceLocation id, T value) {
        keys.put(value, id);
        return value;
    }

    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    public void bindTag(TagKey<T> tag, Set<T> values) {
        tags.put(tag, values);
    }

    public Set<T> getTag(TagKey<T> tag) {
        return tags.getOrDefault(tag, Set.of());
    }

    @Override
    public Iterator<T> iterator() {
        return keys.keySet().iterator();
    }
}

// Stand-in for the game's Registry.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {

    private final Map<ResourceLocation, T> entries = new HashMap<>();

    public void register(ResourceLocation id, T value) {
        entries.put(id, value);
    }

    /**
     * A missing id gives null here, while the game's block registry gives air.
     */
    public T get(ResourceLocation id) {
        return entries.get(id);
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(get(id));
    }

    public void clear() {
        entries.clear();
    }
}

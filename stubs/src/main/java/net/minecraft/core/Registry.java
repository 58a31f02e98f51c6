// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.core;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder<T>> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public Holder<T> register(Identifier identifier, T value) {
        Holder<T> holder = new Holder<>(ResourceKey.create(key, identifier), value);
        // A repeated identifier silently replaces the earlier holder in this stub, unlike the
        // game's registry, which refuses duplicate keys and any registration once frozen.
        entries.put(identifier, holder);
        return holder;
    }

    public Optional<Holder<T>> get(Identifier identifier) {
        return Optional.ofNullable(entries.get(identifier));
    }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Set<Map.Entry<ResourceKey<T>, T>> set = new LinkedHashSet<>();
        for (Holder<T> holder : entries.values()) {
            set.add(new AbstractMap.SimpleImmutableEntry<>(holder.key(), holder.value()));
        }
        return set;
    }
}

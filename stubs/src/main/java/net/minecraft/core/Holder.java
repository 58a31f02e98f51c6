// Stand-in of the host (Minecraft, Fabric), written for this project's build and runs: not the real class.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/** A registry entry: its key and its value. */
public record Holder<T>(ResourceKey<T> key, T value) {
    public Optional<ResourceKey<T>> unwrapKey() {
        return Optional.of(key);
    }
}

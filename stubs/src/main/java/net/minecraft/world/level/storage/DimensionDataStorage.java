// Stand-in for the host: Minecraft 1.21.1.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path folder;

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        // Passes null registries; Minecraft passes the server's lookup and runs data fixing.
        return (T) cache.computeIfAbsent(name, n -> Files.exists(file(n))
                ? factory.deserializer().apply(CompoundTag.read(file(n)), null)
                : factory.constructor().get());
    }

    public void save() {
        try {
            Files.createDirectories(folder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                data.save(new CompoundTag(), null).write(file(name));
                data.setDirty(false);
            }
        });
    }

    private Path file(String name) {
        return folder.resolve(name + ".dat");
    }
}

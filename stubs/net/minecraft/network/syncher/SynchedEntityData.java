// Stand-in for Minecraft 1.20.1's SynchedEntityData: an entity's synced values by key.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Map<Integer, Object> values = new HashMap<>();

    /**
     * This stub numbers every id from one counter shared by all entities; Minecraft numbers them
     * per entity class and takes a class and a serializer.
     */
    public static <T> EntityDataAccessor<T> defineId() {
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement());
    }

    public <T> void define(EntityDataAccessor<T> key, T value) {
        values.put(key.id(), value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.id())) {
            throw new IllegalArgumentException("Unknown data key " + key.id());
        }
        return (T) values.get(key.id());
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        m_135370_(key);
        values.put(key.id(), value);
    }
}

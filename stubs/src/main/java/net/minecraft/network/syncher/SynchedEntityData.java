// Stand-in for Minecraft's SynchedEntityData: only what the mod calls.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();

    private final SyncedDataHolder entity;
    private final DataItem<?>[] items;
    private boolean dirty;

    private SynchedEntityData(SyncedDataHolder entity, DataItem<?>[] items) {
        this.entity = entity;
        this.items = items;
    }

    public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        synchronized (ID_COUNTS) {
            int next;
            if (ID_COUNTS.containsKey(clazz)) {
                next = ID_COUNTS.get(clazz) + 1;
            } else {
                next = 0;
                for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                    if (ID_COUNTS.containsKey(c)) { next = ID_COUNTS.get(c) + 1; break; }
                }
            }
            if (next > 254) throw new IllegalArgumentException("Data value id is too big with " + next + "! (Max is 254)");
            ID_COUNTS.put(clazz, next);
            return serializer.createAccessor(next);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> key) {
        DataItem<T> item = key.id() < items.length ? (DataItem<T>) items[key.id()] : null;
        if (item == null) throw new IllegalArgumentException("Data value id " + key.id() + " was not defined for " + entity);
        return item;
    }

    public <T> T get(EntityDataAccessor<T> key) {
        return getItem(key).value;
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        set(key, value, false);
    }

    public <T> void set(EntityDataAccessor<T> key, T value, boolean force) {
        DataItem<T> item = getItem(key);
        if (force || !Objects.equals(value, item.value)) {
            item.value = value;
            item.dirty = true;
            dirty = true;
            entity.onSyncedDataUpdated(key);
        }
    }

    /** Host side: the values set since the last call (null when none), which the server sends to the clients. */
    public java.util.List<DataValue<?>> packDirty() {
        if (!dirty) return null;
        dirty = false;
        java.util.List<DataValue<?>> values = new java.util.ArrayList<>();
        for (DataItem<?> item : items) {
            if (item != null && item.dirty) {
                item.dirty = false;
                values.add(item.value());
            }
        }
        return values;
    }

    /** Host side: a client takes the values the server sent. */
    public void assignValues(java.util.List<DataValue<?>> values) {
        // Values go through set here, so values equal to the current one are skipped and changed
        // ones are marked dirty again. Minecraft's assignValues stores each value directly, checks
        // that its serializer matches, notifies for every value and never marks it dirty.
        for (DataValue<?> value : values) value.assignTo(this);
    }

    public record DataValue<T>(EntityDataAccessor<T> accessor, T value) {
        private void assignTo(SynchedEntityData data) { data.set(accessor, value); }
    }

    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        final T initialValue;
        boolean dirty;

        public DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
            this.initialValue = value;
        }

        DataValue<T> value() { return new DataValue<>(accessor, value); }
    }

    public static class Builder {
        private final SyncedDataHolder context;
        private final DataItem<?>[] itemsById = new DataItem<?>[255];

        public Builder(SyncedDataHolder context) {
            this.context = context;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            int id = accessor.id();
            if (itemsById[id] != null) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
            itemsById[id] = new DataItem<>(accessor, value);
            return this;
        }

        /**
         * Gaps in the ids are left null here and no error is raised. Minecraft's build throws when
         * any id up to the class's highest defined one has no value.
         */
        public SynchedEntityData build() {
            int n = 0;
            for (int i = 0; i < itemsById.length; i++) if (itemsById[i] != null) n = i + 1;
            DataItem<?>[] items = new DataItem<?>[n];
            System.arraycopy(itemsById, 0, items, 0, n);
            return new SynchedEntityData(context, items);
        }
    }
}

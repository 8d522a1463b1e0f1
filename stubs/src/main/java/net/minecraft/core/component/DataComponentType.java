// Stand-in for Minecraft's DataComponentType: only what the mod calls.
package net.minecraft.core.component;

public interface DataComponentType<T> {
    static <T> Builder<T> builder() {
        return new Builder<>();
    }

    class Builder<T> {
        public DataComponentType<T> build() {
            return new Simple<>();
        }
    }

    class Simple<T> implements DataComponentType<T> {
        @Override
        public String toString() {
            String id = DataComponents.idOf(this);
            // The game prints unregistered types as a placeholder, not a hash.
            return id != null ? id : "DataComponentType@" + Integer.toHexString(hashCode());
        }
    }
}

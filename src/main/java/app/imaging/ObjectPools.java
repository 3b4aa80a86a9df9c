/*
 * A fixed-capacity stack of reusable objects. release pushes an instance into the array, and
 * acquire pops the most recently released one, or returns null when the pool is empty. Pool is the
 * contract and SimplePool the array-backed form. Neither method uses any locking.
 */
package app.imaging;

import org.jetbrains.annotations.Nullable;

public final class ObjectPools {

    public interface Pool<T> {

        @Nullable T acquire();

        boolean release(T instance);
    }

    public static class SimplePool<T> implements Pool<T> {
        public final Object[] items;
        public int size;

        public SimplePool(int maxPoolSize) {
            // Capacity is fixed at construction; zero or negative sizes are rejected.
            if (!(maxPoolSize > 0)) {
                throw new IllegalArgumentException(("The max pool size must be > 0").toString());
            }

            this.items = new Object[maxPoolSize];
        }

        /**
         * A linear scan over the occupied slots that compares by reference, not by equals.
         */
        public final boolean contains(T instance) {
            int size = this.size;

            for (int i = 0; i < size; ++i) {
                if (this.items[i] == instance) {
                    return true;
                }
            }

            return false;
        }


        @Nullable
        @Override
        public T acquire() {
            if (size > 0) {
                int lastPooledIndex = size - 1;
                Object instance = items[lastPooledIndex];
                // The slot is cleared so the pool no longer holds the handed-out object.
                items[lastPooledIndex] = null;
                size--;
                return (T) instance;
            }

            return null;
        }

        @Override
        public boolean release(T instance) {
            // Releasing an object that is already pooled throws. When the array is full, false is
            // returned and the instance is not kept.
            if (contains(instance)) {
                throw new IllegalStateException(("Already in the pool!").toString());
            } else {
                int size = this.size;
                Object[] items = this.items;
                if (size < items.length) {
                    items[size] = instance;
                    size++;
                    this.size = size;
                    return true;
                }
            }

            return false;
        }
    }
}

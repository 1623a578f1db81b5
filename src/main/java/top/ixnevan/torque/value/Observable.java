/*
 * Holds one value and reports every set call, including unchanged values, to an optional observer.
 */
package top.ixnevan.torque.value;

public class Observable<T> implements Property<T> {

    private T value;
    private final Observer<T> observer;

    public Observable(Observer<T> observer) {
        this.observer = observer;
    }

    @Override
    public void set(T value) {
        // Read before overwriting; null on the first set.
        T oldValue = this.value;
        this.value = value;
        if (observer == null) {
            return;
        }
        // Runs after the store, so get() inside onChange returns the new value.
        observer.onChange(this, oldValue, value);
    }

    @Override
    public T get() {
        return value;
    }
}

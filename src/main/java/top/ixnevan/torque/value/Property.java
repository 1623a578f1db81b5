/*
 * A value holder with set and get; an Observer receives its changes.
 */
package top.ixnevan.torque.value;

public interface Property<T> {

    void set(T value);

    T get();
}

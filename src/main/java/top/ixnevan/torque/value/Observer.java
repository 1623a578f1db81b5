/*
 * Change callback, given the property together with its old and new values.
 */
package top.ixnevan.torque.value;

public interface Observer<T> {

    void onChange(Property<T> property, T oldValue, T newValue);
}

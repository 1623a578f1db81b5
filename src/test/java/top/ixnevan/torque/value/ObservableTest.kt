/*
 * Checks that set stores the value before notifying, since property.get() already returns the new
 * one. It also checks that an equal value still notifies and that a null observer is accepted.
 */
package top.ixnevan.torque.value

import org.junit.Assert.assertEquals
import org.junit.Test

class ObservableTest {

    @Test
    fun setStoresThenTellsObserverEveryTime() {
        val heard = mutableListOf<Triple<String?, String?, String?>>()
        val value = Observable<String> { property, old, new -> heard += Triple(property.get(), old, new) }
        value.set("a")
        value.set("a")
        assertEquals(listOf(Triple("a", null, "a"), Triple("a", "a", "a")), heard)

        val unobserved = Observable<Int>(null)
        unobserved.set(1)
        assertEquals(1, unobserved.get())
    }
}

/*
 * Resolves a colour resource to an ARGB int through Lever's application context.
 */
package top.ixnevan.lever.common

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import top.ixnevan.lever.Lever

object Res {
    fun color(@ColorRes id: Int): Int = ContextCompat.getColor(Lever.context, id)
}

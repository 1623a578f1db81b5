/*
 * Posts the toast to the main looper so that showShort can be called from any thread; the text is
 * kept until then.
 */
package top.ixnevan.lever.ui

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import top.ixnevan.lever.Lever

// Toast 提示，可在任意线程调用
class Toasts private constructor(private val text: CharSequence) {

    fun showShort() {
        Handler(Looper.getMainLooper()).post { Toast.makeText(Lever.context, text, Toast.LENGTH_SHORT).show() }
    }

    companion object {
        fun of(text: CharSequence) = Toasts(text)
    }
}

/*
 * Shows a privacy consent screen before the main screen, unless consent is already saved in
 * Preferences. The body text gets two clickable titles that open the privacy and service pages in
 * whatever app handles the link. Agreeing saves the flag, runs the post-consent initialization
 * with the application and then opens MainActivity. Declining only closes this screen.
 */
package com.melreto.lexiaozhu

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.melreto.lexiaozhu.common.Preferences
import com.melreto.lexiaozhu.startup.initAfterAgree

import top.ixnevan.lever.common.Res

const val URL_PRIVACY = "https://site.example/docs/privacy.html"

const val URL_SERVICE = "https://site.example/docs/service.html"

class PrivacyActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning before setContentView means a user who has already agreed never sees this
        // layout, and toMain finishes this activity.
        if (Preferences.agreePrivacy) {
            // 已同意过，不再询问
            return toMain()
        }
        setContentView(R.layout.lxz_privacy_layout)
        initView()
    }

    private fun initView() {
        val contentView = findViewById<TextView>(R.id.content)
        val positiveBtn = findViewById<View>(R.id.btn_positive)
        val negativeBtn = findViewById<View>(R.id.btn_negative)
        contentView.text = spanProtocolContent(contentView.text.toString())
        contentView.movementMethod = LinkMovementMethod.getInstance()

        positiveBtn.setOnClickListener {
            // The flag is saved before initialization so that later launches take the early return
            // in onCreate.
            Preferences.agreePrivacy = true
            initAfterAgree(application)
            toMain()
        }

        negativeBtn.setOnClickListener {
            finish()
        }
    }

    private fun toMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Zero animation ids suppress the transition, so the hand-off to MainActivity shows no
        // animation.
        overridePendingTransition(0, 0)
        finish()
    }

    private fun spanProtocolContent(content: String): CharSequence {
        val spannable = SpannableString(content)

        fun getClickableSpan(url: String) = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(url)
                    // Starts the viewer in a new task rather than in this activity's task.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }

            override fun updateDrawState(tp: TextPaint) {
                tp.isUnderlineText = false
                tp.color = Res.color(R.color.colorPrimary)
            }
        }

        // Each linked title is six characters long, brackets included
        content.indexOf("《隐私说明》").takeIf { it > 0 }?.also {
            // The takeIf check skips the span when the title is missing (-1), and also when the
            // title starts the text at index 0.
            spannable.setSpan(getClickableSpan(URL_PRIVACY), it, it + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        content.indexOf("《服务协议》").takeIf { it > 0 }?.also {
            spannable.setSpan(getClickableSpan(URL_SERVICE), it, it + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannable
    }
}

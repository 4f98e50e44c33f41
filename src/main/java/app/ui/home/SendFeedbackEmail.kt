/*
 * Builds a send intent addressed to the feedback address with the share subject, then starts it
 * through a system chooser titled with that same subject.
 */
package app.ui.home

import android.content.Context
import android.content.Intent

class SendFeedbackEmail(private val context: Context) {
    fun send() {
        val i = Intent(Intent.ACTION_SEND)
            .apply {
                // The message/rfc822 type steers the chooser toward email apps.
                type = "message/rfc822"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.feedback_email)))
                val subject = context.getString(R.string.share_subject)
                putExtra(Intent.EXTRA_SUBJECT, subject)
            }
        context.startActivity(Intent.createChooser(i, context.getString(R.string.share_subject)))
    }
}

/*
 * When invoked as a () -> Unit, hands text and subject to an email app chooser. The mode value
 * only decides whether the two strings fill the subject and body in the usual or the swapped
 * order.
 */
package app.feedback

import android.content.Context
import android.content.Intent
import android.util.Log
import kotlin.jvm.internal.Lambda

class EmailSender (val text:String,
                   val subject:String,
                   val context: Context,
                   val mode:Int
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_SEND)
        // Every branch yields text, so e is always text whatever the mode.
        val e = when(mode) {
               0 -> text
               1 -> text
               2 -> text
               3 -> text
               else -> text
           }
        Log.d("EMAIL",e)
        val s = when(mode) {
            0 -> subject
            1 -> subject
            2 -> subject
            3 -> subject
            else -> subject
        }
        // Mode 2 passes its strings the other way round: first one is the subject, second the body
        if (mode == 2) {
            Log.d("EMAIL",s)
            // Example: with mode 2, text "Hi" and subject "Bug", the mail gets subject "Hi" and
            // body "Bug".
            intent.putExtra(Intent.EXTRA_SUBJECT,e)
            intent.putExtra(Intent.EXTRA_TEXT,s)
        } else {
            intent.putExtra(Intent.EXTRA_SUBJECT,s)
            intent.putExtra(Intent.EXTRA_TEXT,e)
        }
        // This MIME type narrows the chooser to apps that handle email messages.
        intent.type = "message/rfc822"
        val chooser = Intent.createChooser(intent,"Choose an Email client : ")
        context.startActivity(chooser)
    }
}

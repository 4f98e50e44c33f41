package app.state

import android.content.Context
import android.content.Intent
import app.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.stream.Collectors

/**
 * The More tab's "tell a friend" row (SettingsAction's email notice of type tellFriend): offers the
 * raw mail template with its subject through [intent], a SEND of message/rfc822, in a chooser.
 */
fun tellAFriend(context: Context, intent: Intent) {
    // Reads the raw template as UTF-8 and rejoins its lines with \n. The
    // subject also titles the chooser.
    val string = BufferedReader(
        InputStreamReader(
            (context as Context).getResources().openRawResource(R.raw.email_tell_a_friend),
            StandardCharsets.UTF_8
        )
    ).use { it.lines().collect(Collectors.joining("\n")) }
    val string2 = context.getString(R.string.email_tell_a_friend_subject)
    intent.putExtra("android.intent.extra.SUBJECT", string2)
    intent.putExtra("android.intent.extra.TEXT", string)
    context.startActivity(Intent.createChooser(intent, string2))
}

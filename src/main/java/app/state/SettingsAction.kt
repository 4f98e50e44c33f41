/*
 * Runs one of two deferred actions chosen by kind, reading the loosely typed fields differently
 * for each kind. Kind 0 refreshes a RegistryHolder and re-registers its listener only when one
 * exists and the registry or key changed. Any other kind acts on a NoticeCard by navigating,
 * running the callback, starting the given intent or preparing an email intent.
 */
package app.state

import android.content.Context
import android.content.Intent
import app.R
import app.backup.MoreUiState
import app.concurrent.Coroutines
import app.feedback.FeedbackEmailTask
import app.model.NoticeCard
import androidx.navigation.NavController
import app.registry.ListenerEntry
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.stream.Collectors

class SettingsAction(
    val target: Any?,
    val state: Any?,
    val callback: Any?,
    val value: Any?,
    val context: Any?,
    val intent: Cloneable?,
    val kind: Int
) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val dnsPair = target as RegistryHolder
            val newState = callback as StateRegistry
            // This compares identity, so an equal but distinct registry still counts as a change.
            val stateChanged = dnsPair.state !== newState
            if (stateChanged) {
                dnsPair.state = newState
            }
            val packageNameChanged = dnsPair.packageName != value
            if (packageNameChanged) {
                dnsPair.packageName = value as String
            }
            dnsPair.kind = state as ValueSaver
            dnsPair.context = context
            dnsPair.intent = intent as Array<Any?>
            // Re-register only when the registry or the key changed.
            if (dnsPair.observer != null && (stateChanged || packageNameChanged)) {
                (dnsPair.observer as ListenerEntry).removeListener()
                dnsPair.observer = null
                dnsPair.register()
            }
            Unit
        }
        else -> {
            val notice = target as NoticeCard
            val segue: String? = notice.segue
            val type: String? = notice.type
            val state = state as MoreUiState
            if (segue != null) {
                if (type == "subscription") {
                    // For subscription notices the callback runs when displayCustomerCenter is
                    // set. When isCareForLife is set instead, nothing happens.
                    if (state.displayCustomerCenter) {
                        (callback as Function0<*>)()
                    } else if (!state.isCareForLife) {
                        (value as NavController).navigate(notice.segue)
                    }
                } else {
                    (value as NavController).navigate(notice.segue)
                }
            } else {
                val url: String? = notice.url
                // A notice with a URL starts the intent passed to the constructor. Here the URL is
                // only checked for null.
                if (url != null) {
                    (context as Context).startActivity(intent as Intent)
                } else if (type == "email") {
                    val intent = Intent("android.intent.action.SEND")
                    intent.type = "message/rfc822"
                    val emailType = notice.emailType
                    // Any other emailType does nothing, and so does a notice with no segue, no URL
                    // and a type other than email.
                    if (emailType == "tellFriend") {
                        tellAFriend(context as Context, intent)
                    } else if (emailType == "feedback") {
                        Coroutines.start(
                            FeedbackEmailTask(
                                context as Context,
                                intent,
                                state,
                                null
                            )
                        )
                    }
                }
            }
            Unit
        }
    }
}

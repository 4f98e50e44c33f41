package app.navigation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/** Results the app's workers post as local broadcasts ("sync", "join"), handed to a screen. */
object NavResults {
    /** Calls [onResult] with each local broadcast of [action] while this is in the composition. */
    @Composable
    fun OnResult(action: String, onResult: (Intent?) -> Unit) {
        val context = LocalContext.current
        val currentOnResult by rememberUpdatedState(onResult)
        DisposableEffect(context, action) {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) = currentOnResult(intent)
            }
            val manager = LocalBroadcastManager.getInstance(context)
            manager.registerReceiver(receiver, IntentFilter(action))
            onDispose { manager.unregisterReceiver(receiver) }
        }
    }
}

package app.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Top-bar actions: the top bar sends its action (e.g. "top-bar-save") as a local broadcast, and a
 * screen receives it for as long as it is composed.
 */
object ChartMath {
    @Composable
    fun payBillKitRegister(action: String, onIntent: (Intent) -> Unit) {
        val context = LocalContext.current
        val current = rememberUpdatedState(onIntent)
        DisposableEffect(context, action) {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) = current.value(intent)
            }
            val manager = LocalBroadcastManager.getInstance(context)
            manager.registerReceiver(receiver, IntentFilter(action))
            onDispose { manager.unregisterReceiver(receiver) }
        }
    }
}

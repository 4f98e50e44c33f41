package app.ui.topbar

import android.content.Intent
import androidx.compose.runtime.Composable
import app.ui.ChartMath

/** Registers [onIntent] for the top bar's [action] (e.g. "top-bar-save") while on screen: ChartMath.payBillKitRegister. */
@Composable
fun topBarAction(action: String, onIntent: (Intent) -> Unit) = ChartMath.payBillKitRegister(action, onIntent)

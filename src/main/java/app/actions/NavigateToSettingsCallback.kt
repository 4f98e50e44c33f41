package app.actions

import android.content.Context

/** The top bar's settings button (TopAppBarContent): opens the settings list through [onSettingsClick]. */
class NavigateToSettingsCallback(private val context: Context, private val onSettingsClick: () -> Unit) : () -> Unit {
    override fun invoke() = onSettingsClick()
}

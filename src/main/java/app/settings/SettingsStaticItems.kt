package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.R
import app.settings.backup.SmallText

/**
 * The settings list's section headings (ContentLambda case 3): sharing, backup, preferences. They
 * capture nothing, so the list hands them to LazyListScope.item as they are.
 */
object SettingsStaticItems {
    val firstStaticItem: @Composable LazyItemScope.() -> Unit = {
        SmallText(R.string.settings_heading_sharing)
    }
    val secondStaticItem: @Composable LazyItemScope.() -> Unit = {
        SmallText(R.string.backup)
    }
    val thirdStaticItem: @Composable LazyItemScope.() -> Unit = {
        SmallText(R.string.settings_heading_preferences)
    }
}

/*
 * Collects ready-made text lambdas for two kinds of slot. The RowScope entries render a single
 * string and fit button or row content. The LazyItemScope entries hand a string id to SmallText,
 * so they render as section headings inside a lazy list item.
 */
package app.settings.backup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R

// Content slots for buttons (RowScope) and lazy list items (LazyItemScope).
object MultiSlotContent {
    /**
     * firstSlot and secondSlot resolve the same string resource, so they look identical wherever
     * they are shown.
     */
    val firstSlot: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.google_drive))
    }
    val secondSlot: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.google_drive))
    }
    val thirdSlot: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.local_storage))
    }
    val fourthSlot: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(2131820785))
    }
    val fifthSlot: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.disabled))
    }
    /**
     * Because of the LazyItemScope receiver, these three can only be used as item content in a
     * lazy list. The heading padding and style come entirely from SmallText.
     */
    val sixthSlot: @Composable LazyItemScope.() -> Unit = {
        SmallText(2131821737)
    }
    val seventhSlot: @Composable LazyItemScope.() -> Unit = {
        SmallText(2131821652)
    }
    val eighthSlot: @Composable LazyItemScope.() -> Unit = {
        SmallText(2131820900)
    }
}

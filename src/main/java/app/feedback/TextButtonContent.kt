/*
 * Fills a row-scoped button slot with the R.string.no text, drawn by AppText.text in the accent
 * colour.
 */
package app.feedback

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.scope.AppText
import app.scope.ColorsLocal
import kotlin.jvm.internal.Lambda

/**
 * In Kotlin, (RowScope) -> Unit is the same function type as RowScope.() -> Unit, so this fits
 * row-content slots.
 */
class TextButtonContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(
        p1: RowScope,
    ) {
        AppText.text(
            stringResource(R.string.no),
            color = ColorsLocal.local.current.accent
        )
    }

    companion object {
        val instance = TextButtonContent()
    }
}

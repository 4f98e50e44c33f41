/*
 * Provides two composables that each show one string resource through AppText, and a third that
 * draws nothing.
 */
package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.scope.AppText

internal val titleText: @Composable () -> Unit = {
    AppText(stringResource(2131821306))
}

internal val messageText: @Composable () -> Unit = {
    AppText(stringResource(2131821304))
}

internal val emptyContent: @Composable () -> Unit = {}

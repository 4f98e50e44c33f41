package app.alarm.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * A summary's line: the label of description on the left, count in bold on the right and, when
 * given, total under the label. The card is tinted unless useTransparentBackground is set.
 */
@Composable
fun InfoCard(description: Int, total: String? = null, count: String, useTransparentBackground: Boolean) =
    InfoCard(title = stringResource(description), subtitle = total, value = count, selected = useTransparentBackground)

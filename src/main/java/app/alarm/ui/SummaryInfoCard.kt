package app.alarm.ui

import androidx.compose.runtime.Composable

/**
 * InfoCard as the pumping summary calls it: [label] (a string id) with [subtitle] under it, [value]
 * on the right; a [highlighted] card is tinted.
 */
@Composable
fun InfoCard(label: Int, value: String, highlighted: Boolean, subtitle: String? = null) =
    InfoCard(description = label, total = subtitle, count = value, useTransparentBackground = !highlighted)

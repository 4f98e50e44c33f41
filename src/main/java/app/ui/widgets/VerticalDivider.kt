package app.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The thin line between a summary's figure cells: material3's VerticalDivider. */
@Composable
fun VerticalDivider(modifier: Modifier = Modifier) = androidx.compose.material3.VerticalDivider(modifier)

package app.ui.components

import androidx.compose.ui.unit.dp

/** Height of a summary's row of side-by-side counts (the diaper totals' wet, poopy and dry). */
val RowHeight = 88.dp

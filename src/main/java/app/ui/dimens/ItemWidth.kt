package app.ui.dimens

import androidx.compose.ui.unit.Dp
import app.ui.components.RowHeight

/** The height of a summary's row of figure cells, as the other summaries' rows (RowHeight). */
val ItemWidth: Dp = RowHeight

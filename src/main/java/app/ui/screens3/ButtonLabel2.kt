/*
 * Renders a one-line, bold, uppercased label from the action_select string resource in the theme's
 * titleMedium style, for use inside a row-scoped slot such as a button's content.
 */
package app.ui.screens3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import app.R

@Composable
private fun RowScope.ButtonLabel2() {
                                // Because maxLines is 1, text longer than the row is cut with an
                                // ellipsis instead of wrapping; Kotlin's uppercase() ignores the
                                // device locale.
                                Text(
                                    text = stringResource(R.string.action_select).uppercase(),
                                    fontWeight = FontWeight.Bold,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = MaterialTheme.typography.titleMedium,
                                )
}

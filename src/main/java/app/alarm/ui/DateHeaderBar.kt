/*
 * Draws a full-width header with the date as a title-style line and, beneath it, an optional
 * body-style subtitle line. Colours and text styles come from the ColorsLocal and TypographyLocal
 * composition locals. The header therefore follows whatever values are provided where it is
 * called.
 */
package app.alarm.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.scope.ColorsLocal
import app.scope.TypographyLocal

/**
 * Header bar showing a date and an optional subtitle.
 *
 * @param date      The formatted date to display.
 * @param subtitle  Optional secondary text below the date.
 */
object DateHeaderBar {
    @Composable
    fun DateHeader(
        date: String,
        subtitle: String? = null
    ) {
        // The background is applied before the padding, so the header colour also covers the 16 dp
        // side insets and the 8 dp top and bottom insets.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(ColorsLocal.current.headerBackground)
                .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 8.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment =Alignment.Start
        ) {
            Text(text = date, style = TypographyLocal.current.title)
            // Only null leaves out the second line. An empty string still adds a line and its 2 dp
            // gap below the date.
            if (subtitle != null) {
                Text(text = subtitle, style = TypographyLocal.current.body)
            }
        }
    }
}

/*
 * Renders one diary entry as a card inside a Column: a square image on top, then a stack of text
 * lines. The image is decoded from the entry's own image data when it has any, and a fixed
 * drawable is shown when it has none. The heading text comes from the caller rather than from the
 * entry. The body, an optional subtitle and a footer with the date and kind label follow below it.
 */
package app.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.collection.decodeBitmap
import app.diary.edit.DiaryEntry
import app.scope.AppText
import app.scope.TypographyLocal
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Being an extension on ColumnScope, this can only be called from inside a Column's content. The
 * caller picks the heading, so one entry can be shown under different titles.
 */
@Composable
private fun ColumnScope.HomeCard(item: DiaryEntry, heading: String) {
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            val img = item.image
            // With image data present, the data is decoded to a bitmap and cropped to a square. No
            // content description is set, so screen readers skip it.
            if (img != null) {
                Image(
                    bitmap = decodeBitmap(img).asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier
                        .aspectRatio(1f),
                    contentScale = ContentScale.Crop
                )
            } else {
                // Without image data, a fixed drawable fills the same square slot. This keeps the
                // card's layout the same height-to-width shape either way.
                Image(
                    painter = painterResource(R.drawable.ic_lock_silent_mode_off),
                    contentDescription = stringResource(R.string.background),
                    modifier = Modifier
                        .aspectRatio(1f),
                    contentScale = ContentScale.Crop
                )
            }
            AppText(
                heading,
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 12.dp),
                style = TypographyLocal.LocalAppTypography.current.headlineStyle
            )
            // Body text has no top or bottom padding, so the 4dp spacing of the parent Column is
            // the only gap between it and the heading.
            AppText(
                item.body,
                modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
                style = TypographyLocal.LocalAppTypography.current.captionStyle
            )
            // When the subtitle is null, nothing is emitted, and spacedBy adds no extra gap for
            // it.
            item.subtitle?.let { sub ->
                AppText(
                    sub,
                    modifier = Modifier.padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
                    style = TypographyLocal.LocalAppTypography.current.subtitleStyle
                )
            }
            // The footer joins the localized medium-style date, a bullet and the kind's label,
            // giving text shaped like "<date> • <label>". DateTimeFormatter.format throws if
            // item.date lacks the date fields.
            AppText(
                DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                    .format(item.date) + " \u2022 " + item.kind.label(LocalContext.current),
                modifier = Modifier.padding(16.dp),
                style = TypographyLocal.LocalAppTypography.current.dateStyle
            )
        }
    }
}

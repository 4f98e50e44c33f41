/*
 * Compose pieces for the record screen: a short localized time of the last feeding, a button that
 * navigates up, and a card with the last record's food name and optional quantity beside a
 * circular icon. Each one reads only the LastFeedingRecordState or NavController passed in and
 * keeps no state of its own. Colors and text styles come from the ColorsLocal and TypographyLocal
 * composition locals.
 */
package app.timer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Button as AppButton
import app.scope.AppText
import app.scope.ColorsLocal
import app.scope.PainterImage
import app.scope.TypographyLocal
import feeding.LastFeedingRecordState
import androidx.navigation.NavController
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

@Composable
fun showLastRecordTime(lastRecordState: LastFeedingRecordState) {
    // FormatStyle.SHORT produces a locale-dependent time of day, such as 2:05 PM in US English or
    // 14:05 in many other locales.
    val formatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
    // A null date renders as empty text, so nothing fails when there is no previous record.
    AppText(
        text = lastRecordState.date?.let { formatter.format(it) } ?: "",
        fontWeight = FontWeight.Bold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = TypographyLocal.current.c
    )

}

@Composable
fun clickableIconButton(
    modifier: Modifier,
    navigator: NavController
) {

    // The 44.dp height is applied after the caller's modifier. onClick pops this destination off
    // the navigation back stack.
    AppButton(
        modifier = modifier.height(44.dp),
        onClick = { navigator.navigateUp() },
        content = {
            with(ButtonLabelContent2.filledButtonFirst) { Content() }
        },
    )
}


@Composable
fun showLastRecordCard(lastRecordState: LastFeedingRecordState) {
    // Fills the parent and centers the icon-and-text row vertically, with 12.dp kept clear on each
    // side.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically

        ) {
            // aspectRatio(1f) makes the 26.dp box square, so CircleShape draws a true circle. The
            // 20.dp icon then leaves 3.dp of background on every side, since (26 − 20) / 2 = 3.
            Box(
                modifier = Modifier
                    .padding(2.dp)
                    .height(26.dp)
                    .aspectRatio(1f)
                    .background(ColorsLocal.current.s, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                PainterImage(
                    painter = painterResource(2131230967),
                    contentDescription = stringResource(2131821557),
                    modifier = Modifier.size(20.dp),
                    tint = ColorsLocal.current.n
                )

            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    text = lastRecordState.foodName,
                    color = ColorsLocal.current.s,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TypographyLocal.current.h
                )
                // The quantity line is composed only when foodQuantity is non-null. An empty
                // string still renders as a one-line text.
                lastRecordState.foodQuantity?.let {
                    AppText(
                        text = it,
                        color = ColorsLocal.current.s,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TypographyLocal.current.i
                    )
                }
            }
        }
    }

}

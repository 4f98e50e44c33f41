/*
 * Builds the body of one item card: a square picture, a title row with an info button, the item's
 * text, an optional caption, and a footer that joins a localized date with a label. The class is a
 * callable that takes a column scope, a composer and a change mask, so a surrounding layout can
 * run it as content. The three constructor values are fixed for each instance and are read again
 * every time the card is built. onClick reaches only the info button, and only after it has been
 * wrapped.
 */
package app.screens

import C.A0_2
import C.p_2

import C5.f_2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.ui.ActionDispatchLambda
import app.edit.EditItem
import app.theme.AppColors
import app.util.toBitmap

import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle


import app.scope.F4_2
import app.scope.Z1_2
import app.scope.t5_2
import C.*

class ItemCardContent(
    private val item: EditItem,
    private val title: String,
    private val onClick: ActionDispatchLambda
) : f_2<ColumnScope, p_2, Int, Unit> {
    // Lays out the whole card in one pass. p1, composer and changed are not read in the body, so
    // the result depends only on item, title and onClick.
    override fun invoke(
        p1: ColumnScope,
        composer: p_2,
        changed: Int
    ): Unit {
        // The outer Row fills its slot and centres the single Column vertically, so a card that is
        // shorter than its slot sits in the middle.
        Row(
            Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.Start
            ) {
                // Shows the item's own picture, or a placeholder drawable when it has none
                item.imageBytes?.let {
                    // The bytes go through toBitmap every time the card is built. aspectRatio(1f)
                    // keeps the picture square, and Crop fills that square before trimming the
                    // longer side. For example, a 400×300 image keeps only the central three
                    // quarters of its width.
                    Image(
                        bitmap = it.toBitmap().asImageBitmap(),
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.aspectRatio(1f)
                    )
                } ?: Image(
                    painter = painterResource(id = 2131231074),
                    contentDescription = stringResource(id = 2131821680),
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.aspectRatio(1f)
                )

                // The row has no start padding because the title brings its own 16dp horizontal
                // padding. SpaceBetween pushes the info button to the far end.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, end = 8.dp, top = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    F4_2.b(
                        text = title,
                        modifier = Modifier.padding(horizontal = 16.dp),
                        style = t5_2.a.current.i
                    )

                    // onClick is wrapped together with the constant 15 before the button gets it.
                    // The button's content comes from a shared singleton and is not created for
                    // each card.
                    Z1_2.a(
                        onClick = A0_2(15, onClick),
                        content = ItemCardSingletons.infoButtonContent
                    )

                }

                F4_2.b(
                    text = item.text,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = t5_2.a.current.e
                )

                // When subtitle is null this line is left out entirely, so the footer moves up and
                // no blank gap is left.
                item.subtitle?.let { caption ->
                    F4_2.b(
                        text = caption,
                        modifier = Modifier.padding(
                            start = 16.dp,
                            end = 16.dp,
                            top = 3.dp
                        ),
                        style = t5_2.a.current.k
                    )
                }

                // The footer reads "<date> • <label>". The label is resolved against the current
                // context, so it follows the app's active resources.
                F4_2.b(
                    text = run {
                        val context = LocalContext.current
                        val suffix = item.label.asString(context)
                        // ofLocalizedDate uses the default locale when it formats, so the wording
                        // and order of the date change between devices. item.date must support the
                        // date fields, or format throws.
                        val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                        formatter.format(item.date) + " • $suffix"
                    },
                    modifier = Modifier.padding(16.dp),
                    color = AppColors.secondaryTextColor(),
                    style = t5_2.a.current.h
                )
            }
        }
        return Unit
    }
}

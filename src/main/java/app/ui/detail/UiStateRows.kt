/*
 * Draws the header and the rows of a diaper record table with Compose. TableHeader and ItemRow use
 * the same horizontal padding, the same 6dp spacing and the same column weights of 1, 1 and 2.4.
 * That way, each header title lines up over its column in every row. ItemRow reads everything from
 * one DiaperRecordUIState. It places ItemFooter for the type label and then adds a color or
 * consistency chip, rash, photo and notes icons, and a texture summary line, but only when each
 * field is set. Both the header and each row end with a full-width divider.
 */
package app.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.alarm.ui.DateLabel
import app.alarm.ui.InfoIcon
import app.baby.feeding.CleanlinessLevel
import app.baby.feeding.DiaperConsistency
import app.baby.feeding.DiaperRash
import app.baby.feeding.StoolColor
import app.baby.feeding.resolveColor
import app.diaper.DiaperRecordUIState
import app.scope.AppText
import app.scope.ColorsLocal
import androidx.compose.material3.Divider
import app.scope.TypographyLocal
import app.scope.VectorImage
import app.theme.secondaryTextColor

@Composable
internal fun TableHeader() {
    // This padding and spacing match the base modifier in ItemRow. If either is changed here
    // alone, the titles drift out of line with the row columns.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        AppText(
            text = stringResource(R.string.title_headers_type),
            modifier = Modifier.weight(1f),
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.current.i,
            color = secondaryTextColor(),
        )
        AppText(
            text = stringResource(R.string.title_headers_start),
            modifier = Modifier.weight(1f),
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.current.i,
            color = secondaryTextColor(),
        )
        // With weights 1, 1 and 2.4, the condition column takes 2.4 of 4.4 parts, about 55% of the
        // width left after spacing. The other two columns take about 23% each.
        AppText(
            text = stringResource(R.string.title_headers_condition),
            modifier = Modifier.weight(2.4f),
            fontWeight = FontWeight.Bold,
            style = TypographyLocal.current.i,
            color = secondaryTextColor(),
        )
    }
    Divider(modifier = Modifier.fillMaxWidth())
}

/**
 * Shows only the string for the record type's altTextRes. Layout comes from the caller's modifier,
 * and ItemRow passes a plain Modifier.
 */
@Composable
fun ItemFooter(
    uiState: DiaperRecordUIState,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AppText(text = stringResource(uiState.type.altTextRes))
        }
    }
}

/**
 * The whole row is one click target that calls onClick. showDate only decides whether the device
 * name appears under the date.
 */
@Composable
fun ItemRow(
    uiState: DiaperRecordUIState,
    showDate: Boolean,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the touch area includes the padding. defaultMinSize keeps
    // every row at least 60dp tall, even when the condition column holds a single line.
    val baseModifier = Modifier
        .clickable { onClick() }
        .fillMaxWidth()
        .defaultMinSize(minHeight = 60.dp)
        .padding(
            horizontal = 16.dp,
            vertical = 8.dp
        )

    Row(
        modifier = baseModifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The device name is passed only when showDate is true, so the caller decides whether rows
        // name their device.
        DateLabel(
            modifier = Modifier.weight(1f),
            date = uiState.date,
            bottomLabel = if (showDate) uiState.deviceName else null,
        )

        // The start time is held to one line with an ellipsis, so a long value cannot make the row
        // taller.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppText(text = uiState.startTime, overflow = TextOverflow.Ellipsis, maxLines = 1)
        }

        Row(
            modifier = Modifier.weight(2.4f),
            horizontalArrangement = Arrangement.spacedBy(space = 12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    ItemFooter(
                        uiState = uiState,
                        modifier = Modifier,
                    )
                    // The chip appears only for a color other than NONE, and its background comes
                    // from resolveColor. When consistency is NONE, the chip still shows as a bare
                    // colored pill at least 20dp wide.
                    if (uiState.color != StoolColor.NONE) {
                        Box(
                            modifier = Modifier
                                .height(20.dp)
                                .defaultMinSize(minWidth = 20.dp)
                                .clip(shape = RoundedCornerShape(20f))
                                .background(color = uiState.color.resolveColor())
                                .padding(horizontal = 6.dp),
                            contentAlignment = Alignment.CenterStart,
                        ) {
                            // This label is drawn in white because it sits on the colored chip.
                            if (uiState.consistency != DiaperConsistency.NONE) {
                                AppText(
                                    text = stringResource(uiState.consistency.labelRes()),
                                    color = Color.White,
                                    style = TypographyLocal.current.l,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                )
                            }
                        }
                    } else {
                        // Without a color, the consistency label appears as plain text with no
                        // background. If both fields are NONE, nothing is drawn here.
                        if (uiState.consistency != DiaperConsistency.NONE) {
                            AppText(
                                text = stringResource(uiState.consistency.labelRes()),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = TypographyLocal.current.l,
                            )
                        }
                    }

                    // Every rash value other than NONE shows the same icon, so this icon does not
                    // distinguish between rash values.
                    if (uiState.rash != DiaperRash.NONE)
                        VectorImage(
                            imageVector = ImageVector.vectorResource(id = R.drawable.img_skin_hatct),
                            modifier = Modifier
                                .size(20.dp)
                                .alpha(0.7f),
                            tint = ColorsLocal.current.w,
                        )

                    if (uiState.hasPhoto) {
                        VectorImage(
                            imageVector = ImageVector.vectorResource(id = R.drawable.img_image),
                            modifier = Modifier
                                .size(20.dp)
                                .alpha(0.7f),
                            tint = ColorsLocal.current.o,
                        )
                    }

                    // The check is only for null, so notes holding an empty string still show the
                    // info icon.
                    if (uiState.notes != null) {
                        InfoIcon()
                    }
                }

                // The context's resources turn each texture's labelRes id into text inside the
                // summary below.
                val context = LocalContext.current
                val textureLabelRes = uiState.textures.map { it.labelRes }
                // Shows at most two texture labels, followed by the count of the remaining ones.
                val texturesSummary = when (uiState.appearance) {
                    CleanlinessLevel.NONE -> {
                        // The list is sorted by resource id, not by label text. distinct runs
                        // after the strings are resolved, so two ids with the same text count
                        // once.
                        val labels = textureLabelRes
                            .sortedWith(naturalOrder())
                            .map { context.resources.getString(it) }
                            .distinct()
                        // For example, labels [A, B, C, D] give "A, B + 2", labels [A, B] give "A,
                        // B", and an empty list gives "", which hides the line below.
                        when {
                            labels.isEmpty() -> ""
                            labels.size < 3 -> labels.joinToString(", ")
                            else -> labels.take(2).joinToString(", ") + " + " + (labels.size - 2)
                        }
                    }
                    else -> TODO("KC")
                }

                // The summary line is left out when it is empty, so rows without textures keep
                // only the icon line in this column.
                if (texturesSummary.isNotEmpty()) {
                    Row {
                        AppText(
                            text = texturesSummary,
                            modifier = Modifier.padding(top = 2.dp),
                            color = secondaryTextColor(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TypographyLocal.current.l,
                        )
                    }
                }
            }
        }
    }
    // A divider follows each row, so consecutive ItemRow calls form a separated list under
    // TableHeader's own divider.
    Divider(modifier = Modifier.fillMaxWidth())
}

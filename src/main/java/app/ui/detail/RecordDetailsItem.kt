/*
 * Builds the body of a diaper-record edit form as content for a lazy-list item. The form shows
 * date and time, texture, an optional colour, amount and consistency block, a header section,
 * notes and a photo area. Each editor reports changes through a FormStateUpdater built from the
 * view model and a distinct index from 1 to 8, while HeaderSection receives the view model itself.
 * Because state.value is read inside the lambda, any change to the MutableState recomposes the
 * item with the new field values.
 */
package app.ui.detail

import app.R
import app.alarm.ui.DateField
import app.alarm.ui.NotesField
import app.alarm.ui.TimeBlock
import app.appointment.AppointmentEditViewModel
import app.theme.AppColors
import app.diaper.DiaperRecordEditUIState
import app.baby.feeding.DiaperType
import app.util.decodeBitmap
import app.ui.detail.PaletteScreen.ColorPalette
import app.ui.detail.PaletteScreen.FinishRow
import app.ui.detail.PaletteScreen.HeaderSection
import app.ui.detail.PaletteScreen.ImagePicker
import app.ui.detail.PaletteScreen.IntensityRow
import app.ui.detail.PaletteScreen.TextureRow
import app.diaper.toggleFilter
import y.B
import y.j
import y.m
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The function itself is not composable. It returns a composable LazyItemScope lambda that
 * captures state and actions, so every later recomposition of that lambda sees the same
 * MutableState and view model.
 */
fun RecordDetailsItem(
    state: MutableState<DiaperRecordEditUIState>,
    actions: AppointmentEditViewModel
): @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = stringResource(R.string.label_date), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.j)
        // startDateTime is copied to a local so the null check smart-casts it for the row below.
        // When it is null, neither the date nor the time picker appears, and only the label
        // remains.
        val frameEpoch = state.value.startDateTime
        if (frameEpoch != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                val initialDate = frameEpoch.toLocalDate()
                // DateField gets only the LocalDate part, while TimeBlock gets the full date-time.
                // The date callback builds a fresh index-1 updater on each pick, whereas TimeBlock
                // receives the index-2 updater directly.
                DateField(initialDate) { newDate ->
                    FormStateUpdater(actions, 1)(newDate)
                }
                TimeBlock(
                    time = frameEpoch,
                    onTimeSelected = FormStateUpdater(actions, 2)
                )
            }
        }
        Text(
            text = stringResource(R.string.label_textures),
            modifier = Modifier.padding(
                start = 0.dp,
                top = 6.dp,
                end = 0.dp,
                bottom = 6.dp
            ),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.j
        )
        // The texture row shows for every diaper type, and its selection goes through index 3.
        FinishRow(
            state = state.value,
            onSelect = FormStateUpdater(actions, 3)
        )
        // Colour, amount and consistency only apply to diapers that are neither wet nor dry
        if (state.value.type != DiaperType.WET && state.value.type != DiaperType.DRY) {
            // For a WET or DRY type this block is skipped, so ColorPalette, IntensityRow and
            // TextureRow are never composed and updaters 4 to 6 are never built. For any other
            // type all three appear.
            Text(
                text = stringResource(R.string.label_colors),
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = 22.dp,
                    end = 0.dp,
                    bottom = 6.dp
                ),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.j
            )
            ColorPalette(
                state = state.value,
                onSelect = FormStateUpdater(actions, 4)
            )
            Divider(
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = 16.dp,
                    end = 0.dp,
                    bottom = 16.dp
                )
            )
            // The amount title uses style j, while the hint under it uses the smaller muted style
            // m with extra bottom padding.
            Text(text = stringResource(R.string.label_amount), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.j)
            Text(
                text = stringResource(R.string.label_amount_hint),
                modifier = Modifier.padding(bottom = 10.dp),
                color = AppColors.mutedTextColor(),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.m
            )
            IntensityRow(
                state = state.value,
                onSelect = FormStateUpdater(actions, 5)
            )
            // Unlike the other section titles, the consistency label uses the muted colour and
            // style m, matching the amount hint rather than the bold j titles.
            Text(
                text = stringResource(R.string.label_consistency),
                modifier = Modifier.padding(
                    start = 0.dp,
                    top = 22.dp,
                    end = 0.dp,
                    bottom = 6.dp
                ),
                color = AppColors.mutedTextColor(),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.m
            )
            TextureRow(
                state = state.value,
                onSelect = FormStateUpdater(actions, 6)
            )
        }
        Divider(
            modifier = Modifier.padding(
                start = 0.dp,
                top = 16.dp,
                end = 0.dp,
                bottom = 16.dp
            )
        )
        // HeaderSection gets the whole view model instead of an indexed updater, so its changes
        // bypass FormStateUpdater.
        HeaderSection(
            state = state.value,
            viewModel = actions
        )
        Divider(
            modifier = Modifier.padding(
                start = 0.dp,
                top = 16.dp,
                end = 0.dp,
                bottom = 16.dp
            )
        )
        Text(
            text = stringResource(R.string.label_notes),
            modifier = Modifier.padding(bottom = 4.dp),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.j
        )
        // Note edits go through index 7, and the field shows whatever notes string the current
        // state holds.
        NotesField(
            notes = state.value.notes,
            onValueChange = FormStateUpdater(actions, 7)
        )
        Divider(
            modifier = Modifier.padding(
                start = 0.dp,
                top = 16.dp,
                end = 0.dp,
                bottom = 16.dp
            )
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // photo is copied to a local so the else branch can pass a non-null value to
            // decodeBitmap.
            val imageData = state.value.photo
            if (imageData == null) {
                // This branch runs only when photo is null, so the image argument here is always
                // null. A picked image goes through index 8.
                ImagePicker(
                    modifier = Modifier,
                    image = state.value.photo,
                    onPick = FormStateUpdater(actions, 8)
                )
            } else {
                Box(contentAlignment = Alignment.TopEnd) {

                    // decodeBitmap runs on every recomposition, because its result is not
                    // remembered. aspectRatio 1.5f makes the height two thirds of the width, for
                    // example 300 dp wide gives 200 dp tall. A tap on the image calls
                    // actions.toggleFilter().
                    Image(
                        bitmap = decodeBitmap(imageData).asImageBitmap(),
                        contentDescription = stringResource(R.string.content_description_photo),
                        contentScale = ContentScale.Crop,
                        modifier = Modifier
                            .clickable(onClick = { actions.toggleFilter() })
                            .aspectRatio(1.5f)
                            .border(
                                width = 2.dp,
                                color = MaterialTheme.colorScheme.B,
                                shape = RoundedCornerShape(16.dp)
                            )
                            .clip(RoundedCornerShape(16.dp))
                    )
                    Column(
                        modifier = Modifier.padding(12.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The Box aligns its children TopEnd, so the 12 dp padded column places
                        // this white delete icon inside the photo's top-right corner.
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_delete_reason),
                            modifier = Modifier.size(22.dp),
                            tint = Color.White,
                            contentDescription = stringResource(R.string.content_description_delete)
                        )
                    }
                }
            }
        }
    }
}

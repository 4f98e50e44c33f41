/*
 * Builds the edit screen for a symptom record, which shows date and time, chosen symptoms, photo
 * thumbnails and notes. editorContent reads a StateFlow from the view model's stateHolder and
 * passes its current value to the section composables. User events go back to the view model
 * through EditorCallbacks or EditorActions objects, each built with the view model and a small
 * integer. When the state has a selected photo, a zoomable full-size image takes the place of the
 * schedule and symptom sections. The photo row, notes and bordered card stay below in both cases.
 */
package app.ui2

import androidx.navigation.NavHostController as J_2
import agenda.SymptomPhotoUiState
import agenda.SymptomRecordEditUiState
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.alarm.ui.BorderedCard
import app.alarm.ui.DateField
import app.alarm.ui.NotesField
import app.alarm.ui.TimeBlock
import app.baby.ui2.BabyRecordViewModel
import app.navigation2.ScreenCallbacks
import app.symptoms.SymptomSheetContent
import app.ui.ChartMath.payBillKitRegister as OnTopBarAction
import app.collection.m_2
import agenda.data
import agenda.photos
import agenda.selectedPhoto
import agenda.showSheet
import agenda.stateHolder

/**
 * Shows a bold heading, then a date field and a time block side by side. Both get their handlers
 * from EditorCallbacks built with indexes 0 and 1.
 */
@Composable
fun scheduleSection(state: SymptomRecordEditUiState, viewModel: BabyRecordViewModel) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(2131820716),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge
        )

        // If dateTime is null, only the heading is drawn, with no date or time pickers.
        if (state.dateTime != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The date field gets only the calendar date from dateTime, while TimeBlock gets
                // the full dateTime value.
                val selectedDate = state.dateTime.toLocalDate()
                DateField(
                    date = selectedDate,
                    onDateSelected = EditorCallbacks(viewModel, 0)
                )
                TimeBlock(
                    time = state.dateTime,
                    onTimeSelected = EditorCallbacks(viewModel, 1)
                )
            }
        }
    }
}

/**
 * Shows a bold heading over a notes field whose edits go to EditorCallbacks with index 2.
 */
@Composable
fun reminderSection(state: SymptomRecordEditUiState, viewModel: BabyRecordViewModel) {
    Column(
        modifier = Modifier
            .wrapContentSize(Alignment.Center)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(2131820784),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge
        )
        NotesField(
            notes = state.notes,
            onValueChange = EditorCallbacks(viewModel, 2)
        )
    }
}

/**
 * Shows an add button that opens the system content picker filtered to images. It decodes the
 * chosen image and hands the resulting Bitmap to onImage.
 */
@Composable
fun imagePicker(onImage: (Bitmap) -> Unit) {
    // Kept only in remember, so it holds the returned URI from the picker result until the next
    // composition decodes it.
    var imageUri by remember { mutableStateOf<Uri?>(null) }

    // GetContent returns null when the user cancels, so imageUri stays null and nothing is
    // decoded.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) {
        imageUri = it
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        IconButton(
            onClick = { launcher.launch("image/*") },
            modifier = Modifier.size(54.dp)
        ) {
            Icon(imageVector = Icons.Default.Add, contentDescription = null)
        }

        val context = LocalContext.current

        // Decode the picked image once, then clear the pending URI
        imageUri?.let {
            val source = ImageDecoder.createSource(context.contentResolver, it)
            val bitmap = ImageDecoder.decodeBitmap(source)
            onImage(bitmap)
            // Resetting to null triggers a recomposition in which this block is skipped, so each
            // pick reaches onImage exactly once.
            imageUri = null
        }
    }
}

/**
 * Lays out one 62dp rounded, cropped thumbnail per photo, with an icon in its top-end corner, and
 * can add an image picker at the end.
 */
@Composable
fun thumbnailRow(
    photos: List<SymptomPhotoUiState>,
    showAddButton: Boolean,
    onAddPhoto: EditorCallbacks,
    onRemovePhoto: EditorCallbacks
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        photos.forEach { photo ->
            Box(modifier = Modifier, contentAlignment = Alignment.TopEnd) {
                // Tapping a thumbnail passes that photo to onRemovePhoto. The image is the result
                // of m_2.B applied to the photo's data.
                Image(
                    bitmap = m_2.B(photo.data).asImageBitmap(),
                    contentDescription = stringResource(2131822093),
                    modifier = Modifier
                        .size(62.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .clickable { onRemovePhoto.invoke(photo) },
                    contentScale = ContentScale.Crop
                )
                Column(
                    modifier = Modifier.padding(6.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(2131231008),
                        contentDescription = stringResource(2131820854),
                        modifier = Modifier.size(18.dp),
                        tint = Color.White
                    )
                }
            }
        }
        // The caller decides visibility. Picked bitmaps go straight to onAddPhoto.
        if (showAddButton) {
            imagePicker(onImage = onAddPhoto::invoke)
        }
    }
}

/**
 * Lays out the whole editor. It registers the top-bar action first and then reads state once per
 * composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun editorContent(viewModel: BabyRecordViewModel, navController: J_2) {
    // Passes the key "top-bar-save" and the index-3 callback to the imported top-bar action
    // function on every composition.
    OnTopBarAction("top-bar-save", EditorCallbacks(viewModel, 3))

    val state = viewModel.stateHolder.collectAsState()
    // These are created outside the showSheet check, so the sheet state and coroutine scope
    // survive while the sheet is hidden and shown again.
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()

    // The bottom sheet is composed only while showSheet is true. Its dismissal goes to
    // EditorActions index 0.
    if (state.value.showSheet) {
        ModalBottomSheet(
            onDismissRequest = EditorActions(viewModel, 0),
            sheetState = sheetState,
            dragHandle = { SymptomSheetHeader(scope, sheetState, viewModel) }
        ) {
            SymptomSheetContent(state, viewModel)
        }
    }

    Column(
        modifier = Modifier.padding(16.dp, 8.dp, 16.dp, 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // A selected photo replaces the schedule and symptom sections with a full-size view, and
        // tapping it calls EditorActions index 1.
        if (state.value.selectedPhoto != null) {
            // Because it is remembered inside this branch, the zoom resets to 1 each time a photo
            // is newly selected after the branch was left.
            var scale by remember { mutableStateOf(1f) }
            Box(modifier = Modifier, contentAlignment = Alignment.TopEnd) {
                Image(
                    bitmap = m_2.B(state.value.selectedPhoto!!.data).asImageBitmap(),
                    contentDescription = stringResource(2131822093),
                    modifier = Modifier
                        .graphicsLayer(scaleX = scale, scaleY = scale)
                        .fillMaxSize()
                        .clickable(onClick = EditorActions(viewModel, 1))
                        .pointerInput(Unit) {
                            // Each pinch multiplies the current scale, with no bound. For example,
                            // two pinches of 1.5 give 2.25.
                            detectTransformGestures { _, _, zoom, _ -> scale *= zoom }
                        },
                    contentScale = ContentScale.Fit
                )
                Column(
                    modifier = Modifier.padding(12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(2131230951),
                        contentDescription = stringResource(2131820714),
                        modifier = Modifier.size(28.dp),
                        tint = Color.White
                    )
                }
            }
        } else {
            scheduleSection(state = state.value, viewModel = viewModel)

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(2131821224),
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodyLarge
                )
                // Opens symptom selection through EditorActions index 2. The chosen symptoms are
                // then listed by name, separated by commas.
                Button(onClick = EditorActions(viewModel, 2)) {
                    Icon(imageVector = Icons.Default.Add, contentDescription = null)
                }
                if (state.value.symptoms.isNotEmpty()) {
                    Text(text = state.value.symptoms.map { it.name }.joinToString(", "))
                }
            }
        }

        // Photos are offered only after at least one symptom exists.
        if (state.value.symptoms.isNotEmpty()) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                thumbnailRow(
                    photos = state.value.photos,
                    showAddButton = state.value.symptoms.size > state.value.photos.size && state.value.photos.size < 4,
                    onAddPhoto = EditorCallbacks(viewModel, 6),
                    onRemovePhoto = EditorCallbacks(viewModel, 7)
                )
            }
        }

        reminderSection(state = state.value, viewModel = viewModel)

        // The bordered card, built with ScreenCallbacks(14, viewModel, navController), appears
        // only when the record is not new.
        if (!state.value.isNew) {
            BorderedCard(ScreenCallbacks(14, viewModel, navController))
        }
    }
}

/**
 * Builds a lazy column whose items come from LazyListContentLambda, which is given onItemClick and
 * the photo list.
 */
@Composable
fun itemList(list: List<SymptomPhotoUiState>, onItemClick: EditorCallbacks) {
    LazyColumn(content = LazyListContentLambda(onItemClick, list))
}

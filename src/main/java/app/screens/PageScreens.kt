/*
 * Builds the Compose screens for editing one diary page. A lazy list shows a date header with an
 * age label, then an editor with title, content and image, then one clickable card per item in the
 * view model's state. PageListScreen is the only part that reads the view model: it collects
 * uiState, casts it to DiaryEntryEditState and passes values down. The lower composables keep no
 * entry data and only report edits upward through callbacks. Image picking goes through the system
 * content picker, and the picked image is decoded on a later composition before it is handed to
 * the caller.
 */
package app.screens

import app.R
import androidx.navigation.NavController
import app.baby.ui.RecordViewModel
import app.alarm.ui.DateFields
import app.diary.edit.ChildRecord
import app.diary.edit.DiaryEntryEditState
import app.ui.HttpFunctions as ScreenCallbacks
import app.diary.edit.SummaryItem
import app.theme.AppColors
import app.age.Age
import app.ui.ActionDispatchLambda
import app.util.BitmapFactoryHelper
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.LocalDateTime

/** UI for the page editor screens. */
object PageScreens {

    @Composable
    fun PageListScreen(
        viewModel: RecordViewModel,
        navController: NavController,
    ) {
        // Registers a top-bar action under the key "top-bar-save" whose lambda calls
        // viewModel.save(); this call is made on every composition of the screen.
        ScreenCallbacks.topBarButton("top-bar-save") { viewModel.save() }

        // collectAsState turns the flow into Compose state, so each new emission recomposes the
        // list below.
        val state by viewModel.uiState.collectAsState()
        // The cast throws ClassCastException if uiState holds any other type, so this screen needs
        // the view model to be in the diary edit state.
        val entry = state as DiaryEntryEditState
        LazyColumn(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // The date with the child's age on it, the title, text and photo, then the suggestions.
            item {
                // With no stored dateTime, the current moment is used, so the header shows today;
                // the fallback is taken again on each composition until a value is stored.
                val time = entry.dateTime ?: LocalDateTime.now()
                // DateField reports only a LocalDate, so the current time of day is attached again
                // before the callback is called: picking another day while time is 14:30 passes
                // that day at 14:30.
                DateHeader(time, entry.age) { ProfileEditCallback(viewModel, 1)(it.atTime(time.toLocalTime())) }
            }
            // Callbacks built from the view model with indexes 2, 3 and 4 go to the title, content
            // and image slots in that order, and the section passes them through unchanged.
            item { PageEditorSection(entry, ProfileEditCallback(viewModel, 2), ProfileEditCallback(viewModel, 3), ProfileEditCallback(viewModel, 4)) }
            // One card per element of state.items; each card gets a click lambda built from its
            // own item and the view model.
            items(state.items) { item ->
                SelectableCard(item, ActionDispatchLambda(21, item, viewModel))
            }
        }
    }

    /**
     * Both fields show only what uiState holds, so typed text appears only after the caller feeds
     * updated state back; each keystroke goes straight to onChangeTitle or onChangeContent.
     */
    @Composable
    fun PageEditForm(
        uiState: DiaryEntryEditState,
        onChangeTitle: (String) -> Unit,
        onChangeContent: (String) -> Unit,
    ) {
        // The controller can be null when no keyboard controller is available, so the Done actions
        // use safe calls and then do nothing.
        val focusController = LocalSoftwareKeyboardController.current
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            OutlinedTextField(
                value = uiState.title,
                onValueChange = onChangeTitle,
                modifier = Modifier
                    .fillMaxWidth(),
                label = { Text(stringResource(R.string.page_field_title)) },
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { focusController?.hide() }),
                singleLine = true,
            )
            TextField(
                value = uiState.content.orEmpty(),
                onValueChange = onChangeContent,
                modifier = Modifier
                    .fillMaxWidth(),
                label = { Text(stringResource(R.string.page_field_content)) },
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { focusController?.hide() }),
                singleLine = true,
            )
        }
    }

    /**
     * With no bytes it shows an add button. With bytes it shows a cropped 62dp thumbnail that also
     * reopens the picker when tapped, so a stored image can be replaced.
     */
    @Composable
    fun ImagePicker(
        bytes: ByteArray?,
        onPicked: (Bitmap) -> Unit,
    ) {
        val context = LocalContext.current
        // Holds the returned Uri until the next composition decodes it; remember keeps it across
        // recompositions.
        var imageUri by remember { mutableStateOf<Uri?>(null) }
        // GetContent returns null when the user cancels, which leaves imageUri null, so nothing is
        // decoded or reported.
        val pickLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            imageUri = uri
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (bytes == null) {
                IconButton(
                    onClick = { pickLauncher.launch("image/*") },
                    modifier = Modifier.size(54.dp)
                ) {
                    Icon(Icons.Default.Add, contentDescription = null)
                }
            } else {
                // The stored bytes are decoded again on every composition of this branch, not
                // cached.
                val bitmap: Bitmap = BitmapFactoryHelper.decodeBitmap(bytes)
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = stringResource(R.string.page_field_image),
                    modifier = Modifier
                        .clickable { pickLauncher.launch("image/*") }
                        .size(62.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Crop
                )
            }
            // A freshly picked image is decoded once, handed on and then cleared
            val uri = imageUri
            if (uri != null) {
                // The full image is read from the content resolver; the thumbnail above changes
                // only once the caller stores new bytes in the entry.
                val source = ImageDecoder.createSource(context.contentResolver, uri)
                val bmp = ImageDecoder.decodeBitmap(source)
                onPicked(bmp)
                // Without clearing, every later recomposition would decode the same Uri again and
                // call onPicked again.
                imageUri = null
            }
        }
    }

    /**
     * Stacks a heading, the form, an image label and the picker with 16dp side padding; it holds
     * no state and only routes the entry's fields and callbacks.
     */
    @Composable
    fun PageEditorSection(
        entry: DiaryEntryEditState,
        onChangeTitle: (String) -> Unit,
        onChangeContent: (String) -> Unit,
        onPickImage: (Bitmap) -> Unit,
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.page_title),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier
                    .padding(bottom = 12.dp),

                )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                PageEditForm(
                    uiState = entry,
                    onChangeTitle = onChangeTitle,
                    onChangeContent = onChangeContent,
                )
            }

            Text(
                text = stringResource(R.string.image_picker_label_short),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.bodyLarge,
                modifier = Modifier
                    .padding(top = 22.dp, bottom = 8.dp),
            )
            // Whether entry.photo is null decides between the add button and the thumbnail.
            ImagePicker(
                bytes = entry.photo,
                onPicked = onPickImage,
            )
        }
    }

    /**
     * The heading sits above a row with the date field on the left and the age label pushed to the
     * right by SpaceBetween.
     */
    @Composable
    fun DateHeader(
        time : LocalDateTime,
        summary: Age,
        onDateChange: (LocalDate) -> Unit,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(text = stringResource(R.string.date), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyLarge)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A null label leaves the field without its own label, since the bold heading
                // above names it.
                DateFields.DateField(
                    label = null,
                    date = time.toLocalDate(),
                    onDateChange = onDateChange,
                )
                // The age text is built with the current context, so it follows the device's
                // language resources.
                Text(text = summary.label(LocalContext.current), color = AppColors.secondaryText())
            }
        }
    }

    /**
     * A fixed 240 by 120 dp card showing the item's title.
     */
    @Composable
    fun SelectableCard(
        item: ChildRecord,
        onClick: () -> Unit,
    ) {
        Card(
            modifier = Modifier
                .width(240.dp)
                .height(120.dp)
                .alpha(if (item.selected) 0.3f else 1f)
                .clickable { onClick() },
            shape = MaterialTheme.shapes.small,
            border = BorderStroke(2.dp, MaterialTheme.colorScheme.outlineVariant),
        ) {
            Text(item.title, Modifier.padding(12.dp))
        }
    }
}

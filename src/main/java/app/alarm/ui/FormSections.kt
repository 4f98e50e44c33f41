/*
 * Builds the rows of the child edit form in Compose: date, gender, name and photo. Each row is
 * stateless and only reports changes through its callback. The caller keeps the values and must
 * pass updated ones back before the UI changes. genderRow draws a filled button for the selected
 * gender and outlined buttons for the other. photoPicker opens the system content picker and turns
 * the chosen image into a Bitmap for its caller.
 */
package app.alarm.ui

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import app.database.Gender
import app.alarm.ui.AvatarContent
import app.alarm.ui.DateFields.DateField
import java.time.LocalDate

object FormSections {
    @Composable
    fun dateRow(date: LocalDate, onDateChange: (LocalDate) -> Unit) {
        // SpaceBetween together with the weighted Spacer pushes the date field to the far edge of
        // the row.
        Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween, ) {
            Text(stringResource(R.string.date))
            Spacer(Modifier.weight(1f))
            DateField(DateFieldStyle.Button, date, onDateChange)
        }
    }

    @Composable
    fun genderRow(selectedGender: Gender, onGenderChange: (Gender) -> Unit) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            Text(stringResource(R.string.gender), modifier = Modifier.padding(end = 12.dp))
            Spacer(Modifier.weight(1f))
            // If selectedGender is neither MALE nor FEMALE, both options are drawn outlined and
            // both can be clicked.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                genderOption(
                    labelRes = R.string.male,
                    onClick = { onGenderChange(Gender.MALE) },
                    selected = selectedGender == Gender.MALE
                )
                genderOption(
                    labelRes = R.string.female,
                    onClick = { onGenderChange(Gender.FEMALE) },
                    selected = selectedGender == Gender.FEMALE
                )
            }
        }
    }

    @Composable
    fun nameField(name: String, onNameChange: (String) -> Unit) {
        // This is null when no software keyboard controller is available, hence the safe call in
        // onDone.
        val keyboard = LocalSoftwareKeyboardController.current
        // The field is single line and capitalizes sentences. Its Done key only hides the keyboard
        // and does not move focus.
        TextField(
            value = name,
            onValueChange = onNameChange,
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
            label = FormSectionsContent.nameLabel,
            keyboardOptions = KeyboardOptions.Default.copy(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = { keyboard?.hide() }
            )
        )
    }

    @Composable
    fun photoRow(photo: ByteArray?, onPhotoChange: (Bitmap) -> Unit) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.photo))
            Spacer(Modifier.weight(1f))
            photoPicker(photo = photo, onBitmapPicked = onPhotoChange)
        }
    }

    @Composable
    fun photoPicker(photo: ByteArray?, onBitmapPicked: (Bitmap) -> Unit) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Holds the Uri returned by the picker until the next composition decodes it. It is
            // null when nothing is pending.
            var photoUri by remember { mutableStateOf<Uri?>(null) }

            // GetContent gives null when picking is cancelled, which leaves photoUri null and
            // reports nothing.
            val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
                photoUri = uri
            }

            IconButton(
                onClick = { launcher.launch("image/*") },
                modifier = Modifier.size(50.dp)
            ) {
                // Shows the current photo bytes, which may be null.
                AvatarContent(photo)
            }

            val context = LocalContext.current
            // A picked image is decoded once, handed on and then cleared
            photoUri?.let { uri ->
                val source = ImageDecoder.createSource(context.contentResolver, uri)
                val bitmap = ImageDecoder.decodeBitmap(source)
                // The Bitmap is handed on at its full decoded size, because nothing here scales
                // it.
                onBitmapPicked(bitmap)
                photoUri = null
            }
        }
    }

    @Composable
    fun genderOption(labelRes: Int, selected: Boolean, onClick: () -> Unit) {
        if (selected) {
            // The selected option's onClick does nothing, so tapping the current gender again
            // sends no change.
            Button(
                onClick = { }
            ) {
                Text(stringResource(labelRes))
            }
        } else {
            // Only the unselected option calls onClick, and it is drawn with a 1 dp outline
            // border.
            OutlinedButton(
                onClick = onClick,
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
            ) {
                Text(stringResource(labelRes))
            }
        }
    }

}

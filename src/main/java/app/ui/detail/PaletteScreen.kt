/*
 * Draws the fields of a diaper record edit form as Compose pieces grouped in one object: a
 * rash-level header, a grid of stool colours, rows of consistency, rash, texture and diaper-type
 * choices, a photo picker and the screen body. Each row reads the current choice from a
 * DiaperRecordEditUIState and reports a tap through an onSelect callback rather than changing
 * state itself, so the highlighted choice only moves when the caller passes a new state back in.
 * The option buttons share one pattern: a filled Button when selected and an OutlinedButton
 * otherwise, both 44 dp high with zero padding. ScreenContent collects the view model's uiState
 * and hands it, with the view model and nav controller, to ListItemsLambda for the list body.
 */
package app.ui.detail

import androidx.navigation.NavHostController as J_2
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.ListItemsLambda
import app.appointment.AppointmentEditViewModel
import app.baby.feeding.DiaperConsistency
import app.baby.feeding.DiaperRash
import app.baby.feeding.DiaperType
import app.baby.feeding.StoolColor
import app.baby.feeding.StoolTexture
import app.collection.decodeBitmap
import app.diaper.DiaperRecordEditUIState
import app.diaper.uiState
import app.baby.feeding.resolveColor as toColor
import androidx.activity.result.contract.ActivityResultContracts
import app.theme.secondaryTextColor
import app.ui.ChartMath.payBillKitRegister as TopBarAction

/**
 * Has no fields; the only remembered state inside it is ImagePicker's pending Uri and launcher,
 * plus the State that ScreenContent collects.
 */
object PaletteScreen {

/**
 * Emits two Text lines and the rash row straight into the caller's layout with no container of its
 * own, so how they stack depends on where it is called. The rash choice goes to FormStateUpdater,
 * built from the view model and the number 9.
 */
@Composable
fun HeaderSection(
    state: DiaperRecordEditUIState,
    viewModel: AppointmentEditViewModel
) {
    Text(
        stringResource(R.string.title_rash),
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.bodyLarge
    )
    Text(
        stringResource(R.string.label_rash_level),
        modifier = Modifier.padding(bottom = 10.dp),
        color = secondaryTextColor(),
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelLarge
    )
    LevelRow(state = state, onSelect = FormStateUpdater(viewModel, 9))
}

/**
 * Lays out eight StoolColor values in two fixed rows of four, with 16 dp between the rows.
 * SpaceBetween puts the first and last swatch at the row edges and splits the leftover width
 * evenly over the three gaps. A swatch shows as selected only when state.color equals it, so at
 * most one is marked.
 */
@Composable
fun ColorPalette(
    state: DiaperRecordEditUIState,
    onSelect: (StoolColor) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            listOf(StoolColor.COLOR1, StoolColor.COLOR2, StoolColor.COLOR3, StoolColor.COLOR4).forEach { color ->
                ColorOption(color, selected = state.color == color, onClick = { onSelect(color) })
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            listOf(StoolColor.COLOR5, StoolColor.COLOR6, StoolColor.COLOR7, StoolColor.COLOR8).forEach { color ->
                ColorOption(color, selected = state.color == color, onClick = { onSelect(color) })
            }
        }
    }
}

/**
 * Offers every DiaperConsistency except NONE, in enum order, so a constant added to the enum adds
 * a button here. Each button has weight 1f, so all of them share the width left after the 12 dp
 * gaps equally.
 */
@Composable
fun IntensityRow(
    state: DiaperRecordEditUIState,
    onSelect: (DiaperConsistency) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        DiaperConsistency.values().filter { it != DiaperConsistency.NONE }.forEach { consistency ->
            IntensityOption(
                modifier = Modifier.weight(1f),
                selected = state.consistency == consistency,
                onClick = { onSelect(consistency) },
                intensity = consistency
            )
        }
    }
}

/**
 * Lists DiaperRash values in enum order but leaves out MODERATE, so a state whose rash is MODERATE
 * shows no button as selected. The it in onSelect(it) is the rash that LevelOption hands back,
 * which is the one the button was built with.
 */
@Composable
fun LevelRow(
    state: DiaperRecordEditUIState,
    onSelect: (DiaperRash) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        DiaperRash.values().filter { it != DiaperRash.MODERATE }.forEach { rash ->
            LevelOption(
                modifier = Modifier.weight(1f),
                selected = state.rash == rash,
                onClick = { onSelect(it) },
                rash = rash
            )
        }
    }
}

/**
 * Shows three fixed textures. Unlike the other rows, selection comes from membership in
 * state.tags, so several textures can appear selected at once; what a tap does to the tags is left
 * to onSelect.
 */
@Composable
fun TextureRow(
    state: DiaperRecordEditUIState,
    onSelect: (StoolTexture) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        listOf(StoolTexture.SEEDY, StoolTexture.STICKY, StoolTexture.CHUNKY).forEach { texture ->
            TextureOption(
                modifier = Modifier.weight(1f),
                selected = state.tags.contains(texture),
                onClick = { onSelect(it) },
                texture = texture
            )
        }
    }
}

/**
 * Four fixed DiaperType buttons at weight 1f each. With 12 dp spacing there are three gaps, so on
 * a row 360 dp wide each button gets (360 − 36) / 4 = 81 dp.
 */
@Composable
fun FinishRow(
    state: DiaperRecordEditUIState,
    onSelect: (DiaperType) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        FinishOption(
            modifier = Modifier.weight(1f),
            selected = state.type == DiaperType.WET,
            onClick = { onSelect(DiaperType.WET) },
            type = DiaperType.WET
        )
        FinishOption(
            modifier = Modifier.weight(1f),
            selected = state.type == DiaperType.POOPY,
            onClick = { onSelect(DiaperType.POOPY) },
            type = DiaperType.POOPY
        )
        FinishOption(
            modifier = Modifier.weight(1f),
            selected = state.type == DiaperType.MIXED,
            onClick = { onSelect(DiaperType.MIXED) },
            type = DiaperType.MIXED
        )
        FinishOption(
            modifier = Modifier.weight(1f),
            selected = state.type == DiaperType.DRY,
            onClick = { onSelect(DiaperType.DRY) },
            type = DiaperType.DRY
        )
    }
}

/**
 * Shows a 3:2 bordered box that opens the system content picker. The preview is drawn only from
 * the image bytes passed in, not from the bitmap just picked, so the box changes only after the
 * caller stores the result and passes it back as image.
 */
@Composable
fun ImagePicker(modifier: Modifier, image: ByteArray?, onPick: (Bitmap) -> Unit) {
    // Holds the Uri returned by the picker until the next composition decodes it; null means
    // nothing is waiting.
    var uri: Uri? by remember {
        mutableStateOf<Uri?>(null)
    }
    // GetContent yields null when the user backs out, which leaves uri null and skips the decode
    // below. A non-null result changes this state and triggers the recomposition that runs the
    // decode.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri = it }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(R.string.title_photo),
            modifier = Modifier.padding(bottom = 12.dp),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge
        )
        Box(
            modifier = Modifier
                .aspectRatio(3f / 2f)
                .border(
                    2.dp,
                    MaterialTheme.colorScheme.outlineVariant,
                    RoundedCornerShape(16.dp)
                )
                .clip(RoundedCornerShape(16.dp))
                .clickable {
                    // The MIME pattern limits the picker to image types.
                    launcher.launch("image/*")
                },
            contentAlignment = Alignment.Center
        ) {
            // With no bytes the box shows a 44 dp add icon. Otherwise decodeBitmap turns the bytes
            // into a bitmap on each composition of this branch, and Crop fills the 3:2 frame by
            // trimming whichever side overflows.
            if (image == null) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.add),
                    contentDescription = stringResource(R.string.desc_photo),
                    modifier = Modifier.size(44.dp),
                    tint = MaterialTheme.colorScheme.outline
                )
            } else Image(
                bitmap = decodeBitmap(image).asImageBitmap(),
                contentDescription = stringResource(R.string.label_profile),
                modifier = Modifier
                    .aspectRatio(3f / 2f)
                    .border(
                        2.dp,
                        MaterialTheme.colorScheme.outlineVariant,
                        RoundedCornerShape(16.dp)
                    )
                    .clip(RoundedCornerShape(16.dp)),
                contentScale = ContentScale.Crop
            )
        }
        // The content resolver from this context lets ImageDecoder open the picked Uri.
        val context = LocalContext.current
        // A picked image is decoded once, handed on and then cleared
        uri?.let {
            val source = ImageDecoder.createSource(context.contentResolver, it)
            val bitmap = ImageDecoder.decodeBitmap(source)
            onPick(bitmap)
            // Without this reset, every later recomposition would decode the same Uri again and
            // call onPick again.
            uri = null
        }
    }
}

/**
 * A 54 dp round swatch: RoundedCornerShape(50) means 50 percent corners, which turns the square
 * button into a circle, filled with the colour from toColor. The selected flag reaches
 * CheckButtonContent as checked, and zero padding keeps that content from being squeezed inside
 * the small button.
 */
@Composable
fun ColorOption(
    color: StoolColor,
    selected: Boolean,
    onClick: (StoolColor) -> Unit
) {
    Button(
        modifier = Modifier.size(54.dp),
        onClick = { onClick(color) },
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(containerColor = color.toColor()),
        contentPadding = PaddingValues(
            0.dp
        )
    ) {
        CheckButtonContent(
            checked = selected,
        )
    }
}

/**
 * Shows a filled Button when selected and an OutlinedButton otherwise. Both use the enum's
 * toString as the label, which is the constant name unless DiaperConsistency overrides it.
 */
@Composable
fun IntensityOption(
    modifier: Modifier,
    intensity: DiaperConsistency,
    selected: Boolean,
    onClick: (DiaperConsistency) -> Unit
) {
    if (selected) {
        Button(
            modifier = modifier.height(44.dp),
            onClick = { onClick(intensity) },
            contentPadding = PaddingValues(
                0.dp
            )
        ) {
            Text(text = intensity.toString())
        }
    } else {
        OutlinedButton(
            modifier = modifier.height(44.dp),
            onClick = { onClick(intensity) },
            contentPadding = PaddingValues(
                0.dp
            )
        ) {
            Text(text = intensity.toString())
        }
    }
}

/**
 * Uses the same selected and outlined swap as IntensityOption, but for a DiaperRash. onClick
 * receives the rash this button was built with.
 */
@Composable
fun LevelOption(
    modifier: Modifier,
    rash: DiaperRash,
    selected: Boolean,
    onClick: (DiaperRash) -> Unit
) {
    if (selected) {
        Button(
            modifier = modifier.height(44.dp),
            onClick = { onClick(rash) },
            contentPadding = PaddingValues(
                0.dp
            )
        ) {
            Text(text = rash.toString())
        }
    } else {
        OutlinedButton(
            modifier = modifier.height(44.dp),
            onClick = { onClick(rash) },
            contentPadding = PaddingValues(
                0.dp
            )
        ) {
            Text(text = rash.toString())
        }
    }
}

/**
 * Differs from the other options only in its label, which comes from the string resource that
 * texture.getLabelRes() names rather than from toString.
 */
@Composable
fun TextureOption(
    modifier: Modifier,
    texture: StoolTexture,
    selected: Boolean,
    onClick: (StoolTexture) -> Unit
) {
    if (selected) {
        Button(
            modifier = modifier.height(44.dp),
            onClick = { onClick(texture) },
            contentPadding = PaddingValues(
                0.dp
            )
        ) {
            Text(text = stringResource(texture.getLabelRes()))
        }
    } else {
        OutlinedButton(
            modifier = modifier.height(44.dp),
            onClick = { onClick(texture) },
            contentPadding = PaddingValues(
                0.dp
            )
        ) {
            Text(text = stringResource(texture.getLabelRes()))
        }
    }
}

/**
 * The DiaperType version of the selected and outlined button pair, labelled by toString.
 */
@Composable
fun FinishOption(
    modifier: Modifier,
    type: DiaperType,
    selected: Boolean,
    onClick: (DiaperType) -> Unit
) {
    if (selected) {
        Button(
            modifier = modifier.height(44.dp),
            onClick = { onClick(type) },
            contentPadding = PaddingValues(
                0.dp
            )
        ) {
            Text(text = type.toString())
        }
    } else {
        OutlinedButton(
            modifier = modifier.height(44.dp),
            onClick = { onClick(type) },
            contentPadding = PaddingValues(
                0.dp
            )
        ) {
            Text(text = type.toString())
        }
    }
}

/**
 * Passes viewModel.save() to TopBarAction under the key "top-bar-save", then fills a padded
 * LazyColumn whose items come from ListItemsLambda.
 */
@Composable
fun ScreenContent(
    navController: J_2,
    viewModel: AppointmentEditViewModel
) {
    TopBarAction("top-bar-save") { viewModel.save() }
    // Every new uiState value recomposes the items below with the fresh state: the details
    // (RecordDetailsItem) and Delete, or the photo alone while it is shown full screen.
    val state = viewModel.uiState.collectAsState()
    // state is passed as the State holder, not its value, together with the view model, the nav
    // controller and the number 17. The padding is 16 dp at the sides and 8 dp at the top and
    // bottom.
    LazyColumn(
        modifier = Modifier.padding(
            start = 16.dp,
            top = 8.dp,
            end = 16.dp,
            bottom = 8.dp
        ),
        content = ListItemsLambda(state, viewModel, navController, 17)
    )
}
}

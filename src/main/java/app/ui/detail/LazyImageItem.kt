/*
 * Renders the record's photo as a full-size, zoomable preview inside a lazy list item, with a
 * white close icon drawn in the top-end corner. A zoom factor is remembered in the composition.
 * The image's graphics layer and a remembered pinch gesture handler both read and write that one
 * state, so gestures rescale the image. Clicking the image calls toggleFilter on the model.
 */
package app.ui.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.R
import app.appointment.AppointmentEditViewModel
import app.util.decodeBitmap
import app.diaper.toggleFilter
import C.call
import app.diaper.DiaperRecordEditUIState
import app.scope.VectorImage

internal class LazyImageItem(
    private val uiState: MutableState<DiaperRecordEditUIState>,
    private val model: AppointmentEditViewModel
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        item: LazyItemScope,
        composer: Composer,
        int: Int
    ) {
        // The item body runs unless the flag test fails while the composer is skipping. In that
        // case the group is skipped and the remembered state stays as it was.
        if (int and 81 != 16 || !composer.skipping) {
            // Remembered zoom factor of the preview image
            composer.startReplaceGroup(1651847761)
            // The first composition finds the Empty marker and stores a new state starting at 1.0,
            // which means no zoom; later recompositions get that same state object back.
            var nextSlot = composer.rememberedValue()
            if (nextSlot === Composer.Empty) {
                nextSlot = mutableStateOf(1.0f)
                composer.updateRememberedValue(nextSlot)
            }
            @Suppress("UNCHECKED_CAST")
            val scaleState = nextSlot as MutableState<Float>
            composer.endReplaceGroup()
            composer.call<Unit> { Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopEnd
            ) {
                // The photo must be non-null when this runs, or the !! throws. The bytes are
                // decoded each time this content recomposes and are not cached.
                val bitmap = decodeBitmap(uiState.value.photo!!)
                    .asImageBitmap()
                val description = stringResource(R.string.image_preview)
                // scaleX and scaleY read the same state, so zoom stays uniform. Reading the value
                // here during composition makes the box recompose when a gesture changes it.
                val imageModifier = Modifier
                    .graphicsLayer(
                        scaleX = scaleState.value,
                        scaleY = scaleState.value
                    )
                    .fillMaxSize()
                    .clickable {
                        model.toggleFilter()
                    }
                // Remembered pinch-to-zoom handler
                composer.startReplaceGroup(2074685385)
                // Keeping the block in a remembered slot and keying pointerInput on Unit keeps one
                // gesture coroutine alive across recompositions instead of restarting it.
                var gestureSlot = composer.rememberedValue()
                if (gestureSlot === Composer.Empty) {
                    val gestureBlock: suspend PointerInputScope.() -> Unit = { transformGestures(scaleState) }
                    gestureSlot = gestureBlock
                    composer.updateRememberedValue(gestureSlot)
                }
                @Suppress("UNCHECKED_CAST")
                val gestures = gestureSlot as suspend PointerInputScope.() -> Unit
                composer.endReplaceGroup()
                Image(
                    bitmap = bitmap,
                    contentDescription = description,
                    modifier = imageModifier.pointerInput(Unit, gestures),
                    contentScale = ContentScale.Fit
                )
                // With no alignment of its own, the padded column takes the box's TopEnd alignment
                // and sits over the image's top-end corner.
                Column(
                    modifier = Modifier
                        .padding(12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    VectorImage(
                        imageVector = ImageVector.vectorResource(R.drawable.baseline_close_24),
                        contentDescription = stringResource(R.string.close),
                        modifier = Modifier
                            .size(28.dp),
                        tint = Color.White
                    )
                }
            } }
        } else {
            composer.skipToGroupEnd()
        }
    }
}

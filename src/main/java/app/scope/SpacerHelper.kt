package app.scope

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

/**
 * The drag handle drawn at the top of the app's bottom sheets (material3's
 * BottomSheetDefaults.DragHandle), under the names the sheets call it by.
 */
@OptIn(ExperimentalMaterial3Api::class)
object SpacerHelper {
    @Composable
    fun dragHandle() = BottomSheetDefaults.DragHandle()

    @Composable
    fun Handle() = BottomSheetDefaults.DragHandle()

    @Composable
    fun spacer() = BottomSheetDefaults.DragHandle()
}

package app.ui2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** Contents of sheet headers' buttons. */
object HeaderContents {
    /** The close button's icon. */
    val headerIcon: @Composable () -> Unit = { Icon(Icons.Default.Close, contentDescription = stringResource(R.string.close)) }
}

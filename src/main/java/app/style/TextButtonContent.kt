/*
 * Lays out button content in a row: a 34dp close icon from ic_close_black_24dp, an 8dp gap, then a
 * text label, with both strings taken from resources.
 */
package app.style

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.scope.AppText
import app.scope.VectorImage

@Composable
fun RowScope.TextButtonContent() {
    // The icon reuses the AccessibilityButtonDone string as its description instead of a label of
    // its own.
    VectorImage(
        imageVector = ImageVector.vectorResource(R.drawable.ic_close_black_24dp),
        contentDescription = stringResource(R.string.AccessibilityButtonDone),
        modifier = Modifier.size(34.dp)
    )
    // Because the receiver is RowScope, this width spacer separates the icon and the text
    // horizontally.
    Spacer(Modifier.width(8.dp))
    AppText(text = stringResource(R.string.AdvertiserIDCollectionAgreement__readControl))
}

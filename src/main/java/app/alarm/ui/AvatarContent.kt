/*
 * Shows a profile avatar. With no image bytes it draws a tinted 38 dp placeholder icon. Otherwise
 * it decodes the bytes to a bitmap and draws it as a 42 dp circle.
 */
package app.alarm.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.collection.decodeBitmap
import app.scope.ColorsLocal
import app.scope.PainterImage
import app.R as Res

@Composable
fun AvatarContent(imageBytes: ByteArray?) {
    // Only null picks the placeholder. A non-null array, even an empty one, goes through
    // decodeBitmap.
    if (imageBytes == null) {
        PainterImage(
            painter = painterResource(Res.drawable.ic_person_outline),
            contentDescription = stringResource(Res.string.describe_profile_placeholder),
            modifier = Modifier.size(38.dp),
            tint = ColorsLocal.current.iconTint
        )
    } else {
        val bitmap = decodeBitmap(imageBytes)
        // ContentScale.Crop fills the whole 42 dp square before the circle clip, so a picture that
        // isn't square leaves no empty margins inside the circle.
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = stringResource(Res.string.content_desc_profile),
            modifier = Modifier
                .size(42.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
    }
}

/*
 * Draws the splash screen as a full-screen column on the theme background. The column centers a
 * 200dp primary-colored circle holding a 140dp image tinted with the primary variant color. The
 * composable lives in the companion object of an abstract class, so it is called as
 * SplashScreen.SplashContent() without an instance.
 */
package app.style

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.scope.ColorsLocal
import app.scope.PainterImage
import androidx.compose.ui.res.painterResource

abstract class SplashScreen {
    companion object {
        @Composable
        fun SplashContent() {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorsLocal.current.background),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Clipping before background makes the fill circular. The trailing fillMaxSize
                // cannot enlarge the box because the fixed 200dp size already set its constraints.
                Box(
                    modifier = Modifier
                        .size(200.dp)
                        .clip(CircleShape)
                        .background(ColorsLocal.current.primary)
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    // A null contentDescription marks the image as decorative, so accessibility
                    // services skip it.
                    PainterImage(
                        painter = painterResource(R.drawable.fins_image),
                        contentDescription = null,
                        modifier = Modifier.size(140.dp),
                        tint = ColorsLocal.current.primaryVariant,
                    )
                }
            }
        }
    }
}

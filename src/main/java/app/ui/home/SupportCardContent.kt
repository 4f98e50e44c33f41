/*
 * Draws a support card as a row holding a text column that takes the remaining width and a
 * fixed-size ladybug icon at its end. The column shows a title with the baby's name applied, a
 * help line, and a row of two buttons. Their click objects, Feedback and Share, are built from the
 * rating handlers and the context, and Share also gets the two intents given to this card. Text
 * styles and the icon tint come from casting the current value of t5_2.a to s5_2 and of j0_2.a to
 * h0_2. A value of any other type throws ClassCastException during composition.
 */
package app.ui.home

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.database.Gender
import app.util.applyBabyName
import app.scope.S_2
import app.scope.h0_2
import app.scope.j0_2
import app.scope.s5_2
import app.scope.t5_2

class SupportCardContent(
    private val appName: String,
    private val settings: Gender,
    private val handlers: RatingActionHandler,
    private val context: Context,
    private val emailIntent: Intent,
    private val shareIntent: Intent
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) makes the row measure the icon first and give this column all the width
            // left over. Long titles then wrap instead of pushing the icon out of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                val title = stringResource(R.string.enjoying_app).applyBabyName(
                    appName,
                    settings
                )
                Text(
                    title,
                    style = (t5_2.a.current as s5_2).h
                )
                Text(
                    stringResource(R.string.help_improve),
                    style = (t5_2.a.current as s5_2).l
                )
                // spacedBy(8.dp) leaves an 8 dp gap between the two buttons, with feedback placed
                // first and share second.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A new Feedback object is created each time this block recomposes, and it
                    // receives only the handlers and the context.
                    S_2.c(
                        onClick = Feedback(handlers, context),
                        content = SupportCardButtonContents.feedback
                    )
                    // Share receives both the email and the share intent exactly as they were
                    // passed to this card.
                    S_2.a(
                        onClick = Share(handlers, context, emailIntent, shareIntent),
                        content = SupportCardButtonContents.share
                    )
                }
            }
            // The 4 dp horizontal padding sits inside the 32 dp size, so the image is drawn 24 dp
            // wide and 32 dp tall.
            Icon(
                painterResource(R.drawable.ic_ladybug),
                stringResource(R.string.app_decoration),
                Modifier
                    .size(32.dp)
                    .padding(horizontal = 4.dp),
                (j0_2.a.current as h0_2).w
            )
        }
    }
}

/*
 * Draws the body of one summary card: a column holding a single padded row with an icon and a bold
 * label taken from the given SummaryItem. The class is a Function3 over ColumnScope, Composer and
 * a change mask, so callers pass an instance wherever column content is expected. The whole body
 * runs inside composer.call, and the only input that changes what is drawn is the item, through
 * its highlighted flag and its label.
 */
package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import C.call
import app.R
import app.diary.edit.SummaryItem
import kotlin.jvm.functions.Function3
import app.scope.j0_2
import app.scope.t5_2

class SummaryCardContent(
val item: SummaryItem
) : Function3<ColumnScope, Composer, Int, Unit> {
   /**
    * The scope and changed arguments are never read here, so the output depends only on item.
    */
   override fun invoke(
       scope: ColumnScope,
       composer: Composer,
       changed: Int,
   ) = composer.call {
       Column(
           Modifier.Companion,
           horizontalAlignment = Alignment.Companion.Start,
           verticalArrangement = Arrangement.Top
       ) {
           // Padding comes before fillMaxSize, so the row fills the space left inside a 12dp inset
           // and keeps 6dp between the icon and the label.
           Row(
               modifier = Modifier.Companion
                   .padding(12.dp)
                   .fillMaxSize(),
               horizontalArrangement = Arrangement.spacedBy(6.dp),
               verticalAlignment = Alignment.Companion.CenterVertically
           ) {
               // item.highlighted picks the drawable: true shows ic_summary_selected and false
               // shows ic_summary_not_selected. The content description stays the summary string
               // in both states.
               Icon(
                   imageVector = ImageVector.vectorResource(
                       if (item.highlighted) R.drawable.ic_summary_selected else R.drawable.ic_summary_not_selected
                   ),
                   contentDescription = stringResource(R.string.summary),
                   modifier = Modifier.Companion.size(34.dp),
                   // tint taken from the theme's color scheme local
                   tint = j0_2.a.current.A
               )
               // With no width modifier the text box fits its content, so centering only shows
               // when the label wraps onto several lines.
               Text(
                   fontWeight = FontWeight.Companion.Bold,
                   text = item.label,
                   style = t5_2.a.current.h,
                   textAlign = TextAlign.Companion.Center,
               )
           }
       }
   }
}

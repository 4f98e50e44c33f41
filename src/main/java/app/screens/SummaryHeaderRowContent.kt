/*
 * Draws the summary section header: a bold title string, then a horizontally scrolling LazyRow of
 * summary items. The class is a Function3 over LazyItemScope, so it serves as the content of one
 * lazy list item. The items state and the RecordViewModel are not read here; they go unchanged to
 * MultiLambda, which builds the row content.
 */
package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import C.call
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.baby.ui.RecordViewModel
import app.diary.edit.SummaryItem
import app.ui.MultiLambda
import kotlin.jvm.functions.Function3
import app.scope.t5_2

class SummaryHeaderRowContent(
    val items: MutableState<List<SummaryItem>>,
    val onItemClick: RecordViewModel,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) = composer.call {
        // Dp(16f) equals 16.dp and sets the gap between the title and the row below it.
        Text(
            text = stringResource(R.string.summary),
            modifier = Modifier.Companion.padding(start = 16.dp, end = 16.dp, bottom = Dp(16f)),
            fontWeight = FontWeight.Companion.Bold,
            // text style taken from the theme's typography local
            style = t5_2.a.current.j,
        )

        // The same 16dp serves as the gap between cards and as the row's side padding, so the
        // first card lines up with the title's 16dp start inset.
        val summaryItemArrangement = Arrangement.spacedBy(16.dp)
        val summaryItemContentPadding = PaddingValues(horizontal = 16.dp)

        // The row's content comes from MultiLambda, built from the items state and onItemClick.
        LazyRow(
            horizontalArrangement = summaryItemArrangement,
            contentPadding = summaryItemContentPadding,
            content = MultiLambda(17, items, onItemClick),
        )
    }

}

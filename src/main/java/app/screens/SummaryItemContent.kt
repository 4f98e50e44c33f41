package app.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.R
import app.alarm.ui.InfoCard
import app.baby.ui.RecordViewModel
import app.diary.edit.SummaryItem
import app.intent.MoodSummary
import app.util.TotalsKind
import app.ui.ActionDispatchLambda
import app.util.AppUtils
import app.screens.PageScreens.SelectableCard
import C.call
import java.text.NumberFormat
import kotlin.jvm.functions.Function4

// Lazy list item content; variant 0 shows summary cards, any other variant shows totals rows.
// [argument] is the view model for variant 0 and the number formatter otherwise.
class SummaryItemContent(
    val summaries: List<Any>,
    val argument: Any,
    val variant: Int,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        composer.call { when (variant) {
            0 -> {
                // The list must hold SummaryItem for variant 0 and MoodSummary otherwise; a
                // mismatch throws ClassCastException.
                val item = summaries[index] as SummaryItem
                SelectableCard(item, ActionDispatchLambda(21, item, argument as RecordViewModel))
            }

            else -> {
                val summary = summaries[index] as MoodSummary
                // A null average duration is shown as a zero amount rather than being skipped.
                val amount = AppUtils.amountText(summary.averageDuration ?: 0.0, TotalsKind.TOTALS)
                // The amount's key is resolved to a string resource id at runtime, then formatted
                // with the amount's own args.
                val resId = AppUtils.stringResId(LocalContext.current, amount.key)
                val amountLabel = stringResource(resId, *amount.formatArgs)
                val totalLabel = stringResource(R.string.total)
                // Totals rows are never selected; the value is the count formatted by the passed
                // NumberFormat.
                InfoCard(
                    title = summary.mood.name,
                    subtitle = "$totalLabel: $amountLabel",
                    value = (argument as NumberFormat).format(summary.total),
                    selected = false,
                )
            }
        } }
    }

}

/*
 * Acts as a suspend collector for the pumping flow: the emitted record is ignored, and pumping
 * totals for the 24 hours before now are recomputed from the pumping DAO. The DAO supplies an
 * overall total and the left, right and both amounts. Each is formatted as a volume string using
 * the app context, and the four strings are stored together as HeaderData in pumpingSummary.
 */
package app.baby.viewmodel

import app.baby.feeding.PumpingRecordWithDevice
import app.util.AppUtils.formatVolume
import kotlinx.coroutines.flow.update
import java.time.LocalDateTime

class FeedingSummaryCollector(
    private val viewModel: BabyViewModel
) : suspend (app.baby.feeding.PumpingRecord?) -> Unit {

    override suspend fun invoke(record: app.baby.feeding.PumpingRecord?) {
        val now = LocalDateTime.now()
        val since = LocalDateTime.now().minusDays(1)

        val dateDao = viewModel.pumpingDao

        val context = viewModel.app
        val total = dateDao.getTotalAmountOrZero(since, now)
        // The total is always formatted, even when it is zero.
        val totalString = formatVolume(total, context, false)

        val leftOnly = dateDao.getTotalLeftOnlyAmount(since, now)
        // Left sums the left-only amount and the amount from getTotalLeftAmount, e.g. 30 + 20
        // gives 50; right is built the same way.
        val left = leftOnly + dateDao.getTotalLeftAmount(since, now)
        // A side or both amount of zero or less yields null instead of a formatted string.
        val leftString = if (left > 0) {
            formatVolume(left, context, false)
        } else {
            null
        }

        val rightOnly = dateDao.getTotalRightOnlyAmount(since, now)
        val right = rightOnly + dateDao.getTotalRightAmount(since, now)
        val rightString = if (right > 0) {
            formatVolume(right, context, false)
        } else {
            null
        }

        val both = dateDao.getTotalAmount(since, now)
        val bothString = if (both > 0) {
            formatVolume(both, context, false)
        } else {
            null
        }

        val data = HeaderData(
            totalString,
            leftString,
            rightString,
            bothString
        )

        viewModel._state.update {
            it.copy(
                pumpingSummary = data
            )
        }
    }
}

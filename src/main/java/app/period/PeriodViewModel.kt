package app.period

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.baby.ui.ChartPages
import app.baby.ui.ChartPeriod
import java.time.LocalDateTime

/**
 * Base of the history screens that step through periods: the chosen period and the moment the
 * shown period ends at (now at first). Previous and next move that moment by one period length.
 */
abstract class PeriodViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField protected var period: ChartPeriod = ChartPeriod.LASTWEEK
    protected var anchorTime: LocalDateTime = LocalDateTime.now()

    abstract fun setBusy(flag: Boolean)

    abstract fun getPages(): ChartPages?

    open fun showPrevious() {
        anchorTime = period.previous(anchorTime)
    }

    open fun showNext() {
        anchorTime = period.next(anchorTime)
    }

    open fun setPeriod(period: ChartPeriod) {
        this.period = period
    }
}

/*
 * Pairs a fixed start date with a reassignable end date and summary, printed as "start - end.
 * Summary: ...".
 */
package app.baby.records;

import java.time.LocalDate;

public final class SummaryPeriod {
    public final LocalDate startDate;
    /**
     * Not final, so it can be changed after construction.
     */
    public LocalDate endDate;
    public PeriodSummary summary;

    public SummaryPeriod(LocalDate startDate, LocalDate endDate, PeriodSummary summary) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.summary = summary;
    }

    @Override
    public final String toString() {
        return "" + this.startDate + " - " + this.endDate + ". Summary: " + this.summary;

    }

}

package app.schedule;

import java.time.LocalDate;
import java.util.List;

public final class PatternDay {
    public final LocalDate date;

    public final List periods;

    /**
     * The list is stored as given, not copied. Changing it later changes equals and hashCode.
     */
    public PatternDay(LocalDate date, List periods) {
        this.date = date;
        this.periods = periods;
    }

    /**
     * Value equality on date and periods. List.equals is order-sensitive, so the same periods
     * in another order are not equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PatternDay)) return false;
        PatternDay e = (PatternDay) obj;
        return this.date.equals(e.date)
                && this.periods.equals(e.periods);
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, which keeps hashCode consistent with it.
        return this.periods.hashCode() + (this.date.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "PatternDay(date=" + this.date + ", periods=" + this.periods + ")";
    }
}

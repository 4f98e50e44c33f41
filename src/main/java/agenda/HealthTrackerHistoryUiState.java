/*
 * Screen state for the health history holding one flag, whether records are grouped by date;
 * equality, hash and text depend on that flag alone.
 */
package agenda;

public final class HealthTrackerHistoryUiState {

    public final boolean isGroupingByDate;

    public HealthTrackerHistoryUiState(boolean isGroupingByDate) {
        this.isGroupingByDate = isGroupingByDate;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof HealthTrackerHistoryUiState)) {
            return false;
        } else {
            return this.isGroupingByDate == ((HealthTrackerHistoryUiState) other).isGroupingByDate;
        }
    }

    @Override
    public final int hashCode() {
        // Only two hash values occur, one per flag value, which matches equals.
        return Boolean.hashCode(this.isGroupingByDate);
    }

    @Override
    public final String toString() {
        return "HealthTrackerHistoryUIState(isGroupingByDate=" + this.isGroupingByDate + ")";
    }
}

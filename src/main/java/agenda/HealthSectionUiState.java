/*
 * Value for one dated section of the health history: a start date, its display string and the
 * section's records, with equality, hashing and text all built from those three fields.
 */
package agenda;

import java.time.LocalDate;
import java.util.ArrayList;

public final class HealthSectionUiState {

    public final LocalDate start;

    public final String dateString;

    public final ArrayList records;

    public HealthSectionUiState(LocalDate start, String dateString, ArrayList records) {
        this.start = start;
        this.dateString = dateString;
        this.records = records;
    }

    @Override
    public final boolean equals(Object other) {
        // The same instance short-circuits; otherwise all three fields must be equal, and a null
        // field throws because each is dereferenced.
        if (this != other) {
            if (!(other instanceof HealthSectionUiState)) {
                return false;
            } else {
                HealthSectionUiState state = (HealthSectionUiState) other;
                if (!this.start.equals(state.start)) {
                    return false;
                } else if (!this.dateString.equals(state.dateString)) {
                    return false;
                } else {
                    return this.records.equals(state.records);
                }
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier mix, (start·31 + dateString)·31 + records, so equal states give
        // equal hashes.
        int hash = (this.start.hashCode() * 31 + this.dateString.hashCode()) * 31;
        return this.records.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "HealthSectionUIState(start=" + this.start + ", dateString=" + this.dateString + ", records=" + this.records + ")";
    }
}

/*
 * Immutable value for one date range, holding its diagnoses, medications, symptoms and temperature
 * record, with value equality over all six fields.
 */
package app.baby.records;

import java.time.LocalDate;
import java.util.ArrayList;

public final class PeriodSummary {
    public final LocalDate startDate;
    public final LocalDate endDate;
    public final ArrayList diagnoses;
    public final ArrayList medications;
    public final ArrayList symptoms;
    public final FeverRecord temperatures;

    public PeriodSummary(LocalDate startDate, LocalDate endDate, ArrayList diagnoses, ArrayList medications, ArrayList symptoms, FeverRecord temperatures) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.diagnoses = diagnoses;
        this.medications = medications;
        this.symptoms = symptoms;
        this.temperatures = temperatures;
    }

    /**
     * Equal when it is the same object, or another PeriodSummary whose six fields are pairwise
     * equal; the lists compare element by element, in order. Fields are dereferenced on this side,
     * so none may be null.
     */
    @Override
    public final boolean equals(Object that) {
        PeriodSummary other;
        if (this != that) {
            if (that instanceof PeriodSummary) {
                other = (PeriodSummary) that;
                if (!this.startDate.equals(other.startDate) || !this.endDate.equals(other.endDate)
                        || !this.diagnoses.equals(other.diagnoses)
                        || !this.medications.equals(other.medications)
                        || !this.symptoms.equals(other.symptoms)
                        || !this.temperatures.equals(other.temperatures)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A polynomial over the fields in declaration order with base 31, wrapping on int
        // overflow. If every field hashed to 1, the steps would give 32, 993, 30784, 954305 and
        // finally 29583456.
        return this.temperatures.hashCode() + ((this.symptoms.hashCode() + ((this.medications.hashCode()
                + ((this.diagnoses.hashCode() + ((this.endDate.hashCode() + (this.startDate.hashCode() * 31)) * 31))
                        * 31))
                * 31))
                * 31);
    }

    @Override
    public final String toString() {
        // The leading "" forces string concatenation; any null field prints as "null".
        return "" + this.startDate + " - " + this.endDate + ". Diagnosis: " + this.diagnoses +
                ", medication: " + this.medications + ", symptom: " + this.symptoms + ", temperature: "
                + this.temperatures;

    }
}

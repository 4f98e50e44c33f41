/*
 * Immutable value for an immunization section: a date, its display string and a list of records.
 * equals and hashCode compare all three by value, so two states built from equal data count as the
 * same. toString prints all three fields.
 */
package app.immunization;

import java.time.LocalDate;
import java.util.ArrayList;

public final class ImmunizationSectionState {
   public final LocalDate date;
   public final String dateString;
   public final ArrayList records;

   public ImmunizationSectionState(LocalDate date, String dateString, ArrayList records) {
      this.date = date;
      this.dateString = dateString;
      this.records = records;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         if (other instanceof ImmunizationSectionState) {
            ImmunizationSectionState state = (ImmunizationSectionState) other;
            // All three fields must be non-null, or equals and hashCode throw
            // NullPointerException.
            if (!this.date.equals(state.date)) {
               return false;
            }

            if (!this.dateString.equals(state.dateString)) {
               return false;
            }

            if (!this.records.equals(state.records)) {
               return false;
            }

            return true;
         }

         return false;
      }
   }

   @Override
   public final int hashCode() {
      // The hash is (hash(date) * 31 + hash(dateString)) * 31 + hash(records), and int overflow
      // simply wraps.
      int partial = (this.date.hashCode() * 31 + this.dateString.hashCode()) * 31;
      return this.records.hashCode() + partial;
   }

   @Override
   public final String toString() {
      return "ImmunizationSectionUIState(date=" + this.date + ", dateString=" + this.dateString + ", records=" + this.records + ")";
   }
}

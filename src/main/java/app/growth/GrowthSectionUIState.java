/*
 * Holds a date, its display string and a record list as an immutable value; equality, hashing and
 * the text form cover all three fields.
 */
package app.growth;

import java.time.LocalDate;
import java.util.ArrayList;

/**
 * UI state of the growth section: its date, the formatted date and the records shown.
 */
public final class GrowthSectionUIState {
   public final LocalDate date;
   public final String dateString;
   public final ArrayList records;

   public GrowthSectionUIState(LocalDate date, String dateString, ArrayList records) {
      this.date = date;
      this.dateString = dateString;
      this.records = records;
   }

   @Override
   public final boolean equals(Object other) {
      // Identity returns true at once; otherwise all three fields must be equal, with records
      // compared element by element in order.
      if (this != other) {
         if (other instanceof GrowthSectionUIState) {
            GrowthSectionUIState state = (GrowthSectionUIState) other;
            LocalDate otherDate = state.date;
            if (this.date.equals(otherDate) && dateString.equals(state.dateString) && records.equals(state.records)) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      // Combines the hashes as (date * 31 + dateString) * 31 + records, so equal states hash
      // alike.
      int hash = (date.hashCode() * 31 + dateString.hashCode()) * 31;
      return records.hashCode() + hash;
   }

   @Override
   public final String toString() {
      return "GrowthSectionUIState(date=" + date + ", dateString=" + dateString + ", records=" + records + ")";
   }
}

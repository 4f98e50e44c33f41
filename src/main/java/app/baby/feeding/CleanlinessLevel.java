/*
 * Five cleanliness levels, NONE first, carrying no stored data.
 */
package app.baby.feeding;

public enum CleanlinessLevel {
   NONE,
   GOOD,
   DRY_AND_CLEAN,
   SOFT_AND_SMOOTH,
   FRESH;

   private CleanlinessLevel() {
   }
}

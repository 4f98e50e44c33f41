/*
 * Three feeding kinds: BREAST, BOTTLE and SOLID, with no stored data.
 */
package app.baby.feeding;

public enum FeedingType {
   BREAST,
   BOTTLE,
   SOLID;

   private FeedingType() {
   }
}

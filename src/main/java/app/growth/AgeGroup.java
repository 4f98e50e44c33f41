package app.growth;

import java.util.List;

/**
 * Age groups of the growth charts and the measurements each one tracks.
 */
public enum AgeGroup {
   INFANT,
   CHILD;

   /**
    * INFANT tracks weight, height and head; CHILD tracks only weight and height. Any new constant
    * needs its own branch here, or this throws.
    */
   public final List<Measurement> getMeasurements() {
      int ordinal = this.ordinal();
      if (ordinal != 0) {
         if (ordinal != 1) {
            throw new kotlin.NoWhenBranchMatchedException();
         }
         return kotlin.collections.CollectionsKt.listOf(new Measurement[]{Measurement.WEIGHT, Measurement.HEIGHT});
      }
      return kotlin.collections.CollectionsKt.listOf(new Measurement[]{Measurement.WEIGHT, Measurement.HEIGHT, Measurement.HEAD});
   }
}

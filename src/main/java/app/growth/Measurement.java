package app.growth;

/**
 * Kinds of growth measurement.
 */
public enum Measurement {
   /**
    * HEAD is listed only by AgeGroup.INFANT.
    */
   WEIGHT,
   HEIGHT,
   HEAD;
}

package app.growth;

import app.compose.content.GrowthPercentile;

/**
 * LMS growth reference table, read by row.
 */
public interface GrowthCurve {
   /**
    * percentile always calls selectRow before reading lambda, median or sigma.
    */
   double selectRow(int row);

   double getSigma(int row);

   double getMedian(int row);

   double valueAt(GrowthPercentile percentile, int row);

   double getLambda(int row);
}

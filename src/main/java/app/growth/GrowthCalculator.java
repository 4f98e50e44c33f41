package app.growth;

import java.time.LocalDate;
import java.time.YearMonth;

/**
 * Static helpers for growth percentiles: row lookup, day interpolation and the LMS percentile.
 */
public final class GrowthCalculator {
   public static Object children = kotlin.collections.CollectionsKt.emptyList();

   /**
    * Returns index while it is below limit. Otherwise the row comes from age alone: age+1 capped
    * at 36 below age 35, else age−23 clamped to 0..217. Age 0 falls back to row 0. Example:
    * weekIndex(12, 218, 35) returns 12.
    */
   public static int weekIndex(int index, int limit, int age) {
      if (index < limit) {
         return index;
      } else {
         int infant = age < 35 ? 1 : 0;
         if ((infant != 0 && age != 0) || (infant == 0 && age != 24)) {
            if (infant != 0) {
               int next = age + 1;
               if (next >= 37) {
                  next = 36;
               } else if (next < 0) {
                  next = 0;
               }

               return next;
            } else {
               int offset = age - 23;
               if (offset < 0) {
                  offset = 0;
               }

               int result = offset;
               if (offset >= 218) {
                  result = 217;
               }

               return result;
            }
         } else {
            return 0;
         }
      }
   }

   /**
    * Linear interpolation between two table rows for a day of the month. At age 0, days up to 15
    * use a plain 15-day ramp. Otherwise the split point is half the month, which is 14 for months
    * under 30 days.
    */
   public static double interpolate(int age, int day, LocalDate date, double from, double to) {
      double delta;
      if (age == 0 && day <= 15) {
         // Example: day 6 lands 40% of the way from from to to.
         delta = (to - from) * day / 15;
      } else {
         // A 31-day month gives 15.5 and a 30-day month gives 15.0. Months of 28 and 29 days are
         // forced to 14.0 below, so half is always 14, 15 or 15.5.
         double half = (double) YearMonth.of(date.getYear(), date.getMonth()).lengthOfMonth() / 2;
         if (YearMonth.of(date.getYear(), date.getMonth()).lengthOfMonth() < 30) {
            half = 14.0;
         }

         double dayValue = day;
         double longStep = 15.5;
         double shortStep = 15.0;
         double span;
         double position;
         // On or before the split, position counts from the earlier row's point. Example: 31-day
         // month, day 10 gives longStep 15, span 30.5 and fraction 25/30.5 ≈ 0.82.
         if (dayValue <= half) {
            if (half == 15.0) {
               shortStep = 15.5;
            }

            if (half != 14.0) {
               longStep = shortStep;
            }

            span = half + longStep;
            position = longStep + dayValue;
         } else {
            // After the split, position counts from mid-month. Example: 31-day month, day 20 gives
            // position 4.5 and span 15 + 15.5 = 30.5. A 28-day month uses a span of 15.5 + 14 =
            // 29.5.
            position = dayValue - half;
            span = (half != 14.0 ? half == 15.0 ? 15.5 : shortStep : longStep) + half;
         }

         delta = (to - from) * position / span;
      }

      return delta + from;
   }

   /**
    * Percentile of value on the curve at age and day of date's month, with L, M and S interpolated
    * between neighbouring rows. The age-35 boundary must match heightCurve and weightCurve.
    */
   public static double percentile(int age, int day, LocalDate date, double value, GrowthCurve curve) {
      double lambda;
      double median;
      double sigma;
      if (age < 35) {
         // Day 0 at age 0 reads row 0 directly, with no interpolation.
         if (age == 0 && day == 0) {
            curve.selectRow(0);
            lambda = curve.getLambda(0);
            median = curve.getMedian(0);
            sigma = curve.getSigma(0);
         } else if (age == 0 && day <= 15) {
            curve.selectRow(0);
            lambda = interpolate(age, day, date, curve.getLambda(0), curve.getLambda(1));
            median = interpolate(age, day, date, curve.getMedian(0), curve.getMedian(1));
            sigma = interpolate(age, day, date, curve.getSigma(0), curve.getSigma(1));
         } else {
            // For ages 0–34 this is row age+1. On or before mid-month the pair is (row−1, row);
            // after it the pair is (row, row+1). Integer halving splits whole days the same way
            // interpolate does.
            int row = weekIndex(age + 1, 37, age);
            int lowerRow;
            if (day <= YearMonth.of(date.getYear(), date.getMonth()).lengthOfMonth() / 2) {
               lowerRow = row - 1;
            } else {
               lowerRow = row;
            }

            int upperRow;
            if (day <= YearMonth.of(date.getYear(), date.getMonth()).lengthOfMonth() / 2) {
               upperRow = row;
            } else {
               upperRow = row + 1;
            }

            curve.selectRow(row);
            lambda = interpolate(age, day, date, curve.getLambda(lowerRow), curve.getLambda(upperRow));
            median = interpolate(age, day, date, curve.getMedian(lowerRow), curve.getMedian(upperRow));
            sigma = interpolate(age, day, date, curve.getSigma(lowerRow), curve.getSigma(upperRow));
         }
      } else if (age == 24 && day == 0) {
         curve.selectRow(0);
         lambda = curve.getLambda(0);
         median = curve.getMedian(0);
         sigma = curve.getSigma(0);
      } else if (age == 24 && day <= 15) {
         curve.selectRow(0);
         lambda = interpolate(age, day, date, curve.getLambda(0), curve.getLambda(1));
         median = interpolate(age, day, date, curve.getMedian(0), curve.getMedian(1));
         sigma = interpolate(age, day, date, curve.getSigma(0), curve.getSigma(1));
      } else {
         // From age 35 upward this is row age−23 (age 35 gives row 12). The neighbour row is
         // chosen by the same mid-month rule.
         int row = weekIndex(age - 23, 218, age);
         int lowerRow;
         if (day <= YearMonth.of(date.getYear(), date.getMonth()).lengthOfMonth() / 2) {
            lowerRow = row - 1;
         } else {
            lowerRow = row;
         }

         int upperRow;
         if (day <= YearMonth.of(date.getYear(), date.getMonth()).lengthOfMonth() / 2) {
            upperRow = row;
         } else {
            upperRow = row + 1;
         }

         curve.selectRow(row);
         lambda = interpolate(age, day, date, curve.getLambda(lowerRow), curve.getLambda(upperRow));
         median = interpolate(age, day, date, curve.getMedian(lowerRow), curve.getMedian(upperRow));
         sigma = interpolate(age, day, date, curve.getSigma(lowerRow), curve.getSigma(upperRow));
      }

      // LMS z-score scaled by 1/sqrt(2); half the complementary error function gives the percentile
      double scaled = -((Math.pow(value / median, lambda) - 1) / (lambda * sigma)) * 0.7071067811865476;
      double[][] table = H6.d_2.a;
      double erfc = 2.0;
      // Beyond ±40, erfc takes its limit instead of computing a tail: 0 for large positive
      // arguments, 2 for large negative ones.
      if (Math.abs(scaled) > 40.0) {
         if (scaled > 0.0) {
            erfc = 0.0;
         }
      } else {
         double tail = G6.a_2.b(scaled * scaled);
         // The tail is computed from the square, so the sign is restored with erfc(−x) = 2 −
         // erfc(x).
         erfc = scaled < 0.0 ? 2.0 - tail : tail;
      }

      return erfc * 0.5;
   }

   /**
    * Below age 35 the infant charts are used, matching the split in percentile.
    */
   public static GrowthCurve heightCurve(int age, boolean male) {
      if (age < 35) {
         if (male) {
            return r1.t_2.u(GrowthChartType.MALE_HEIGHT_INFANT);
         }
         return r1.t_2.u(GrowthChartType.FEMALE_HEIGHT_INFANT);
      }
      if (male) {
         return r1.t_2.u(GrowthChartType.MALE_HEIGHT);
      }
      return r1.t_2.u(GrowthChartType.FEMALE_HEIGHT);
   }

   public static GrowthCurve weightCurve(int age, boolean male) {
      if (age < 35) {
         if (male) {
            return r1.t_2.u(GrowthChartType.MALE_WEIGHT_INFANT);
         }
         return r1.t_2.u(GrowthChartType.FEMALE_WEIGHT_INFANT);
      }
      if (male) {
         return r1.t_2.u(GrowthChartType.MALE_WEIGHT);
      }
      return r1.t_2.u(GrowthChartType.FEMALE_WEIGHT);
   }
}

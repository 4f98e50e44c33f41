/*
 * Stool consistencies stored by integer code, each able to give a display string resource.
 * toConsistency turns a constant into a DiaperConsistency, or null when none matches. textRes
 * relies on that result for every constant that has no texture string of its own.
 */
package app.baby.feeding;

import app.R;
import app.profile.PreferenceStore;

public enum StoolConsistency {
   NONE(0),
   LOOSE(1),
   SEEDY(2),
   THICK(3),
   STICKY(4),
   CHUNKY(5),
   HARD(6),
   SOFT(7);

   public static final PreferenceStore TYPE_TAG = new PreferenceStore(27);
   /**
    * Codes run from 0 to 7, each equal to the constant's ordinal.
    */
   public final int code;

   private StoolConsistency(int code) {
      this.code = code;
   }

   /**
    * The switch keys on ordinal, so reordering constants would change the mapping. LOOSE, THICK,
    * HARD and SOFT map to the DiaperConsistency of the same name, and NONE, SEEDY, STICKY and
    * CHUNKY map to null.
    */
   public final DiaperConsistency toConsistency() {
      Object consistency;
      switch (this.ordinal()) {
         case 0:
            consistency = null;
            break;
         case 1:
            consistency = DiaperConsistency.LOOSE;
            break;
         case 2:
            consistency = null;
            break;
         case 3:
            consistency = DiaperConsistency.THICK;
            break;
         case 4:
            consistency = null;
            break;
         case 5:
            consistency = null;
            break;
         case 6:
            consistency = DiaperConsistency.HARD;
            break;
         case 7:
            consistency = DiaperConsistency.SOFT;
            break;
         default:
            consistency = null;
      }

      return (DiaperConsistency)consistency;
   }

   /**
    * SEEDY, STICKY and CHUNKY use texture strings. Other constants use their consistency's label,
    * for example HARD gives DiaperConsistency.HARD.labelRes(), and NONE, whose consistency is
    * null, gives consistency_none.
    */
   public final int textRes() {
      switch (this) {
         case SEEDY: return R.string.texture_seedy;
         case STICKY: return R.string.texture_sticky;
         case CHUNKY: return R.string.texture_chunky;
         default: return toConsistency() == null ? R.string.consistency_none : toConsistency().labelRes();
      }
   }
}

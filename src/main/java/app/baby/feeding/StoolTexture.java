/*
 * Stool textures, each carrying a lowercase text label and mapped to a display string resource by
 * position.
 */
package app.baby.feeding;

import app.common.ThreadPool;
import kotlin.NoWhenBranchMatchedException;

import com.obreno.apps.baby.R;

import kotlin.NotImplementedError;

public enum StoolTexture {
   SEEDY("seedy"),
   STICKY("sticky"),
   MUCUS("mucus"),
   FOODFLECKS("foodflecks"),
   STINKY("stinky"),
   CHUNKY("chunky");

   public static final ThreadPool TYPE_TAG = new ThreadPool(27);
   /**
    * The constant's name in lowercase, for example "foodflecks" for FOODFLECKS.
    */
   public final String label;

   private StoolTexture(String label) {
      this.label = label;
   }

   /**
    * The switch keys on ordinal, so the constants' order must stay as declared. SEEDY, STICKY and
    * CHUNKY return their texture strings.
    */
   public final int getLabelRes() {
      int labelRes;
      switch (this.ordinal()) {
         case 0:
            labelRes = R.string.texture_seedy;
            break;
         case 1:
            labelRes = R.string.texture_sticky;
            break;
         case 2:
            throw new NotImplementedError("An operation is not implemented: KC");
         case 3:
            throw new NotImplementedError("An operation is not implemented: KC");
         case 4:
            throw new NotImplementedError("An operation is not implemented: KC");
         case 5:
            labelRes = R.string.texture_chunky;
            break;
         default:
            throw new NoWhenBranchMatchedException();
      }

      return labelRes;
   }
}

package app.baby.feeding;

import app.common.ThreadPool;
import kotlin.NoWhenBranchMatchedException;
import app.theme.AppColors;

/**
 * Stool colors, each with a numeric colorCode equal to its ordinal. resolveColor selects by
 * ordinal, not by colorCode, so reordering the constants changes which color each one gets.
 */
public enum StoolColor {
   NONE(0),
   COLOR1(1),
   COLOR2(2),
   COLOR3(3),
   COLOR4(4),
   COLOR5(5),
   COLOR6(6),
   COLOR7(7),
   COLOR8(8),
   COLOR9(9),
   COLOR10(10),
   COLOR11(11);

   public static final ThreadPool TYPE_TAG = new ThreadPool(26);
   public final int colorCode;

   private StoolColor(int colorCode) {
      this.colorCode = colorCode;
   }

   /** The color stored as code; NONE for null or a code that names none. */
   public static StoolColor fromCode(Integer code) {
      for (StoolColor color : values()) {
         if (code != null && color.colorCode == code) return color;
      }
      return NONE;
   }
}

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

   /**
    * NONE, COLOR1 and COLOR9 to COLOR11 take a color from getThemeColor, while COLOR2 to COLOR8
    * use fixed AppColors values. Each branch matches its R with a p(false), including the default
    * before it throws. The last p(false) pairs with the R at entry.
    */
   public final long resolveColor(C.p_2 composer) {
      C.t_2 composerImpl = (C.t_2) composer;
      composerImpl.R(-1630296012);
      long color;
      switch (this.ordinal()) {
         case 0:
            composerImpl.R(-1822171680);
            color = AppColors.getThemeColor(composerImpl);
            composerImpl.p(false);
            break;
         case 1:
            composerImpl.R(-1822170368);
            color = AppColors.getThemeColor(composerImpl);
            composerImpl.p(false);
            break;
         case 2:
            composerImpl.R(-1822169056);
            composerImpl.p(false);
            color = AppColors.stoolColor2;
            break;
         case 3:
            composerImpl.R(-1822167744);
            composerImpl.p(false);
            color = AppColors.stoolColor3;
            break;
         case 4:
            composerImpl.R(-1822166432);
            composerImpl.p(false);
            color = AppColors.stoolColor4;
            break;
         case 5:
            composerImpl.R(-1822165120);
            composerImpl.p(false);
            color = AppColors.stoolColor5;
            break;
         case 6:
            composerImpl.R(-1822163808);
            composerImpl.p(false);
            color = AppColors.stoolColor6;
            break;
         case 7:
            composerImpl.R(-1822162496);
            composerImpl.p(false);
            color = AppColors.stoolColor7;
            break;
         case 8:
            composerImpl.R(-1822161184);
            composerImpl.p(false);
            color = AppColors.stoolColor8;
            break;
         case 9:
            composerImpl.R(-1822159872);
            color = AppColors.getThemeColor(composerImpl);
            composerImpl.p(false);
            break;
         case 10:
            composerImpl.R(-1822158144);
            color = AppColors.getThemeColor(composerImpl);
            composerImpl.p(false);
            break;
         case 11:
            composerImpl.R(-1822156416);
            color = AppColors.getThemeColor(composerImpl);
            composerImpl.p(false);
            break;
         default:
            composerImpl.R(-1822234830);
            composerImpl.p(false);
            throw new NoWhenBranchMatchedException();
      }

      composerImpl.p(false);
      return color;
   }
}

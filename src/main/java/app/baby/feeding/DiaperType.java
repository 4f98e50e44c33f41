package app.baby.feeding;

import app.common.AxisModel;

import com.obreno.apps.baby.R;

/**
 * Each type carries a code from 0 to 3 that matches declaration order, plus a text resource, a
 * badge resource and an icon drawable.
 */
public enum DiaperType {
   WET(0, R.string.diaper_type_wet, R.string.diaper_wet_badge, R.drawable.water_drop),
   POOPY(1, R.string.diaper_type_poopy, R.string.diaper_poopy_badge, R.drawable.block),
   MIXED(2, R.string.diaper_type_mixed, R.string.diaper_mixed_badge, R.drawable.info),
   DRY(3, R.string.diaper_type_dry, R.string.diaper_dry_badge, R.drawable.add);

   public static final AxisModel TYPE_TAG = new AxisModel(28);
   public final int code;
   public final int textRes;
   public final int altTextRes;
   public final int iconRes;

   private DiaperType(int code, int textRes, int altTextRes, int iconRes) {
      this.code = code;
      this.textRes = textRes;
      this.altTextRes = altTextRes;
      this.iconRes = iconRes;
   }

   /** The type stored as code, or null for a code that names none. */
   public static DiaperType fromCode(Integer code) {
      for (DiaperType type : values()) {
         if (code != null && type.code == code) return type;
      }
      return null;
   }

   /** The type stored as code; a code that names none reads as WET, the type new records start with. */
   @androidx.annotation.NonNull
   public static DiaperType toDiaperType(Integer code) {
      DiaperType type = fromCode(code);
      return type != null ? type : WET;
   }
}

package app.baby.feeding;

import app.collection.Empty;
import app.data.ValueReader;

public final class ItemInfo {
   public static Object empty = Empty.INSTANCE;
   public final int id;
   public final String name;
   public final String detail;

   /**
    * Missing values get fallbacks: id becomes -1 when getInteger returns null, and name and detail
    * become "N/A", so neither string field is ever null.
    */
   public ItemInfo(ValueReader map) {
      super();
      Integer idValue = map.getInteger("id");
      if (idValue != null) {
         this.id = idValue;
      } else {
         this.id = -1;
      }

      String text = map.getString("name");
      if (text == null) {
         text = "N/A";
      }

      this.name = text;
      text = map.getString("detail");
      if (text == null) {
         text = "N/A";
      }

      this.detail = text;
   }
}

/*
 * Builds an item from a ValueReader map, replacing absent keys with fixed defaults.
 */
package app.baby.feeding;

import app.plist.ValueReader;
import java.util.Collections;
import java.util.List;

public final class ItemInfo {
   public static List<ItemInfo> EMPTY = Collections.emptyList();
   public final int id;
   public final String name;
   public final String detail;

   public ItemInfo(ValueReader map) {
      super();
      Integer idValue = map.getInteger("id");
      // A missing "id" key gives -1.
      if (idValue != null) {
         this.id = idValue;
      } else {
         this.id = -1;
      }

      String text = map.getString("name");
      // A missing "name" gives "N/A", and "detail" below is handled the same way.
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

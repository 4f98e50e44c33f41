/*
 * Holds an ArrayList of nodes with a marker char, two flags and links f and g to other f_2
 * objects. a(length) returns the first length entries and b(length) the last length entries. Both
 * reject any length outside 1..size.
 */
package L6;

import java.util.ArrayList;
import java.util.List;

public final class f_2 {
   public f_2 g;
   public final ArrayList a;
   public final char b;
   public final boolean d;
   public final boolean e;
   public f_2 f;
   public final int c;

   public f_2(ArrayList nodes, char marker, boolean canOpen, boolean canClose, f_2 next) {
      this.a = nodes;
      this.b = marker;
      this.d = canOpen;
      this.e = canClose;
      this.f = next;
      // c records the size at construction, so later changes to the list do not update it.
      this.c = nodes.size();
   }

   public final List a(int length) {
      ArrayList nodes = this.a;
      if (length >= 1 && length <= nodes.size()) {
         // subList returns a view backed by the list, so writing through the result changes a.
         return (List) nodes.subList(0, length);
      } else {
         StringBuilder message = new StringBuilder("length must be between 1 and ");
         message.append(nodes.size());
         message.append(", was ");
         message.append(length);
         throw new IllegalArgumentException(message.toString());
      }
   }

   public final List b(int length) {
      ArrayList nodes = this.a;
      if (length >= 1 && length <= nodes.size()) {
         // With 5 nodes and length 2, this returns subList(3, 5), the last two nodes.
         return (List) nodes.subList(nodes.size() - length, nodes.size());
      } else {
         StringBuilder message = new StringBuilder("length must be between 1 and ");
         message.append(nodes.size());
         message.append(", was ");
         message.append(length);
         throw new IllegalArgumentException(message.toString());
      }
   }
}

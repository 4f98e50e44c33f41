/*
 * Bundles a y_2 node, two M6.h values, an L6.f_2 and a link to another e_2 given as previous; g
 * starts true, h starts false, and both can change.
 */
package L6;

import O6.y_2;

public final class e_2 {
   public boolean g = true;
   public boolean h = false;
   public final y_2 a;
   public final M6.h b;
   public final M6.h c;
   public final boolean d;
   public final e_2 e;
   public final f_2 f;

   public e_2(y_2 node, M6.h first, M6.h second, e_2 previous, f_2 delimiters, boolean flag) {
      this.a = node;
      this.b = first;
      this.c = second;
      this.d = flag;
      this.e = previous;
      this.f = delimiters;
   }
}

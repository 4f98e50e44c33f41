/*
 * Holds an array of Q6.a_2 with two ints starting at -1 and a false flag.
 */
package L6;

public final class d_2 {
   public int b = -1;
   public int c = -1;
   public boolean d = false;
   public final Q6.a_2[] a;

   public d_2(Q6.a_2... parsers) {
      this.a = parsers;
   }
}

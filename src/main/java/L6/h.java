/*
 * Pairs a Q6.a_2 with an int position b that can be updated.
 */
package L6;

public final class h {
   public final Q6.a_2 a;
   public int b;

   public h(Q6.a_2 parser, int position) {
      this.a = parser;
      this.b = position;
   }
}

/*
 * Carries one int, fixed at construction in field a.
 */
package L6;

public final class b_2 {
   public final int a;

   public b_2(int value) {
      this.a = value;
   }
}

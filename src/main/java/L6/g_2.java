/*
 * Switches behaviour on the kind in a. Kind 1 creates a z_2 block, defers c and f to the
 * superclass, and returns null from h. Kind 0 creates an O6.e_2 block, accepts every block in c,
 * returns true from f, and in h returns a_2.a(state.c).
 */
package L6;

import O6.z_2;

public final class g_2 extends Q6.a_2 {
   public final int a;
   public final O6.a_2 b;

   public g_2(int kind) {
      super();
      this.a = kind;
      switch(kind) {
      case 1:
         this.b = new z_2();
         break;
      default:
         this.b = new O6.e_2();
         break;
      }
   }

   private final void i(P6.b_2 context) {
   }

   @Override
   public void a(P6.b_2 context) {
      int kind = this.a;
   }

   @Override
   public boolean c(O6.a_2 block) {
      boolean accepted;
      if (this.a != 0) {
         accepted = super.c(block);
      } else {
         // Kind 0 accepts any block without consulting the superclass.
         accepted = true;
      }

      return accepted;
   }

   @Override
   public final O6.a_2 e() {
      O6.a_2 block;
      if (this.a != 0) {
         block = (z_2)this.b;
      } else {
         block = (O6.e_2)this.b;
      }

      return block;
   }

   @Override
   public boolean f() {
      boolean result;
      if (this.a != 0) {
         result = super.f();
      } else {
         result = true;
      }

      return result;
   }

   @Override
   public final a_2 h(i_2 state) {
      a_2 start;
      if (this.a != 0) {
         start = null;
      } else {
         // For kind 0 a start is always produced, built from state.c; other kinds return null.
         start = a_2.a(state.c);
      }

      return start;
   }
}

package L6;

public final class c_2 extends Q6.a_2 {
   public final O6.b_2 a = new O6.b_2();

   // A marker is a '>' at the given index, indented by fewer than four columns
   public static boolean i(i_2 state, int index) {
      CharSequence line = state.a.a;
      return state.h < 4 && index < line.length() && line.charAt(index) == '>';
   }

   @Override
   public final O6.a_2 e() {
      return this.a;
   }

   /**
    * On a marker, the result carries -1 and the column just past the marker. With state.d +
    * state.h = 2, the new column is 3, or 4 when a space or tab follows.
    */
   @Override
   public final a_2 h(i_2 state) {
      int index = state.f;
      if (i(state, index)) {
         int column = state.d + state.h;
         int newColumn = column + 1;
         CharSequence line = state.a.a;
         index++;
         // One space or tab after the marker belongs to it
         if (index < line.length()) {
            char next = line.charAt(index);
            if (next == '\t' || next == ' ') {
               newColumn = column + 2;
            }
         }

         return new a_2(-1, newColumn, false);
      }

      // Null means no marker starts at this index.
      return null;
   }
}

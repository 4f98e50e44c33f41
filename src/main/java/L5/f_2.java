/*
 * Presents one of two sources as a list, chosen by the kind stored in i. Kind 0 exposes the groups
 * of the match held in g_2's field a, from index 0 through groupCount(), and turns a null group
 * into an empty string. Any other kind exposes the wrapped List in reverse order. For kind 0,
 * contains, indexOf and lastIndexOf accept only String queries; only kind 1 builds its iterators
 * from H_2 over this list.
 */
package L5;

import M.H_2;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class f_2 extends q5.d_2 {
   public final int i;
   public final Object j;

   public f_2(int kind, Object source) {
      super(0);
      this.i = kind;
      this.j = source;
   }

   @Override
   public final int a() {
      int kind = this.i;
      int size;
      switch(kind) {
      case 0:
         g_2 match = (g_2)this.j;
         // Index 0 is counted alongside groups 1..groupCount, so a match with 2 groups gives size
         // 3.
         size = match.a.groupCount() + 1;
         break;
      default:
         size = ((List)this.j).size();
      }

      return size;
   }

   @Override
   public boolean contains(Object element) {
      if (this.i != 0) {
         return super.contains(element);
      } else {
         boolean found;
         if (element instanceof String) {
            // A non-String can never equal a group's text, so it is answered false without
            // delegating.
            found = super.contains((String)element);
         } else {
            found = false;
         }

         return found;
      }
   }

   @Override
   public final Object get(int index) {
      int kind = this.i;
      Object value;
      switch(kind) {
      case 0:
         g_2 match = (g_2)this.j;
         String group = match.a.group(index);
         String text = group;
         // A group that yields null is reported as "", so callers of get never see null for kind
         // 0.
         if (group == null) {
            text = "";
         }

         value = text;
         break;
      default:
         // Any index outside 0..q5.m_2.C(this) is rejected with IndexOutOfBoundsException before
         // the wrapped list is touched.
         if (index < 0 || index > q5.m_2.C(this)) {
            throw new IndexOutOfBoundsException(androidx.compose.foundation.layout.a_2.t(index, "Element index ", " must be in range [")
                    .append(new I5.e_2(0, q5.m_2.C(this), 1)).append("].").toString());
         }

         // Elements are read from the end of the wrapped list
         int reversedIndex = q5.m_2.C(this) - index;
         // With q5.m_2.C(this) equal to 4, index 0 reads wrapped element 4 and index 1 reads
         // element 3.
         value = ((List)this.j).get(reversedIndex);
      }

      return value;
   }

   @Override
   public int indexOf(Object element) {
      if (this.i != 0) {
         return super.indexOf(element);
      } else if (element instanceof String) {
         int position = super.indexOf((String)element);
         return position;
      } else {
         // For kind 0 a non-String query is answered -1 without searching.
         return -1;
      }
   }

   @Override
   public Iterator iterator() {
      Iterator iterator;
      if (this.i != 1) {
         iterator = super.iterator();
      } else {
         // Only kind 1 iterates through H_2 from position 0; every other kind uses the superclass
         // iterator.
         iterator = new H_2(this, 0);
      }

      return iterator;
   }

   @Override
   public int lastIndexOf(Object element) {
      if (this.i != 0) {
         return super.lastIndexOf(element);
      } else if (element instanceof String) {
         int position = super.lastIndexOf((String)element);
         return position;
      } else {
         return -1;
      }
   }

   @Override
   public ListIterator listIterator() {
      ListIterator iterator;
      if (this.i != 1) {
         iterator = super.listIterator();
      } else {
         iterator = new H_2(this, 0);
      }

      return iterator;
   }

   @Override
   public ListIterator listIterator(int index) {
      ListIterator iterator;
      if (this.i != 1) {
         iterator = super.listIterator(index);
      } else {
         // H_2 starts at the requested index, mirroring the no-argument overload, which starts at
         // 0.
         iterator = new H_2(this, index);
      }

      return iterator;
   }
}

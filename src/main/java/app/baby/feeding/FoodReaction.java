/*
 * Reactions to a food, each pairing a string resource for its label with a stored integer code.
 */
package app.baby.feeding;

import app.common.ThreadPool;

import com.obreno.apps.baby.R;

public enum FoodReaction {
   NONE(R.string.food_reaction_none, 0),
   LIKED_IT(R.string.food_reaction_liked_it, 1),
   DID_NOT_LIKE(R.string.food_reaction_disliked, 2),
   ALLERGIC(R.string.food_reaction_allergic, 3);

   public static final ThreadPool TYPE_TAG = new ThreadPool(28);
   public final int labelRes;
   /**
    * Codes run from 0 to 3, each equal to its constant's ordinal; NONE is 0.
    */
   public final int code;

   private FoodReaction(int labelRes, int code) {
      this.labelRes = labelRes;
      this.code = code;
   }
}

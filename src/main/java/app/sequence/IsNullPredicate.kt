/*
 * Predicate that is true exactly when its argument is null.
 */
package app.sequence

object IsNullPredicate : Function1<Any?, Boolean> {
    override fun invoke(value: Any?): Boolean = value == null
}

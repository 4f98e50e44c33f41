/*
 * Key type with no members of its own, shared through INSTANCE.
 */
package app.coroutine;

public final class EmptyContext implements Key {
    public static final EmptyContext INSTANCE = new EmptyContext();
}

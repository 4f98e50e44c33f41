package text;

/**
 * Runs of one repeated character, indexed by the character, that CountedValue.toString grows and
 * reuses for short repeats.
 */
public final class RepeatCache {
    public static final String[] cache = new String[Character.MAX_VALUE + 1];

    private RepeatCache() {
    }
}

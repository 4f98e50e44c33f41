/*
 * A mutable name and count pair whose toString joins them with a space, for example "cough 3".
 */
package app.baby.records;

public final class NameCount {

    public String name;
    public int count;

    @Override
    public final String toString() {
        return String.format("%s %s", name, count);
    }

}

/*
 * Holds a nullable count and an int rank, printed space-separated.
 */
package app.baby.records;

public final class CountResult {
    public Integer count;
    public int rank;

    @Override
    public final String toString() {
        return this.count + " " + this.rank;
    }
}

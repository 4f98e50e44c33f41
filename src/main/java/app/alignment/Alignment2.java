/*
 * Three vertical placements, each with an integer code: Top 1, Center 2, Bottom 3.
 */
package app.alignment;

public enum Alignment2 {
    Center(2),
    Top(1),
    Bottom(3);

    public final int code;

    Alignment2(int code) {
        this.code = code;
    }
}

/*
 * Holds a start line, an end line and a fixed type. The no-argument constructor sets type 1 and
 * leaves both lines at 0.
 */
package markdown.inline;

public final class LineRange {
    public final int type;
    public int startLine;
    public int endLine;

    public LineRange() {
        this.type = 1;
    }

    public LineRange(int startLine, int endLine, int type) {
        this.type = type;
        this.startLine = startLine;
        this.endLine = endLine;
    }

    @Override
    public final String toString() {
        // Only type 2 prints a layout-state text, through a_2.q, with four fixed zeros and the two
        // lines. Other types use Object.toString.
        switch (this.type) {
            case 2:
                return androidx.compose.foundation.layout.a_2.q(new StringBuilder("LayoutState{mAvailable=").append(0)
                        .append(", mCurrentPosition=").append(0).append(", mItemDirection=").append(0)
                        .append(", mLayoutDirection=").append(0).append(", mStartLine=").append(this.startLine)
                        .append(", mEndLine="), this.endLine, '}');
            default:
                return super.toString();
        }
    }
}

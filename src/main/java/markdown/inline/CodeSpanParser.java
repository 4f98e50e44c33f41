/*
 * Inline rule for backtick code spans. It records the opening run and looks for a later run of
 * exactly the same length. It then returns an O6.d_2 holding the text between the two runs, with
 * newlines turned into spaces.
 */
package markdown.inline;

import L6.n_2;

import O6.y_2;

public final class CodeSpanParser implements InlineRule {
    @Override
    public final z1.i_2 parse(n_2 state) {
        M6.i_2 scanner = state.e;
        LineRange start = scanner.l();
        int openingLength = scanner.g('`');
        LineRange afterOpening = scanner.l();
        while (scanner.b('`') > 0) {
            LineRange beforeClosing = scanner.l();
            if (scanner.g('`') == openingLength) {
                String str = scanner.d(afterOpening, beforeClosing).j().replace('\n', ' ');
                O6.d_2 code = new O6.d_2();
                // Strip one surrounding space on each side unless the content is only spaces.
                if (str.length() >= 3 && str.charAt(0) == ' ' && str.charAt(str.length() - 1) == ' ') {
                    int length = str.length();
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            i = length;
                            break;
                        }
                        if (str.charAt(i) != ' ') {
                            break;
                        }
                        i++;
                    }
                    // For example, the content " a " becomes "a". The content "   " stays as it
                    // is, because the scan reaches the end without finding a non-space.
                    if (i != length) {
                        str = str.substring(1, str.length() - 1);
                    }
                }
                code.g = str;
                return new z1.i_2(code, scanner.l());
            }
        }
        // When no closer of equal length is found, the opening backticks become literal text. The
        // returned position is afterOpening rather than the point where the search stopped.
        return new z1.i_2(new y_2(scanner.d(start, afterOpening).j()), afterOpening);
    }
}

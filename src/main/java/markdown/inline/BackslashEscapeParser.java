/*
 * Inline rule for a backslash. A following newline yields an O6.h node, and a following ASCII
 * punctuation character from punctuationPattern yields literal text of that character. Anything
 * else yields a literal backslash.
 */
package markdown.inline;

import L6.n_2;

import O6.y_2;

import java.util.regex.Pattern;

public final class BackslashEscapeParser implements InlineRule {
    public static final Pattern punctuationPattern = Pattern.compile("^[!\"#$%&'()*+,./:;<=>?@\\[\\\\\\]^_`{|}~-]");

    @Override
    public final z1.i_2 parse(n_2 state) {
        M6.i_2 scanner = state.e;
        scanner.h();
        char next = scanner.k();
        if (next == '\n') {
            scanner.h();
            return new z1.i_2(new O6.h(), scanner.l());
        }
        if (punctuationPattern.matcher(String.valueOf(next)).matches()) {
            scanner.h();
            return new z1.i_2(new y_2(String.valueOf(next)), scanner.l());
        }
        return new z1.i_2(new y_2("\\"), scanner.l());
    }
}

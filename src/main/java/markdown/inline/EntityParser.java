/*
 * Inline rule for character references after '&': numeric hex, numeric decimal or named, each
 * ending in ';'. A match turns the text from the '&' through the ';' into a y_2 via N6.c_2.a;
 * otherwise parse returns null.
 */
package markdown.inline;

import L6.n_2;

import O6.y_2;

public final class EntityParser implements InlineRule {
    public static final N6.a_2 hexDigits;
    public static final N6.a_2 decimalDigits;
    public static final N6.a_2 asciiLetters;
    public static final N6.a_2 alphanumerics;

    static {
        N6.a_2 hexBuilder = N6.a_2.a();
        hexBuilder.d('0', '9');
        hexBuilder.d('A', 'F');
        hexBuilder.d('a', 'f');
        hexDigits = new N6.a_2(hexBuilder);
        N6.a_2 decimalBuilder = N6.a_2.a();
        decimalBuilder.d('0', '9');
        decimalDigits = new N6.a_2(decimalBuilder);
        N6.a_2 letterBuilder = N6.a_2.a();
        letterBuilder.d('A', 'Z');
        letterBuilder.d('a', 'z');
        asciiLetters = new N6.a_2(letterBuilder);
        // alphanumerics is built from asciiLetters.c() plus digits. It is the set used for the
        // characters after a name's first letter.
        N6.a_2 alphanumericBuilder = asciiLetters.c();
        alphanumericBuilder.d('0', '9');
        alphanumerics = new N6.a_2(alphanumericBuilder);
    }

    public static z1.i_2 createEntityToken(LineRange start, M6.i_2 scanner) {
        String source = scanner.d(start, scanner.l()).j();
        return new z1.i_2(new y_2(N6.c_2.a(source)), scanner.l());
    }

    @Override
    public final z1.i_2 parse(n_2 state) {
        M6.i_2 scanner = state.e;
        LineRange startPosition = scanner.l();
        scanner.h();
        char next = scanner.k();
        if (next == '#') {
            scanner.h();
            if (scanner.i('x') || scanner.i('X')) {
                int f = scanner.f(hexDigits);
                // The hex form needs 1 to 6 digits followed by ';'. For example, "&#x41;" passes
                // with 2 digits, and a 7-digit value is rejected.
                if (1 <= f && f < 7 && scanner.i(';')) {
                    return createEntityToken(startPosition, scanner);
                }
            } else {
                int f2 = scanner.f(decimalDigits);
                // The decimal form allows 1 to 7 digits, so "&#1234567;" passes and an eighth
                // digit is rejected.
                if (1 <= f2 && f2 < 8 && scanner.i(';')) {
                    return createEntityToken(startPosition, scanner);
                }
            }
        } else if (asciiLetters.a.get(next)) {
            scanner.f(alphanumerics);
            if (scanner.i(';')) {
                return createEntityToken(startPosition, scanner);
            }
        }
        return null;
    }
}

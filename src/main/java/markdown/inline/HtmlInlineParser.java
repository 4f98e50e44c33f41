/*
 * Inline rule for raw HTML after '<'. It recognizes open tags with attributes, closing tags,
 * processing instructions, comments, CDATA sections and declarations. The static character sets
 * say which characters may start or continue tag and attribute names, and which end an unquoted
 * value. A recognized construct becomes a k_2 node paired with the scanner position after it.
 * Anything else returns null.
 */
package markdown.inline;

import L6.n_2;

import O6.k_2;

public final class HtmlInlineParser implements InlineRule {
    public static final N6.a_2 letters;
    public static final N6.a_2 tagNameStart;
    public static final N6.a_2 tagNameChars;
    public static final N6.a_2 attributeNameStart;
    public static final N6.a_2 attributeNameChars;
    public static final N6.a_2 unquotedValueTerminators;

    static {
        N6.a_2 letterBuilder = N6.a_2.a();
        letterBuilder.d('A', 'Z');
        letterBuilder.d('a', 'z');
        letters = new N6.a_2(letterBuilder);
        // Tag names start with a letter and may continue with letters, digits and '-'. So "h1" and
        // "my-tag" are names, but "1a" is not.
        tagNameStart = letters;
        N6.a_2 tagNameBuilder = tagNameStart.c();
        tagNameBuilder.d('0', '9');
        tagNameBuilder.b('-');
        tagNameChars = new N6.a_2(tagNameBuilder);
        // Attribute names may also start with '_' or ':' and continue with digits, '.' and '-',
        // for example "data-x" or ":bind".
        N6.a_2 attributeStartBuilder = tagNameStart.c();
        attributeStartBuilder.b('_');
        attributeStartBuilder.b(':');
        attributeNameStart = new N6.a_2(attributeStartBuilder);
        N6.a_2 attributeBuilder = attributeNameStart.c();
        attributeBuilder.d('0', '9');
        attributeBuilder.b('.');
        attributeBuilder.b('-');
        attributeNameChars = new N6.a_2(attributeBuilder);
        // Whitespace, both quote marks, '=', '<', '>' and '`' end an unquoted attribute value.
        // Char 11 is the vertical tab.
        N6.a_2 terminatorBuilder = N6.a_2.a();
        terminatorBuilder.b(' ');
        terminatorBuilder.b('\t');
        terminatorBuilder.b('\n');
        terminatorBuilder.b((char) 11);
        terminatorBuilder.b('\f');
        terminatorBuilder.b('\r');
        terminatorBuilder.b('\"');
        terminatorBuilder.b('\'');
        terminatorBuilder.b('=');
        terminatorBuilder.b('<');
        terminatorBuilder.b('>');
        terminatorBuilder.b('`');
        unquotedValueTerminators = new N6.a_2(terminatorBuilder);
    }

    public static z1.i_2 createHtmlNode(LineRange start, M6.i_2 scanner) {
        scanner.d(start, scanner.l()).j();
        return new z1.i_2(new k_2(), scanner.l());
    }

    @Override
    public final z1.i_2 parse(n_2 state) {
        M6.i_2 scanner = state.e;
        LineRange startPosition = scanner.l();
        scanner.h();
        char next = scanner.k();
        N6.a_2 nameStart = tagNameStart;
        if (nameStart.a.get(next)) {
            // Open tag: name, attributes, optional "/" and the closing ">".
            scanner.h();
            scanner.f(tagNameChars);
            // An attribute is read only after at least one whitespace character. So "<a href>" has
            // an attribute, while "<ahref>" is just the tag name ahref.
            boolean whitespace = scanner.n() >= 1;
            boolean valid = true;
            while (whitespace && scanner.f(attributeNameStart) >= 1) {
                scanner.f(attributeNameChars);
                whitespace = scanner.n() >= 1;
                if (scanner.i('=')) {
                    scanner.n();
                    char valueStart = scanner.k();
                    if (valueStart == '\'') {
                        scanner.h();
                        if (scanner.b('\'') < 0) {
                            valid = false;
                            break;
                        }
                        scanner.h();
                    } else if (valueStart == '\"') {
                        scanner.h();
                        if (scanner.b('\"') < 0) {
                            valid = false;
                            break;
                        }
                        scanner.h();
                    } else {
                        // An unquoted value needs at least one character before a terminator.
                        // Reaching char 0 sets count to -1, so both "<a x=>" and a value that runs
                        // into that 0 make the tag invalid.
                        int count = 0;
                        while (true) {
                            char c = scanner.k();
                            if (c == 0) {
                                count = -1;
                                break;
                            }
                            if (unquotedValueTerminators.a.get(c)) {
                                break;
                            }
                            count++;
                            scanner.h();
                        }
                        if (count <= 0) {
                            valid = false;
                            break;
                        }
                    }
                    whitespace = scanner.n() >= 1;
                }
            }
            if (valid) {
                // One optional '/' is taken before the required '>', so both "<br/>" and "<br>"
                // pass.
                scanner.i('/');
                if (scanner.i('>')) {
                    return createHtmlNode(startPosition, scanner);
                }
            }
        } else if (next == '/') {
            scanner.h();
            if (scanner.f(nameStart) >= 1) {
                scanner.f(tagNameChars);
                scanner.n();
                if (scanner.i('>')) {
                    return createHtmlNode(startPosition, scanner);
                }
            }
        } else {
            // Processing instruction: the loop keeps looking for a '?' directly followed by '>'.
            // It gives up with null once b('?') is not positive.
            if (next == '?') {
                scanner.h();
                do {
                    if (scanner.b('?') <= 0) {
                        return null;
                    }
                    scanner.h();
                } while (!scanner.i('>'));
                return createHtmlNode(startPosition, scanner);
            }
            if (next == '!') {
                scanner.h();
                char afterBang = scanner.k();
                if (afterBang == '-') {
                    // Comment: "<!--" up to the first "--", which must be followed by ">".
                    scanner.h();
                    boolean closed = false;
                    // After "<!--" the text may not start with ">" or "->", so "<!-->" and
                    // "<!--->" are rejected. "<!-- a -- b -->" also fails, because its first "--"
                    // is followed by a space rather than '>'.
                    if (scanner.i('-') && !scanner.i('>') && !scanner.j("->")) {
                        while (scanner.b('-') >= 0) {
                            if (scanner.j("--")) {
                                closed = scanner.i('>');
                                break;
                            }
                            scanner.h();
                        }
                    }
                    if (closed) {
                        return createHtmlNode(startPosition, scanner);
                    }
                    return null;
                }
                if (afterBang == '[') {
                    scanner.h();
                    // CDATA: "CDATA[" must follow "<![" exactly, and the section ends at the first
                    // "]]>". Without one the result is null.
                    if (!scanner.j("CDATA[")) {
                        return null;
                    }
                    while (scanner.b(']') >= 0) {
                        if (scanner.j("]]>")) {
                            return createHtmlNode(startPosition, scanner);
                        }
                        scanner.h();
                    }
                    return null;
                }
                N6.a_2 declarationStart = letters;
                // Declaration: letters after "<!", then at least one whitespace character, then
                // everything up to the first '>', as in "<!DOCTYPE html>".
                if (declarationStart.a.get(afterBang)) {
                    scanner.f(declarationStart);
                    if (scanner.n() <= 0 || scanner.b('>') < 0) {
                        return null;
                    }
                    scanner.h();
                    return createHtmlNode(startPosition, scanner);
                }
            }
        }
        // Any other character after '<', or a construct that failed above, returns null.
        return null;
    }
}

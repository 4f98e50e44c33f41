/*
 * Contract every inline parser here implements: read from an n_2 and return a z1.i_2.
 */
package markdown.inline;

import L6.n_2;

public interface InlineRule {
    z1.i_2 parse(n_2 state);
}

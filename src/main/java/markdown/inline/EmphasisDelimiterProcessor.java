/*
 * Delimiter processor for one emphasis character. Its c method matches an opening run with a
 * closing run, wraps the nodes between them in an emphasis node, and links that node into the tree
 * after the opener's text node. It returns how many delimiters each run gives up, or 0 to refuse
 * the pair.
 */
package markdown.inline;

import C.D0_2;

import O6.r_2;
import O6.s_2;
import O6.x_2;
import O6.y_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EmphasisDelimiterProcessor implements R6.a_2 {
    public final char delimiter;

    public EmphasisDelimiterProcessor(char c) {
        this.delimiter = c;
    }

    @Override
    public final char a() {
        return this.delimiter;
    }

    @Override
    public final int b() {
        return 1;
    }

    @Override
    public final int c(L6.f_2 openingRun, L6.f_2 closingRun) {
        // Runs that may both open and close must not add up to a multiple of 3.
        if ((openingRun.e || closingRun.d) && closingRun.c % 3 != 0 && (openingRun.c + closingRun.c) % 3 == 0) {
            return 0;
        }
        ArrayList arrayList = openingRun.a;
        int size = arrayList.size();
        ArrayList arrayList2 = closingRun.a;
        // Two delimiters are used, with the x_2 node, only when both runs hold at least two. So
        // "**a*" uses one delimiter and builds an O6.f_2.
        int i = (size < 2 || arrayList2.size() < 2) ? 1 : 2;
        String.valueOf(this.delimiter);
        r_2 emphasis = i == 1 ? new O6.f_2() : new x_2();
        D0_2 spans = new D0_2();
        spans.e((List) openingRun.b(i));
        y_2 openerText = (y_2) arrayList.get(arrayList.size() - 1);
        y_2 closerText = (y_2) arrayList2.get(0);
        r_2 afterOpener = openerText.e;
        s_2 it = new s_2(afterOpener, closerText);
        // Each node between the opener text and the closer text is handed to emphasis.a in order.
        // Its spans are gathered between the spans of the two delimiter runs.
        while (it.hasNext()) {
            r_2 node = (r_2) it.next();
            emphasis.a(node);
            spans.d(node.b());
        }
        spans.e((List) closingRun.a(i));
        List spanList = spans.i;
        emphasis.d(spanList == null ? Collections.EMPTY_LIST : spanList);
        // Link the emphasis node in directly after the opening text node.
        emphasis.f();
        r_2 following = openerText.e;
        emphasis.e = following;
        if (following != null) {
            following.d = emphasis;
        }
        emphasis.d = openerText;
        openerText.e = emphasis;
        r_2 parent = emphasis.a = openerText.a;
        if (emphasis.e == null) {
            parent.c = emphasis;
        }
        return i;
    }

    @Override
    public final char d() {
        return this.delimiter;
    }
}

/*
 * Holds one shared, mutable, raw-typed list in a static field.
 */
package app.model;

import java.util.ArrayList;

public abstract class NoticeRegistry {
    public static final ArrayList items = new ArrayList();
}

/*
 * Holds one shared ThreadPool, created with 3, when the class is first loaded.
 */
package app.image;

import thread.ThreadPool;

public abstract class ImageDefaults {
    public static final ThreadPool defaultTransition = new ThreadPool(3);
}

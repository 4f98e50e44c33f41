/*
 * Matches everything: both accept overloads return true, and visitPath always returns CONTINUE, so
 * SymlinkFilter.matches is true for any path. ALWAYS is a shared instance, and toString gives
 * Boolean.TRUE's text.
 */
package symlink;

import java.io.File;
import java.io.Serializable;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;

/**
 * Accepts every file and path.
 */
public final class AcceptAllFilter implements SymlinkFilter, Serializable {
    public static final AcceptAllFilter ALWAYS;
    public static final String trueString = Boolean.TRUE.toString();
    
    static {
        ALWAYS = new AcceptAllFilter();
    }

    @Override
    public final FileVisitResult visitPath(Path path) {
        return FileVisitResult.CONTINUE;
    }
    
    @Override
    public final boolean accept(File file) {
        return true;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return true;
    }

    @Override
    public final String toString() {
        return AcceptAllFilter.trueString;
    }
}

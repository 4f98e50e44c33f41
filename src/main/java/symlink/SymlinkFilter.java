package symlink;

import java.io.FileFilter;
import java.io.FilenameFilter;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.PathMatcher;

/**
 * A filter usable as PathMatcher, FileFilter and FilenameFilter.
 */
public interface SymlinkFilter extends FileFilter, FilenameFilter, PathMatcher {

    /**
     * Returns the visit result for the given path.
     * 
     * @param path
     *            path to determine
     * @return FileVisitResult#TERMINATE if the path does not match.
     */
    FileVisitResult visitPath(Path path);

    @Override
    default boolean matches(Path path) {
        // Only TERMINATE means no match. CONTINUE, SKIP_SUBTREE and SKIP_SIBLINGS all count as
        // matches.
        return visitPath(path) != FileVisitResult.TERMINATE;
    }
}

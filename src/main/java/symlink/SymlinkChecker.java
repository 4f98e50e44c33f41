/*
 * Tests for symbolic links in both walking and filtering. visitPath continues on a link and
 * terminates otherwise, so matches holds only for links.
 */
package symlink;

import java.io.File;
import java.io.Serializable;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Accepts files and paths that are symbolic links.
 */
public final class SymlinkChecker extends AbstractSymlinkVisitor implements Serializable {

    static {
        new SymlinkChecker();
    }

    @Override
    public final FileVisitResult visitPath(Path path) {
        // A missing file does not count as a link, so a path that does not exist also ends the
        // walk.
        if (Files.isSymbolicLink(path)) {
            return this.continueResult;
        }
        return this.terminateResult;
    }

    @Override
    public final boolean accept(File file) {
        return Files.isSymbolicLink(file.toPath());
    }
}

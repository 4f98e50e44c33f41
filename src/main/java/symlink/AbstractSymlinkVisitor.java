/*
 * Provides a base for file-tree visitors that decide per path through visitPath, which subclasses
 * supply. Directories (before they are entered) and single files both go through visitPath, while
 * the after-directory and visit-failure callbacks always return CONTINUE. As a filename filter, it
 * accepts a name when the file formed from dir and name is a symbolic link. continueResult and
 * terminateResult are the two outcomes that subclasses hand back.
 */
package symlink;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Objects;

public abstract class AbstractSymlinkVisitor implements SymlinkFilter, FileVisitor {

    public final FileVisitResult continueResult = FileVisitResult.CONTINUE;
    public final FileVisitResult terminateResult = FileVisitResult.TERMINATE;

    public AbstractSymlinkVisitor() {
    }

    @Override
    public final boolean accept(File dir, String name) {
        Objects.requireNonNull(name, "name");
        // Files.isSymbolicLink returns false when the file does not exist or its type cannot be
        // determined, so such names are rejected.
        return Files.isSymbolicLink(new File(dir, name).toPath());
    }

    @Override
    public final FileVisitResult postVisitDirectory(Object obj, IOException ex) {
        Path path = (Path) obj;
        return FileVisitResult.CONTINUE;
    }

    @Override
    public final FileVisitResult preVisitDirectory(Object obj, BasicFileAttributes att) {
        Path path = (Path) obj;
        return this.visitPath(path);
    }

    @Override
    public final String toString() {
        return this.getClass().getSimpleName();
    }

    @Override
    public final FileVisitResult visitFile(Object obj, BasicFileAttributes att) {
        Path path = (Path) obj;
        return this.visitPath(path);
    }

    @Override
    public final FileVisitResult visitFileFailed(Object obj, IOException ex) {
        Path path = (Path) obj;
        return FileVisitResult.CONTINUE;
    }
}

package welsara;

import java.io.File;
import java.io.FilenameFilter;

// Picks the jar files of a library folder (ExternalIpLookup puts them on its class loader).
final class LibraryFileFilter implements FilenameFilter {
    static final LibraryFileFilter INSTANCE = new LibraryFileFilter();

    private LibraryFileFilter() {
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.toLowerCase().endsWith(".jar");
    }
}

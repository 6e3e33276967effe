package app.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Read access to a tree of files, such as the app's assets.
 */
public interface FileAccess {
    /**
     * The caller owns the returned stream and must close it.
     */
    InputStream open(String path) throws IOException;

    List<String> list(String path);
}

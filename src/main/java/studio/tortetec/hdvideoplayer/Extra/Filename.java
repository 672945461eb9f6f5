package studio.tortetec.hdvideoplayer.Extra;

/**
 * Splits a path into its parts: filename() is the name between the last path separator and the
 * last extension separator, so "/a/b/clip.mp4" gives "clip"; a name with no extension comes back
 * whole.
 */
public class Filename {

    private final String fullPath;
    private final char pathSeparator;
    private final char extensionSeparator;

    public Filename(String fullPath, char pathSeparator, char extensionSeparator) {
        this.fullPath = fullPath;
        this.pathSeparator = pathSeparator;
        this.extensionSeparator = extensionSeparator;
    }

    public String filename() {
        int sep = fullPath.lastIndexOf(pathSeparator);
        int dot = fullPath.lastIndexOf(extensionSeparator);
        if (dot <= sep) {
            dot = fullPath.length();
        }
        return fullPath.substring(sep + 1, dot);
    }
}

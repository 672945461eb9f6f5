package studio.tortetec.hdvideoplayer;

import org.junit.Test;

import studio.tortetec.hdvideoplayer.Extra.Filename;
import studio.tortetec.hdvideoplayer.Utils.MediaDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules that the screens rest on.
 */
public class RulesTest extends AppTestBase {

    @Test
    public void filenameDropsFolderAndExtensionOnly() {
        assertEquals("clip", new Filename("/a/b/clip.mp4", '/', '.').filename());
        assertEquals("clip.final", new Filename("/a/b/clip.final.mkv", '/', '.').filename());
        assertEquals("clip", new Filename("/a.b/clip", '/', '.').filename());
    }

    @Test
    public void mediaDbKeepsTheLatestPathPerNameUntilDeleted() {
        MediaDB db = new MediaDB(app);
        db.open();
        assertNull(db.originalPathVideo("it's.mp4"));
        db.insertVideo("it's.mp4", "/a/it's.mp4");
        db.insertVideo("it's.mp4", "/b/it's.mp4");
        assertEquals("/b/it's.mp4", db.originalPathVideo("it's.mp4"));
        db.deletePathVideo("it's.mp4");
        assertNull(db.originalPathVideo("it's.mp4"));
    }
}

package studio.tortetec.hdvideoplayer;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainScreenTest extends AppTestBase {

    @Test
    public void listsEachFolderWithItsVideoCount() throws Exception {
        addVideo("Movies", "a.mp4", 1000, 60000, 640, 360, 100);
        addVideo("Movies", "b.mp4", 2000, 30000, 640, 360, 200);
        addVideo("Camera", "c.mp4", 3000, 10000, 1280, 720, 300);
        Activity main = launch();
        RecyclerView folders = main.findViewById(R.id.recycler_album);
        assertEquals(2, folders.getChildCount());
        String rows = texts(folders).toString();
        assertTrue(rows, rows.contains("Camera, 1 Video") && rows.contains("Movies, 2 Video"));
    }
}

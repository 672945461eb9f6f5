package studio.tortetec.hdvideoplayer;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

/**
 * The README's start command: Robolectric plays the device. Puts five small videos in two folders
 * of its external storage and their rows in its media database, starts the app's launcher, and
 * prints what the screen lists. Not one of the tests (its name keeps it out of `mvn test`).
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        addVideo("Movies", "holiday.mp4", 4096, 95000, 1280, 720, 1700000000L);
        addVideo("Movies", "birthday.mkv", 2048, 3725000, 1920, 1080, 1700100000L);
        addVideo("Camera", "VID_0001.mp4", 1024, 12000, 640, 480, 1700200000L);
        addVideo("Camera", "VID_0002.mp4", 1024, 8000, 640, 480, 1700300000L);
        addVideo("Camera", "VID_0003.mp4", 512, 4000, 640, 480, 1700400000L);
        Activity main = launch();
        System.out.println("Started " + main.getClass().getName() + ": " + main.getTitle());
        RecyclerView folders = main.findViewById(R.id.recycler_album);
        for (int i = 0; i < folders.getChildCount(); i++) {
            System.out.println("  " + String.join(" - ", texts(folders.getChildAt(i))));
        }
    }
}

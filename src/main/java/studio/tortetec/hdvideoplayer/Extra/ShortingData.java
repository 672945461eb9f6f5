/*
 * Supplies stateless comparators for ordering video and album lists. Each one is a public static
 * field, so a caller can pass it straight to a sort. Text keys (title, bucket name, folder name,
 * folder path, MIME type) compare ignoring case. Numeric keys (date, duration, size, pixel area)
 * put the largest value first. Album comparators read values through getters, while video
 * comparators read public fields directly.
 */
package studio.tortetec.hdvideoplayer.Extra;

import android.util.Log;

import java.util.Comparator;

import studio.tortetec.hdvideoplayer.Model.AlbumDetails;
import studio.tortetec.hdvideoplayer.Model.VideoDetails;

public class ShortingData {

    public static Comparator<VideoDetails> byTitle = new TitleComparator();

    public static Comparator<AlbumDetails> byFolderTitle = new FolderTitleComparator();

    public static Comparator<VideoDetails> byDuration = new DurationComparator();

    public static Comparator<AlbumDetails> byFolderSize = new FolderSizeComparator();

    public static Comparator<VideoDetails> bySize = new SizeComparator();

    public static Comparator<VideoDetails> byDate = new DateComparator();

    public static Comparator<VideoDetails> byLocation = new LocationComparator();

    /**
     * Same ascending, case-insensitive rule as byFolderTitle, but keyed on the folder path, so two
     * folders with equal names still sort apart by location.
     */
    public static Comparator<AlbumDetails> byFolderLocation = new Comparator<AlbumDetails>() {
        @Override
        public int compare(AlbumDetails app1, AlbumDetails app2) {
            return app1.getFolderPath1().compareToIgnoreCase(app2.getFolderPath1());
        }
    };

    public static Comparator<VideoDetails> byResolution = new ResolutionComparator();

    public static Comparator<VideoDetails> byType = new TypeComparator();


    static class LocationComparator implements Comparator<VideoDetails> {
        @Override
        public int compare(VideoDetails app1, VideoDetails app2) {
            return app1.bucket_name.compareToIgnoreCase(app2.bucket_name);
        }
    }

    /**
     * Newest first: a larger date1 sorts earlier. With dates 200 and 100, the 200 item returns -1
     * and leads. Equal dates return 0, so a stable sort keeps them in their input order.
     */
    static class DateComparator implements Comparator<VideoDetails> {
        @Override
        public int compare(VideoDetails app1, VideoDetails app2) {
            return app1.date1 > app2.date1 ? -1 : app1.date1 < app2.date1 ? 1 : 0;
        }
    }

    /**
     * The arguments are swapped, so MIME types sort in reverse case-insensitive order; for
     * example, video/mp4 comes before video/avi.
     */
    static class TypeComparator implements Comparator<VideoDetails> {

        @Override
        public int compare(VideoDetails app1, VideoDetails app2) {
            return app2.mime_type.compareToIgnoreCase(app1.mime_type);
        }
    }

    /**
     * Orders by pixel area, largest first. With app1 at 1920x1080 (2073600) and app2 at 1280x720
     * (921600), the result is -1152000, so app1 leads. It also logs every comparison at error
     * level under the tag sortingresolution, roughly n log n lines for one sort of n items.
     */
    static class ResolutionComparator implements Comparator<VideoDetails> {
        @Override
        public int compare(VideoDetails app1, VideoDetails app2) {
            Log.e("sortingresolution", String.valueOf(app2.width * app2.height - app1.width * app1.height));
            return app2.width * app2.height - app1.width * app1.height;
        }
    }


    static class TitleComparator implements Comparator<VideoDetails> {

        @Override
        public int compare(VideoDetails app1, VideoDetails app2) {
            return app1.title.compareToIgnoreCase(app2.title);
        }
    }

    static class FolderTitleComparator implements Comparator<AlbumDetails> {

        @Override
        public int compare(AlbumDetails app1, AlbumDetails app2) {
            return app1.getFoldername1().compareToIgnoreCase(app2.getFoldername1());
        }
    }

    /**
     * Longest video first, since app1's duration is subtracted from app2's.
     */
    static class DurationComparator implements Comparator<VideoDetails> {
        @Override
        public int compare(VideoDetails app1, VideoDetails app2) {
            return app2.duration - app1.duration;
        }
    }

    /**
     * Sizes are held as strings and parsed with Long.parseLong on every comparison. A null, empty
     * or non-numeric size throws NumberFormatException and aborts the whole sort.
     */
    static class FolderSizeComparator implements Comparator<AlbumDetails> {
        @Override
        public int compare(AlbumDetails app1, AlbumDetails app2) {
            // Largest folder first
            return Long.compare(Long.parseLong(app2.getSize()), Long.parseLong(app1.getSize()));
        }
    }

    /**
     * Same parse-on-every-compare rule as the folder comparator: each size string must be a plain
     * decimal long, or the sort throws NumberFormatException.
     */
    static class SizeComparator implements Comparator<VideoDetails> {
        @Override
        public int compare(VideoDetails app1, VideoDetails app2) {
            // Largest first
            return Long.compare(Long.parseLong(app2.size), Long.parseLong(app1.size));
        }
    }


}

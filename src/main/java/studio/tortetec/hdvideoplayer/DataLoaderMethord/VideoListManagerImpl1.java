/*
 * Loads the device's videos in an AsyncTask and delivers them to a single listener.
 * getVideosWithNewSorting starts a LoadVideosTask, and its doInBackground calls loadVideos.
 * loadVideos queries MediaStore, builds one VideoDetails per row, groups the rows into
 * AlbumDetails keyed by bucket id, sorts each folder's videos by the chosen comparator, and then
 * sorts the folders by title. onPostExecute passes the result to whichever listener is registered
 * at that moment. Each call starts its own task, so overlapping loads each report.
 */
package studio.tortetec.hdvideoplayer.DataLoaderMethord;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import studio.tortetec.hdvideoplayer.Extra.ShortingData;
import studio.tortetec.hdvideoplayer.Model.AlbumDetails;
import studio.tortetec.hdvideoplayer.Model.VideoDetails;

/**
 * Reads the device's videos from MediaStore off the main thread, groups them by folder and hands
 * the result to the registered listener on the main thread.
 */
public class VideoListManagerImpl1 implements VideoListManager1 {

    /**
     * The sort orders by SORTBY_INDEX, as in VideoListActivity.sortArraylist.
     */
    private static final List<Comparator<VideoDetails>> SORTINGS = Arrays.asList(ShortingData.byTitle,
            ShortingData.byDuration, ShortingData.bySize, ShortingData.byDate,
            ShortingData.byResolution, ShortingData.byType, ShortingData.byLocation);

    /**
     * The column order sets the indices read in loadVideos, from 0 for the file path to 8 for the
     * MIME type. Adding or reordering columns means changing those getX calls to match.
     */
    private static final String[] PROJECTION = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_MODIFIED, MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.MIME_TYPE};

    /**
     * The application context lets a running task outlive the caller's activity without holding a
     * reference to it.
     */
    private final Context mContext;
    /**
     * It is read on the main thread in onPostExecute, and null means a finished load is discarded.
     */
    private VideoListManagerListener videoListManagerListener;

    public VideoListManagerImpl1(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void getVideosWithNewSorting(int sortingIndex) {
        // Each call runs a new load. An index outside SORTINGS leaves each folder's videos in
        // cursor order.
        new LoadVideosTask(sortingIndex).execute();
    }

    @Override
    public void registerListener(VideoListManagerListener videoListManagerListener) {
        this.videoListManagerListener = videoListManagerListener;
    }

    @Override
    public void unRegisterListener() {
        videoListManagerListener = null;
    }

    /**
     * The task is an inner class, so it reads the enclosing listener field when the load finishes,
     * not when it starts.
     */
    private class LoadVideosTask extends AsyncTask<Void, Void, VideoListInfo1> {

        private final int sortingIndex;

        LoadVideosTask(int sortingIndex) {
            this.sortingIndex = sortingIndex;
        }

        @Override
        protected VideoListInfo1 doInBackground(Void... voids) {
            return loadVideos(sortingIndex);
        }

        @Override
        protected void onPostExecute(VideoListInfo1 videoListInfo) {
            // Because the check happens at delivery time, calling unRegisterListener during a load
            // drops that load's result.
            if (videoListManagerListener != null) {
                videoListManagerListener.onVideoListUpdate(videoListInfo);
            }
        }
    }

    /**
     * A null cursor gives no folders. Each folder's size is the sum of its videos' bytes.
     */
    private VideoListInfo1 loadVideos(int sortingIndex) {
        VideoListInfo1 videoListInfo = new VideoListInfo1();
        // The map is keyed by bucket id. Its first-seen order survives only as the tie-break left
        // by the stable sort by folder title.
        Map<String, AlbumDetails> folders = new LinkedHashMap<>();
        // A new formatter is made for each load because SimpleDateFormat is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        // With no selection and no sort order, the query returns every external video row in
        // whatever order the provider gives.
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, null);
        if (cursor == null) {
            return videoListInfo;
        }
        try {
            while (cursor.moveToNext()) {
                VideoDetails video = new VideoDetails();
                video.path = cursor.getString(0);
                // The title keeps the extension, so "/sdcard/Movies/clip.mp4" gives "clip.mp4".
                video.title = new File(video.path).getName();
                video.duration = cursor.getInt(1);
                video.bucket_name = cursor.getString(2);
                video.bucket_id = cursor.getString(3);
                video.size = String.valueOf(cursor.getLong(4));
                // DATE_MODIFIED is in seconds and Date takes milliseconds, so a value of 1000
                // becomes 1,000,000.
                video.date1 = cursor.getLong(5) * 1000;
                video.date = dateFormat.format(new Date(video.date1));
                video.width = cursor.getInt(6);
                video.height = cursor.getInt(7);
                video.mime_type = cursor.getString(8);
                video.folderpath = new File(video.path).getParent();
                videoListInfo.videoList.add(video);

                // Grouping is by bucket id, so two buckets with the same display name stay
                // separate folders.
                AlbumDetails album = folders.get(video.bucket_id);
                if (album == null) {
                    album = new AlbumDetails();
                    album.setFoldername1(video.bucket_name);
                    album.setBucket_id(video.bucket_id);
                    album.setFolderPath1(video.folderpath);
                    // Starting at "0" lets the running sum below parse on a folder's first video.
                    album.setSize("0");
                    album.setPathlist(new ArrayList<VideoDetails>());
                    folders.put(video.bucket_id, album);
                }
                album.getPathlist().add(video);
                // For example, a folder at "0" plus a video of "2048" becomes "2048", and a second
                // video of "1024" makes it "3072".
                album.setSize(String.valueOf(Long.parseLong(album.getSize()) + Long.parseLong(video.size)));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        for (AlbumDetails album : folders.values()) {
            // A negative or too-large index skips the sort rather than throwing.
            if (sortingIndex >= 0 && sortingIndex < SORTINGS.size()) {
                Collections.sort(album.getPathlist(), SORTINGS.get(sortingIndex));
            }
            videoListInfo.albumList.add(album);
        }
        // Folders are ordered by title whatever sortingIndex is.
        Collections.sort(videoListInfo.albumList, ShortingData.byFolderTitle);
        return videoListInfo;
    }
}

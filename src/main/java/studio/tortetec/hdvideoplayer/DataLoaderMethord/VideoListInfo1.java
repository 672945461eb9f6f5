package studio.tortetec.hdvideoplayer.DataLoaderMethord;

import java.util.ArrayList;

import studio.tortetec.hdvideoplayer.Model.AlbumDetails;
import studio.tortetec.hdvideoplayer.Model.VideoDetails;

/**
 * What one load of the device's videos produced.
 */
public class VideoListInfo1 {
    /**
     * The folders, sorted by name, each with its videos.
     */
    public ArrayList<AlbumDetails> albumList = new ArrayList<>();
    /**
     * Every video of every folder, for the main screen's search.
     */
    public ArrayList<VideoDetails> videoList = new ArrayList<>();
}

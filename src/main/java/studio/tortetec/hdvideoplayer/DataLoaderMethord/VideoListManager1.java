/*
 * Declares the contract for a video list source: a caller registers one listener, asks for a
 * re-sort by index, and gets VideoListInfo1 updates through the nested callbacks.
 */
package studio.tortetec.hdvideoplayer.DataLoaderMethord;

/**
 * Video manager is responsible for Video List data
 */
public interface VideoListManager1 {
    interface VideoListManagerListener {
        void onVideoListUpdate(VideoListInfo1 videoListInfo);
    }

    interface AlbumListManagerListener {
        void onAlbumListUpdate(VideoListInfo1 videoListInfo);
    }

    void getVideosWithNewSorting(int sortingIndex);

    void registerListener(VideoListManagerListener videoListManagerListener);

    void unRegisterListener();
}

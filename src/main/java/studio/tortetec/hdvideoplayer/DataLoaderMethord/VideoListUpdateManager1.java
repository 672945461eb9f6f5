/*
 * Declares callbacks that apply a rename or a delete to the video at a given list index.
 */
package studio.tortetec.hdvideoplayer.DataLoaderMethord;

public interface VideoListUpdateManager1 {
    void updateForRenameVideo(int videoIndex, String path,String newPath);
    void updateForDeleteVideo(int videoIndex);
}

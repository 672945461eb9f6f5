package studio.tortetec.hdvideoplayer.Model;

import java.io.Serializable;

/**
 * A single video's metadata. It is Serializable so lists of it can travel in Intent extras, as
 * VideoListActivity reads "FilesList".
 */
public class VideoDetails  implements Serializable{

    public String path;
    public String title;
    public int duration;
    public String bucket_name;
    public String bucket_id;
    public int No_of_Video;
    public String video_thumnail;
    public String video_id;
    public String size;
    public String date;
    public long date1;
    public int height,width;
    public String mime_type;
    /**
     * Defaults to 1 until setViewType changes it.
     */
    public int viewType = 1;
    public String folderpath;
    public String frameatTime;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Two entries are equal when their paths match; no other field is compared, and hashCode
     * follows the path too. The receiver's path must be non-null. VideoListActivity's
     * ArrayList.remove relies on this to drop hidden videos.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof VideoDetails) {
            VideoDetails other = (VideoDetails) obj;
            return this.path.equals(other.path);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "VideoDetails{" +
                "path='" + path + '\'' +
                ", title='" + title + '\'' +
                ", duration=" + duration +
                ", bucket_name='" + bucket_name + '\'' +
                ", bucket_id='" + bucket_id + '\'' +
                ", No_of_Video=" + No_of_Video +
                ", video_thumnail='" + video_thumnail + '\'' +
                ", video_id='" + video_id + '\'' +
                ", size='" + size + '\'' +
                ", date='" + date + '\'' +
                ", date1=" + date1 +
                ", height=" + height +
                ", width=" + width +
                ", mime_type='" + mime_type + '\'' +
                ", folderpath='" + folderpath + '\'' +
                ", frameatTime='" + frameatTime + '\'' +
                '}';
    }
}

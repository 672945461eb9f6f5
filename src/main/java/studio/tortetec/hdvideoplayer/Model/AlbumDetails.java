package studio.tortetec.hdvideoplayer.Model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One folder's entry: its name, path, bucket id, size text and the list of its videos. The fields
 * are public, so callers may read and write them without the accessors.
 */
public class AlbumDetails implements Serializable{
    public  String foldername1;
    int type;
    public Bitmap bitmap1;
    public String id;
    public ArrayList<VideoDetails> pathlist;
    /**
     * Starts at 0 until setIsLastOpen is called.
     */
    public int isLastOpen=0;
    public String FolderPath1;
    public String size,bucket_id;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getIsLastOpen() {
        return isLastOpen;
    }

    public void setIsLastOpen(int isLastOpen) {
        this.isLastOpen = isLastOpen;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getid() {
        return id;

    }

    public void setid(String id) {
        this.id = id;
    }

    public ArrayList<VideoDetails> getPathlist() {
        return pathlist;
    }

    /**
     * Keeps the caller's list object itself, so changes made through either reference are seen by
     * both.
     */
    public void setPathlist(ArrayList<VideoDetails> pathlist) {
        this.pathlist = pathlist;
    }

    public Bitmap getBitmap1() {
        return bitmap1;
    }

    public void setBitmap1(Bitmap bitmap1) {
        this.bitmap1 = bitmap1;
    }


    public String getFoldername1() {
        return foldername1;
    }

    public void setFoldername1(String foldername1) {
        this.foldername1 = foldername1;
    }




    public String getBucket_id() {
        return bucket_id;
    }

    public void setBucket_id(String bucket_id) {
        this.bucket_id = bucket_id;
    }



    public String getFolderPath1() {
        return FolderPath1;
    }

    public void setFolderPath1(String folderPath1) {
        FolderPath1 = folderPath1;
    }
}

/*
 * Shows the files of a hidden-video folder in a grid, plays one on a plain tap, and restores
 * selected files to their folders. onCreateView calls init, which checks storage permission and
 * starts GetHidenPhotos; that task lists the folder in the background and then attaches an
 * ImageAdapter to the grid. A long press turns on selection mode, and later taps toggle items in
 * the adapter's position-keyed selection. The unlock button passes the checked paths to
 * Unlockphotos, which moves each file back using the path stored in MediaDB, registers it with
 * MediaStore and then calls init again to reload the grid. enableSelectionMode is shared by the
 * adapter's listeners and the unlock task, and the static isRefresh lets other code request one
 * reload on the next start.
 */
package studio.tortetec.hdvideoplayer.UI.videovault;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.WeakHashMap;

import studio.tortetec.hdvideoplayer.Extra.Filename;
import studio.tortetec.hdvideoplayer.Extra.PreferenceHelper1;
import studio.tortetec.hdvideoplayer.Model.VideoDetails;
import studio.tortetec.hdvideoplayer.R;
import studio.tortetec.hdvideoplayer.UI.Activityes.VideoListActivity;
import studio.tortetec.hdvideoplayer.UI.Activityes.VideoPlayActivity;
import studio.tortetec.hdvideoplayer.Utils.FloatingService;
import studio.tortetec.hdvideoplayer.Utils.MediaDB;
import studio.tortetec.hdvideoplayer.widgets.CustomTextView;

public class VideoLockfragment extends Fragment {

    GridView gridView;
    ImageAdapter imageAdapter;
    TextView unlockImagebutton, tvnodata, tvnodata1;
    RelativeLayout lay_nodata;
    ImageView ivnodData;
    /**
     * Filled on a background thread by GetHidenPhotos and then handed to the adapter as its own
     * list. Each init call replaces it with a new empty list, so every reload starts from an empty
     * listing.
     */
    ArrayList<String> photosPaths;
    /**
     * Thumbnails keyed by file path, written by GetthumbnailTask. Keys are held weakly, so an
     * entry can drop out once nothing else refers to its path string.
     */
    WeakHashMap<String, Bitmap> bitmapArray = new WeakHashMap<String, Bitmap>();
    /**
     * When true, a tap toggles an item's selection instead of playing it. A long press sets it;
     * unchecking the last item or finishing an unlock clears it.
     */
    public boolean enableSelectionMode = false;
    Handler second;
    View view;
    FrameLayout adBar;
    public static boolean isRefresh = false;
    ProgressDialog loading = null;
    private Context mContext;
    boolean permission;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lockphoto, container, false);
        // A freshly created view already loads the list through init below. Clearing the flag here
        // keeps onStart from calling init a second time for the same view.
        isRefresh = false;
        // Kept for Unlockphotos, which uses it from its background thread and for its final toast.
        mContext = getActivity();
        init();
        return view;
    }

    /**
     * Binds the views, puts the screen into its empty state and loads the listing only when
     * storage permission is already granted. If permission has to be requested, the empty layout
     * stays until init runs again, for example through isRefresh. Each call also builds a new
     * ProgressDialog for the unlock task.
     */
    public void init() {

        lay_nodata = (RelativeLayout) view.findViewById(R.id.lay_nodata);
        ivnodData = (ImageView) view.findViewById(R.id.ivnodData);
        tvnodata = (TextView) view.findViewById(R.id.tvnodata);
        tvnodata1 = (TextView) view.findViewById(R.id.tvnodata1);


        unlockImagebutton = (TextView) view.findViewById(R.id.unlockImagebutton);

        gridView = (GridView) view.findViewById(R.id.gridview);
        photosPaths = new ArrayList<String>();

        // The grid and the unlock button start hidden. GetHidenPhotos shows the grid only when it
        // finds at least one file, and the button appears only once something is checked.
        unlockImagebutton.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        lay_nodata.setVisibility(View.VISIBLE);

        permission = isStoragePermissionGranted();
        if (permission) {
            new GetHidenPhotos().execute();
        }
        // A failure here is ignored. Unlockphotos wraps its show and dismiss calls in try blocks
        // as well.
        try {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Decrypt Videos... ");
        } catch (Exception e) {
        }

        unlockImagebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // imageAdapter is set only after a listing that found files, so a tap before then
                // does nothing.
                if (imageAdapter != null) {
                    ArrayList<String> mTempArry = imageAdapter.getCheckedItems();
                    if (mTempArry.size() > 0) {

                        new Unlockphotos(mTempArry).execute();
                    } else {
                        Toast.makeText(getActivity(), "Select at least one hidevideos", Toast.LENGTH_LONG)
                                .show();

                    }
                }

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // A positive stored count shows the notice on every start. Pressing OK stores 0, so the
        // notice stops appearing once it has been acknowledged.
        if (PreferenceHelper1.getIntValue(getActivity(), "VIDEOS_COUNT", 0) > 0) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            alertDialog.setTitle(getActivity().getResources().getString(R.string.app_name));
            alertDialog.setMessage("To hide" + PreferenceHelper1.getIntValue(getActivity(), "VIDEOS_COUNT", 0) + " SD card videos move videos to internal storage.")
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    PreferenceHelper1.setIntValue(getActivity(), "VIDEOS_COUNT", 0);
                                    dialog.dismiss();
                                }
                            }).show();
        }
        // isRefresh is static and can be set from outside. It makes the list rebuild on the next
        // start and is cleared right after, so the rebuild happens once.
        if (VideoLockfragment.isRefresh) {
            init();
            VideoLockfragment.isRefresh = false;
        }
    }

    /**
     * Adapter for our image files.
     */
    public class ImageAdapter extends ArrayAdapter<String> {

        /**
         * Holds the same list that was passed to the ArrayAdapter constructor, so the base class
         * and this adapter see the same items.
         */
        ArrayList<String> mList = new ArrayList<>();
        LayoutInflater mInflater;
        Context mContext;

        /**
         * Selection state keyed by grid position; a position that is absent reads as false. It
         * stays correct only while mList keeps its order. Every reload builds a new adapter, which
         * starts with an empty array.
         */
        SparseBooleanArray booleanArray = new SparseBooleanArray();

        public ImageAdapter(Context context, int resoureid, ArrayList<String> objects) {
            super(context, resoureid, objects);
            mContext = context;
            mList = objects;
            mInflater = LayoutInflater.from(mContext);
        }

        /**
         * Walks positions in order and collects the paths whose flag is true. For example, with
         * [a, b, c] and positions 0 and 2 checked, it returns [a, c]. Items that were toggled off
         * stay in the array as false and are skipped.
         */
        public ArrayList<String> getCheckedItems() {
            ArrayList<String> mTempArry = new ArrayList<String>();

            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    mTempArry.add(mList.get(i));
                }
            }

            return mTempArry;
        }

        /**
         * Counts checked positions starting from 1, so two checked items give 3.
         */
        public Integer getCheckedcounts() {
            Integer in = 1;

            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    in = in + 1;
                }
            }

            return in;
        }

        /**
         * Counts checked positions starting from 0. The click handler uses this count to leave
         * selection mode and to show or hide the unlock button.
         */
        public Integer getCheckedCountForTextView() {
            Integer in = 0;

            for (int i = 0; i < mList.size(); i++) {
                if (booleanArray.get(i)) {
                    in = in + 1;
                }
            }

            return in;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through the ViewHolder in its tag. Because a recycled row still
         * carries the previous item's overlay and image state, every bind sets that state again.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.imagegrid, null);
                holder = new ViewHolder();

                holder.folderpicture = (ImageView) convertView.findViewById(R.id.picture);
                holder.selection_bg = (RelativeLayout) convertView.findViewById(R.id.selection_bg);
                holder.video_name = (CustomTextView) convertView.findViewById(R.id.video_name);
                holder.default_image = (ImageView) convertView.findViewById(R.id.default_image);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (booleanArray.get(position)) {
                holder.selection_bg.setVisibility(View.VISIBLE);
            } else {
                holder.selection_bg.setVisibility(View.GONE);
            }

            final String path = mList.get(position);

            try {
                holder.video_name.setText(new Filename(path, '/', '.').filename());

                // Both image views are shown before loading starts. On success or failure the
                // listener hides the placeholder, and returning false lets Glide still draw the
                // result or the black error color itself.
                holder.folderpicture.setVisibility(View.VISIBLE);
                holder.default_image.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(Uri.fromFile(new File(path))).centerCrop().error(R.color.black).listener(new RequestListener<Uri, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                        holder.default_image.setVisibility(View.GONE);
                        holder.folderpicture.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.default_image.setVisibility(View.GONE);
                        holder.folderpicture.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).crossFade().into(holder.folderpicture);

            } catch (Exception e) {
                e.printStackTrace();
            }


            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (enableSelectionMode) {

                        boolean value = booleanArray.get(position);

                        // The overlay is looked up in the clicked view, which is the row bound to
                        // this position.
                        RelativeLayout selection_bg = (RelativeLayout) v.findViewById(R.id.selection_bg);
                        if (value) {
                            selection_bg.setVisibility(View.GONE);
                        }

                        if (!value) {
                            selection_bg.setVisibility(View.VISIBLE);
                        }

                        // The stored flag is flipped only after the overlay change, and the counts
                        // below read this new value.
                        booleanArray.put(position, !value);

                        if (ImageAdapter.this.getCheckedCountForTextView() == 0) {
                            enableSelectionMode = false;
                        }

                        if (ImageAdapter.this.getCheckedCountForTextView() > 0) {
                            unlockImagebutton.setVisibility(View.VISIBLE);
                        } else {
                            unlockImagebutton.setVisibility(View.GONE);
                        }
                    } else {

                        // Plain tap: the player gets a one-item list starting at index 0. Before
                        // that, the floating playback service is stopped and the player's static
                        // fields are reset. The result comes back to this fragment with request
                        // code 200.
                        ArrayList<VideoDetails> temp_arraylist1 = new ArrayList<>();
                        VideoDetails videoDetails = new VideoDetails();
                        videoDetails.path = path;
                        videoDetails.title = new Filename(path, '/', '.').filename();
                        temp_arraylist1.add(videoDetails);
                        VideoPlayActivity.isFromService = false;
                        VideoPlayActivity.mediaPlayer1 = null;
                        getActivity().stopService(new Intent(getActivity(), FloatingService.class));
                        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("Data", temp_arraylist1);
                        intent.putExtra("type", "file");
                        startActivityForResult(intent, 200);
                    }
                }
            });


            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // Turning on selection mode before performClick makes the long-pressed item
                    // the first one toggled. Returning true consumes the long press, so no click
                    // follows it to toggle the item back.
                    enableSelectionMode = true;
                    v.performClick();
                    return true;
                }
            });

            return convertView;
        }

    }

    static class ViewHolder {
        ImageView folderpicture, default_image;
        CustomTextView video_name;
        RelativeLayout selection_bg;
    }

    /**
     * Lists the direct entries of the vault folder without filtering them by type. If listFiles
     * returns null, for a missing or unreadable folder, the list stays empty and the empty layout
     * is shown. The adapter is attached only in onPostExecute, on the main thread.
     */
    public class GetHidenPhotos extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            File folderFile = new File(VideoListActivity.hideVideo);
            File[] subfiles = folderFile.listFiles();
            if (subfiles != null) {
                for (File subfile : subfiles) {
                    photosPaths.add(subfile.getPath());
                    Log.d("333", subfile.getPath());
                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (photosPaths.size() > 0) {
                lay_nodata.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                imageAdapter = new ImageAdapter(getActivity(), R.layout.imagegrid, photosPaths);
                gridView.setAdapter(imageAdapter);
            } else {
                gridView.setVisibility(View.GONE);
                lay_nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    public class Unlockphotos extends AsyncTask<Void, String, Void> {

        ArrayList<String> mTempArry;

        /**
         * The dialog is shown in the constructor, so it is already visible when execute is called
         * from the click handler.
         */
        public Unlockphotos(ArrayList<String> mArry) {
            mTempArry = mArry;
            try {
                loading.show();
            } catch (Exception e) {

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            int filesmoved = 0;
            int totalFilesToMove = mTempArry.size();

            // One database connection serves the whole batch and is closed after the loop.
            MediaDB db = new MediaDB(mContext);
            db.open();
            String parentDir = null;
            for (int i = 0; i < mTempArry.size(); i++) {

                final File fileInVault = new File(mTempArry.get(i));
                // The original path is looked up by the vault file's name. TextUtils.isEmpty
                // treats null as empty, so a missing record restores the file to the root of
                // external storage.
                final String orgPath = db.originalPathVideo(fileInVault.getName());

                if (TextUtils.isEmpty(orgPath)) {

                    parentDir = Environment.getExternalStorageDirectory().getPath();
                } else {

                    final File file = new File(orgPath);
                    parentDir = file.getParent();
                }

                createdir(parentDir);

                File newFile = new File(parentDir + "/" + fileInVault.getName());
                // Example: if clip.mp4 already exists in the folder, the loop tries 1_clip.mp4,
                // then 2_clip.mp4, until it finds a name that is free.
                for (int n = 1; newFile.exists(); n++) {
                    newFile = new File(parentDir + "/" + n + "_" + fileInVault.getName());
                }

                // The vault copy is moved back under its own file name, with a number in front
                // while that name is taken in the folder, so the restored file may not keep the
                // name stored at the original path. If rename fails, the copy branch below runs
                // instead.
                if (fileInVault.renameTo(newFile)) {

                    // After a successful rename, the new path is added to MediaStore with its
                    // modification time as DATE_TAKEN. Observers of the file's provider URI are
                    // notified, and the database row is removed only after the file has moved.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.DATA, newFile.getPath());
                    values.put(MediaStore.Video.Media.DATE_TAKEN, newFile.lastModified());
                    mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    mContext.getContentResolver().notifyChange(FileProvider.getUriForFile(mContext,
                            "studio.tortetec.hdvideoplayer.provider", newFile), null);
                    filesmoved++;
                    // The message is the count done so far over the total. For example, the third
                    // of five files gives 3/5, shown as "3/5 Decrypted Videos...".
                    publishProgress(filesmoved + "/" + totalFilesToMove);

                    db.deletePathVideo(fileInVault.getName());
                } else {

                    // Rename failed (e.g. across storage volumes), so copy and then remove the vault file
                    boolean copied = false;
                    // An IOException is only logged and leaves copied false.
                    try {
                        copied = copyFile(fileInVault, newFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    // Only a copy that copyFile reported is recorded and counted, and only then
                    // are the vault file and its row deleted. Otherwise the file stays in the
                    // vault with its original path and shows up again on the next listing.
                    if (copied) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Video.Media.DATA, newFile.getPath());
                        values.put(MediaStore.Video.Media.DATE_TAKEN, newFile.lastModified());
                        mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        mContext.getContentResolver().notifyChange(FileProvider.getUriForFile(mContext,
                                "studio.tortetec.hdvideoplayer.provider", newFile), null);

                        filesmoved++;

                        publishProgress(filesmoved + "/" + totalFilesToMove);
                        db.deletePathVideo(fileInVault.getName());
                        fileInVault.delete();
                    }
                }
            }
            db.close();

            // One scan request covers the whole storage root after the batch. From KITKAT on it is
            // sent as a scan-file broadcast on the root URI; older versions send a media-mounted
            // broadcast instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
                mContext.sendBroadcast(mediaScanIntent);
            } else {

                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            return null;

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread, so the dialog text can be changed here from the background
            // progress.
            loading.setMessage(values[0] + " Decrypted Videos... ");
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (loading.isShowing())
                    loading.dismiss();
            } catch (Exception e) {

            }


            // Rebuilding the fragment reloads the vault folder, so unlocked files drop out of the
            // grid, and the next plain tap plays a video again. A fragment that has left its
            // screen meanwhile has no grid to rebuild.
            enableSelectionMode = false;
            if (isAdded()) {
                init();
            }
            // The toast is shown even when some files stayed in the vault, because their failures
            // were only logged.
            Toast.makeText(mContext, "Videos Decryption Done", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Makes a micro thumbnail for a path in the background and caches it in bitmapArray. On the
     * main thread it then swaps the placeholder for the image. The result of a cancelled task is
     * dropped.
     */
    private class GetthumbnailTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imageViewReference;
        private ImageView default_image;

        String key;

        public GetthumbnailTask(ImageView imageView, ImageView default_image) {
            this.imageViewReference = imageView;
            this.default_image = default_image;

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            key = params[0];
            final Bitmap btm = generateThumbnail(params[0]);
            // A failed thumbnail is stored as a null value under its path.
            bitmapArray.put(key, btm);
            return btm;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (isCancelled()) {
                bitmap = null;
            }
            // Show the loaded thumbnail and hide the placeholder image
            if (imageViewReference != null &&
                    bitmap != null) {
                imageViewReference.setImageBitmap(bitmap);
                default_image.setVisibility(View.GONE);
                imageViewReference.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Creates the folder together with any missing parents. If a plain file already uses that
     * path, mkdirs returns false and only a message is printed.
     */
    public void createdir(String dirpath) {
        //create directory
        File dir = new File(dirpath);

        if (!dir.exists() || !dir.isDirectory()) {
            try {
                boolean b = dir.mkdirs();

                if (b) {
                    System.out.println("Directory created");
                } else
                    System.out.println("Directory is not created");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public Bitmap generateThumbnail(String path) {

        Bitmap bitmap = null;

        try {
            // MICRO_KIND asks for the smallest thumbnail size. If createVideoThumbnail returns
            // null, the compress call throws, the exception is caught, and the method returns
            // null.
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, new ByteArrayOutputStream());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;

    }

    /**
     * Copies in 1024-byte chunks. When source and destination resolve to the same absolute path,
     * nothing is copied and true is still returned. The streams are closed also when read or
     * write throws.
     */
    private boolean copyFile(File src, File dst) throws IOException {

        if (!src.getAbsolutePath().equals(dst.getAbsolutePath())) {

            InputStream is = new FileInputStream(src);
            OutputStream os = null;
            try {
                // If opening the destination throws, os is still null, so the finally block closes
                // only the input stream.
                os = new FileOutputStream(dst);
                byte[] buff = new byte[1024];
                int len;
                while ((len = is.read(buff)) > 0) {
                    os.write(buff, 0, len);
                }
            } finally {
                is.close();
                if (os != null) {
                    os.close();
                }
            }
            return true;
        }
        return true;
    }

    /**
     * On API 23 and higher, WRITE_EXTERNAL_STORAGE is checked at runtime. If it is missing, a
     * request with code 1 is sent to the activity and false is returned at once, without waiting
     * for the user's answer.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("sdcard", "Permission is granted");
                return true;
            } else {

                Log.v("sdcard", "Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("sdcard", "Permission is granted");
            return true;
        }
    }


}

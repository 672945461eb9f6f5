/*
 * Shows a folder's videos as grid rows in a RecyclerView, binding each VideoDetails entry to a
 * card whose thumbnail, duration, name, resolution, size and highlight follow values read from
 * preferencesHalper. A tap either toggles selection while multi-select is on, or launches
 * VideoPlayActivity for a result with the whole list serialized under "Data" plus the position and
 * group index. A long tap always toggles selection, and the overflow button opens a popup for
 * play, share, delete and details. Selection lives in a SparseBooleanArray keyed by adapter
 * position, and a delete writes the trimmed list back into WdConstant.groups at group_pos before
 * rebinding.
 */
package studio.tortetec.hdvideoplayer.UI.Adatpters;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

import studio.tortetec.hdvideoplayer.AppController;
import studio.tortetec.hdvideoplayer.R;
import studio.tortetec.hdvideoplayer.Extra.ConnectionDetector;
import studio.tortetec.hdvideoplayer.Extra.Filename;
import studio.tortetec.hdvideoplayer.Extra.WdConstant;
import studio.tortetec.hdvideoplayer.Extra.preferencesHalper;
import studio.tortetec.hdvideoplayer.Model.VideoDetails;
import studio.tortetec.hdvideoplayer.UI.Activityes.VideoListActivity;
import studio.tortetec.hdvideoplayer.UI.Activityes.VideoPlayActivity;
import studio.tortetec.hdvideoplayer.Utils.FloatingService;
import studio.tortetec.hdvideoplayer.widgets.CustomTextView;

public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used for preferences, Glide, services and the share chooser; the dialogs are built on the
     * activity instead.
     */
    private final Context mContext;
    /**
     * Held by reference, so removals here change the caller's list; after a delete it is also
     * stored into WdConstant.groups. Row positions and selection keys are indexes into it.
     */
    private final ArrayList<VideoDetails> videoListData;
    /**
     * Holds only selected adapter positions, each mapped to true, because deselecting deletes the
     * key; size() is therefore the selected count. removeSelection replaces it with a new empty
     * array.
     */
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * This field and the next two hold the last values passed to startAct by a row tap.
     */
    private  int position;
    private int gr_pos;
    private Bundle bundle;
    /**
     * Index of this folder in WdConstant.groups; also sent to VideoPlayActivity as the string
     * extra "group".
     */
    int group_pos = 0;
    /**
     * Read once in the constructor and not refreshed afterwards.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * Wraps a view without looking up any children; the context argument is not kept.
     */
    public static class ViewHolderAdMob extends RecyclerView.ViewHolder {


        Random random = new Random();

        public ViewHolderAdMob(View v, Context context) {
            super(v);

        }
    }

    /**
     * True while at least one row is selected: selectView derives it from the selected count and
     * removeSelection clears it. While set, a tap toggles selection instead of playing.
     */
    public boolean multi_select_flag = false;
    /**
     * Replaced by a new instance every time LoadFBInterstitial runs.
     */
    InterstitialAd interstitialAd;
    VideoListActivity activity;
    public VideoGridAdapter(VideoListActivity activity, Context context, ArrayList<VideoDetails> filesData,int group_pos) {

        this.mContext = context;
        this.group_pos=group_pos;
        this.videoListData = filesData;
        this.activity=activity;
        // filesData.size() is called here, so a null list throws in the constructor even though
        // getItemCount accepts null.
        Log.e("TAG", "VideoGridAdapter: "+filesData.size() );
        mSelectedItemsIds = new SparseBooleanArray();
        // Stable ids are on while getItemId returns the position, so an entry's id is its current
        // index and changes when earlier rows are removed.
        setHasStableIds(true);
        cd = new ConnectionDetector(mContext);
        isInternetPresent = cd.isConnectingToInternet();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        Log.d("TAG", "onCreateViewHolder: "+viewType);
        switch (viewType) {
            case 1:
                LoadFBInterstitial();
                holder = new DataViewHolder(inflater.inflate(R.layout.row_video_item, parent, false));
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        VideoDetails data=videoListData.get(position);
         switch (holder.getItemViewType()) {
             case 1:
                 final DataViewHolder Dataholder = (DataViewHolder) holder;
                 // A thumbnail setting of 0 loads a frame from the file path with Glide; both
                 // views start visible so the default image covers the card until the load ends.
                 if (preferencesHalper.getThumbnail(mContext,"thumbnail")==0) {
                     Dataholder.thumbnail.setVisibility(View.VISIBLE);
                     Dataholder.default_image.setVisibility(View.VISIBLE);
                     try {
                         Glide.with(mContext).load(Uri.fromFile(new File(data.path))).error(R.color.black).listener(new RequestListener<Uri, GlideDrawable>() {
                             // Both callbacks hide the default image; returning false leaves Glide
                             // to draw the black error color or the loaded frame itself.
                             @Override
                             public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                                 Dataholder.default_image.setVisibility(View.GONE);
                                 Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                 return false;
                             }

                             @Override
                             public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                 Dataholder.default_image.setVisibility(View.GONE);
                                 Dataholder.thumbnail.setVisibility(View.VISIBLE);
                                 return false;
                             }
                         }).crossFade().into(Dataholder.thumbnail);

                     } catch (Exception e) {

                     }
                 }else {
                     // Any other thumbnail setting shows only the default image.
                     Dataholder.thumbnail.setVisibility(View.GONE);
                     Dataholder.default_image.setVisibility(View.VISIBLE);
                 }
                 // Duration is shown only when the length setting is 1, formatted by getDuration.
                 if (preferencesHalper.getLength(mContext,"length")==1) {
                     Dataholder.duration.setVisibility(View.VISIBLE);
                     Dataholder.duration.setText(getDuration(videoListData.get(position).duration));
                 }else {
                     Dataholder.duration.setVisibility(View.GONE);
                 }
                 // Setting 2 keeps the extension and strips one leading dot. replaceFirst takes a
                 // regex, so "." matches any first character, which here is always the dot:
                 // ".clip.mp4" becomes "clip.mp4".
                 if (preferencesHalper.getFileExtention(mContext,"file_extention")==2) {
                     String name=videoListData.get(position).title;
                     if (name.startsWith(".")){
                        name = name.replaceFirst(".", "");
                     }
                     Dataholder.video_name.setText(name);
                 }else {
                     // Otherwise everything from the last dot is cut: "clip.final.mp4" gives
                     // "clip.final" and ".clip.mp4" gives ".clip".
                     String name = videoListData.get(position).title;
                     if (name.contains(".")){
                         name = name.substring(0, name.lastIndexOf("."));
                     }
                     Dataholder.video_name.setText(name);
                 }
                 // Resolution is shown only when the setting is 3, as width x height, e.g. 1920
                 // and 1080 give "1920x1080".
                 if (preferencesHalper.getResolution(mContext,"resolution")==3) {
                     Dataholder.resolution.setVisibility(View.VISIBLE);
                     Dataholder.resolution.setText(videoListData.get(position).width+"x"+videoListData.get(position).height);
                 }else {
                     Dataholder.resolution.setVisibility(View.GONE);
                 }
                try {
                    Dataholder.date.setText(videoListData.get(position).date);
                }catch (Exception e){

                }
                 // Size is shown only when the setting is 5; the size field must parse as a long
                 // byte count, or parseLong throws NumberFormatException.
                 if (preferencesHalper.getSize(mContext,"size")==5) {
                     Dataholder.size.setVisibility(View.VISIBLE);
                     Dataholder.size.setText(humanReadableByteCount(Long.parseLong(videoListData.get(position).size)));
                 }else {
                     Dataholder.size.setVisibility(View.GONE);
                 }
                 Dataholder.date.setText(videoListData.get(position).date);
                 if (preferencesHalper.getSize(mContext,"size")==5) {
                     Dataholder.size.setVisibility(View.VISIBLE);
                     Dataholder.size.setText(humanReadableByteCount(Long.parseLong(videoListData.get(position).size)));
                 }else {
                     Dataholder.size.setVisibility(View.GONE);
                 }
                 // A row whose title equals the value stored under its bucket name is drawn in the
                 // accent color. Both branches set every text color, because a recycled holder may
                 // still carry the other scheme.
                 if (preferencesHalper.getSettings(mContext,videoListData.get(position).bucket_name).equals(videoListData.get(position).title)) {
                     Dataholder.duration.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                     Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                     Dataholder.size.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                     Dataholder.date.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                     Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));

                 } else {
                         Dataholder.duration.setTextColor(ContextCompat.getColor(mContext, R.color.text_color2));
                         Dataholder.video_name.setTextColor(ContextCompat.getColor(mContext, R.color.text_color1));
                         Dataholder.size.setTextColor(ContextCompat.getColor(mContext, R.color.text_color2));
                         Dataholder.date.setTextColor(ContextCompat.getColor(mContext, R.color.text_color2));
                         Dataholder.resolution.setTextColor(ContextCompat.getColor(mContext, R.color.text_color2));
                 }

                 // The listeners capture the position given to this bind; every selection change
                 // or delete calls notifyDataSetChanged, which rebinds rows so they capture
                 // current positions.
                 Dataholder.mainlayout.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         if (multi_select_flag) {
                             toggleSelection(position);
                         } else {
                             // Clears static player state on VideoPlayActivity and stops
                             // FloatingService before a new playback starts.
                             VideoPlayActivity.isFromService = false;
                             VideoPlayActivity.mediaPlayer1 = null;
                             mContext.stopService(new Intent(mContext, FloatingService.class));

                             multi_select_flag = false;

                             Log.d("TAG", "onClick: " + position+" >> " +videoListData.get(position).getViewType());
                             ArrayList<VideoDetails> tempList = new ArrayList<VideoDetails>();
                             for (VideoDetails mediaFileListModel : videoListData) {
                                 if (mediaFileListModel.path != null) {
                                     tempList.add(mediaFileListModel);
                                 }
                             }
                             // The full videoListData is serialized under "Data", and the position
                             // extra indexes into that same list.
                             Bundle bundle = new Bundle();
                             bundle.putSerializable("Data", videoListData);

                             startAct(position, group_pos, bundle);

                             Intent intent = new Intent(mContext, VideoPlayActivity.class);
                             intent.putExtra("position", position);
                             intent.putExtra("group", String.valueOf(group_pos));
                             intent.putExtra("type", "folder");
                             intent.putExtras(bundle);
                             // Request code 200 returns the player's result to the hosting
                             // activity's onActivityResult.
                             activity.startActivityForResult(intent, 200);
                         }
                     }
                 });
                 // Returning true consumes the long press so the click listener does not also
                 // fire; the first toggle switches multi-select on.
                 Dataholder.mainlayout.setOnLongClickListener(new View.OnLongClickListener() {
                     @Override
                     public boolean onLongClick(View v) {
                         toggleSelection(position);
                         return true;
                     }
                 });

                 // SparseBooleanArray.get returns a primitive false for a missing key, so checked
                 // is never null and unselected rows hide the selection background.
                 Boolean checked = mSelectedItemsIds.get(position);
                 if (checked != null) {
                     if (checked) {
                         Dataholder.selection_bg.setVisibility(View.VISIBLE);
                     } else {
                         Dataholder.selection_bg.setVisibility(View.GONE);
                     }
                 }
                 // Opens the overflow menu for the position captured by this bind.
                 Dataholder.iv_more.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         OpenPopup(v,position);
                     }
                 });
                 break;
             default:
                 break;
         }
        }



    /**
     * Only records the tapped position, group and bundle in fields; it starts nothing itself.
     */
    public void startAct(final int position, int group_pos, final Bundle bundle){
        this.position=position;
        gr_pos=group_pos;
        this.bundle=bundle;
    }

    /**
     * Creates a new interstitial for the placement id in the string resource, attaches a listener
     * whose callbacks do nothing, and starts loading. The previous instance is dropped.
     */
    private void LoadFBInterstitial() {
        interstitialAd = new InterstitialAd(mContext, mContext.getString(R.string.interstitial_fb));
        InterstitialAdListener  interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }
    /**
     * Shows the interstitial only when one has finished loading, then begins loading the next one;
     * when none is ready, nothing happens.
     */
    private void showFBInterstitial(final int position, final int group_pos, final Bundle bundle) {
        if(interstitialAd!=null && interstitialAd.isAdLoaded()) {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
                LoadFBInterstitial();
            }else{
                Intent intent = new Intent(mContext, VideoPlayActivity.class);
                intent.putExtra("position",position);
                intent.putExtra("group",String.valueOf(this.group_pos));
                intent.putExtra("type","folder");
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 200);

            }
        }

    }

    /**
     * A missing entry reads as false, so the first toggle of a position selects it and the second
     * deselects it.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Walks every list index and collects the entries whose position is selected, keeping list
     * order.
     */
    public ArrayList<VideoDetails> getCheckedItems() {
        ArrayList<VideoDetails> mTempArry = new ArrayList<VideoDetails>();
        for (int i = 0; i < videoListData.size(); i++) {
            if (mSelectedItemsIds.get(i)) {
                mTempArry.add(videoListData.get(i));
            }
        }
        return mTempArry;
    }
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }
    /**
     * Rebinds all rows so every selection background is hidden, then leaves multi-select mode.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
        multi_select_flag = false;
    }

    /**
     * Each handled menu item returns true; an unknown id returns false so the click is not
     * consumed.
     */
    public void OpenPopup(View view, final int position){
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.poupup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {


                    case R.id.action_play:

                        // Same launch as a plain row tap, except that startAct is not called.
                        VideoPlayActivity.isFromService = false;
                        VideoPlayActivity.mediaPlayer1 = null;
                        mContext.stopService(new Intent(mContext, FloatingService.class));

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Data", videoListData);

                        Intent intent = new Intent(mContext, VideoPlayActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("group", String.valueOf(group_pos));
                        intent.putExtra("type", "folder");
                        intent.putExtras(bundle);
                        activity.startActivityForResult(intent, 200);

                        return true;
                    // Shares the file through the app's FileProvider as EXTRA_STREAM, readable by
                    // the receiving app, with a generic video MIME type through a chooser.
                    case R.id.action_share:
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        Uri screenshotUri = FileProvider.getUriForFile(mContext, "studio.tortetec.hdvideoplayer.provider", new File(videoListData.get(position).path));
                        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sharingIntent.setType("video/*");
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                        mContext.startActivity(Intent.createChooser(sharingIntent, "Share video using"));
                        return true;
                    case R.id.action_delete:
                        deleteVideo(position);
                        return true;
                    case R.id.action_details:
                        FileDetailsDialog(position);
                        return  true;


                    default:
                        return false;
                }
            }
        });

        popup.show();
    }

    /**
     * Asks for confirmation before deleting. On "Yes" the entry at this position is dropped from
     * videoListData, also when the file is missing or is a directory, but not when the MediaStore
     * delete throws. Later rows then shift down by one and are rebound.
     */
    public void deleteVideo(final int position){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle("Delete");
        alertDialogBuilder.setMessage("Are you sure you want to delete this video?");
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {
                        final ArrayList<VideoDetails> tempdata = new ArrayList<VideoDetails>();
                        tempdata.addAll(videoListData);
                        try
                        {
                            // The path is read from a copy of the list. The MediaStore delete runs
                            // only for an existing regular file.
                            File mOutPutFile = new File(tempdata.get(position).path);
                            if(mOutPutFile.exists() && mOutPutFile.isFile()) {
                                deleteFromMediaStore(tempdata.get(position).path);
                            }
                            // remove(int) shifts later entries down by one; RefreshData then
                            // stores the list in the group and rebinds.
                            videoListData.remove(position);
                            RefreshData();
                        }
                        catch (Exception e5){

                        }
                    }
                });

        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();

// show alert
        alertDialog.show();


    }
    /**
     * Removes the MediaStore rows for the file at this path through deleteFiles.
     */
    public void deleteFromMediaStore(String path) {
        deleteFiles(new File(path));
    }

    /**
     * Deletes rows of the external Files collection whose _data column equals the file's path,
     * using the application context's resolver. The canonical path is tried first; if
     * canonicalisation throws, the absolute path is used instead.
     */
    public void deleteFiles(File file) {
        ContentResolver contentResolver = AppController.getInstance().getApplicationContext().getContentResolver();
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        // retry with the absolute path when the canonical one matched no MediaStore row
        if (contentResolver.delete(uri, "_data=?", new String[]{canonicalPath}) == 0
                && !file.getAbsolutePath().equals(canonicalPath)) {
            contentResolver.delete(uri, "_data=?", new String[]{file.getAbsolutePath()});
        }
    }


    /**
     * Stores the current list as the path list of group group_pos in the shared WdConstant.groups,
     * so code reading that group sees the deletion, then rebinds all rows.
     */
    private void RefreshData() {
        WdConstant.groups.get(group_pos).setPathlist(videoListData);
        notifyDataSetChanged();
    }

    /**
     * Fills dialog_file_details from the entry at this position and from the file on disk, then
     * shows it with a single OK button that dismisses it.
     */
    public void FileDetailsDialog(final int position){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle("Details");

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.dialog_file_details, null);
        alertDialogBuilder.setView(dialogView);

        final File file = new File(videoListData.get(position).path);

        CustomTextView tv_name=(CustomTextView)dialogView.findViewById(R.id.tv_name);
        CustomTextView tv_location=(CustomTextView)dialogView.findViewById(R.id.tv_location);
        CustomTextView tv_size=(CustomTextView)dialogView.findViewById(R.id.tv_size);
        CustomTextView tv_format=(CustomTextView)dialogView.findViewById(R.id.tv_format);
        CustomTextView tv_duration=(CustomTextView)dialogView.findViewById(R.id.tv_duration);
        CustomTextView tv_resolution=(CustomTextView)dialogView.findViewById(R.id.tv_resolution);
        CustomTextView tv_date_modified=(CustomTextView)dialogView.findViewById(R.id.tv_date_modified);


        // File.lastModified returns 0 for a missing file, so such an entry shows the epoch date.
        Date lastModDate = new Date(file.lastModified());
        Log.e("TAG", "File last modified @ : "+ lastModDate.toString());

        String someFilepath = videoListData.get(position).path;
        // The format is taken from the last dot of the file name and includes the dot; for
        // example, "/movies/clip.mkv" gives ".mkv". A name without a dot has no format.
        String extension = file.getName().contains(".") ? file.getName().substring(file.getName().lastIndexOf(".")) : "";


        // The name comes from Filename, split on '/' and '.'.
        tv_name.setText(new Filename(someFilepath,'/','.').filename());
        tv_location.setText(file.getParent());
        // Uses the same byte formatting as the rows, so the size string must also be numeric here.
        tv_size.setText(humanReadableByteCount(Long.parseLong(videoListData.get(position).size)));
        tv_format.setText(extension);
        tv_duration.setText(getDuration(videoListData.get(position).duration));
        tv_resolution.setText(videoListData.get(position).width+"x"+videoListData.get(position).height);
        tv_date_modified.setText(lastModDate.toString());


        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        });


        AlertDialog alertDialog = alertDialogBuilder.create();

// show alert
        alertDialog.show();


    }

    /**
     * Stores true or deletes the key, so the array only ever holds selected positions, then
     * rebinds every row. The flag ends up as count > 0: the first selection turns it on and
     * removing the last one turns it off.
     */
    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        }
        else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();

        if (!multi_select_flag) {
            multi_select_flag = true;

        }
        if (getSelectedCount()<=0){
            multi_select_flag = false;

        }
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Splits milliseconds with integer division: hours are not capped, while minutes and seconds
     * wrap at 60. For example, 3,725,000 ms gives 1, 2 and 5, so "1:02:05"; 65,000 ms gives
     * "01:05".
     */
    public static String getDuration(int milliseconds) {

        int sec = (milliseconds / 1000) % 60;
        int min = (milliseconds / (1000 * 60)) % 60;
        int hour = (milliseconds / 1000) / 3600;

        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale
                .getDefault());

        // The Formatter uses the default locale for the digits.
        mFormatBuilder.setLength(0);
        if (hour > 0) {
            return mFormatter.format("%d:%02d:%02d", hour, min, sec).toString();
        } else {
            // Only a negative input can reach this case: -1000 ms gives sec -1, and an empty
            // string is returned.
            if (sec == -1) {
                return mFormatter.format("").toString();
            }
            return mFormatter.format("%02d:%02d", min, sec).toString();
        }

    }

    /**
     * Left-pads to two characters: 5 gives "05" and 12 stays "12"; -5 is already two characters
     * and stays "-5".
     */
    public String DigitPad(long myNumber){

        String mNumber= String.valueOf(myNumber);
        if(mNumber.length()<2)
        {
            mNumber="0"+mNumber;
        }
        return  mNumber;


    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != videoListData ? videoListData.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return videoListData.get(position).getViewType();
    }


    /**
     * Looks up the children of row_video_item once per holder, so binds reuse them.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {

        CustomTextView duration;

        private final RelativeLayout selection_bg;

        private final CardView mainlayout;

        ImageView  thumbnail;
        ImageView  iv_more;
        ImageView  default_image;
        CustomTextView video_name;
        CustomTextView size;

        CustomTextView date;
        CustomTextView resolution;

        public DataViewHolder(View itemLayoutView) {
            super(itemLayoutView);

            duration = (CustomTextView) itemLayoutView.findViewById(R.id._time);

            selection_bg = (RelativeLayout) itemLayoutView.findViewById(R.id.selection_bg);
            mainlayout = (CardView) itemLayoutView.findViewById(R.id.mainlayout);
            thumbnail = (ImageView)itemLayoutView.findViewById(R.id.video_img);
            iv_more = (ImageView)itemLayoutView.findViewById(R.id.iv_more);
            default_image= (ImageView)itemLayoutView.findViewById(R.id.default_img);
            video_name= (CustomTextView) itemLayoutView.findViewById(R.id.video_name);
            size= (CustomTextView) itemLayoutView.findViewById(R.id.size);
            date= (CustomTextView) itemLayoutView.findViewById(R.id.date);
            resolution= (CustomTextView) itemLayoutView.findViewById(R.id.resolution);

        }
    }
    /**
     * Divides by 1024 for each unit and picks the largest unit whose value is strictly above 1,
     * formatted with one decimal in the default locale. For example, 1,536 bytes gives K = 1.5 and
     * "1.5 KB", while exactly 1,024 bytes gives K = 1.0, which is not above 1, so the result is
     * "1024.0 B".
     */
    public String humanReadableByteCount(long bytes) {

        double b=bytes;
        double K=((bytes/1024.0));
        double M=((bytes/1024.0)/1024.0);
        double G=(((bytes/1024.0)/1024.0)/1024.0);
        double T=((((bytes/1024.0)/1024.0)/1024.0)/1024.0);

        DecimalFormat dec = new DecimalFormat("0.0");

        if ( T>1 ) {
            return dec.format(T).concat(" TB");
        }else if ( G>1 ) {
            return dec.format(G).concat(" GB");
        }else if ( M>1 ) {
            return dec.format(M).concat(" MB");
        }else if ( K>1 ) {
            return dec.format(K).concat(" KB");
        }else{
            return  dec.format(b).concat(" B");
        }
    }
    private String getViewType(int pos){
        return "item";
    }
}

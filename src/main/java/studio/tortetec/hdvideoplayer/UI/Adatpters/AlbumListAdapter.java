/*
 * Lists video folders as RecyclerView rows, each showing a folder name and a video count, and
 * picks out the last played folder in the accent color when the saved settings say so. Tapping a
 * row, or choosing open in its popup menu, passes that folder's path list, position and bucket id
 * to VideoListActivity. A row tap also tries to show an interstitial ad, which is held in one
 * shared field. The popup can instead show a properties dialog with the folder's video count and
 * total size. It can also delete the folder after confirmation: this removes each existing file's
 * MediaStore row, drops the group from WdConstant.groups and redraws the list.
 */
package studio.tortetec.hdvideoplayer.UI.Adatpters;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import studio.tortetec.hdvideoplayer.AppController;
import studio.tortetec.hdvideoplayer.Extra.WdConstant;
import studio.tortetec.hdvideoplayer.Extra.preferencesHalper;
import studio.tortetec.hdvideoplayer.Main2Activity;
import studio.tortetec.hdvideoplayer.Model.AlbumDetails;
import studio.tortetec.hdvideoplayer.R;
import studio.tortetec.hdvideoplayer.UI.Activityes.VideoListActivity;
import studio.tortetec.hdvideoplayer.widgets.CustomTextView;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows are read from this list by position; the constructor replaces this empty list with the
     * caller's list reference.
     */
    ArrayList<AlbumDetails> albumData1 = new ArrayList<>();
    /**
     * Cleared on every row tap.
     */
    public boolean multi_select_flag1 = false;
    Context mContext;
    Main2Activity activity1;
    InterstitialAd mInterstitialAdMob;
    /**
     * Position of the album currently flagged as last opened. It starts at 0, so the first tap
     * clears the flag on row 0 before setting it on the tapped row.
     */
    int oldLastOpen=0;
    /**
     * Selection state keyed by adapter position; in onBindViewHolder only positions with an entry
     * change the row background.
     */
    private SparseBooleanArray mSelectedItemsIds1;

    public AlbumListAdapter(Main2Activity activity, Context mContext, ArrayList<AlbumDetails> data) {
        this.albumData1 = data;
        this.mContext = mContext;
        this.activity1 = activity;
        mSelectedItemsIds1 = new SparseBooleanArray();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new row holder replaces the shared interstitial with a fresh one and starts loading
        // it. createAdmobFullAd must run first, because loadAdmobAd loads whatever
        // mInterstitialAdMob holds at that moment.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        // Inflated with no parent, so the root's own layout_width and layout_height attributes are
        // not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_items, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, final int position) {
        final ViewHolder holder = (ViewHolder) holders;
        try {
            // A folder name of "0" is shown as Internal Memory; any other name is shown as stored.
            if (albumData1.get(position).getFoldername1().equalsIgnoreCase("0")) {
                holder.folder_name.setText("Internal Memory");
            } else {
                holder.folder_name.setText(albumData1.get(position).getFoldername1());
            }
            holder.No_of_video.setText(albumData1.get(position).getPathlist().size() + " Video");
            // The accent color is used only when LAST_PLAYED_POS is "1" and LAST_BUCKET_ID equals
            // this row's folder name, not its bucket id. Every other case resets both texts to the
            // normal colors, so a recycled row loses an old highlight.
            if (!preferencesHalper.getSettings(mContext, "LAST_PLAYED_POS").equals("1")) {
                holder.folder_name.setTextColor(ContextCompat.getColor(mContext, R.color.text_color1));
                holder.No_of_video.setTextColor(ContextCompat.getColor(mContext, R.color.text_color2));
            } else {
                if (preferencesHalper.getSettings(mContext, "LAST_BUCKET_ID").equals(albumData1.get(position).getFoldername1())) {
                    holder.folder_name.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                    holder.No_of_video.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                } else {
                    holder.folder_name.setTextColor(ContextCompat.getColor(mContext, R.color.text_color1));
                    holder.No_of_video.setTextColor(ContextCompat.getColor(mContext, R.color.text_color2));
                }
            }
        } catch (Exception e) {

        }
        // Any exception while setting the texts or colors above is swallowed, so the selection and
        // listeners below are still applied. A null entry means the position was never put in the
        // array, and the background is left as it is.
        Boolean checked = mSelectedItemsIds1.get(position);
        if (checked != null) {
            if (checked) {
                holder.selection_bg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                holder.selection_bg.setBackgroundColor(mContext.getResources().getColor(R.color.row_unselected));
            }
        }
        // The listener is set again on every bind and captures this bind's position, so it opens
        // whatever album was at that index when the row was last bound.
        holder.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                multi_select_flag1 = false;
                Log.e("TAG", "onClick:-- " + position +" >>> "+oldLastOpen );
                // Moves the last-open flag from the previous album to this one. Tapping the same
                // row twice leaves it set, because the clear and the set hit the same item in that
                // order.
                albumData1.get(oldLastOpen).setIsLastOpen(0);
                albumData1.get(position).setIsLastOpen(1);
                oldLastOpen = position;


                // VideoListActivity receives the keys FilesList, group_pos (the position as a
                // string) and bucket_id.
                Bundle data = new Bundle();
                data.putSerializable("FilesList", albumData1.get(position).getPathlist());
                data.putString("group_pos", String.valueOf(position));
                data.putString("bucket_id", albumData1.get(position).getBucket_id());
                Intent intent = new Intent(mContext, VideoListActivity.class);
                intent.putExtras(data);
                mContext.startActivity(intent);
                // Runs after the activity start is requested; if the ad has not finished loading,
                // nothing is shown.
                ShowGoogleInterstitial();
            }
        });
        holder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenPopup(v, position);
            }
        });
    }

    /**
     * Builds the row menu from poupup_menu_album. Handled items return true to consume the click;
     * unknown ids return false.
     */
    public void OpenPopup(View view, final int position) {
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();

        inflater.inflate(R.menu.poupup_menu_album, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_delete:
                        deleteFolder(position);
                        return true;
                    case R.id.action_details:
                        albumDetails(position);
                        return true;
                    // Takes the same path as a row tap, but does not clear multi_select_flag1 or
                    // show the interstitial.
                    case R.id.action_open:
                        // open video list
                        albumData1.get(oldLastOpen).setIsLastOpen(0);
                        albumData1.get(position).setIsLastOpen(1);
                        oldLastOpen = position;
                        Bundle data = new Bundle();
                        data.putSerializable("FilesList", albumData1.get(position).getPathlist());
                        data.putString("group_pos", String.valueOf(position));
                        data.putString("bucket_id", albumData1.get(position).getBucket_id());
                        Intent intent = new Intent(mContext, VideoListActivity.class);
                        intent.putExtras(data);
                        mContext.startActivity(intent);
                        return true;
                    default:
                        return false;

                }

            }
        });
        popup.show();
    }

    /**
     * Reads WdConstant.groups at this position, not albumData1, so the figures match the tapped
     * row only when both lists hold the same albums in the same order. Each path's size string is
     * parsed as a long and summed; a non-numeric size throws NumberFormatException out of this
     * method.
     */
    public void albumDetails(int position) {

        long filesize = 0;
        String contain;
        for (int j = 0; j < WdConstant.groups.get(position).getPathlist().size(); j++) {
            filesize = filesize + Long.parseLong(WdConstant.groups.get(position).getPathlist().get(j).size);
        }
        int count = WdConstant.groups.get(position).getPathlist().size();
        // The Ok callback is empty, so the button does no extra work.
        MaterialDialog.SingleButtonCallback md = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        };

        MaterialDialog dialog = new MaterialDialog.Builder(mContext).title("Properties").customView(R.layout.multiselectitem_detail_dialog, true).positiveText("Ok")
                .onPositive(md).build();


        // build() creates the custom view, so these lookups work before show().
        TextView txt_contains = (TextView) dialog.findViewById(R.id.contain_name);
        TextView txt_totalsize = (TextView) dialog.findViewById(R.id.totalsize_name);

        contain = String.valueOf(count) + " videos";
        txt_contains.setText(contain);

        txt_totalsize.setText(getFileSize(filesize));
        dialog.show();

    }

    /**
     * Picks the unit as the floor of log base 1024 of size and divides by that power. For 1536 the
     * ratio is about 1.06, giving group 1 and 1536/1024 = 1.5, printed as "1.5 KB"; 500 stays "500
     * B". Zero or a negative size returns "0".
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }


    /**
     * The confirmation dialog is built on the activity. On Yes, each path in the group at this
     * position of WdConstant.groups is checked. Existing regular files have their MediaStore rows
     * deleted, a missing file shows a short toast, and an exception on one file is logged without
     * stopping the loop.
     */
    public void deleteFolder(final int position) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity1);
        // set title
        alertDialogBuilder.setTitle(" Delete ");

        // set dialog message
        alertDialogBuilder.setMessage("Are you sure you want to delete this videos folder?");

        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Loops over a copy of WdConstant.groups; the group itself is removed only after
                // every path has been handled.
                ArrayList<AlbumDetails> tempdata = new ArrayList<>();
                tempdata.addAll(WdConstant.groups);
                for (int j = 0; j < tempdata.get(position).getPathlist().size(); j++) {
                    try {
                        File mOutPutFile = new File(tempdata.get(position).getPathlist().get(j).path);
                        if (mOutPutFile.exists() && mOutPutFile.isFile()) {
                            deleteFromMediaStore(
                                    mOutPutFile.getAbsolutePath());
                        } else {
                            Toast.makeText(mContext, "not exits ", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("TAG", "onClick: errror " + e);
                    }
                }
                // The group is removed from WdConstant.groups; notifyDataSetChanged then redraws
                // every row from albumData1.
                WdConstant.groups.remove(position);
                notifyDataSetChanged();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Closes the dialog without deleting anything.
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }


    public void deleteFromMediaStore(String path) {
        File file = new File(path);
        deleteFiles(file);
    }

    /**
     * Deletes rows in the external MediaStore Files table whose DATA column equals the file's
     * path. It uses the application context's resolver, so it does not depend on mContext.
     */
    public void deleteFiles(File file) {
        ContentResolver mContentResolver = AppController.getInstance().getApplicationContext().getContentResolver();


        // The canonical path resolves symbolic links and ".." segments, so it is tried first; if
        // resolving it throws, the absolute path is used.
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (Exception e) {
            canonicalPath = file.getAbsolutePath();
        }

        Uri uri = MediaStore.Files.getContentUri("external");


        final int result = mContentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});

        // If no row matched the canonical path and the absolute path is spelled differently, for
        // example because a directory on it is a symbolic link, the delete is retried with the
        // absolute path. The second result is not checked.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                mContentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});

                Log.e("TAG", "deleteFiles:--------- " + absolutePath);

            }
        }
    }


    @Override
    public int getItemCount() {
        // The row count follows albumData1, while details and delete index WdConstant.groups.
        return albumData1.size();
    }

    /**
     * Holds the row views, looked up once from the inflated layout. iv_folder_img is looked up but
     * never changed by this adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout rootview;
        CustomTextView folder_name;
        CustomTextView No_of_video;
        ImageView iv_folder_img;
        ImageView iv_more;
        RelativeLayout selection_bg;

        public ViewHolder(View view) {
            super(view);
            rootview = (FrameLayout) view.findViewById(R.id.rootview);
            selection_bg = (RelativeLayout) view.findViewById(R.id.selection_bg);
            folder_name = (CustomTextView) view.findViewById(R.id.tv_folder_name);
            No_of_video = (CustomTextView) view.findViewById(R.id.tv_no_video);
            iv_more = (ImageView) view.findViewById(R.id.iv_more);
            iv_folder_img = (ImageView) view.findViewById(R.id.iv_folder_img);
        }
    }

    /* creates the interstitial ad; it reloads after being closed */
    private InterstitialAd createAdmobFullAd() {
        InterstitialAd tempAd = new InterstitialAd(mContext);
        tempAd.setAdUnitId(mContext.getString(R.string.interstitial_full_screen));
        // Only closing matters here: onAdClosed starts loading the next ad so a later tap can show
        // one. The opened and loaded callbacks do nothing.
        tempAd.setAdListener(new AdListener() {

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return tempAd;
    }

    /* load addmob ad method  */
    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads into whichever ad object the field holds when called, so it must not run before
        // the field is set.
        mInterstitialAdMob.loadAd(adRequest);
    }

    /* shows the admob interstitial if it has loaded */
    private void ShowGoogleInterstitial() {
        // If the ad is missing or not yet loaded, the call does nothing.
        if (mInterstitialAdMob != null) {
            if (mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            }
        }
    }


}

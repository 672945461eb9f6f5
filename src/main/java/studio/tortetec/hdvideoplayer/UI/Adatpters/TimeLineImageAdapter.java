/*
 * Shows one image row for each string in the given list. The strings themselves are never read,
 * and binding only makes each row's image view visible. Every position reports view type 1, so
 * every row is a DataViewHolder.
 */
package studio.tortetec.hdvideoplayer.UI.Adatpters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import studio.tortetec.hdvideoplayer.R;

public class TimeLineImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<String> videoListData = new ArrayList<String>();
    private Context mContext;

    public TimeLineImageAdapter(Context ctx, ArrayList<String> filesData) {
        mContext = ctx;
        videoListData = filesData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 leaves holder null, and null is returned.
        RecyclerView.ViewHolder holder = null;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        switch (viewType) {
            case 1:
                holder = new DataViewHolder(inflater.inflate(R.layout.row_video_img_view, parent, false));
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            // The row's image view is made visible; no data from the list is bound to it.
            case 1:
                ((DataViewHolder) holder).iv_timeline.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return videoListData == null ? 0 : videoListData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // every row is an image item
        return 1;
    }

    private String getViewType(int pos) {
        return "item";
    }

    public class DataViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_timeline;

        public DataViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            iv_timeline = (ImageView) itemLayoutView.findViewById(R.id.img_video);
        }
    }

    /**
     * Holds no views of its own and only passes its layout to the superclass.
     */
    public class ViewHolderAdMob extends RecyclerView.ViewHolder {

        public ViewHolderAdMob(View itemLayoutView, Context context) {
            super(itemLayoutView);
        }
    }
}

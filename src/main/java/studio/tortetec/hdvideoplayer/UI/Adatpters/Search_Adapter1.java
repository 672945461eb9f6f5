/*
 * Backs a list view of video titles that can be narrowed by a case-insensitive substring search.
 * The filter searches a snapshot of the full list, and publishResults points allFileDatas at the
 * matching items, so getCount, getItem and getView always reflect the latest result. The
 * per-position selection tint is cleared whenever the results change. addAll refills the current
 * list and drops the snapshot, so the next search starts from the new data.
 */
package studio.tortetec.hdvideoplayer.UI.Adatpters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import studio.tortetec.hdvideoplayer.Model.VideoDetails;
import studio.tortetec.hdvideoplayer.R;

public class Search_Adapter1 extends BaseAdapter implements Filterable {
    public ArrayList<VideoDetails> allFileDatas = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    private SparseBooleanArray mSelectedItemsIds;
    DataFilter dataFilter;
    /**
     * Full-list snapshot, copied from allFileDatas on the first filter run after the adapter is
     * made or addAll refills it. Every later query searches this copy.
     */
    ArrayList<VideoDetails> originalList;
    String newString;

    public Search_Adapter1(Context context, ArrayList<VideoDetails> allFileDatas) {
        this.context = context;
        this.allFileDatas = allFileDatas;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelectedItemsIds = new SparseBooleanArray();
    }

    /**
     * Clears and refills whatever list allFileDatas points to at that moment, which after a search
     * may be a result list. notifyDataSetChanged runs even if the refill threw.
     */
    public void addAll(ArrayList<VideoDetails> files) {
        try {
            allFileDatas.clear();
            allFileDatas.addAll(files);
            originalList = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public ArrayList<VideoDetails> getAll() {
        return allFileDatas;
    }

    @Override
    public int getCount() {
        int count = 0;
        try {
            count = allFileDatas.size();
        } catch (Exception e) {
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return allFileDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {

            view = inflater.inflate(R.layout.search_item, null);

            holder = new ViewHolder();

            holder.video_name = (TextView) view.findViewById(R.id.search_title);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Selected positions get a tinted background and the rest are transparent;
        // SparseBooleanArray.get returns false for positions with no entry.
        view.setBackgroundColor(mSelectedItemsIds.get(position) ? 0x9934B5E4
                : Color.TRANSPARENT);
        holder.video_name.setText(allFileDatas.get(position).title);
        return view;
    }

    /**
     * Converts milliseconds to h:mm:ss when the duration reaches an hour, otherwise to mm:ss. For
     * example, 3723000 splits into 1 hour, 2 minutes and 3 seconds and prints "1:02:03", while
     * 125000 prints "02:05".
     */
    public static String getDuration(int duration) {
        int seconds = (duration / 1000) % 60;
        int minutes = (duration / (1000 * 60)) % 60;
        int hours = duration / (1000 * 60 * 60);
        StringBuilder mFormatBuilder = new StringBuilder();

        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        mFormatBuilder.setLength(0);

        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }

    }

    /**
     * Only true values are stored; false deletes the entry, so the array holds only selected
     * positions. The list redraws either way.
     */
    public void selectView(int position, boolean value) {
        if (value) {
            mSelectedItemsIds.put(position, value);
        } else {
            mSelectedItemsIds.delete(position);
        }

        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // The filter is created once, on first request, and reused after that.
        if (dataFilter == null) {
            dataFilter = new DataFilter();
            notifyDataSetChanged();
        }
        return dataFilter;
    }

    public class ViewHolder {
        TextView video_name;
    }

    private class DataFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Locale locale = Locale.getDefault();
            Filter.FilterResults result = new Filter.FilterResults();
            // The snapshot is taken once and reused for every query until addAll clears it, so
            // widening the query after narrowing it still finds every item.
            if (originalList == null) {
                originalList = new ArrayList<VideoDetails>(allFileDatas);
            }
            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList<VideoDetails> filteredItems = new ArrayList<VideoDetails>();
                int l = originalList.size();
                for (int i = 0; i < l; i++) {
                    VideoDetails video = originalList.get(i);
                    if (originalList.get(i).title.toLowerCase(locale)
                            .contains(constraint.toString().toLowerCase(locale))) {
                        filteredItems.add(video);
                    }
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                synchronized (this) {
                    result.values = originalList;
                    result.count = originalList.size();
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            Log.e("published", "published");
            Log.i("publish result", "publish result");
            // Runs on the UI thread. After an empty query, allFileDatas becomes the snapshot list
            // itself rather than a copy.
            allFileDatas = (ArrayList<VideoDetails>) results.values;
            // Selection is kept by position, so a new result starts unselected.
            mSelectedItemsIds.clear();
            // An empty result invalidates the view instead of just reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}

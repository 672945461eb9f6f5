/*
 * Main screen that shows the video folders in a RecyclerView and swaps in a ListView of all
 * videos, filtered by the query, while the search action is expanded. Once storage permission is
 * granted, onResume asks VideoListManagerImpl1 for a fresh load with the saved sort index.
 * onVideoListUpdate copies the folders into the shared WdConstant.groups and rebuilds the search
 * adapter from the full video list. Tapping a result stops any floating player and opens
 * VideoPlayActivity on the shown results. The listener is registered in onCreate and removed in
 * onDestroy.
 */
package studio.tortetec.hdvideoplayer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import studio.tortetec.hdvideoplayer.DataLoaderMethord.VideoListInfo1;
import studio.tortetec.hdvideoplayer.DataLoaderMethord.VideoListManager1;
import studio.tortetec.hdvideoplayer.DataLoaderMethord.VideoListManagerImpl1;
import studio.tortetec.hdvideoplayer.Extra.WdConstant;
import studio.tortetec.hdvideoplayer.Extra.preferencesHalper;
import studio.tortetec.hdvideoplayer.UI.Activityes.VideoPlayActivity;
import studio.tortetec.hdvideoplayer.UI.Adatpters.AlbumListAdapter;
import studio.tortetec.hdvideoplayer.UI.Adatpters.Search_Adapter1;
import studio.tortetec.hdvideoplayer.UI.BaseActivity;
import studio.tortetec.hdvideoplayer.UI.videovault.FirstActivity;
import studio.tortetec.hdvideoplayer.Utils.FloatingService;

/**
 * The launcher: lists the device's video folders, searches all videos by title, and opens the
 * vault.
 */
public class Main2Activity extends BaseActivity implements VideoListManager1.VideoListManagerListener {

    private RecyclerView recyclerAlbum;
    private ListView listSearch;
    private SearchView searchView;
    private AlbumListAdapter albumListAdapter;
    private Search_Adapter1 searchAdapter;
    private VideoListManager1 videoListManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        setToolbarData1(R.string.app_name, false);
        recyclerAlbum = (RecyclerView) findViewById(R.id.recycler_album);
        recyclerAlbum.setLayoutManager(new LinearLayoutManager(this));
        // The adapter's Details and Delete read WdConstant.groups by position, so it shows that
        // very list.
        albumListAdapter = new AlbumListAdapter(this, this, WdConstant.groups);
        recyclerAlbum.setAdapter(albumListAdapter);
        listSearch = (ListView) findViewById(R.id.list_search);
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                playSearchResult(i);
            }
        });
        // The listener is registered before the first load in onResume, so that load's result has
        // somewhere to go.
        videoListManager = new VideoListManagerImpl1(this);
        videoListManager.registerListener(this);
        // Request code 1 is not handled here. The first load after a grant comes from onResume,
        // which runs again once the permission dialog closes.
        if (!isStoragePermissionGranted()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Loads on every return to this screen, so hidden, deleted and restored videos show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isStoragePermissionGranted()) {
            // The saved index sets the order of videos inside each folder. Folders are always
            // ordered by title.
            videoListManager.getVideosWithNewSorting(preferencesHalper.getSelectedIndex(this, WdConstant.SORTBY_INDEX));
        }
    }

    @Override
    protected void onDestroy() {
        // After this call, a load still running delivers to no one.
        videoListManager.unRegisterListener();
        super.onDestroy();
    }

    private boolean isStoragePermissionGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onVideoListUpdate(VideoListInfo1 videoListInfo) {
        // Clearing and refilling, rather than assigning a new list, keeps the same object the
        // adapter was built with.
        WdConstant.groups.clear();
        WdConstant.groups.addAll(videoListInfo.albumList);
        albumListAdapter.notifyDataSetChanged();
        // A new adapter is built on each load so that search covers the newest videos. This loses
        // the old filter, so the query is applied again below.
        searchAdapter = new Search_Adapter1(this, videoListInfo.videoList);
        listSearch.setAdapter(searchAdapter);
        // When the results are on screen, the current query is applied again so the new adapter
        // does not show every video. searchView is already set here, because the list only becomes
        // visible through the menu's expand listener.
        if (listSearch.getVisibility() == View.VISIBLE) {
            searchAdapter.getFilter().filter(searchView.getQuery());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView's default.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter is null until the first load finishes, so typing before then filters
                // nothing.
                if (searchAdapter != null) {
                    searchAdapter.getFilter().filter(newText);
                }
                // Returning true marks the change as handled here.
                return true;
            }
        });
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                showSearchResults(true);
                // Returning true lets the expand go ahead. Collapse below works the same way.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                showSearchResults(false);
                return true;
            }
        });
        return true;
    }

    /**
     * While the results show in place of the folders, searchable1 is true.
     */
    private void showSearchResults(boolean show) {
        WdConstant.searchable1 = show;
        listSearch.setVisibility(show ? View.VISIBLE : View.GONE);
        recyclerAlbum.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_vault) {
            startActivity(new Intent(this, FirstActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Plays the tapped result within the results shown, as VideoGridAdapter plays within a folder.
     */
    private void playSearchResult(int index) {
        // Clearing these statics and stopping the service makes VideoPlayActivity read the list
        // from the intent and create a new MediaPlayer instead of resuming the floating one.
        VideoPlayActivity.isFromService = false;
        VideoPlayActivity.mediaPlayer1 = null;
        stopService(new Intent(this, FloatingService.class));
        Intent intent = new Intent(this, VideoPlayActivity.class);
        // ListView positions index this same list, so "position" points at the tapped video.
        intent.putExtra("Data", searchAdapter.getAll());
        intent.putExtra("position", index);
        // The type "folder" makes the player record the video as last played.
        intent.putExtra("type", "folder");
        startActivity(intent);
    }
}

/*
 * Fills a two-column grid of themes either from a paged web API or, when offline at view creation,
 * from files in a folder on external storage. init wires the grid, adapter and a load-more scroll
 * listener, then starts one of the two sources. Online, getWallpaper posts the current pageNo, and
 * the response handler parses the JSON into wallpaperDatas, hands that list to the adapter and
 * advances pageNo. Reaching the end of the list runs LoadMoreData, which adds a loading row before
 * the next request. The handler and LoadMoreData share pageNo, the adapter and scrollListener, and
 * together they decide when the loading row is removed.
 */
package com.melleria.phone.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melleria.phone.R;
import com.melleria.phone.adapters.AnimalItemClickListener;
import com.melleria.phone.adapters.ThemeListAdapter;
import com.melleria.phone.adapters.listener.OnLoadMoreListener;
import com.melleria.phone.adapters.listener.RecyclerViewLoadMoreScroll;
import com.melleria.phone.extra.ConnectionDetector;
import com.melleria.phone.extra.PreferenceHelper;
import com.melleria.phone.objects.WallpaperData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeListFragment extends Fragment implements AnimalItemClickListener {

    View view;
    RecyclerView grid;
    protected Handler handler;
    AVLoadingIndicatorView img_download;
    GridLayoutManager mLayoutManager;
    /**
     * Accumulates every item parsed or listed across all pages. The whole list, not only the
     * newest items, is passed to the adapter each time.
     */
    ArrayList<WallpaperData> wallpaperDatas = new ArrayList<>();
    ThemeListAdapter wallpaperListAdapter;
    ConnectionDetector cd;
    /**
     * Set once in init and never refreshed, so both the first load and every later load-more use
     * the connectivity seen at view creation.
     */
    Boolean isInternetPresent = false;
    String path;
    private RecyclerViewLoadMoreScroll scrollListener;
    /**
     * Page to request next. It starts at 1 and grows only after a successful parse. The handler
     * also treats 1 as meaning the first page, which has no loading row.
     */
    public int pageNo = 1;
    String pictureId = "";

    public static ThemeListFragment newInstance(String location) {
        ThemeListFragment f = new ThemeListFragment();
        Bundle args = new Bundle();
        // Kept in the fragment's arguments bundle, which Android restores when it recreates the
        // fragment.
        args.putString("ARG_LOCATION", location);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_themes, container, false);
        // Must run after view is assigned, because init looks up its widgets in it.
        init();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void init() {
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        handler = new Handler();

        grid = view.findViewById(R.id.wallpapergrid);
        img_download = view.findViewById(R.id.img_download);
        // Two columns, which matches the span of 2 that the lookup in onSuccess gives the loading
        // row.
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        grid.setLayoutManager(mLayoutManager);

        scrollListener = new RecyclerViewLoadMoreScroll(mLayoutManager);
        scrollListener.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Offline, the list holds the local files and has no further page.
                if (isInternetPresent) {
                    LoadMoreData();
                }
            }
        });
        grid.addOnScrollListener(scrollListener);

        // This fragment is the item click listener, and its onAnimalItemClick has an empty body.
        wallpaperListAdapter = new ThemeListAdapter(getActivity(), this);
        grid.setAdapter(wallpaperListAdapter);

        if (isInternetPresent) {
            getWallpaper();
        } else {
            // Offline, the bottom bar is shown and only local files fill the list.
            LinearLayout lin_bottom = view.findViewById(R.id.lin_bottom);
            lin_bottom.setVisibility(View.VISIBLE);
            getLocalVideoData();
        }
    }

    public void getLocalVideoData() {
        // The folder is the external storage root plus "/" plus the app_name1 string.
        String root_sd = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name1);

        File file1 = new File(root_sd);
        // A missing folder leaves the list empty and the adapter untouched.
        if (file1.exists()) {

            File flist[] = file1.listFiles();
            // listFiles() returns null when the path is not a readable directory
            if (flist == null) {
                flist = new File[0];
            }
            for (int i = 0; i < flist.length; i++) {
                WallpaperData wallpaperData = new WallpaperData();

                // Each file serves as its own id, name, thumbnail and video. For example, three
                // files give three items, each of type 1.
                wallpaperData.setT_id(flist[i].getName());
                wallpaperData.setT_name(flist[i].getName());
                wallpaperData.setT_thumb(flist[i].getAbsolutePath());
                wallpaperData.setT_video(flist[i].getAbsolutePath());
                wallpaperData.setType(1);

                wallpaperDatas.add(wallpaperData);
            }
            wallpaperListAdapter.addData(wallpaperDatas);
            wallpaperListAdapter.notifyDataSetChanged();
        }
    }



    private void LoadMoreData() {
        // The loading row is added before the request. For any page after the first, onSuccess or
        // onFailure removes it.
        wallpaperListAdapter.addLoadingView();
        getWallpaper();
    }

    public void getWallpaper() {
        Log.e("TAG", "getWallpaper:>>> " + pageNo);
        RequestParams params = new RequestParams();
        params.put("page_no", pageNo);
        params.put("limit", 10);
        // The URL is read from the "apiUrl" preference, with a built-in default when that
        // preference is unset.
        String url = PreferenceHelper.getValue(getActivity(), "apiUrl", "http://api.example/color_call/v1/list_theme");
        Log.e("params", "" + params);

        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout is 60 × 1000 = 60000 ms, that is, 60 seconds.
        client.setTimeout(60 * 1000);
        client.post(url, params, new getWallpaperResponseHandler());
    }


    public class getWallpaperResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Decodes the body with the platform default charset.
            String response = new String(responseBody);
            Log.e("response", "" + response);
            // A later page was started by LoadMoreData: whatever the reply holds, its loading row
            // goes and the scroll listener may request a page again.
            if (pageNo != 1) {
                wallpaperListAdapter.removeLoadingView();
                scrollListener.setLoaded();
            }
            try {
                JSONObject json_res = new JSONObject(response);
                // Items are added only when status_code equals "1", ignoring case.
                if (json_res.getString("status_code").equalsIgnoreCase("1")) {
                    JSONArray jArry_edges = json_res.getJSONArray("info");
                    Log.e("TAG", "onSuccess: " + jArry_edges.length());

                    // A page_no of "-1" adds nothing and leaves pageNo as it was, so the next
                    // load-more asks for the same page again.
                    if (!json_res.getString("page_no").equalsIgnoreCase("-1")) {

                       // The indicator is hidden only when this page brought items. An empty page
                       // leaves it in its current state.
                       if (jArry_edges.length() > 0) {
                           img_download.hide();
                       }

                        for (int i = 0; i < jArry_edges.length(); i++) {
                            JSONObject json_edge = jArry_edges.getJSONObject(i);
                            WallpaperData wallpaperData = new WallpaperData();
                            wallpaperData.setT_id(json_edge.getString("t_id"));
                            wallpaperData.setT_name(json_edge.getString("t_name"));
                            wallpaperData.setT_thumb(json_edge.getString("t_thumb"));
                            wallpaperData.setT_video(json_edge.getString("t_video"));
                            wallpaperData.setType(1);
                            wallpaperDatas.add(wallpaperData);
                        }
                        // Receives the full accumulated list. After pages 1 and 2 of 10 items
                        // each, that is 20 entries.
                        wallpaperListAdapter.addData(wallpaperDatas);
                        wallpaperListAdapter.notifyDataSetChanged();
                        // The lookup is set again on every successful page, and each time it has
                        // the same effect.
                        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // The loading row spans both grid columns. Every other type fills
                                // one of the two.
                                return wallpaperListAdapter.getItemViewType(position) == ThemeListAdapter.VIEW_PROG ? 2 : 1;
                            }
                        });
                        // The next request asks for the following page. A later page's loading
                        // row went, and setLoaded ran, at the top of onSuccess.
                        pageNo++;
                    }
                }
            } catch (JSONException e1) {
                // For malformed JSON or a missing key, pageNo stays unchanged. Any loading row has
                // already been removed at the top of onSuccess.
                e1.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // The indicator is hidden only when the first page fails. A later page's loading row
            // goes, and scrolling may request that page again.
            if (pageNo == 1) {
                img_download.hide();
            } else {
                wallpaperListAdapter.removeLoadingView();
                scrollListener.setLoaded();
            }
        }
    }

    @Override
    public void onAnimalItemClick(final int pos, WallpaperData wallpaperData, ImageView shareImageView) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the list on return to the fragment. The check skips this if init has not yet
        // created the adapter.
        if (wallpaperListAdapter != null) {
            wallpaperListAdapter.notifyDataSetChanged();
        }
    }
}

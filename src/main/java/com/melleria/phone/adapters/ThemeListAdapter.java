/*
 * Shows a RecyclerView grid of video themes and downloads a row's video to a folder on external
 * storage when its icon is tapped. addLoadingView and removeLoadingView append and drop a null
 * entry, which getItemViewType maps to a progress row. onBindViewHolder sets each row's icon from
 * three things: whether the file exists, the saved videoPath preference and the downloading set.
 * The first five positions download directly, and later ones only through a rewarded video ad.
 * DownloadFile keeps the file name in downloading until completion or error and drives the
 * holder's progress bar. Once the download is done, it registers the file with MediaStore and
 * rebinds every row.
 */
package com.melleria.phone.adapters;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melleria.phone.R;
import com.melleria.phone.activity.PreviewActivity;
import com.melleria.phone.extra.AdManager;
import com.melleria.phone.extra.PreferenceHelper;
import com.melleria.phone.objects.WallpaperData;
import com.melleria.phone.widgets.CustomTextView;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.panwrona.downloadprogressbar.library.DownloadProgressBar;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class ThemeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for the null loading entry. Theme rows use type 1, read from
     * WallpaperData.getType(), and onCreateViewHolder builds a holder only for these two types.
     */
    public static final int VIEW_PROG = 0;
    Context mContext;
    final private AnimalItemClickListener animalItemClickListener;
    ArrayList<WallpaperData> mList = new ArrayList<>();
    /**
     * Reassigned from AdManager each time the icon of a row at position 5 or later is tapped.
     */
    RewardedVideoAd interstitialRewardAd;
    AdManager adManager;
    // File names whose download is running, so that a row bound again keeps its progress bar.
    HashSet<String> downloading = new HashSet<>();

    /**
     * Asks AdManager to create its rewarded ad and initializes PRDownloader with 30-second read
     * and connect timeouts. Each new adapter instance repeats both steps.
     */
    public ThemeListAdapter(Context context, AnimalItemClickListener animalItemClickListener) {
        mContext = context;
        this.animalItemClickListener = animalItemClickListener;
        adManager = AdManager.getInstance();
        adManager.createRewardAd(mContext);
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setReadTimeout(30_000)
                .setConnectTimeout(30_000)
                .build();
        PRDownloader.initialize(mContext, config);


    }

    public void addLoadingView() {
        //Add loading item
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mList.add(null);
                notifyItemInserted(mList.size() - 1);
            }
        });
    }

    /**
     * Must run only after the posted add from addLoadingView has executed, because it removes
     * whatever entry is last. On an empty list the index is -1, and remove throws
     * IndexOutOfBoundsException.
     */
    public void removeLoadingView() {

        //Remove loading item
        mList.remove(mList.size() - 1);
        // After the removal, size() equals the removed index. For example, with 11 entries, index
        // 10 is removed and position 10 is notified.
        notifyItemRemoved(mList.size());
    }

    public void addData(ArrayList<WallpaperData> dataViews) {
        Log.e("TAG", "addData:>>> " + dataViews.size());
        // A full replacement, which also drops any loading entry. The notify rebinds every row.
        mList.clear();
        mList.addAll(dataViews);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // getItemViewType maps null entries to VIEW_PROG, and type 1 gets the theme grid cell.
        if (viewType == VIEW_PROG) {
            View v = inflater.inflate(R.layout.progress_item, parent, false);
            viewHolder = new ProgressViewHolder(v);
            return viewHolder;
        } else {
            switch (viewType) {
                case 1:
                    View v = inflater.inflate(R.layout.grid_item_theme, parent, false);
                    viewHolder = new ViewHolder(v);
                    break;


            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Loading rows only show their indicator and read no data.
        if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
            ((ProgressViewHolder) holder).progressBar.show();
        } else {
            switch (holder.getItemViewType()) {
                case 1:

                    // wallpaperData and the final position are captured by the listeners set
                    // below, which are replaced each time this holder is bound.
                    final WallpaperData wallpaperData = mList.get(position);
                    Glide.with(mContext).load(mList.get(position).getT_thumb()).apply(new RequestOptions().placeholder(R.drawable.ic_placeholder)).into((((ViewHolder) holder).ivTheme));
                    ((ViewHolder) holder).tv_name.setText(mList.get(position).getT_name());

                    // The file name is the text after the last '/' of the video URL. For example,
                    // ".../v/abc.mp4" gives "abc.mp4", and a URL with no '/' is used whole. The
                    // path must match the one DownloadFile writes, because the file's existence
                    // decides the icon.
                    String filename = wallpaperData.getT_video().substring(wallpaperData.getT_video().lastIndexOf('/') + 1);
                    String rootpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getResources().getString(R.string.app_name1) + "/" + filename;
                    File file = new File(rootpath);
                    ((ViewHolder) holder).itemView.setTag(filename);
                    // Read once per bind. A later change to downloading shows up only when the row
                    // is bound again, which is why the download callbacks call
                    // notifyDataSetChanged.
                    boolean isDownloading = downloading.contains(filename);
                    // Icon states: a downloaded file that is the saved "videoPath" gets a filled
                    // check. Any other downloaded file gets an unfilled check. Positions 0–4 that
                    // aren't downloaded get a download icon, and later positions get a lock; while
                    // the file downloads, the progress bar shows in its place.
                    if (file.exists()) {
                        // videoPath defaults to an empty string, which never equals the absolute
                        // rootpath. With no saved value, every downloaded file therefore gets the
                        // unfilled check.
                        String path = PreferenceHelper.getValue(mContext, "videoPath", "");
                        if (path.equals(rootpath)) {
                            ((ViewHolder) holder).iv_download.setImageResource(R.drawable.ic_right_fill);
                            ((ViewHolder) holder).dpv3.setVisibility(View.GONE);
                            ((ViewHolder) holder).iv_download.setVisibility(View.VISIBLE);
                        } else {
                            ((ViewHolder) holder).iv_download.setImageResource(R.drawable.ic_right_unfill);
                            ((ViewHolder) holder).dpv3.setVisibility(View.GONE);
                            ((ViewHolder) holder).iv_download.setVisibility(View.VISIBLE);

                        }
                    } else if (position < 5) {
                        ((ViewHolder) holder).iv_download.setImageResource(R.drawable.ic_download);
                        ((ViewHolder) holder).dpv3.setVisibility(isDownloading ? View.VISIBLE : View.GONE);
                        ((ViewHolder) holder).iv_download.setVisibility(isDownloading ? View.GONE : View.VISIBLE);
                    } else {
                        ((ViewHolder) holder).iv_download.setImageResource(R.drawable.ic_lock_gray);
                        ((ViewHolder) holder).dpv3.setVisibility(isDownloading ? View.VISIBLE : View.GONE);
                        ((ViewHolder) holder).iv_download.setVisibility(isDownloading ? View.GONE : View.VISIBLE);
                    }
                    // Gives the thumbnail a shared-element transition name equal to the theme id
                    // as text, so id 42 becomes "42".
                    ViewCompat.setTransitionName(((ViewHolder) holder).ivTheme, String.valueOf(mList.get(position).getT_id()));
                    ((ViewHolder) holder).ivTheme.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The path is recomputed at tap time, so a download that finished
                            // after this bind still opens.
                            String filename = wallpaperData.getT_video().substring(wallpaperData.getT_video().lastIndexOf('/') + 1);
                            String rootpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getResources().getString(R.string.app_name1) + "/" + filename;
                            File file = new File(rootpath);
                            // Only an existing file opens PreviewActivity. The intent passes its
                            // absolute path under FilePath and "url" under from; otherwise the tap
                            // does nothing.
                            if (file.exists()) {
                                Log.e("TAG", "onClick:>>> " + rootpath);
                                Intent mIntent = new Intent(mContext, PreviewActivity.class);
                                mIntent.putExtra("FilePath", rootpath);
                                mIntent.putExtra("from", "url");
                                mContext.startActivity(mIntent);
                            }


                        }
                    });
                    ((ViewHolder) holder).iv_download.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Uses the position captured at bind time. Positions 0–4 download at
                            // once, and the others go through the rewarded ad first.
                            if (position < 5) {
                                ((ViewHolder) holder).dpv3.setVisibility(View.VISIBLE);
                                ((ViewHolder) holder).iv_download.setVisibility(View.GONE);
                                // The icon is hidden before DownloadFile runs, so it can't be
                                // tapped again. DownloadFile also returns early for a name already
                                // in downloading.
                                String filename = wallpaperData.getT_video().substring(wallpaperData.getT_video().lastIndexOf('/') + 1);
                                DownloadFile(wallpaperData.getT_video(), filename, (ViewHolder) holder);
                            } else {
                                interstitialRewardAd = adManager.getRewardAd();
                                // If the ad isn't loaded yet, only a load is requested. Showing
                                // the ad then takes another tap, because the loaded callback below
                                // has an empty body.
                                if (interstitialRewardAd.isLoaded()) {
                                    interstitialRewardAd.show();
                                } else {
                                    interstitialRewardAd.loadAd(adManager.interstitialRewardAdID, new AdRequest.Builder().build());
                                }
                                // The listener is attached after show() or loadAd() has been
                                // called. The download is started only from the closed and
                                // completed callbacks.
                                interstitialRewardAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                                    @Override
                                    public void onRewardedVideoAdLoaded() {

                                    }

                                    @Override
                                    public void onRewardedVideoAdOpened() {

                                    }

                                    @Override
                                    public void onRewardedVideoStarted() {

                                    }

                                    // Closing the ad starts the download, whether or not
                                    // onRewarded fired, unless the video's end has started it.
                                    @Override
                                    public void onRewardedVideoAdClosed() {
                                        ((ViewHolder) holder).dpv3.setVisibility(View.VISIBLE);
                                        ((ViewHolder) holder).iv_download.setVisibility(View.GONE);
                                        String filename = wallpaperData.getT_video().substring(wallpaperData.getT_video().lastIndexOf('/') + 1);
                                        // This rebinds every row, which resets this holder's icon
                                        // and progress views from the file's state on disk and the
                                        // running downloads.
                                        notifyDataSetChanged();
                                        // notifyDataSetChanged only schedules the rebind. By the
                                        // time rows bind, DownloadFile has added the name, so this
                                        // row binds with its progress bar showing.
                                        DownloadFile(wallpaperData.getT_video(), filename, (ViewHolder) holder);

                                    }

                                    @Override
                                    public void onRewarded(RewardItem rewardItem) {

                                    }

                                    @Override
                                    public void onRewardedVideoAdLeftApplication() {

                                    }

                                    @Override
                                    public void onRewardedVideoAdFailedToLoad(int i) {

                                    }

                                    // Starts the download as soon as the video ends. If the closed
                                    // callback then calls DownloadFile while this download still
                                    // runs, the downloading set makes that call return at once.
                                    @Override
                                    public void onRewardedVideoCompleted() {
                                        ((ViewHolder) holder).dpv3.setVisibility(View.VISIBLE);
                                        ((ViewHolder) holder).iv_download.setVisibility(View.GONE);
                                        String filename = wallpaperData.getT_video().substring(wallpaperData.getT_video().lastIndexOf('/') + 1);
                                        DownloadFile(wallpaperData.getT_video(), filename, (ViewHolder) holder);
                                        // The name is already in downloading here, so the rebind
                                        // keeps the progress bar in place of the icon.
                                        notifyDataSetChanged();
                                    }
                                });
                            }

                        }
                    });
                    break;


            }
        }
    }

    /**
     * Makes the app folder, then downloads url into it as fileName and updates the given holder.
     * mkdir creates only the last path level and returns false if the folder exists, and the
     * download runs either way. A file that is already downloading is not fetched again.
     */
    private void DownloadFile(String url, final String fileName, final ViewHolder holder) {
        // HashSet.add returns false for a name already present, so the test and the mark happen in
        // one step. The name leaves the set only in onDownloadComplete or onError.
        if (!downloading.add(fileName)) {
            return;
        }
        final String rootpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mContext.getResources().getString(R.string.app_name1);
        File dir = new File(rootpath);
        try {
            if (dir.mkdir()) {
                System.out.println("Directory created");
            } else {
                System.out.println("Directory is not created");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The file goes to rootpath/fileName, the same path that onBindViewHolder and the
        // thumbnail click test with exists().
        PRDownloader.download(url, rootpath, fileName).build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        // Starts the bar's manual-progress animation, which onProgress then feeds
                        // with percentages.
                        holder.dpv3.playManualProgressAnimation();
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                }).setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {
            }
        }).setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                // Integer percent, with the multiply done first to keep precision. For example,
                // 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25. A totalBytes
                // of 0 throws ArithmeticException.
                long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                // A holder recycled for another row no longer shows this file.
                if (fileName.equals(holder.itemView.getTag())) {
                    holder.dpv3.setProgress((int) progressPercent);
                }

            }
        }).start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // Rebuilt from the same folder and name that bind checks.
                String filePath = rootpath + "/" + fileName;
                File file = new File(filePath);
                // Removing the name allows the same file name to be downloaded again later.
                downloading.remove(fileName);


                // Adds a MediaStore row under the video content URI with type video/mp4 (MediaStore
                // refuses a given _data path and places the row itself). The scan broadcast then lets
                // media apps index the file.
                ContentResolver resolver = mContext.getContentResolver();
                // The 7 only sets the map's initial capacity; three values are put.
                ContentValues values = new ContentValues(7);
                values.put(MediaStore.Video.VideoColumns.TITLE, fileName);
                values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                mContext.sendBroadcast(intent);
                // Sets this holder directly. The rebind that follows recomputes every row,
                // including whether the check should be filled.
                holder.iv_download.setImageResource(R.drawable.ic_right_unfill);
                holder.dpv3.setVisibility(View.GONE);
                holder.iv_download.setVisibility(View.VISIBLE);
                notifyDataSetChanged();


            }

            @Override
            public void onError(com.downloader.Error error) {
                // The row offers the download again.
                downloading.remove(fileName);
                notifyDataSetChanged();
            }

        });
    }


    @Override
    public int getItemCount() {
        // Includes the null loading entry while it is present.
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading row. Any other entry's view type comes from its data.
        return mList.get(position) == null ? VIEW_PROG : mList.get(position).getType();
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public AVLoadingIndicatorView progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * An inner class, so each instance belongs to this adapter. It holds the views that a theme
     * cell binds and that DownloadFile updates during a download.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTheme, iv_download;
        CustomTextView tv_name;
        LinearLayout lout_main;
        /**
         * Shown in place of iv_download while the row's file name is in downloading.
         */
        DownloadProgressBar dpv3;

        public ViewHolder(View v) {
            super(v);
            ivTheme = v.findViewById(R.id.iv_theme);
            tv_name = v.findViewById(R.id.tv_name);
            iv_download = v.findViewById(R.id.iv_download);
            lout_main = v.findViewById(R.id.lout_main);
            dpv3 = v.findViewById(R.id.dpv3);
        }
    }
}

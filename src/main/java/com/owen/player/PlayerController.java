/*
 * Plays one episode at a time through the platform MediaPlayer, drawing into a TextureView or
 * SurfaceView placed under a progress bar in the container given to attach. attach must run first,
 * because it sets the activity, container and movie that playback, history and the render view all
 * use, and it loads the skip lengths. playUrl releases any earlier player and keeps the URL,
 * title, headers and start position so that reopen and resumeFromHistory can replay them.
 * onPrepared seeks, applies speed and ratio, then starts a once-a-second progress loop. That loop
 * and the completion listener both lead to playNext, which saves history and asks the parsers for
 * the next episode's URL.
 */
package com.owen.player;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.kk.taurus.playerbase.render.AspectRatio;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;
import com.owen.player.network.PlayerSettings;
import com.owen.player.parse.Parser;
import com.owen.player.parse.ParserRegistry;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.HistoryDao;
import com.owen.player.room.data.HistoryInfo;
import com.owen.player.room.data.HistoryVo;
import com.owen.player.room.data.PlaySkipInfo;
import com.owen.player.utils.KeyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The detail screen's player: plays episodes through the platform MediaPlayer inside the given
 * container, skips intro and outro as stored in t_skip_record, goes on to the next episode, and
 * keeps the progress in t_history: one row per movie (urlMd5), holding the episode last watched
 * (vodIdPro, its index and position), as the history screen and the detail screen read it.
 */
public class PlayerController {

    /**
     * Receives the list entry's own play URL when the index lies inside the video list, otherwise
     * the URL passed to playUrl.
     */
    public interface OnPlayUrlListener {
        void onPlayUrl(String playUrl);
    }

    /**
     * Sees every key code given to handleKeyEvent, before the controller acts on it.
     */
    public interface OnKeyHandler {
        void onKey(int keyCode);
    }

    /**
     * Seek step in milliseconds for Left and Right: 15000 ms is 15 s.
     */
    private static final int SEEK_STEP_MS = 15000;

    private final OnPlayUrlListener playUrlListener;
    /**
     * Bound to the main looper, so the progress loop and the parser results posted through it both
     * run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private FrameLayout container;
    private CommonVideoVo movie;
    private String videoKey;
    /**
     * Never null, because setVideoList turns null into an empty list; the index checks below
     * compare against its size.
     */
    private ArrayList<VideoVo> videoList = new ArrayList<>();

    private MediaPlayer mediaPlayer;
    /**
     * The view held at index 0 of the container; createRenderView swaps it whole.
     */
    private View renderView;
    /**
     * Surface of the current render view. It is null until that surface exists and again after it
     * is destroyed; bindSurface hands it to the player.
     */
    private Surface surface;
    private ProgressBar progressBar;
    /**
     * True only from onPrepared until a release or an error; position, duration and video size are
     * read only while it is set.
     */
    private boolean prepared;
    private boolean useTextureView;
    private AspectRatio aspectRatio;
    private float speed = 1f;

    /**
     * Index into videoList of the episode playing; an index outside the list means the URL did not
     * come from it.
     */
    private int currentIndex;
    private String currentPlayUrl;
    private String currentTitle;
    private Map<String, String> currentHeaders;
    /**
     * Start position in ms for the next prepare. releasePlayer overwrites it with the position
     * reached, so getCurrentPosition still has an answer while no player is prepared.
     */
    private long pendingSeek;
    /**
     * Intro and outro lengths in ms, set by loadSkipInfo; 0 means nothing is skipped.
     */
    private long skipHeadMs;
    private long skipEndMs;

    /**
     * Runs every second while prepared. It updates the bar, and once the position enters the last
     * skipEndMs of the duration it moves to the next episode instead of rescheduling. Example:
     * duration 2,400,000 and skipEndMs 90,000 end the episode at 2,310,000 ms.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Ends the loop when there is no prepared player; onPrepared or resumeOrRestart start
            // it again.
            if (mediaPlayer == null || !prepared) {
                return;
            }
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            if (progressBar != null && duration > 0) {
                progressBar.setMax(duration);
                progressBar.setProgress(position);
            }
            // Returning without postDelayed ends this loop, so playNext runs only once for the
            // outro.
            if (skipEndMs > 0 && duration > 0 && position >= duration - skipEndMs) {
                playNext();
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    public PlayerController(OnPlayUrlListener playUrlListener) {
        this.playUrlListener = playUrlListener;
    }

    /**
     * key is the movie's storage key (KeyUtils.encodeString of its cache key): the skip record and
     * the history rows are found by it. The video is drawn in container; frame is the info panel
     * beside it.
     */
    public void attach(String key, FrameLayout container, FrameLayout frame, CommonVideoVo movie, Activity activity) {
        this.videoKey = key;
        this.container = container;
        this.movie = movie;
        this.activity = activity;
        // TextureView unless the software render mode is set; setHardwareDecode can switch it
        // later.
        this.useTextureView = !PlayerSettings.isRenderModeSoftware();
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // A 6 px bar pinned to the bottom. The render view is added afterwards at index 0, so it
        // stays underneath the bar.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 6, Gravity.BOTTOM);
        container.addView(progressBar, lp);
        progressBar.setVisibility(PlayerSettings.isSmallSeekEnabled() ? View.VISIBLE : View.GONE);
        createRenderView();
        // Skip lengths are found by the same key that history rows carry as urlMd5.
        loadSkipInfo(key);
    }

    public void setVideoList(ArrayList<VideoVo> videos, int groupIndex) {
        // The list is kept as given, not copied, so saveHistory stores whatever it holds at save
        // time.
        this.videoList = videos == null ? new ArrayList<>() : videos;
    }

    /**
     * Plays url from progress (ms). Switching to another URL first stores the progress of the one
     * that was playing.
     */
    public void playUrl(int index, long progress, String url, String title, Map<String, String> headers) {
        // Saved before releasePlayer, while the old player and currentIndex still describe the
        // episode being left.
        if (currentPlayUrl != null && !currentPlayUrl.equals(url)) {
            saveHistory();
        }
        releasePlayer();
        currentIndex = index;
        currentPlayUrl = url;
        currentTitle = title;
        currentHeaders = headers;
        // Becomes the seek target that onPrepared applies.
        pendingSeek = progress;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mediaPlayer.setOnCompletionListener(mp -> playNext());
        // Returning true marks the error as handled, so the completion listener, and with it
        // playNext, is not called.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            releasePlayer();
            return true;
        });
        // The video size is known only once this event fires, so the layout is fitted again.
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> applyAspectRatio());
        try {
            mediaPlayer.setDataSource(activity, Uri.parse(url), headers);
            // If the surface already exists it is bound now; otherwise the surface callbacks bind
            // it when it appears.
            bindSurface();
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failed open leaves no player, but the fields above stay set, so reopen and
            // resumeFromHistory can try the same URL again.
            e.printStackTrace();
            releasePlayer();
        }
        if (playUrlListener != null) {
            playUrlListener.onPlayUrl(index >= 0 && index < videoList.size() ? videoList.get(index).getPlayUrl() : url);
        }
    }

    private void onPrepared() {
        prepared = true;
        // The stored progress wins over the intro skip only when it is later. Example: pendingSeek
        // 0 with skipHeadMs 90,000 starts at 90 s, while pendingSeek 600,000 starts at 10 min.
        long start = Math.max(pendingSeek, skipHeadMs);
        // Seeks only to a point before the end; a duration of 0 or less still allows the seek.
        if (start > 0 && (mediaPlayer.getDuration() <= 0 || start < mediaPlayer.getDuration())) {
            mediaPlayer.seekTo((int) start);
        }
        if (speed != 1f) {
            applySpeed();
        }
        applyAspectRatio();
        mediaPlayer.start();
        // Removing first keeps a repeated prepare from leaving two progress loops running.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    /**
     * Resolves the next episode of the list through the parsers and plays it.
     */
    private void playNext() {
        handler.removeCallbacks(progressTask);
        // At the last episode nothing happens, and the progress loop stays stopped.
        int next = currentIndex + 1;
        if (next >= videoList.size()) {
            return;
        }
        // Saved before moving on, while currentIndex still names the finished episode.
        saveHistory();
        VideoVo vo = videoList.get(next);
        ParserRegistry.dispatch(vo, new Parser.Callback() {
            @Override
            public void onSuccess(String url, Map<String, String> headers) {
                // Posted to the main-looper handler so that playUrl runs on the main thread
                // whichever thread calls onSuccess; the next episode starts from its own stored
                // progress.
                handler.post(() -> playUrl(next, readProgress(next), url, movie.getMovName() + " " + vo.getTitle(), headers));
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public String getCurrentPlayUrl() {
        return currentPlayUrl;
    }

    public String getCurrentTitle() {
        return currentTitle;
    }

    /**
     * Falls back to pendingSeek, which holds the start position before prepare or the last
     * position reached after a release.
     */
    public long getCurrentPosition() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return pendingSeek;
    }

    /**
     * Reads the intro and outro lengths stored for vodId; without a record nothing is skipped.
     */
    public void loadSkipInfo(String vodId) {
        // Only the first matching record is used.
        List<PlaySkipInfo> list = AppDbManager.getInstance(activity).skipDao().getById(vodId);
        if (list != null && list.size() > 0) {
            PlaySkipInfo info = list.get(0);
            // Minutes and seconds become ms: 1 min 30 s gives (1*60+30)*1000 = 90,000.
            skipHeadMs = (info.getSkipHeadm() * 60L + info.getSkipHeads()) * 1000L;
            skipEndMs = (info.getSkipEndm() * 60L + info.getSkipEnds()) * 1000L;
        } else {
            skipHeadMs = 0;
            skipEndMs = 0;
        }
    }

    public void setAspectRatio(AspectRatio ratio) {
        this.aspectRatio = ratio;
        applyAspectRatio();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    /**
     * Centre/Enter pauses or resumes, Left/Right seek by 15 s; every key is first shown to
     * handler. Down is taken too (the handler opens the menu on it).
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event, OnKeyHandler handler) {
        // The handler sees the key first, including keys for which this method then returns false.
        if (handler != null) {
            handler.onKey(keyCode);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (mediaPlayer != null && prepared) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                    }
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mediaPlayer != null && prepared) {
                    int step = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -SEEK_STEP_MS : SEEK_STEP_MS;
                    // Clamped to 0..duration. At 10 s, Left gives max(0, -5000) = 0.
                    int target = Math.max(0, Math.min(mediaPlayer.getCurrentPosition() + step, mediaPlayer.getDuration()));
                    mediaPlayer.seekTo(target);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Consumed here without any action of its own.
                return true;
            default:
                return false;
        }
    }

    /**
     * Stores the progress, then plays the current episode again from its stored progress (after a
     * decoder change).
     */
    public void resumeFromHistory() {
        if (currentPlayUrl == null) {
            return;
        }
        // saveHistory writes the row under currentIndex's key first, so readProgress then returns
        // the position just reached.
        saveHistory();
        playUrl(currentIndex, readProgress(currentIndex), currentPlayUrl, currentTitle, currentHeaders);
    }

    /**
     * textMode true draws the picture through a TextureView, false through a SurfaceView (the
     * render mode "0" of the settings). Playback goes on from the current position.
     */
    public void setHardwareDecode(boolean textMode) {
        useTextureView = textMode;
        // The old view is removed and a new one added before reopen, so the new player is bound
        // once the new surface callback fires.
        createRenderView();
        reopen();
    }

    public void setProgressVisible(boolean visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Opens the stream again from the current position, so a changed decoder setting applies.
     */
    public void toggleRenderMode(boolean enabled) {
        reopen();
    }

    private void reopen() {
        if (currentPlayUrl != null) {
            // getCurrentPosition is read before playUrl releases the player; because the URL is
            // the same, no history is written.
            playUrl(currentIndex, getCurrentPosition(), currentPlayUrl, currentTitle, currentHeaders);
        }
    }

    /**
     * Writes the current episode's progress to t_history and releases the player.
     */
    public void saveAndRelease() {
        // History is written before the release, while the player still reports the position.
        // Removing all callbacks also drops any playUrl a parser posted.
        saveHistory();
        releasePlayer();
        handler.removeCallbacksAndMessages(null);
    }

    public void pauseOrStop() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resumeOrRestart() {
        // A paused, prepared player resumes and its progress loop restarts; with no prepared
        // player the current URL is reopened from pendingSeek.
        if (mediaPlayer != null && prepared) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                handler.removeCallbacks(progressTask);
                handler.post(progressTask);
            }
        } else if (currentPlayUrl != null) {
            reopen();
        }
    }

    /**
     * Key for one episode: the movie's cache key combined with the episode index, stored as a
     * history row's vodIdPro.
     */
    private String historyKey(int index) {
        return KeyUtils.encodeWithIndex(KeyUtils.buildCacheKey(movie), index);
    }

    /**
     * Returns 0 when no row has this episode's key, or when its JSON does not parse into an
     * object. saveHistory moves the movie's row to each new episode, so an episode left earlier
     * reads 0 once the row has moved on.
     */
    private long readProgress(int index) {
        List<HistoryInfo> rows = AppDbManager.getInstance(activity).historyDao().getByVodIdPro(historyKey(index));
        if (rows != null && rows.size() > 0) {
            HistoryVo vo = new Gson().fromJson(rows.get(0).getMovieData(), HistoryVo.class);
            if (vo != null) {
                return vo.getProgress();
            }
        }
        return 0;
    }

    /**
     * One row per movie: its existing row is moved to the episode playing, otherwise one is added.
     */
    private void saveHistory() {
        // Nothing is saved before attach or before the first playUrl.
        if (movie == null || currentPlayUrl == null) {
            return;
        }
        HistoryVo historyVo = new HistoryVo();
        historyVo.setCurrIndex(currentIndex);
        historyVo.setProgress(getCurrentPosition());
        historyVo.setVideoVos(videoList);
        if (currentIndex >= 0 && currentIndex < videoList.size()) {
            historyVo.setCurrVo(videoList.get(currentIndex));
        }
        historyVo.setVoData(movie);
        String vodIdPro = historyKey(currentIndex);
        HistoryDao dao = AppDbManager.getInstance(activity).historyDao();
        // Rows are looked up by movie key (urlMd5), not by episode, so one row is reused and only
        // its vodIdPro changes.
        List<HistoryInfo> rows = dao.getById(videoKey);
        HistoryInfo info = rows != null && rows.size() > 0 ? rows.get(0) : new HistoryInfo();
        info.setUrlMd5(videoKey);
        info.setVodIdPro(vodIdPro);
        info.setAddTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        info.setMovieData(new Gson().toJson(historyVo));
        // An id of 0 means the object is not stored yet; insert lets the database assign the key.
        if (info.getId() != 0) {
            dao.update(info);
        } else {
            dao.insert(info);
        }
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            // The position is taken only from a prepared player; otherwise pendingSeek keeps the
            // value playUrl set.
            if (prepared) {
                pendingSeek = mediaPlayer.getCurrentPosition();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void createRenderView() {
        if (container == null) {
            return;
        }
        if (renderView != null) {
            container.removeView(renderView);
        }
        // Cleared so bindSurface cannot hand the old view's surface to a new player.
        surface = null;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        if (useTextureView) {
            TextureView textureView = new TextureView(activity);
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                private Surface textureSurface;

                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                    // This Surface wraps the texture and is released when the texture goes away;
                    // returning true there lets the view release the texture itself.
                    textureSurface = new Surface(texture);
                    surface = textureSurface;
                    bindSurface();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                    surface = null;
                    if (textureSurface != null) {
                        textureSurface.release();
                        textureSurface = null;
                    }
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                }
            });
            renderView = textureView;
        } else {
            SurfaceView surfaceView = new SurfaceView(activity);
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    surface = holder.getSurface();
                    bindSurface();
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // The holder's surface is no longer valid after this callback, so the player's
                    // surface is cleared first.
                    surface = null;
                    if (mediaPlayer != null) {
                        mediaPlayer.setSurface(null);
                    }
                }
            });
            renderView = surfaceView;
        }
        // Index 0 puts the picture beneath the progress bar added in attach.
        container.addView(renderView, 0, lp);
    }

    private void bindSurface() {
        if (mediaPlayer != null && surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    private void applySpeed() {
        // PlaybackParams needs API 23 (M). On older versions the speed is stored but not applied;
        // onPrepared calls this again once a player is ready.
        if (mediaPlayer != null && prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                mediaPlayer.setPlaybackParams(params.setSpeed(speed));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * MATCH_PARENT stretches over the container, FILL_PARENT fills it keeping the video's shape
     * (cropping), 16:9 and 4:3 fit that shape, ORIGIN keeps the video's own size; by default the
     * video's shape is fitted inside the container.
     */
    private void applyAspectRatio() {
        if (renderView == null || container == null) {
            return;
        }
        // Both sizes are 0 before layout; the view then just matches the parent.
        int cw = container.getWidth();
        int ch = container.getHeight();
        int vw = mediaPlayer != null && prepared ? mediaPlayer.getVideoWidth() : 0;
        int vh = mediaPlayer != null && prepared ? mediaPlayer.getVideoHeight() : 0;
        int width = FrameLayout.LayoutParams.MATCH_PARENT;
        int height = FrameLayout.LayoutParams.MATCH_PARENT;
        if (cw > 0 && ch > 0 && aspectRatio != AspectRatio.AspectRatio_MATCH_PARENT) {
            float ratio = 0;
            if (aspectRatio == AspectRatio.AspectRatio_16_9) {
                ratio = 16f / 9f;
            } else if (aspectRatio == AspectRatio.AspectRatio_4_3) {
                ratio = 4f / 3f;
            } else if (vw > 0 && vh > 0) {
                ratio = (float) vw / vh;
            }
            if (aspectRatio == AspectRatio.AspectRatio_ORIGIN && vw > 0 && vh > 0) {
                // Only shrinks: a 1280x720 video in 1920x1080 stays 1280x720, while 3840x2160 gets
                // scale 0.5 and becomes 1920x1080.
                float scale = Math.min(1f, Math.min((float) cw / vw, (float) ch / vh));
                width = Math.round(vw * scale);
                height = Math.round(vh * scale);
            } else if (ratio > 0) {
                // Example: container 1920x1080 (1.78) with 4:3. Wider is true and crop is false,
                // so height is 1080 and width round(1080*1.333) = 1440. With FILL_PARENT crop is
                // true, so width is 1920 and height round(1920/1.333) = 1440, which overflows and
                // is cut by the container.
                boolean wider = (float) cw / ch > ratio;
                boolean crop = aspectRatio == AspectRatio.AspectRatio_FILL_PARENT;
                if (wider != crop) {
                    height = ch;
                    width = Math.round(ch * ratio);
                } else {
                    width = cw;
                    height = Math.round(cw / ratio);
                }
            }
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
        renderView.setLayoutParams(lp);
    }
}

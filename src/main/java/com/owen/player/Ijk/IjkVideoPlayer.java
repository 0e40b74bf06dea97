package com.owen.player.Ijk;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.kk.taurus.playerbase.entity.DataSource;

/**
 * A bare video view for the test screen: plays one data source through the platform MediaPlayer
 * in a SurfaceView added to the given container.
 */
public class IjkVideoPlayer {
    private final Context context;
    private final SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private DataSource dataSource;

    public IjkVideoPlayer(Context context) {
        this.context = context;
        this.surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    public void attachContainer(ViewGroup container) {
        container.addView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Starts the data source once it is prepared; a source that cannot be opened is dropped.
     */
    public void play() {
        destroy();
        if (dataSource == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        try {
            mediaPlayer.setDataSource(context, Uri.parse(dataSource.getData()));
            // A surface that is not there yet (or not valid) is set in surfaceCreated.
            Surface surface = surfaceView.getHolder().getSurface();
            if (surface != null && surface.isValid()) {
                mediaPlayer.setDisplay(surfaceView.getHolder());
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            destroy();
        }
    }

    public void destroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}

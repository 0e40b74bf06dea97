/*
 * Plays one fixed stream URL in an IjkVideoPlayer placed inside the layout's parent FrameLayout as
 * soon as the activity is created, and releases the player when the activity is destroyed.
 */
package com.file.function.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.file.function.R;
import com.kk.taurus.playerbase.entity.DataSource;
import com.owen.player.Ijk.IjkVideoPlayer;

public class TestViewActivity2 extends AppCompatActivity {

    private IjkVideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_view_layout);
        FrameLayout parent = findViewById(R.id.parent);

        String val = "" + com.kk.taurus.playerbase.config.PlayerConfig.getDefaultPlanId();

        // The player is built with the activity context and attached to its container before a
        // data source is set and playback starts.
        player = new IjkVideoPlayer(this);
        player.attachContainer(parent);

        String url = "http://video-parser.example:6603/jsonc/293oooem.php?url=http://v.youku.com/v_show/id_XNTEwMjU2NDYxMg==.html";
        DataSource ds = new DataSource(url);
        player.setDataSource(ds);
        player.play();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because player is only assigned once onCreate has run that far.
        if(player != null){
            player.destroy();
        }
    }
}

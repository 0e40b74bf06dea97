/*
 * Checks the presenter that RowPresenterSelector gives for a TypeSeven row: binding four widgets
 * yields four grid items, and clicking each one in turn posts change_channel_event for the two
 * plain channel cards only. The test instance subscribes to the RxBus tag itself and records each
 * event as "name url". The event is delivered on the main thread, so the main looper is idled
 * after the clicks before the recorded list is compared.
 */
package com.file.function.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.Presenter;

import com.file.function.application.MyApplication;
import com.file.function.bean.Content;
import com.file.function.bean.TypeSeven;
import com.file.function.event.ChangeEvent;
import com.file.function.ui.RowPresenterSelector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The live widget row: the first (player) card spans both rows, and clicks on the channel cards
 * post change_channel_event with the channel's address and name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, qualifiers = "w960dp-h540dp-land")
public class WidgetRowPresenterTest {

    /**
     * Filled by onChange in delivery order, one "name url" string per event, so the final
     * assertion also checks click order.
     */
    public final List<String> changes = new ArrayList<>();

    /**
     * MAIN_THREAD delivery goes through the main looper, which is why the test idles it after the
     * clicks before reading changes.
     */
    @Subscribe(tags = {@Tag("change_channel_event")}, thread = EventThread.MAIN_THREAD)
    public void onChange(ChangeEvent event) {
        changes.add(event.name + " " + event.url);
    }

    @Test
    public void channelCardsPostChangeChannel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TypeSeven row = new TypeSeven();
        // Four widgets: a bigPic player card first, two channels with addresses, and a last one
        // whose url is empty.
        row.setWidgetsBeanList(new Gson().fromJson("[{\"id\":1,\"name\":\"正在播放\",\"bigPic\":true,"
                + "\"url\":\"http://media.example/media/1001/1.m3u8\"},"
                + "{\"id\":2,\"name\":\"频道一\",\"url\":\"http://media.example/media/1002/1.m3u8\"},"
                + "{\"id\":3,\"name\":\"频道二\",\"url\":\"http://media.example/media/1003/1.m3u8\"},"
                + "{\"id\":4,\"name\":\"未开通\",\"url\":\"\"}]",
                new TypeToken<List<Content.DataBean.WidgetsBean>>() { }.getType()));
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // The selector picks the row presenter from the row object, so this exercises the same
        // choice real rows go through.
        Presenter presenter = new RowPresenterSelector().getPresenter(row);
        Presenter.ViewHolder holder = presenter.onCreateViewHolder(parent);
        // Adding the holder view to an attached parent lets the grid measure and lay out its
        // children.
        parent.addView(holder.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        presenter.onBindViewHolder(holder, row);
        // Idling lets the bound adapter lay out, so the grid's view holders exist for the clicks
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        HorizontalGridView grid = holder.view.findViewById(2131362120);
        // All four widgets become grid items, including the card without an address.
        assertEquals(4, grid.getAdapter().getItemCount());

        // The instance is registered only around the clicks and unregistered after, so it does not
        // stay on the shared bus for later tests.
        RxBus.get().register(this);
        for (int i = 0; i < 4; i++) {
            // Clicks by adapter position 0 to 3, which requires every item to have a laid-out view
            // holder.
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        RxBus.get().unregister(this);
        // The player card and the channel without an address change nothing.
        assertEquals(List.of("频道一 http://media.example/media/1002/1.m3u8",
                "频道二 http://media.example/media/1003/1.m3u8"), changes);
    }
}

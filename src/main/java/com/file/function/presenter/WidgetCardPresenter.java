/*
 * Renders widget cards in one of two styles, chosen per item by isBigPic: a big-picture style
 * hosting a player area with play, next and fullscreen buttons, and a plain card showing an image
 * and a title. The presenter keeps the WidgetActionListener given at construction. For big-picture
 * items, binding hands the player container to that listener and routes button clicks to it. Focus
 * changes on the card go first to one shared FocusHelper.FocusConfig and then to the card's own
 * handler. Because holders are reused across items, each branch sets the visibility of the views
 * it needs and hides the other style's views.
 */
package com.file.function.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.file.function.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.file.function.bean.Content;
import com.file.function.util.DensityUtils;
import com.file.function.widgets.ImgConstraintLayout;
import com.file.function.widgets.focus.FocusHelper;
import com.owen.player.settings.AppSettings;

/**
 * 小部件卡片Presenter
 */
public class WidgetCardPresenter extends Presenter {
    /**
     * May be null; every call through it below is guarded by a null check.
     */
    private WidgetActionListener listener;

    public WidgetCardPresenter(WidgetActionListener listener) {
        this.listener = listener;
    }

    /**
     * Taken from the first parent passed to onCreateViewHolder and reused for inflation, dp
     * conversion and Glide.
     */
    public Context context;
    /**
     * A single instance, created lazily on the first view creation and shared by the focus
     * listeners of all cards from this presenter.
     */
    private FocusHelper.FocusConfig focusHandler;


    /**
     * Holds the views of both styles at once. Which of them are visible is decided in
     * onBindViewHolder, so each view is looked up only once per inflated card.
     */
    public static class CardViewHolder extends ViewHolder {
        //普通样式组件
        final ImageView poster;
        final ImgConstraintLayout card;
        TextView title;
        //播放器样式组件
        TextView badge;
        TextView fullscreenButton;
        FrameLayout playerContainer;
        LinearLayout infoPanel;
        TextView playButton;
        TextView nextButton;

        public CardViewHolder(View view) {
            super(view);
            this.poster = view.findViewById(2131362158);
            this.card = view.findViewById(2131361952);
            this.title = view.findViewById(R.id.title);
            this.badge = view.findViewById(2131362800);
            this.fullscreenButton = view.findViewById(2131362796);
            this.playerContainer = view.findViewById(2131362788);
            this.infoPanel = view.findViewById(2131361908);
            this.playButton = view.findViewById(2131362316);
            this.nextButton = view.findViewById(2131362275);
        }
    }

    //Presenter回调接口
    public interface WidgetActionListener {
        /**
         * Invoked when the play button is clicked, before the badge text is reset.
         */
        void onPrimaryClick();
        /**
         * Invoked when the next button is clicked, before the badge text is reset.
         */
        void onSecondaryClick();
        /**
         * Receives the activity's content FrameLayout when the fullscreen button is clicked.
         */
        void showDetail(FrameLayout previewContainer);
        /**
         * Receives this holder's player container on each big-picture bind.
         */
        void attachPlayerView(FrameLayout playerContainer);
        /**
         * Receives a new, empty PlayCallback on each big-picture bind, always before
         * attachPlayerView.
         */
        void setPlayCallback(PlayCallback callback);
    }
    //播放回调接口
    public interface PlayCallback{
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        if(null == focusHandler){
            focusHandler = new FocusHelper.FocusConfig(2, false);
        }
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(2131558517, parent, false);
        CardViewHolder cardViewHolder = new CardViewHolder(view);

        // The card's focus listener calls the shared focus config first and then the card's own
        // onFocusChange, so both react to the same change in that order.
        cardViewHolder.card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (null != focusHandler)
                    focusHandler.onFocusChanged(v, hasFocus);
                cardViewHolder.card.onFocusChange(v, hasFocus);
            }
        });
        return cardViewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        if (item instanceof Content.DataBean.WidgetsBean) {
            CardViewHolder cardHolder = ((CardViewHolder) viewHolder);
            // The root view's id becomes the widget's id, and it is replaced on every rebind with
            // the new item's id.
            cardHolder.view.setId(((Content.DataBean.WidgetsBean) item).getId());

            //大图样式显示播放器及控制栏，否则显示普通卡片
            Content.DataBean.WidgetsBean widgetsBean = ((Content.DataBean.WidgetsBean) item);
            if (widgetsBean.isBigPic()) {
                // The card stops taking focus in this style. The plain branch turns focus back on,
                // which it has to do because the same holder may later show a plain item.
                cardHolder.card.setFocusable(false);
                // The poster's layout params object is resized to 420 by 246 dp and then set on
                // the card, so the card takes the player size.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cardHolder.poster.getLayoutParams();
                lp.width = DensityUtils.dp2px(context, 420);
                lp.height = DensityUtils.dp2px(context, 246);
                cardHolder.card.setLayoutParams(lp);
                cardHolder.infoPanel.setVisibility(View.VISIBLE);
                cardHolder.poster.setVisibility(View.GONE);
                cardHolder.title.setVisibility(View.GONE);
                cardHolder.badge.setText(widgetsBean.getName());
                cardHolder.playerContainer.setVisibility(View.VISIBLE);

                // Every bind of a big-picture item gives the listener a fresh PlayCallback and
                // then this holder's player container, in that order.
                if (listener != null) {
                    listener.setPlayCallback(new PlayCallback() {

                    });
                    listener.attachPlayerView(cardHolder.playerContainer);
                }
                //点击播放按钮
                cardHolder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onPrimaryClick();
                        }
                        // 200 ms after the click, the badge text is set back to the name of the
                        // bean captured when this holder was bound.
                        cardHolder.badge.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cardHolder.badge.setText(widgetsBean.getName());
                            }
                        }, 200);
                    }
                });
                cardHolder.nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.onSecondaryClick();
                        }
                        // Uses the same 200 ms reset as the play button, after the listener has
                        // handled the next action.
                        cardHolder.badge.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cardHolder.badge.setText(widgetsBean.getName());
                            }
                        }, 200);
                    }
                });
                //点击全屏按钮
                cardHolder.fullscreenButton.setOnClickListener(v -> {
                    // Requires the view's context to be an Activity, or the cast throws. The
                    // listener receives the window's content FrameLayout rather than the card
                    // itself.
                    FrameLayout rootLayout = (FrameLayout) ((Activity) viewHolder.view.getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
                    if (null != listener) {
                        listener.showDetail(rootLayout);
                    }
                });

            } else {
                // Plain style: the card gets its background, is sized to 198 by 112 dp through the
                // poster's params, and is made focusable and clickable again.
                cardHolder.card.setBackgroundResource(2131230821);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cardHolder.poster.getLayoutParams();
                lp.width = DensityUtils.dp2px(context, 198);
                lp.height = DensityUtils.dp2px(context, 112);
                cardHolder.card.setLayoutParams(lp);
                cardHolder.card.setFocusableInTouchMode(true);
                cardHolder.card.setFocusable(true);
                cardHolder.card.setClickable(true);
                cardHolder.poster.setVisibility(View.VISIBLE);
                cardHolder.infoPanel.setVisibility(View.GONE);
                cardHolder.playerContainer.setVisibility(View.GONE);
                cardHolder.title.setVisibility(View.VISIBLE);
                cardHolder.title.setText(widgetsBean.getName());

                RequestOptions options = new RequestOptions();
                // The poster always shows a fixed drawable resource here, not an image taken from
                // the item.
                Glide.with(context).load(2131231128).into(cardHolder.poster);
            }
        }
    }


    /**
     * Nothing is released on unbind; listeners and the view id stay until the holder is bound to
     * another item.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}

/*
 * Holds the settings for one dialog: context, title, message, button texts, icon, theme,
 * cancelable flag and click listener. A Builder collects these through chained setters, and
 * build() copies them into this object's public fields, which callers can still change afterwards.
 * DialogClickListener receives the positive-button, negative-button and cancel events, each with
 * the DialogInterface involved.
 */
package app.download.builder.model;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DialogConfig {
    public Context context;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    /**
     * This initializer is always overwritten by the builder's value, which starts false. So a
     * built config can be cancelled only after setCancelable(true).
     */
    public boolean cancelable = true;
    public Drawable icon;
    public DialogClickListener listener;
    /**
     * 0 unless setTheme was called on the builder.
     */
    public int theme;

    private DialogConfig(Builder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.message = builder.message;
        this.positiveText = builder.positiveText;
        this.negativeText = builder.negativeText;
        this.cancelable = builder.cancelable;
        this.icon = builder.icon;
        this.listener = builder.listener;
        View customView = builder.customView;
        this.theme = builder.theme;
    }

    public static final class Builder {
        private Context context;
        private String title;
        public View customView;
        public int theme;
        private String message;
        private String positiveText;
        private String negativeText;
        private boolean cancelable;
        private Drawable icon;
        private DialogClickListener listener;

        /**
         * Context is the only value the builder needs up front; every other value stays null,
         * false or 0 until its setter runs.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setListener(DialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogConfig build() {
            return new DialogConfig(this);
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }
    }

    /**
     * Each dialog outcome gets its own callback, so an implementer must handle all three even if
     * some do nothing.
     */
    public interface DialogClickListener {
        void onPositiveClick(DialogInterface dialog);

        void onNegativeClick(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }
}

package com.file.function.widgets.focus;

import android.view.View;

/**
 * Focus effect for cards, after leanback's browse item highlight: the focused view zooms by the
 * factor of the zoom index and optionally the others are dimmed.
 */
public class FocusHelper {

    public static class FocusConfig {
        private final float scale;
        private final boolean useDimmer;

        /**
         * zoomIndex follows leanback's FocusHighlight: 1 small, 2 medium, 3 large, 4 x-small, any
         * other value no zoom.
         */
        public FocusConfig(int zoomIndex, boolean useDimmer) {
            switch (zoomIndex) {
                case 1:
                    scale = 1.1f;
                    break;
                case 2:
                    scale = 1.14f;
                    break;
                case 3:
                    scale = 1.18f;
                    break;
                case 4:
                    scale = 1.06f;
                    break;
                default:
                    scale = 1f;
                    break;
            }
            this.useDimmer = useDimmer;
        }

        public void onItemFocused(View view, boolean hasFocus) {
            float target = hasFocus ? scale : 1f;
            view.animate().scaleX(target).scaleY(target).setDuration(150).start();
            if (useDimmer) {
                view.setAlpha(hasFocus ? 1f : 0.7f);
            }
        }

        public void onFocusChanged(View view, boolean hasFocus) {
            onItemFocused(view, hasFocus);
        }
    }
}

package top.defaults.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Replacement widget (stubs/): a dialog holding a ColorPickerView; OK hands the picked opaque
 * color to the observer, cancel closes it.
 */
public class ColorPickerPopup {
    private final Builder builder;

    private ColorPickerPopup(Builder builder) {
        this.builder = builder;
    }

    public void show(View anchor, ColorPickerObserver observer) {
        ColorPickerView picker = new ColorPickerView(builder.context);
        picker.setInitialColor(builder.initialColor);
        new AlertDialog.Builder(builder.context)
                .setView(picker)
                .setPositiveButton(builder.okTitle, (dialog, which) -> observer.onColorPicked(picker.getColor() | Color.BLACK))
                .setNegativeButton(builder.cancelTitle, null)
                .show();
    }

    public abstract static class ColorPickerObserver {
        public abstract void onColorPicked(int color);

        /** Not called: the dialog reports only the color picked with OK. */
        public void onColor(int color, boolean fromUser) {
        }
    }

    public static class Builder {
        private final Context context;
        private int initialColor = Color.RED;
        private String okTitle = "OK", cancelTitle = "Cancel";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        /** The band has full brightness only. */
        public Builder enableBrightness(boolean enable) {
            return this;
        }

        /** Picked colors are always opaque. */
        public Builder enableAlpha(boolean enable) {
            return this;
        }

        public Builder okTitle(String title) {
            okTitle = title;
            return this;
        }

        public Builder cancelTitle(String title) {
            cancelTitle = title;
            return this;
        }

        /** No indicator is drawn. */
        public Builder showIndicator(boolean show) {
            return this;
        }

        /** No value is written. */
        public Builder showValue(boolean show) {
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }
}

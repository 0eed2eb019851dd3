package top.defaults.colorpicker;

/**
 * Replacement (stubs/): hears the colors picked in a ColorPickerView.
 */
public interface ColorObserver {
    void onColor(int color, boolean fromUser, boolean shouldPropagate);
}

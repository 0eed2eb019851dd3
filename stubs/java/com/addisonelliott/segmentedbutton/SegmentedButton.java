package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Replacement widget (stubs/): one button of a SegmentedButtonGroup; the selected one is drawn
 * dark with light text, the others light with dark text.
 */
public class SegmentedButton extends AppCompatButton {
    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBackgroundColor(selected ? Color.rgb(0x79, 0x55, 0x48) : Color.rgb(0xEE, 0xEE, 0xEE));
        setTextColor(selected ? Color.WHITE : Color.BLACK);
    }
}

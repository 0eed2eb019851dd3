package com.cepheuen.elegantnumberbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement widget (stubs/): minus, the number, plus. The number stays within 1 to 10, and the
 * listener hears every change made with the buttons.
 */
public class ElegantNumberButton extends LinearLayout {
    /**
     * The range is fixed at 1 to 10 and the layout's custom attributes are ignored, while the
     * library reads its starting and final numbers from XML attributes.
     */
    private static final int MIN = 1, MAX = 10;
    private final TextView number;
    private OnClickListener onClickListener;

    public ElegantNumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button minus = new Button(context);
        minus.setText("-");
        number = new TextView(context);
        number.setPadding(24, 0, 24, 0);
        number.setText(String.valueOf(MIN));
        Button plus = new Button(context);
        plus.setText("+");
        addView(minus);
        addView(number);
        addView(plus);
        minus.setOnClickListener(v -> step(-1));
        plus.setOnClickListener(v -> step(1));
    }

    private void step(int change) {
        int value = Math.max(MIN, Math.min(MAX, Integer.parseInt(getNumber()) + change));
        setNumber(String.valueOf(value));
        if (onClickListener != null) {
            onClickListener.onClick(this);
        }
    }

    public String getNumber() {
        return number.getText().toString();
    }

    public void setNumber(String value) {
        number.setText(value);
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    public interface OnClickListener {
        void onClick(View view);
    }
}

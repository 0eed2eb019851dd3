/*
 * Lets the user choose a color and stores it under the SelectedColor key in the default shared
 * preferences, as a six-character hex string with no leading #, then closes. Moving the picker
 * only updates selectedColor and the button's background. Pressing the button stores
 * selectedColor, while each of the five swatch views stores its own fixed string at once.
 */
package creative.designs.biblestudy.Homepage.ui.Bible;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import creative.designs.biblestudy.R;

import top.defaults.colorpicker.ColorObserver;
import top.defaults.colorpicker.ColorPickerView;

public class ColorPickerActivity extends AppCompatActivity implements ColorObserver {
    ColorPickerView colorPickerView;
    Button btnChooseColor;
    View vYellow;
    View vPink;
    View vBlue;
    View vGreen;
    View vRed;
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    /**
     * Starts equal to the picker's initial color, so pressing the button before touching the
     * picker stores that same value.
     */
    String selectedColor = "F3FF33";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_color_picker);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        // One editor is made here and reused by every click handler below.
        editor = settings.edit();
        colorPickerView = findViewById(R.id.colorPicker);
        colorPickerView.setInitialColor(Color.parseColor("#F3FF33"));
        vYellow = findViewById(R.id.vyellow);
        vPink = findViewById(R.id.vpink);
        vBlue = findViewById(R.id.vblue);
        vGreen = findViewById(R.id.vgreen);
        vRed = findViewById(R.id.vred);
        btnChooseColor = findViewById(R.id.btnChooseColor);

        // Picker changes arrive through this lambda, not through the activity's onColor method.
        colorPickerView.subscribe((color, fromUser, shouldPropagate) -> {
            // Drops the alpha byte: an opaque 0xFFF3FF33 gives "fff3ff33" from toHexString, and
            // substring(2) leaves "f3ff33", in lowercase unlike the swatch strings.
            selectedColor = Integer.toHexString(color).substring(2);
            btnChooseColor.setBackgroundColor(color);
            Log.d("Color", "onClick: " + selectedColor);});


        btnChooseColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("SelectedColor", selectedColor);
                // commit writes synchronously, so the value is stored before finish closes the
                // screen and before whatever screen resumes reads it.
                editor.commit();
                finish();
            }
        });

        vYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same store-and-close step as the button but with a fixed string, which matches
                // the picker's initial color.
                editor.putString("SelectedColor", "F3FF33");
                editor.commit();
                finish();
            }
        });

        vPink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editor.putString("SelectedColor", "FF33DD");
                editor.commit();
                finish();
            }
        });
        vGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editor.putString("SelectedColor", "B9FF33");
                editor.commit();
                finish();
            }
        });
        vBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editor.putString("SelectedColor", "33FFFD");
                editor.commit();
                finish();
            }
        });

        vRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editor.putString("SelectedColor", "FF5E33");
                editor.commit();
                finish();
            }
        });
    }

    @Override
    public void onColor(int color, boolean fromUser, boolean shouldPropagate) {


    }

}

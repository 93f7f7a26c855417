/*
 * Shows the in-memory bitmap held in AdManager together with the PATH extra of its launch intent,
 * with text sized to the screen width; HOME sets RESULT_OK and finishes.
 */
package com.garnobex.photoeffectlab;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the picture the editor just saved and where it went. HOME returns RESULT_OK, so the
 * editor closes too; Back returns to the editor.
 */
public class Result extends AppCompatActivity implements View.OnClickListener {
    AdManager config = AdManager.getInstance();
    TextView homeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.result);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        TextView pathText = (TextView) findViewById(R.id.path_text);
        homeButton = (TextView) findViewById(R.id.home);
        // Shows config.currentBitmap, not a decode of the file at PATH.
        imageView.setImageBitmap(config.currentBitmap);
        pathText.setText("Saved to " + getIntent().getStringExtra("PATH"));
        // 25 px and 35 px on a 720 px wide screen; at 360 px wide they become 12 px and 17 px
        // after integer division.
        pathText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25 * config.screenWidth / 720);
        homeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * config.screenWidth / 720);
        homeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}

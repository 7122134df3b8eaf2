/*
 * Entry screen with one start button that opens HomeActivity. Back instead opens BackActivity and
 * finishes this screen, so it is not left below the exit screen.
 */
package com.calrotra.fakevideocall.aaaaaaaa.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calrotra.fakevideocall.HomeActivity;
import com.calrotra.fakevideocall.R;

/**
 * Start screen: the start control opens HomeActivity, Back opens the exit screen.
 */
public class StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Captures the activity for use inside the anonymous listener, where this refers to the
        // listener instead.
        final Activity activity = StartActivity.this;
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, HomeActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, BackActivity.class));
        finish();
    }
}

/*
 * Shows a ringing screen built from intent extras: name and number as text, a photo decoded from a
 * byte array, and a video Uri string. The default ringtone loops until the user answers or leaves.
 * Answering stops the ringtone, swaps the incoming panel for the call panel and plays the video.
 * Decline and end both finish the screen, and onDestroy stops both the ringtone and playback.
 */
package com.calrotra.fakevideocall.Fake_VideoCall.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.calrotra.fakevideocall.R;

/**
 * The incoming fake call: rings with the caller's photo, name and number; answering plays the
 * caller's video as the call.
 */
public class FakeRingerActivity extends Activity {

    /**
     * Null when no ringtone player could be created, or after stopRinging has released it. Every
     * use checks for null first.
     */
    private MediaPlayer ringer;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_ringer);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.name)).setText(intent.getStringExtra(DatabaseHandler.name));
        ((TextView) findViewById(R.id.number)).setText(intent.getStringExtra(DatabaseHandler.number));
        // The photo arrives as raw bytes rather than a Uri. When the extra is absent, the layout's
        // own image stays.
        byte[] photo = intent.getByteArrayExtra("photo");
        if (photo != null) {
            ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.length));
        }
        final String videoPath = intent.getStringExtra("videoPath");
        videoView = findViewById(R.id.video);

        // MediaPlayer.create returns null when the ringtone cannot be prepared; the screen then
        // still works, but silently.
        ringer = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringer != null) {
            ringer.setLooping(true);
            ringer.start();
        }

        findViewById(R.id.answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRinging();
                findViewById(R.id.incoming).setVisibility(View.GONE);
                findViewById(R.id.call).setVisibility(View.VISIBLE);
                videoView.setVideoURI(Uri.parse(videoPath));
                videoView.start();
            }
        });
        // One listener serves both the decline button before answering and the end button during
        // the call.
        View.OnClickListener hangUp = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.decline).setOnClickListener(hangUp);
        findViewById(R.id.end).setOnClickListener(hangUp);
    }

    private void stopRinging() {
        if (ringer != null) {
            ringer.stop();
            ringer.release();
            // Clearing the field makes a second call do nothing, such as the one from onDestroy
            // after answering.
            ringer = null;
        }
    }

    @Override
    protected void onDestroy() {
        stopRinging();
        videoView.stopPlayback();
        super.onDestroy();
    }
}

/*
 * Takes a delay in seconds and schedules the fake call as a one-shot RTC_WAKEUP alarm that fires a
 * broadcast to MyBroadcastReceiver. The caller arrives in this screen's intent as name, number,
 * photo Uri, video Uri and a list position. schedule copies these into the broadcast intent, but
 * replaces the photo Uri with the photo's bytes, which readPhoto reads. The position doubles as
 * the PendingIntent request code, so each list position has its own pending alarm.
 */
package com.calrotra.fakevideocall.Fake_VideoCall.Activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calrotra.fakevideocall.Fake_VideoCall.receiver.MyBroadcastReceiver;
import com.calrotra.fakevideocall.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Schedules the fake call: after the given seconds an alarm broadcasts the caller to
 * MyBroadcastReceiver, which opens the ringing screen.
 */
public class Seconds_Activity extends Activity {

    private EditText secondsEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seconds);
        // Final so the click listener can pass this same caller intent to schedule.
        final Intent caller = getIntent();
        ((TextView) findViewById(R.id.name)).setText(caller.getStringExtra(DatabaseHandler.name));
        ((TextView) findViewById(R.id.number)).setText(caller.getStringExtra(DatabaseHandler.number));
        secondsEdit = findViewById(R.id.seconds);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schedule(caller);
            }
        });
    }

    private void schedule(Intent caller) {
        String seconds = secondsEdit.getText().toString().trim();
        if (TextUtils.isEmpty(seconds)) {
            Toast.makeText(this, "Please enter the seconds", Toast.LENGTH_SHORT).show();
            return;
        }
        // Defaults to 0 when the extra is missing, which shares request code 0 with the entry at
        // position 0.
        int position = caller.getIntExtra("position", 0);
        Intent intent = new Intent(this, MyBroadcastReceiver.class);
        intent.putExtra(DatabaseHandler.name, caller.getStringExtra(DatabaseHandler.name));
        intent.putExtra(DatabaseHandler.number, caller.getStringExtra(DatabaseHandler.number));
        intent.putExtra("photo", readPhoto(caller.getStringExtra("path")));
        intent.putExtra("position", position);
        intent.putExtra("videoPath", caller.getStringExtra("videoPath"));
        // FLAG_UPDATE_CURRENT puts the new extras into an existing pending broadcast with the same
        // request code. Because AlarmManager.set cancels any earlier alarm for the same
        // PendingIntent, scheduling one position again replaces its earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, position, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Example: an input of 30 sets the alarm 30 × 1000 = 30000 ms after the current wall-clock
        // time. RTC_WAKEUP lets the alarm wake the device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + Long.parseLong(seconds) * 1000, pendingIntent);
        Toast.makeText(this, "The call comes in " + seconds + " seconds", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * The photo's bytes, or null when it can't be read.
     */
    private byte[] readPhoto(String path) {
        // Reads the whole stream into memory in 8192-byte chunks. Any IOException or
        // RuntimeException while opening or reading yields null instead of the bytes.
        try {
            InputStream in = getContentResolver().openInputStream(Uri.parse(path));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The loop stops at end of stream, where read returns -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}

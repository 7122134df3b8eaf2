/*
 * Turns a received broadcast into the fake ringer screen. It copies the caller name, number, photo
 * bytes, position and video path from the incoming intent onto a new intent for FakeRingerActivity
 * and starts that activity.
 */
package com.calrotra.fakevideocall.Fake_VideoCall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrotra.fakevideocall.Fake_VideoCall.Activity.DatabaseHandler;
import com.calrotra.fakevideocall.Fake_VideoCall.Activity.FakeRingerActivity;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String name = intent.getStringExtra(DatabaseHandler.name);
        String phoneNo = intent.getStringExtra(DatabaseHandler.number);
        byte[] pictureBA = intent.getByteArrayExtra("photo");
        // A missing position extra becomes 0. Any other missing extra is passed on as null.
        int position = intent.getIntExtra("position",0);
        String videoPath = intent.getStringExtra("videoPath");
        Intent myIntent = new Intent(context, FakeRingerActivity.class);
        // NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TASK clears
        // the existing task first, so the ringer becomes its root.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        myIntent.putExtra(DatabaseHandler.name,name);
        myIntent.putExtra(DatabaseHandler.number,phoneNo);
        myIntent.putExtra("photo",pictureBA);
        myIntent.putExtra("position",position);
        myIntent.putExtra("videoPath",videoPath);
        context.startActivity(myIntent);
    }
}

/*
 * Robolectric tests that follow one fake caller from entry to answered call. Add_Person_Activity
 * takes the name and number as text and the photo and video as picker results, and saving stores
 * the caller. MainActivity lists stored callers and hands a tapped row's fields to
 * Seconds_Activity as extras, which sets an AlarmManager alarm that starts FakeRingerActivity.
 * FakeRingerActivity rings until the call is answered or declined. The first test expects exactly
 * one stored row, so it needs the empty database that each Robolectric test starts with.
 */
package com.calrotra.fakevideocall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.calrotra.fakevideocall.Fake_VideoCall.Activity.Add_Person_Activity;
import com.calrotra.fakevideocall.Fake_VideoCall.Activity.DatabaseHandler;
import com.calrotra.fakevideocall.Fake_VideoCall.Activity.FakeRingerActivity;
import com.calrotra.fakevideocall.Fake_VideoCall.Activity.MainActivity;
import com.calrotra.fakevideocall.Fake_VideoCall.Activity.Main2Activity;
import com.calrotra.fakevideocall.Fake_VideoCall.Activity.Seconds_Activity;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Add a fake caller, list it, schedule its call and take the call. */
@RunWith(RobolectricTestRunner.class)
public class FakeCallTest {

    /**
     * These URIs only reach the app as picker results or intent extras; the tests that need photo
     * bytes register a stream for PHOTO with the content resolver.
     */
    private static final String PHOTO = "content://com.android.providers.media.documents/document/image%3A1";
    private static final String VIDEO = "content://com.android.providers.media.documents/document/video%3A2";
    /**
     * This is the same application the activities run in, so its content resolver, database and
     * system services are the ones the app uses.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The click must launch an ACTION_GET_CONTENT activity for result, or the next lines fail.
     * Returning RESULT_OK with the URI as data plays the part of a user's pick.
     */
    private static void pick(Add_Person_Activity add, int control, String uri) {
        add.findViewById(control).performClick();
        Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // receiveResult passes the result straight to the activity's onActivityResult.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    @Test
    public void addedCallerIsListedAndOpensTheScheduleScreen() {
        // setupActivity runs create, start and resume, so the views can be found and clicked.
        Add_Person_Activity add = Robolectric.setupActivity(Add_Person_Activity.class);
        ((EditText) add.findViewById(R.id.name)).setText("Alice");
        ((EditText) add.findViewById(R.id.number)).setText("555 0101");
        pick(add, R.id.photo, PHOTO);
        pick(add, R.id.video, VIDEO);
        // All four fields are set, so saving should store the caller and finish the screen.
        add.findViewById(R.id.save).performClick();
        assertTrue(add.isFinishing());

        shadowOf(context.getContentResolver()).registerInputStream(Uri.parse(PHOTO),
                context.getResources().openRawResource(R.drawable.placeholder));
        MainActivity list = Robolectric.setupActivity(MainActivity.class);
        ListView listView = list.findViewById(R.id.listView1);
        // One row means the save wrote one record to a database that started empty.
        assertEquals(1, listView.getAdapter().getCount());
        // A null convertView makes the adapter inflate and bind a new row.
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("Alice", text(row, R.id.name));
        assertEquals("555 0101", text(row, R.id.number));
        assertNotNull(((ImageView) row.findViewById(R.id.photo)).getDrawable());
        // Tapping row 0 should pass that caller's stored fields and position 0 to
        // Seconds_Activity.
        listView.performItemClick(row, 0, 0);
        Intent schedule = TestSupport.nextStarted();
        assertEquals(Seconds_Activity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("Alice", schedule.getStringExtra(DatabaseHandler.name));
        assertEquals("555 0101", schedule.getStringExtra(DatabaseHandler.number));
        assertEquals(PHOTO, schedule.getStringExtra("path"));
        assertEquals(VIDEO, schedule.getStringExtra("videoPath"));
        assertEquals(0, schedule.getIntExtra("position", -1));
    }

    @Test
    public void callerWithAMissingFieldIsNotSaved() {
        Add_Person_Activity add = Robolectric.setupActivity(Add_Person_Activity.class);
        ((EditText) add.findViewById(R.id.name)).setText("Bob");
        ((EditText) add.findViewById(R.id.number)).setText("555 0102");
        // No video is picked, so the save below must be refused.
        pick(add, R.id.photo, "content://com.android.providers.media.documents/document/image%3A3");
        add.findViewById(R.id.save).performClick();
        // The screen stays open after a refused save, the toast explains why, and nothing is
        // written.
        assertFalse(add.isFinishing());
        assertEquals("Please enter name, number, photo and video", TestSupport.toast());
        assertTrue(new DatabaseHandler(context).loadAll().isEmpty());
    }

    @Test
    public void listBackReturnsToTheFakeCallHome() {
        MainActivity list = Robolectric.setupActivity(MainActivity.class);
        // The system back key and the on-screen back control both lead to Main2Activity.
        list.onBackPressed();
        assertEquals(Main2Activity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        list.findViewById(R.id.back).performClick();
        assertEquals(Main2Activity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void scheduledAlarmRingsWithTheCaller() {
        // These bytes are not an image. The ringer intent must carry exactly these bytes, read
        // through the PHOTO stream registered below.
        byte[] photo = {1, 2, 3};
        shadowOf(context.getContentResolver()).registerInputStream(Uri.parse(PHOTO),
                new ByteArrayInputStream(photo));
        Intent caller = new Intent(context, Seconds_Activity.class)
                .putExtra(DatabaseHandler.name, "Alice").putExtra(DatabaseHandler.number, "555 0101")
                .putExtra("path", PHOTO).putExtra("videoPath", VIDEO)
                .putExtra("position", 4);
        Seconds_Activity seconds = Robolectric.buildActivity(Seconds_Activity.class, caller).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        // With the seconds field empty, start sets no alarm and leaves the screen open.
        seconds.findViewById(R.id.start).performClick();
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(seconds.isFinishing());

        ((EditText) seconds.findViewById(R.id.seconds)).setText("30");
        long now = System.currentTimeMillis();
        seconds.findViewById(R.id.start).performClick();
        assertTrue(seconds.isFinishing());
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(30000, alarm.getTriggerAtMs() - now, 1000);

        // Firing sends the alarm's intent. Idling the main looper lets anything posted there run
        // before the started activity is checked.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent ring = TestSupport.nextStarted();
        assertEquals(FakeRingerActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals("Alice", ring.getStringExtra(DatabaseHandler.name));
        assertEquals("555 0101", ring.getStringExtra(DatabaseHandler.number));
        assertArrayEquals(photo, ring.getByteArrayExtra("photo"));
        assertEquals(4, ring.getIntExtra("position", -1));
        assertEquals(VIDEO, ring.getStringExtra("videoPath"));
    }

    @Test
    public void answeringStopsTheRingtoneAndPlaysTheVideo() {
        // Registering the default ringtone with a 3000 ms duration lets the shadow MediaPlayer
        // load and play that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent ring = new Intent(context, FakeRingerActivity.class)
                .putExtra(DatabaseHandler.name, "Alice").putExtra(DatabaseHandler.number, "555 0101")
                .putExtra("videoPath", VIDEO);
        FakeRingerActivity ringer = Robolectric.buildActivity(FakeRingerActivity.class, ring).setup().get();
        assertEquals("Alice", text(ringer.getWindow().getDecorView(), R.id.name));
        assertEquals("555 0101", text(ringer.getWindow().getDecorView(), R.id.number));
        // This reads the private field named "ringer" by reflection, so renaming that field breaks
        // the test.
        MediaPlayer ringtone = ReflectionHelpers.getField(ringer, "ringer");
        assertTrue(ringtone.isPlaying());

        ringer.findViewById(R.id.answer).performClick();
        // END is the state the shadow player enters after release(), so answering both stops and
        // releases the ringtone.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringtone).getState());
        assertEquals(View.VISIBLE, ringer.findViewById(R.id.call).getVisibility());
        ShadowVideoView video = Shadow.extract((VideoView) ringer.findViewById(R.id.video));
        assertEquals(VIDEO, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        ringer.findViewById(R.id.end).performClick();
        assertTrue(ringer.isFinishing());

        // A fresh activity from the same intent tests the decline path, which must finish without
        // answering.
        FakeRingerActivity declined = Robolectric.buildActivity(FakeRingerActivity.class, ring).setup().get();
        declined.findViewById(R.id.decline).performClick();
        assertTrue(declined.isFinishing());
    }
}

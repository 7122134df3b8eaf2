/*
 * Collects a new fake caller from two text fields and two system picker results, then stores it
 * through DatabaseHandler. Each picker button launches ACTION_GET_CONTENT with a MIME filter and
 * its own request code. onActivityResult uses that code to route the returned content Uri string
 * into photoPath or videoPath. save checks that all four values are present before it inserts a
 * RowItems row and closes the screen.
 */
package com.calrotra.fakevideocall.Fake_VideoCall.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calrotra.fakevideocall.R;

/**
 * Adds a fake caller: name, number, and a photo and a video chosen with the system picker.
 */
public class Add_Person_Activity extends Activity {

    /**
     * These request codes tell the two picker results apart in onActivityResult, so they must
     * differ.
     */
    private static final int PICK_PHOTO = 1;
    private static final int PICK_VIDEO = 2;
    /**
     * Content Uri strings from the pickers. Each stays null until its picker returns a result, and
     * a null value blocks saving.
     */
    private String photoPath, videoPath;
    private EditText nameEdit, numberEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_person);
        nameEdit = findViewById(R.id.name);
        numberEdit = findViewById(R.id.number);
        findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("image/*", PICK_PHOTO);
            }
        });
        findViewById(R.id.video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("video/*", PICK_VIDEO);
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void pick(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no Uri, leaves any earlier choice for that slot
        // unchanged.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // A later pick for the same slot overwrites the earlier Uri, so the last choice wins.
        if (requestCode == PICK_PHOTO) {
            photoPath = data.getData().toString();
        } else if (requestCode == PICK_VIDEO) {
            videoPath = data.getData().toString();
        }
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        String number = numberEdit.getText().toString().trim();
        // Name and number are trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number) || photoPath == null || videoPath == null) {
            Toast.makeText(this, "Please enter name, number, photo and video", Toast.LENGTH_SHORT).show();
            return;
        }
        new DatabaseHandler(this).save(new RowItems(name, number, photoPath, videoPath));
        Toast.makeText(this, "Caller saved", Toast.LENGTH_SHORT).show();
        // The screen closes only after the insert; a failed check above keeps the entered values
        // so they can be corrected.
        finish();
    }
}

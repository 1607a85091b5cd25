/*
 * Lists audio files from the app folder on external storage in a vertical RecyclerView, with a
 * native ad above it. onCreate builds the folder path and creates the folder if it is absent. It
 * then filters the folder's entries by extension into MyAudioDataList items, which it hands to
 * MyAudioAdapter. If the folder has no entries at all, a toast shows instead and no adapter is
 * set. Back navigation reopens StartingActivity as the only activity of a fresh task.
 */
package com.evraria.videotomp3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.Toast;

import com.evraria.videotomp3.adapter.MyAudioAdapter;
import com.evraria.videotomp3.gettersetter.MyAudioDataList;
import com.evraria.videotomp3.helper.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.ArrayList;

public class MyAudioActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<MyAudioDataList> my_audio_arrayList;
    private MyAudioDataList myAudioDataList;
    private MyAudioAdapter myAudioAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_audio);
        my_audio_arrayList = new ArrayList<>();
        ShowGoogleNative();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        recyclerView = (RecyclerView) findViewById(R.id.rvImages);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The path is the external storage root joined with Utils.AppFolder.
        File sdcardPath = new File(Environment.getExternalStorageDirectory().getPath() + "/"
                + Utils.AppFolder);
        Log.e("PATH", sdcardPath.getPath());
        if (!sdcardPath.exists()) {
            // A failed mkdirs only shows a toast; execution still carries on to the listing step
            // below.
            if (!sdcardPath.mkdirs()) {
                Toast.makeText(MyAudioActivity.this, "Folder is not created,,Please try again!!!",
                        Toast.LENGTH_SHORT).show();
            }
        }

        // listFiles() returns null when the folder is missing or unreadable
        File[] files = sdcardPath.listFiles();
        int fileCount = files == null ? 0 : files.length;
        // fileCount counts every entry, so a folder holding only non-audio files still gets an
        // adapter with an empty list and shows no toast.
        if (fileCount > 0) {
            my_audio_arrayList.clear();
            for (int count = 0; count < fileCount; count++) {
                String filepath = files[count].getAbsolutePath();
                // Splitting on literal dots leaves the text after the last dot as the extension:
                // /x/Trim_a.mp3 gives mp3. A path with no dot yields the whole path.
                String filenameArray[] = filepath.split("\\.");
                String extension = filenameArray[filenameArray.length - 1];
                // The test is contains rather than equals, so any extension holding aac or mp3 as
                // a substring is accepted.
                if (extension.contains("aac") || extension.contains("mp3")) {
                    // A new instance is made per file, so each list entry is distinct even though
                    // the field is reused.
                    myAudioDataList = new MyAudioDataList();
                    myAudioDataList.setPath(filepath);
                    my_audio_arrayList.add(myAudioDataList);
                    Log.e("IMAGEPATH", filepath);
                }
            }
            myAudioAdapter = new MyAudioAdapter(my_audio_arrayList, MyAudioActivity.this);
            recyclerView.setAdapter(myAudioAdapter);
        } else {
            Toast.makeText(this, "Data Not Found!!!", Toast.LENGTH_SHORT).show();
        }
    }

    private void ShowGoogleNative() {
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(MyAudioActivity.this, StartingActivity.class);
        // super.onBackPressed has already finished this activity, and NEW_TASK with CLEAR_TASK
        // leaves StartingActivity alone in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}

/*
 * Home screen whose two buttons each start one list screen: onCreate sets this activity as the
 * click listener of both, and onClick picks the screen to start by the clicked view's id.
 */
package com.evraria.videotomp3;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The home screen: opens the video list or the audio list.
 */
public class StartingActivity extends AppCompatActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starting);
		// Both buttons share one listener, so onClick has to tell them apart by id.
		findViewById(R.id.btnVideoList).setOnClickListener(this);
		findViewById(R.id.btnMyAudio).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnVideoList:
			startActivity(new Intent(StartingActivity.this, VideoListActivity.class));
			break;

		case R.id.btnMyAudio:
			startActivity(new Intent(StartingActivity.this, MyAudioActivity.class));
			break;

		default:
			break;
		}
	}
}

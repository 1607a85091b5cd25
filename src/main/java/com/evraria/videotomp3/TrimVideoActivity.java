/*
 * Lets the user mark a range of the video at Utils.videopath on a two-thumb TrimVideoSeek, preview
 * it in a VideoView, and extract that range as AAC or MP3 audio. The spinners fill spinner1_value
 * and spinner2_value, and the seek listener keeps the left thumb in whole seconds. A btnMute click
 * parses both time labels and starts VideoToAudio, which names the output and passes start, length
 * and bitrate to Command.GetAudioFromVideo off the UI thread. Two repeating runnables write the
 * same time label: onEverySecond, posted on seek_bar, and updateTimeTask, posted on mHandler,
 * which also drives seekVideo and pauses at the right-thumb time. A Facebook interstitial is
 * loaded on create and shown after each conversion.
 */
package com.evraria.videotomp3;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.evraria.videotomp3.ffmpeg.Command;
import com.evraria.videotomp3.helper.TrimVideoSeek;
import com.evraria.videotomp3.helper.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The activity is its own click and SeekBar listener; onClick and the tracking callbacks dispatch
 * on view id.
 */
public class TrimVideoActivity extends AppCompatActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	private VideoView vvVideoView;
	private SeekBar seekVideo;
	private Button btnMute;
	/**
	 * These are whole seconds parsed from the mm:ss labels on each convert click; end sets the
	 * clip length in VideoToAudio.
	 */
	private long start, end;
	private final Handler mHandler = new Handler();
	private TrimVideoSeek seek_bar;
	private TextView textViewLeft, textViewRight;
	private String VideoPath;
	/**
	 * This is the left thumb truncated to whole seconds, e.g. 12,750 ms gives 12; VideoToAudio
	 * uses it as the clip start.
	 */
	private long leftThumb_seconds;
	private ImageView btnvideoPlay;
	InterstitialAd interstitialAd;

	/**
	 * These stay null until spinner1's listener runs; a Spinner reports its initial selection once
	 * laid out, which sets both values.
	 */
	String spinner2_value = null;
	String spinner1_value = null;

	private ImageView ivBackIcon, ivHomeIcon;

	Spinner spinner1, spinner2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trim_video);
		LoadFBInterestial();

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		initContent();

	}

	public void initContent() {
		vvVideoView = (VideoView) findViewById(R.id.vvVideoView);
		btnvideoPlay = (ImageView) findViewById(R.id.btnvideoPlayy);
		seekVideo = (SeekBar) findViewById(R.id.seekVideo1);
		seekVideo.setOnSeekBarChangeListener(this);
		seek_bar = (TrimVideoSeek) findViewById(R.id.seek_bar);

		spinner1 = (Spinner) findViewById(R.id.spinner1);
		spinner2 = (Spinner) findViewById(R.id.spinner2);

		textViewLeft = (TextView) findViewById(R.id.tvminduration);
		textViewRight = (TextView) findViewById(R.id.tvmaxduration);
		btnMute = (Button) findViewById(R.id.btnMute);
		btnMute.setOnClickListener(this);
		btnvideoPlay.setOnClickListener(this);
		ivBackIcon = (ImageView) findViewById(R.id.ivBackIcon);
		ivHomeIcon = (ImageView) findViewById(R.id.ivHomeIcon);

		// This must run before Uri.parse below, since VideoPath is null until getData sets it.
		getData();

		Uri video = Uri.parse(VideoPath);
		vvVideoView.setVideoURI(video);
		// setSeek sets the same path again, after registering the prepared listener, so the
		// listener is in place for that load.
		setSeek();

		ivBackIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// onBackPressed here already starts VideoListActivity in a cleared task; finish
				// then ends this activity.
				onBackPressed();
				finish();
			}
		});

		ivHomeIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(TrimVideoActivity.this, StartingActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
				finish();
			}
		});

		List<String> categories = new ArrayList<String>();
		categories.add("AAC");
		categories.add("MP3");

		List<String> categories2 = new ArrayList<String>();
		categories2.add("128k");
		categories2.add("160k");
		categories2.add("192k");
		categories2.add("256k");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories);

		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(dataAdapter);

		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories2);
		dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(dataAdapter2);

		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String item1 = parent.getItemAtPosition(position).toString();
				// Bitrate applies only to MP3, so the bitrate spinner is disabled while AAC is
				// chosen.
				if (item1.equalsIgnoreCase("AAC")) {
					spinner2.setEnabled(false);
				} else {
					spinner2.setEnabled(true);
				}
				spinner1_value = item1;
				// Picking a format takes the bitrate that spinner2 shows; doInBackground clears it
				// for AAC.
				spinner2_value = spinner2.getSelectedItem().toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String item2 = parent.getItemAtPosition(position).toString();
				Log.e("Log Spinner2 item", item2);
				spinner2_value = item2;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

	}

	public void setSeek() {

		vvVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Label ticks begin one second after the video is prepared.
				seek_bar.postDelayed(onEverySecond, 1000);

				seek_bar.setSeekBarChangeListener(new TrimVideoSeek.SeekBarChangeListener() {
					@Override
					public void SeekBarValueChanged(int leftThumb, int rightThumb) {
						textViewLeft.setText(getTimeForTrackFormat(leftThumb, true));
						textViewRight.setText(getTimeForTrackFormat(rightThumb, true));
						// Integer division truncates: 59,999 ms becomes 59.
						leftThumb_seconds = leftThumb / 1000;
					}
				});
				// The thumbs are on the MediaPlayer duration scale, so thumb and label values are
				// milliseconds.
				seek_bar.setMaxValue(mp.getDuration());
				seek_bar.setLeftProgress(0);
				seek_bar.setRightProgress(mp.getDuration());

				// The thumbs must stay at least a tenth of the duration apart: a 60,000 ms video
				// gives 6,000 ms.
				seek_bar.setProgressMinDiff(mp.getDuration() / 10);

			}
		});

		vvVideoView.setVideoPath(VideoPath);
	}

	public void getData() {
		VideoPath = Utils.videopath;

	}

	public void playpause() {
		// Pending ticks are removed before either branch re-posts, so this method never leaves two
		// instances queued.
		seek_bar.removeCallbacks(onEverySecond);
		if (vvVideoView.isPlaying()) {
			vvVideoView.pause();
			// On pause, the left label shows the paused position rather than the left thumb.
			textViewLeft.setText(getTimeForTrackFormat(vvVideoView.getCurrentPosition(), true));
			btnvideoPlay.setBackgroundResource(R.drawable.ic_movie_play);
			seek_bar.postDelayed(onEverySecond, 1000);
			seek_bar.setSliceBlocked(false);
			seek_bar.removeVideoStatusThumb();
		} else {

			btnvideoPlay.setBackgroundResource(R.drawable.ic_movie_pause);
			vvVideoView.start();

			updateProgressBar();

			// Playback starts and then jumps to the left thumb, so the preview begins at the
			// selection start; updateProgressBar above begins the 100 ms polling.
			vvVideoView.seekTo(seek_bar.getLeftProgress());
			seek_bar.postDelayed(onEverySecond, 1000);
			seek_bar.setSliceBlocked(false);
			seek_bar.videoPlayingProgress(seek_bar.getLeftProgress());

		}
	}

	/**
	 * This reposts itself every second whether or not the video plays, until playpause or
	 * onDestroy removes it; while paused, it seeks to the current position.
	 */
	private Runnable onEverySecond = new Runnable() {
		public void run() {
			if (seek_bar != null) {
				textViewLeft.setText(getTimeForTrackFormat(vvVideoView.getCurrentPosition(), true));
			}
			if (vvVideoView.isPlaying()) {
				seek_bar.postDelayed(onEverySecond, 1000);
			} else {
				vvVideoView.seekTo(vvVideoView.getCurrentPosition());
				seek_bar.postDelayed(onEverySecond, 1000);
			}
		}
	};

	/**
	 * For 125,000 ms, tempMins is 2 and tempSec is 5, giving "02:05", or "2:05" without padding.
	 * Minutes are not capped, so 3,900,000 ms gives "65:00".
	 */
	public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
		String timeStr = "";
		int tempMins = (timeInMills / (1000 * 60));
		int tempSec = (timeInMills - tempMins * 60 * 1000) / 1000;
		timeStr = (display2DigitsInMinsSection && tempMins < 10) ? timeStr + "0" + tempMins + ":"
				: timeStr + tempMins + ":";

		timeStr = (tempSec < 10) ? timeStr + "0" + tempSec : timeStr + tempSec;
		return timeStr;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMute:
			String startText = textViewLeft.getText().toString();
			String endText = textViewRight.getText().toString();
			// With a UTC zone, "01:30" parses to 90,000 ms past the epoch, so getTime()/1000 below
			// yields 90 seconds.
			SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date startDate = null, endDate = null;
			try {
				startDate = sdf.parse(startText);
				endDate = sdf.parse(endText);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			start = startDate.getTime() / 1000;
			end = endDate.getTime() / 1000;
			// A new task is built per click because an AsyncTask instance can execute only once.
			new VideoToAudio().execute();
			break;

		case R.id.btnvideoPlayy:
			playpause();
			break;

		default:
			break;
		}
	}

	private void LoadFBInterestial() {
		interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_fb));
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		interstitialAd.loadAd();
	}

	/**
	 * The ad is shown only if loaded, and a new one is requested right away so the next conversion
	 * has one ready.
	 */
	private void showFBInterestial() {
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			interstitialAd.show();
			LoadFBInterestial();
		}
	}

	/**
	 * A non-cancelable indeterminate dialog blocks the screen from onPreExecute until
	 * onPostExecute dismisses it.
	 */
	private class VideoToAudio extends AsyncTask<Void, Integer, Void> {
		ProgressDialog dDialog;
		private String OutputAudio;

		@Override
		protected void onPreExecute() {
			dDialog = new ProgressDialog(TrimVideoActivity.this);
			dDialog.setIndeterminate(true);
			dDialog.setCancelable(false);
			dDialog.setMessage("Loading...");
			dDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			Log.e("Log String Value 1", spinner1_value);
			Log.e("Log String Value 2", spinner2_value);
			// AAC gets an empty bitrate, and MP3 with an empty bitrate falls back to 128k.
			if (spinner1_value.equalsIgnoreCase("AAC")) {
				spinner2_value = "";
			} else if (spinner1_value.equalsIgnoreCase("MP3")) {
				if (spinner2_value.equalsIgnoreCase("")) {
					spinner2_value = "128k";
				}
			}
			Log.e("Log Final Value1", spinner1_value);
			Log.e("Log Final Value2", spinner2_value);

			// HH is the 24-hour clock; names are unique only to the second.
			String timeStamp = DateFormat.format("HH_mm_ss_dd_MM_yyyy", new Date()).toString();
			// The extension is the format spinner1 holds, which Command encodes to.
			OutputAudio = Utils.RootPath + Utils.AppFolder + "/" + "Trim_" + timeStamp + "."
					+ spinner1_value.toLowerCase();
			Log.e("Log OutputAudio", OutputAudio);
			Log.e("Log start", String.valueOf(start));
			Log.e("Log end", String.valueOf(end));
			// Second argument is a length, not an end time: end 40 with start 10 gives "30".
			long duration = end - leftThumb_seconds;
			Log.e("Log minus : - ", String.valueOf(duration));
			// Both values go to Command as decimal second strings, e.g. "12" and "30".
			String start_time = leftThumb_seconds + "";
			String duration_time = duration + "";
			Command.GetAudioFromVideo(VideoPath, start_time, duration_time, spinner2_value, OutputAudio);
			// The scan indexes the new file in the media store as audio, with no completion
			// callback.
			MediaScannerConnection.scanFile(TrimVideoActivity.this, new String[] { OutputAudio },
					new String[] { "audio/*" }, null);
			Log.e("Log input = ", VideoPath);
			Log.e("Log output = ", OutputAudio);
			System.out.println("input = " + VideoPath);
			System.out.println("output = " + OutputAudio);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// This runs on the UI thread after doInBackground returns, so dialog and navigation
			// calls are allowed here.
			dDialog.dismiss();
			Utils.showToast(getApplicationContext(), "Done");
			Intent intent = new Intent(TrimVideoActivity.this, MyAudioActivity.class);
			startActivity(intent);
			// MyAudioActivity is started first, and then the interstitial, if loaded, shows over
			// it.
			showFBInterestial();

		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		switch (seekBar.getId()) {
		case R.id.seekVideo1:
			// Position updates stop while the user drags, so they don't move the thumb under the
			// finger.
			mHandler.removeCallbacks(updateTimeTask);
			break;
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		switch (seekBar.getId()) {
		case R.id.seekVideo1:
			mHandler.removeCallbacks(updateTimeTask);
			// Seeks to the dragged millisecond position, then restarts polling from there.
			vvVideoView.seekTo(seekVideo.getProgress());
			updateProgressBar();
			break;
		}
	}

	private void updateProgressBar() {
		// Removing before posting keeps at most one pending updateTimeTask on mHandler.
		mHandler.removeCallbacks(updateTimeTask);
		mHandler.postDelayed(updateTimeTask, 100);
	}

	/**
	 * This polls every 100 ms to mirror playback on seekVideo and the left label. It pauses on the
	 * first tick whose formatted position equals the right label's text, compared as strings
	 * ignoring case.
	 */
	private Runnable updateTimeTask = new Runnable() {
		public void run() {
			seekVideo.setProgress(vvVideoView.getCurrentPosition());
			seekVideo.setMax(vvVideoView.getDuration());
			// The next tick is scheduled before the label work, so the loop continues even once
			// playback pauses.
			mHandler.postDelayed(this, 100);

			textViewLeft.setText(Utils.milliSecondsToTimer(vvVideoView.getCurrentPosition()));
			String trim_end = textViewRight.getText().toString();
			Log.e("Log same trim_end", trim_end);
			String current_pos = Utils.milliSecondsToTimer(vvVideoView.getCurrentPosition());
			Log.e("Log same current_pos", current_pos);
			if (current_pos.equalsIgnoreCase(trim_end)) {
				vvVideoView.pause();
				btnvideoPlay.setBackgroundResource(R.drawable.ic_movie_play);
				Log.e("Log same value", current_pos + trim_end);
			} else {
				Log.e("Log same else value", current_pos + trim_end);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Both loops are removed so no runnable touches the views after the activity is destroyed.
		seek_bar.removeCallbacks(onEverySecond);
		mHandler.removeCallbacks(updateTimeTask);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back reopens VideoListActivity as the only activity of a new task.
		Intent intent = new Intent(TrimVideoActivity.this, VideoListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}
}

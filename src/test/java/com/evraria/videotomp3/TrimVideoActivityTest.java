/*
 * Drives TrimVideoActivity under Robolectric. open fakes a prepared video of a given length; the
 * tests then check the range labels under touch drags, the format and bitrate spinners, play and
 * auto-pause, and the back and home icons. The conversion tests make real files, measuring the
 * output length with ffprobe. They run the actual ffmpeg and ffprobe binaries that JavaCPP's
 * Loader extracts, so those native builds have to exist for the host machine.
 */
package com.evraria.videotomp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.evraria.videotomp3.helper.TrimVideoSeek;
import com.evraria.videotomp3.helper.Utils;

import org.bytedeco.ffmpeg.ffmpeg;
import org.bytedeco.ffmpeg.ffprobe;
import org.bytedeco.javacpp.Loader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class TrimVideoActivityTest {

	/** Opens the trim screen on videoPath and prepares its video as durationMs long. */
	private TrimVideoActivity open(String videoPath, int durationMs) throws Exception {
		// The activity reads the video to open from the static Utils.videopath, so it has to be
		// set before the build.
		Utils.videopath = videoPath;
		TrimVideoActivity activity = Robolectric.buildActivity(TrimVideoActivity.class).setup().get();
		// Registers the fake media length for this path so that ShadowMediaPlayer can prepare a
		// player on it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoPath),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource(videoPath);
		mp.prepare();
		VideoView vvVideoView = (VideoView) activity.findViewById(R.id.vvVideoView);
		shadowOf(vvVideoView).setDuration(durationMs);
		// Fires the activity's prepared listener by hand, since Robolectric's VideoView never
		// prepares a real video; idling the looper then runs the work that was posted.
		shadowOf(vvVideoView).getOnPreparedListener().onPrepared(mp);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String text(TrimVideoActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Drags seek_bar from fromX to toX. */
	private static void drag(View seekBar, float fromX, float toX) {
		// All three events use y 10 and time 0, because only x matters to TrimVideoSeek.
		seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 10, 0));
		seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	@Test
	public void thumbsMarkTheRangeByTouchKeepingTheMinDiff() throws Exception {
		TrimVideoActivity activity = open("/sdcard/a.mp4", 60000);
		assertEquals("00:00", text(activity, R.id.tvminduration));
		assertEquals("01:00", text(activity, R.id.tvmaxduration));

		View seekBar = activity.findViewById(R.id.seek_bar);
		float middle = seekBar.getWidth() / 2f;
		drag(seekBar, 0, middle);
		// Dragging the left thumb from 0 to the middle of a 60 s range sets it to 30 s.
		assertEquals("00:30", text(activity, R.id.tvminduration));
		// The right thumb stops a tenth of the video after the left one.
		drag(seekBar, seekBar.getWidth(), 0);
		assertEquals("00:30", text(activity, R.id.tvminduration));
		// 30 s plus a tenth of 60 s, which is 6 s, gives 36 s.
		assertEquals("00:36", text(activity, R.id.tvmaxduration));
	}

	@Test
	public void formatSpinnerSwitchesTheBitrateSpinner() throws Exception {
		TrimVideoActivity activity = open("/sdcard/a.mp4", 60000);
		Spinner spinner1 = (Spinner) activity.findViewById(R.id.spinner1);
		Spinner spinner2 = (Spinner) activity.findViewById(R.id.spinner2);
		// The bitrate spinner starts disabled; choosing the second format enables it, and choosing
		// the first disables it again.
		assertFalse(spinner2.isEnabled());
		spinner1.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(spinner2.isEnabled());
		spinner1.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(spinner2.isEnabled());
	}

	@Test
	public void playStartsAtTheLeftThumbAndPausesAtTheRightLabel() throws Exception {
		TrimVideoActivity activity = open("/sdcard/a.mp4", 60000);
		TrimVideoSeek seekBar = (TrimVideoSeek) activity.findViewById(R.id.seek_bar);
		seekBar.setLeftProgress(20000);
		seekBar.setRightProgress(40000);
		View play = activity.findViewById(R.id.btnvideoPlayy);
		VideoView vvVideoView = (VideoView) activity.findViewById(R.id.vvVideoView);

		play.performClick();
		assertEquals(R.drawable.ic_movie_pause, shadowOf(play.getBackground()).getCreatedFromResId());
		assertTrue(vvVideoView.isPlaying());
		// Play first seeks to the left thumb, here 20 s.
		assertEquals(20000, vvVideoView.getCurrentPosition());

		vvVideoView.seekTo(40000);
		// Moving to the right end and letting 100 ms of looper time pass gives the activity's
		// timed check the chance to pause playback and restore the play icon.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		assertFalse(vvVideoView.isPlaying());
		assertEquals(R.drawable.ic_movie_play, shadowOf(play.getBackground()).getCreatedFromResId());
	}

	@Test
	public void backAndHomeIconsLeaveWithTheTaskCleared() throws Exception {
		TrimVideoActivity activity = open("/sdcard/a.mp4", 60000);
		activity.findViewById(R.id.ivBackIcon).performClick();
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoListActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());

		// A fresh activity is opened for the home icon so that its started intent is not mixed up
		// with the back one.
		activity = open("/sdcard/a.mp4", 60000);
		activity.findViewById(R.id.ivHomeIcon).performClick();
		assertEquals(StartingActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static String run(String... command) throws Exception {
		// Merges stderr into stdout and returns only the first output line; a nonzero exit fails
		// the test.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		assertEquals(0, process.waitFor());
		return out;
	}

	/** Converts 1 s to 3 s of a 5 s video in the given format; returns the audio's length. */
	private double convert(int format, int bitrate, String extension) throws Exception {
		// Robolectric gives every test a fresh external storage; the static RootPath keeps the first.
		Utils.RootPath = Environment.getExternalStorageDirectory().getPath() + "/";
		File video = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
		// Generates a real 5 s test video from a lavfi test pattern and a sine tone.
		run(Loader.load(ffmpeg.class), "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=10",
				"-f", "lavfi", "-i", "sine", "-t", "5", video.getPath());
		// The length given here has to match the real 5 s file so the seek bar values line up with
		// it.
		TrimVideoActivity activity = open(video.getPath(), 5000);
		TrimVideoSeek seekBar = (TrimVideoSeek) activity.findViewById(R.id.seek_bar);
		seekBar.setLeftProgress(1000);
		seekBar.setRightProgress(3000);
		((Spinner) activity.findViewById(R.id.spinner1)).setSelection(format);
		shadowOf(Looper.getMainLooper()).idle();
		((Spinner) activity.findViewById(R.id.spinner2)).setSelection(bitrate);
		shadowOf(Looper.getMainLooper()).idle();

		// Runs AsyncTask work inline so the conversion finishes within the click.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity.findViewById(R.id.btnMute).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The Done toast shows the conversion finished; after it the screen starts My Audio.
		assertEquals("Done", ShadowToast.getTextOfLatestToast());

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyAudioActivity.class.getName(), next.getComponent().getClassName());
		MyAudioActivity myAudio = Robolectric.buildActivity(MyAudioActivity.class, next).setup().get();
		File[] audio = new File(Environment.getExternalStorageDirectory(), Utils.AppFolder).listFiles();
		// Exactly one file, named Trim_ plus anything with the chosen extension, has to be in the
		// app folder.
		assertEquals(1, audio.length);
		assertTrue(audio[0].getName().matches("Trim_.*\\." + extension));
		assertEquals(java.util.Collections.singleton(audio[0].getName()), MyAudioActivityTest.rowNames(myAudio));
		// ffprobe prints the container duration in seconds as a bare number, which is parsed here.
		return Double.parseDouble(run(Loader.load(ffprobe.class), "-v", "error", "-show_entries",
				"format=duration", "-of", "csv=p=0", audio[0].getPath()));
	}

	@Test
	public void convertsTheMarkedRangeAsMp3Bitrate() throws Exception {
		// Format 1 with bitrate index 2 has to give an mp3 of about 2 s, the range from 1 s to 3
		// s, within 0.2 s.
		assertEquals(2.0, convert(1, 2, "mp3"), 0.2);
	}

	@Test
	public void convertsTheMarkedRangeAsAac() throws Exception {
		// Format 0 with bitrate index 0 has to give an aac.
		assertEquals(2.0, convert(0, 0, "aac"), 0.2);
	}
}

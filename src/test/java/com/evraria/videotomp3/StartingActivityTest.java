/*
 * Checks that the manifest's launcher entry is StartingActivity and that each home button starts
 * its own list screen.
 */
package com.evraria.videotomp3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartingActivityTest {

	@Test
	public void launcherStartsHomeWhoseButtonsOpenBothLists() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.evraria.videotomp3");
		assertEquals(StartingActivity.class.getName(), launch.getComponent().getClassName());
		// Builds the activity from the launch intent, so it starts the way the launcher would
		// start it.
		StartingActivity home = Robolectric.buildActivity(StartingActivity.class, launch).setup().get();

		home.findViewById(R.id.btnVideoList).performClick();
		assertEquals(VideoListActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity consumes the intent it returns, so the second check sees only the
		// My Audio start.
		home.findViewById(R.id.btnMyAudio).performClick();
		assertEquals(MyAudioActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}

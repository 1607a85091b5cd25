/*
 * Robolectric tests of the My Audio screen against files created in the test's external storage:
 * only audio files of the app folder become rows, and an empty folder shows a toast while Back
 * goes home on a cleared task.
 */
package com.evraria.videotomp3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evraria.videotomp3.helper.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MyAudioActivityTest {

	/** The names that the rows of My Audio show. */
	static Set<String> rowNames(MyAudioActivity activity) {
		RecyclerView rvImages = (RecyclerView) activity.findViewById(R.id.rvImages);
		Set<String> names = new HashSet<String>();
		// Reads only the child views that setup laid out, casting each one, so every row's root
		// view has to be the TextView itself.
		for (int i = 0; i < rvImages.getChildCount(); i++) {
			names.add(((TextView) rvImages.getChildAt(i)).getText().toString());
		}
		return names;
	}

	@Test
	public void listsTheAudioFilesOfTheAppFolderByName() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), Utils.AppFolder);
		folder.mkdirs();
		// The .txt and .mp4 files check that only audio extensions become rows.
		for (String name : new String[] { "a.aac", "b.mp3", "notes.txt", "clip.mp4" }) {
			new File(folder, name).createNewFile();
		}
		MyAudioActivity activity = Robolectric.buildActivity(MyAudioActivity.class).setup().get();
		Set<String> expected = new HashSet<String>();
		expected.add("a.aac");
		expected.add("b.mp3");
		assertEquals(expected, rowNames(activity));
	}

	@Test
	public void emptyFolderToastsAndBackGoesHome() {
		MyAudioActivity activity = Robolectric.buildActivity(MyAudioActivity.class).setup().get();
		assertEquals("Data Not Found!!!", ShadowToast.getTextOfLatestToast());

		activity.onBackPressed();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(StartingActivity.class.getName(), home.getComponent().getClassName());
		// Back has to start the home screen with both flags set, which clears the task rather than
		// only finishing this screen.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
	}
}

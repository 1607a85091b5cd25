/*
 * Creates files in Robolectric's external storage and checks that the list screen finds a video in
 * a subfolder, skips other files and hands the tapped path on through Utils.videopath; with no
 * videos it shows a toast.
 */
package com.evraria.videotomp3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.ListView;

import com.evraria.videotomp3.helper.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

	@Test
	public void tappingAFoundVideoOpensTheTrimScreenOnIt() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		folder.mkdirs();
		File video = new File(folder, "holiday.mp4");
		video.createNewFile();
		// The .jpg must not be listed, so the count stays at 1.
		new File(folder, "photo.jpg").createNewFile();
		VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class).setup().get();

		ListView lvVideos = (ListView) activity.findViewById(R.id.lvVideos);
		assertEquals(1, lvVideos.getCount());
		assertEquals("holiday.mp4", lvVideos.getItemAtPosition(0));
		shadowOf(lvVideos).performItemClick(0);
		// The tapped path is handed over through the static field, not through the intent.
		assertEquals(video.getPath(), Utils.videopath);
		assertEquals(TrimVideoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noVideoToasts() {
		// Fresh storage holds no videos, so setup alone triggers the toast.
		Robolectric.buildActivity(VideoListActivity.class).setup();
		assertEquals("Data Not Found!!!", ShadowToast.getTextOfLatestToast());
	}
}

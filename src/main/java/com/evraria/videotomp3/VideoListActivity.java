/*
 * Walks all of external storage recursively for files ending in .mp4, .3gp or .mkv and lists their
 * names. A tap stores the chosen file's path in the static Utils.videopath and then starts the
 * trim screen, which reads the path from there. names is built in the same order as videos, so a
 * row's position indexes straight into videos.
 */
package com.evraria.videotomp3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evraria.videotomp3.helper.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists by name the video files found under external storage; a tap opens TrimVideoActivity.
 */
public class VideoListActivity extends AppCompatActivity {
	private List<File> videos = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		// The whole scan runs inside onCreate before the list is built; with no result the toast
		// shows and the list stays empty.
		findVideos(Environment.getExternalStorageDirectory());
		if (videos.isEmpty()) {
			Utils.showToast(this, "Data Not Found!!!");
		}

		List<String> names = new ArrayList<String>();
		for (File video : videos) {
			names.add(video.getName());
		}
		ListView lvVideos = (ListView) findViewById(R.id.lvVideos);
		lvVideos.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Utils.videopath = videos.get(position).getPath();
				startActivity(new Intent(VideoListActivity.this, TrimVideoActivity.class));
			}
		});
	}

	private void findVideos(File folder) {
		File[] files = folder.listFiles();
		// listFiles gives null for a folder that cannot be read, so that folder is skipped instead
		// of failing the scan.
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Lower-casing makes the suffix test ignore case, so CLIP.MP4 also counts.
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				findVideos(file);
			} else if (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv")) {
				videos.add(file);
			}
		}
	}
}

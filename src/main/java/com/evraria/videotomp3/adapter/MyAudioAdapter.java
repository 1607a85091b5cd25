/*
 * Feeds a list of MyAudioDataList entries to a RecyclerView, inflating row_my_audio for each row
 * and showing only the last part of each entry's path. The adapter keeps the caller's list itself,
 * so later changes to that list show once the adapter is notified.
 */
package com.evraria.videotomp3.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evraria.videotomp3.R;
import com.evraria.videotomp3.gettersetter.MyAudioDataList;

import java.io.File;
import java.util.ArrayList;

/**
 * One row a file, showing its name.
 */
public class MyAudioAdapter extends RecyclerView.Adapter<MyAudioAdapter.ViewHolder> {
	private ArrayList<MyAudioDataList> my_audio_arrayList;
	private Context context;

	public MyAudioAdapter(ArrayList<MyAudioDataList> my_audio_arrayList, Context context) {
		this.my_audio_arrayList = my_audio_arrayList;
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_my_audio, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Only the file name is shown: an entry whose path is /sdcard/VideoToMP3/a.mp3 reads
		// a.mp3, and the path is not checked to exist.
		holder.tvAudioName.setText(new File(my_audio_arrayList.get(position).getPath()).getName());
	}

	@Override
	public int getItemCount() {
		return my_audio_arrayList.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvAudioName;

		ViewHolder(View itemView) {
			super(itemView);
			tvAudioName = (TextView) itemView.findViewById(R.id.tvAudioName);
		}
	}
}

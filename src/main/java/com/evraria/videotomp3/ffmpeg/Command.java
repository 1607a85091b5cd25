/*
 * Builds an ffmpeg argument list and runs the ffmpeg binary that JavaCPP's Loader extracts,
 * blocking the calling thread until it exits; a nonzero exit or a failed start is only logged, not
 * reported to the caller.
 */
package com.evraria.videotomp3.ffmpeg;

import android.util.Log;

import org.bytedeco.ffmpeg.ffmpeg;
import org.bytedeco.javacpp.Loader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the ffmpeg program of org.bytedeco:ffmpeg.
 */
public class Command {

	/**
	 * Writes duration seconds of the input's audio from second start, with no video, to output
	 * as MP3 if its name ends in .mp3, else as AAC, and returns when FFmpeg has ended. An empty
	 * bitrate leaves FFmpeg's default.
	 */
	public static void GetAudioFromVideo(String input, String start, String duration, String bitrate,
			String output) {
		// ffmpeg does not create missing folders, so the output's folder is made first.
		new File(output).getParentFile().mkdirs();
		// -ss before -i seeks in the input and -y overwrites an existing output; start 1 with
		// duration 2 keeps seconds 1 to 3.
		List<String> command = new ArrayList<String>(Arrays.asList(Loader.load(ffmpeg.class), "-y",
				"-loglevel", "error", "-ss", start, "-t", duration, "-i", input, "-vn", "-c:a",
				output.endsWith(".mp3") ? "libmp3lame" : "aac"));
		if (!bitrate.isEmpty()) {
			command.add("-b:a");
			command.add(bitrate);
		}
		command.add(output);
		try {
			int exit = new ProcessBuilder(command).inheritIO().start().waitFor();
			Log.e("Log ffmpeg exit", String.valueOf(exit));
		} catch (Exception e) {
			Log.e("Log ffmpeg", "ffmpeg failed", e);
		}
	}
}

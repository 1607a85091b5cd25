/*
 * Holds one audio file path for a MyAudioAdapter row; path stays null until setPath.
 */
package com.evraria.videotomp3.gettersetter;

/**
 * One audio file of the app folder.
 */
public class MyAudioDataList {
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}

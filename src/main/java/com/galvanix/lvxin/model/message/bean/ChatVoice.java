package com.galvanix.lvxin.model.message.bean;

/**
 * Plain holder for a voice clip: its length and file.
 */
public class ChatVoice {
	public long length;
	public String file;
}

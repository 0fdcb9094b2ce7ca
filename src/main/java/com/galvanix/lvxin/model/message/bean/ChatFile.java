package com.galvanix.lvxin.model.message.bean;

/**
 * Plain holder for a chat file: its size, name and file.
 */
public class ChatFile {
    public long size;
    public String name;
    public String file;
}

package com.galvanix.lvxin.model.message.bean;

/**
 * Plain holder for a shared location: coordinates, address text and image.
 */
public class ChatMap {
    public double latitude;
    public double longitude;
    public String address;
    public String image;
}

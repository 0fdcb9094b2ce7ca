package com.galvanix.lvxin.model.message.bean;

/**
 * Holds an image reference and its thumbnail reference as strings.
 */
public class SNSImage {
    public String image;
    public String thumb;
}

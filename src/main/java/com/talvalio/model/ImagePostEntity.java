/*
 * Pairs a key with its content as two public string fields.
 */
package com.talvalio.model;

public class ImagePostEntity {

    public String key;
    public String content;

}

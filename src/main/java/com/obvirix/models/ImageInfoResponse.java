/*
 * Holds an image string and an integer type code.
 */
package com.obvirix.models;

public class ImageInfoResponse {
    public String image;
    public int type;
}

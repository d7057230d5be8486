/*
 * Request body carrying one avatar path in its avatar field.
 */
package com.obvirix.network;

public class ImageData {
    public String avatar;

    public ImageData(String path) {
        avatar = path;
    }
}

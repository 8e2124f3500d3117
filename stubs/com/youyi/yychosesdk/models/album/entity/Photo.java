// Stand-in for the YY picture chooser SDK (com.youyi.yychosesdk), which no registry serves.
package com.youyi.yychosesdk.models.album.entity;

public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}

package com.raltenia.ycimagesplicer.Enity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A saved picture: the path of its image file, the time it was saved (yyyy-MM-dd HH:mm:ss), its
 * title and the function that made it.
 */
@Entity
public class Bitmap_save {
    @Id(autoincrement = true)
    private Long id;
    private String imgpath;
    private String time;
    private String title;
    private String type;

    @Generated(hash = 1403434702)
    public Bitmap_save(Long id, String imgpath, String time, String title, String type) {
        this.id = id;
        this.imgpath = imgpath;
        this.time = time;
        this.title = title;
        this.type = type;
    }

    @Generated(hash = 1626512541)
    public Bitmap_save() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImgpath() {
        return this.imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

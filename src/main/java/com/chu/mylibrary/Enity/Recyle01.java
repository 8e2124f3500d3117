package com.chu.mylibrary.Enity;

/**
 * One tile of Recyle_Adapter01: a title, a drawable resource id and an id of the caller's choice.
 */
public class Recyle01 {
    private String title;
    private int image;
    private Long id;

    /**
     * id is a boxed Long and may be null.
     */
    public Recyle01(String title, int image, Long id) {
        this.title = title;
        this.image = image;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }

    public Long getId() {
        return id;
    }
}

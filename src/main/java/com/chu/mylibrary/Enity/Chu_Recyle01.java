package com.chu.mylibrary.Enity;

/**
 * One row: img1 is either a drawable resource id (Integer, 0 = none) or an image file path (String),
 * img2 a drawable resource id (0 = none), and two texts.
 */
public class Chu_Recyle01 {
    private Object img1;
    private int img2;
    private String t1;
    private String t2;

    /**
     * img1 is boxed to an Integer, which the adapter tells apart from a path by its type.
     */
    public Chu_Recyle01(int img1, int img2, String t1, String t2) {
        this.img1 = img1;
        this.img2 = img2;
        this.t1 = t1;
        this.t2 = t2;
    }

    /**
     * This form leaves img2 at 0, so the row shows no arrow.
     */
    public Chu_Recyle01(String img1, String t1, String t2) {
        this.img1 = img1;
        this.t1 = t1;
        this.t2 = t2;
    }

    public Object getImg1() {
        return img1;
    }

    public int getImg2() {
        return img2;
    }

    public String getT1() {
        return t1;
    }

    public String getT2() {
        return t2;
    }
}

/*
 * Icon resource id and label for one grid cell, read by WanNengBaseAdapter.
 */
package com.prinora.jieke.bean;

public class GridModel {
    /**
     * Passed straight to setImageResource, so it must be a drawable resource id.
     */
    private int img;
    private String name;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Holds one slider page: an image path that can be set and read, and an id that can only be set.
 */
package com.zalravio.evonawalltilesadmin.model;

/**
 * One slide of the home pager.
 */
public class SliderList {

    private String imagepath;
    private String id;

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setId(String id) {
        this.id = id;
    }
}

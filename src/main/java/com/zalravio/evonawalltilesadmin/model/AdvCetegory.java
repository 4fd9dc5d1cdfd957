/*
 * Holds one category for the home grid: its title and image file name, each with a getter and a
 * setter, plus an id and a status that can only be set.
 */
package com.zalravio.evonawalltilesadmin.model;

/**
 * One parent category of the home grid.
 */
public class AdvCetegory {

    /**
     * A file name under the server's uploads folder, not a full URL.
     */
    private String image_path;
    private String cetegory_title;
    private String cate_id;
    private String category_status;

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getCetegory_title() {
        return cetegory_title;
    }

    public void setCetegory_title(String cetegory_title) {
        this.cetegory_title = cetegory_title;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setCategory_status(String category_status) {
        this.category_status = category_status;
    }
}

/*
 * A holder with one getter and one setter per field and no logic. Each string is null until it is
 * set, and type stays 0 until setType is called. All fields are private and named as shown, so any
 * code that fills these by field name depends on the names t_id, t_name, t_thumb, t_video and
 * type.
 */
package com.melleria.phone.objects;

/**
 * One theme of the grid: its id, name, thumbnail and video locations, and its view type.
 */
public class WallpaperData {
    private String t_id;
    private String t_name;
    private String t_thumb;
    private String t_video;
    private int type;

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getT_name() {
        return t_name;
    }

    public void setT_name(String t_name) {
        this.t_name = t_name;
    }

    public String getT_thumb() {
        return t_thumb;
    }

    public void setT_thumb(String t_thumb) {
        this.t_thumb = t_thumb;
    }

    public String getT_video() {
        return t_video;
    }

    public void setT_video(String t_video) {
        this.t_video = t_video;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

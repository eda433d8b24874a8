/*
 * A holder with public fields and no logic. FirstActivity fills one with a drawable resource and a
 * string for each drawer row.
 */
package com.melleria.phone.objects;

/**
 * One drawer row: its icon drawable resource and its name.
 */
public class DataModel {
    public int icon;
    public String name;

    public DataModel(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }
}

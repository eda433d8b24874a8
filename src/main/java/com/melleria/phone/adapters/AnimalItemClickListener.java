/*
 * Declares a callback that receives a row position, its WallpaperData and an ImageView.
 */
package com.melleria.phone.adapters;

import android.widget.ImageView;

import com.melleria.phone.objects.WallpaperData;

public interface AnimalItemClickListener {
    void onAnimalItemClick(int position, WallpaperData imageUrls, ImageView imgAddressBook);
}

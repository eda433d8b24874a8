// Stand-in for the contact picker library's ContactPictureType (not served here).
package com.onegravity.contactpicker.picture;

public enum ContactPictureType {
    ROUND
}

// Stand-in for the contact picker library's ContactDescription (not served here).
package com.onegravity.contactpicker.contact;

public enum ContactDescription {
    ADDRESS
}

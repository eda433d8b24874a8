// Stand-in for the contact picker library's Contact (not served here): one picked contact, its
// display name, last name and phone numbers by ContactsContract phone type.
package com.onegravity.contactpicker.contact;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Contact implements Serializable {
    private final String displayName;
    private String lastName;
    private final HashMap<Integer, String> mapPhone = new HashMap<>();

    public Contact(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Map<Integer, String> getMapPhone() {
        return mapPhone;
    }
}

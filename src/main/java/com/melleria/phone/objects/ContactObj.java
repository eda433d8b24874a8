/*
 * A plain holder filled through its setters and read by ContactAdapter1. Gson writes and reads its
 * fields by name when PreferenceHelper stores the list, so renaming a field changes the saved JSON
 * keys and stops older saved data from loading into it.
 */
package com.melleria.phone.objects;

import java.util.Map;

/**
 * A contact picked for a video theme: its phone numbers by type, display name and last name.
 */
public class ContactObj {
    /**
     * Null until setMPhone is called. ContactAdapter1 then shows an empty number instead of
     * failing.
     */
    private Map<Integer, String> mPhone;
    private String mFirstName;
    /**
     * It has a setter but no getter here, so it is only written and carried through the JSON.
     */
    private String mLastName;

    public Map<Integer, String> getMPhone() {
        return mPhone;
    }

    public void setMPhone(Map<Integer, String> mPhone) {
        this.mPhone = mPhone;
    }

    public String getMFirstName() {
        return mFirstName;
    }

    public void setMFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public void setMLastName(String mLastName) {
        this.mLastName = mLastName;
    }
}

/*
 * Reads every phone entry from the contacts provider, sorted by display name, and returns them to
 * the page as a JSON array string. A contact with two numbers yields two entries.
 */
package com.solnorix.websupport.jsapi.contact;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.webkit.JavascriptInterface;

import com.solnorix.websupport.JavascriptApi;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JS API "WLContact": the phone's contacts (needs the contacts permission).
 */
public class ContactApi extends JavascriptApi {

    /**
     * @return JSON array of {"name","phone"}; empty without permission
     */
    @JavascriptInterface
    public String getContacts() {
        JSONArray array = new JSONArray();
        Cursor cursor = null;
        try {
            // Only name and number are projected, so columns 0 and 1 below are those two, in that
            // order. No selection means all rows.
            cursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            // query may return null, which leaves the array empty.
            while (cursor != null && cursor.moveToNext()) {
                JSONObject item = new JSONObject();
                item.put("name", cursor.getString(0));
                item.put("phone", cursor.getString(1));
                array.put(item);
            }
        } catch (Exception e) {
            // no permission or no contacts provider
            e.printStackTrace();
        } finally {
            // Closing in finally frees the cursor even when reading fails partway. In that case
            // the entries read so far are still returned.
            if (cursor != null) {
                cursor.close();
            }
        }
        return array.toString();
    }
}

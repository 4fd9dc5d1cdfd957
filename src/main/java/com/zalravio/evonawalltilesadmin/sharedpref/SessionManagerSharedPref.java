/*
 * Stores the admin app's session values in one private SharedPreferences file named session,
 * reached through a single shared instance that holds no Context, so every call takes a Context
 * and opens the file again. Setters write through apply, so a value can be read at once while the
 * disk write happens later; getters fall back to 0 or an empty string. Draft image paths can be
 * removed as a group, and logout empties the whole file.
 */
package com.zalravio.evonawalltilesadmin.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The admin's session: the pending request count, the PDF text and the draft of the next post,
 * kept in one SharedPreferences file.
 */
public class SessionManagerSharedPref {

    private static final String PREF_NAME = "session";
    private static final String PENDING_REQUEST_COUNT = "pending_request_count";
    private static final String PDF_TEXT = "pdf_text";
    private static final String IMAGE_PATH = "image_path";
    private static SessionManagerSharedPref instance;

    /**
     * synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized SessionManagerSharedPref getInstance() {
        if (instance == null) {
            instance = new SessionManagerSharedPref();
        }
        return instance;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call opens its own editor and applies it, so setting five draft values makes five
     * separate writes.
     */
    private void put(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public void setPendingRequestCount(Context context, int count) {
        preferences(context).edit().putInt(PENDING_REQUEST_COUNT, count).apply();
    }

    public int getPendingRequestCount(Context context) {
        // Returns 0 when no count has been stored, including right after logout.
        return preferences(context).getInt(PENDING_REQUEST_COUNT, 0);
    }

    public void setPdfText(Context context, String text) {
        put(context, PDF_TEXT, text);
    }

    public String getPdfText(Context context) {
        return preferences(context).getString(PDF_TEXT, "");
    }

    public void setPrice(Context context, String value) {
        put(context, "price", value);
    }

    public void setDiscount(Context context, String value) {
        put(context, "discount", value);
    }

    public void setFinalPrice(Context context, String value) {
        put(context, "final_price", value);
    }

    public void setPriceUnit(Context context, String value) {
        put(context, "price_unit", value);
    }

    public void setDealerPriceFrom(Context context, String value) {
        put(context, "dealer_price_from", value);
    }

    public void setDealerPriceTo(Context context, String value) {
        put(context, "dealer_price_to", value);
    }

    public void setDealerPriceUnit(Context context, String value) {
        put(context, "dealer_price_unit", value);
    }

    public void setDealerPriceValue(Context context, String value) {
        put(context, "dealer_price_value", value);
    }

    public void setDealerDisplayTo(Context context, String value) {
        put(context, "dealer_display_to", value);
    }

    public void setDisplayTo(Context context, String value) {
        put(context, "display_to", value);
    }

    /**
     * Removes every stored image path of the post draft.
     */
    public void removeImagePaths(Context context) {
        SharedPreferences.Editor editor = preferences(context).edit();
        // Removals on the editor take effect only at apply, so the key set being walked stays
        // unchanged. The prefix match removes image_path and any key that begins with it, such as
        // image_path1 or image_path2, and no other key.
        for (String key : preferences(context).getAll().keySet()) {
            if (key.startsWith(IMAGE_PATH)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public void logout(Context context) {
        // Clears every key in the file: the count, the PDF text and all draft values.
        preferences(context).edit().clear().apply();
    }
}

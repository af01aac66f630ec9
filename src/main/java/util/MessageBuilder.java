/*
 * Static helpers: newIntent makes an intent with only an action and a MIME type set, matchesString
 * compares a menu title with a string resource's text by its characters, and newBuilder starts a
 * StringBuilder from a text.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Small builders for share intents and texts, and the title match of the context menus.
 */
public final class MessageBuilder {

    public static Intent newIntent(String action, String type) {
        Intent intent = new Intent(action);
        intent.setType(type);
        return intent;
    }

    /** Whether a menu title is the text of the string resource resId. */
    public static boolean matchesString(Context context, int resId, CharSequence title) {
        return TextUtils.equals(context.getString(resId), title);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}

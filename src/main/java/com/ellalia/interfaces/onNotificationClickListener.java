/*
 * Callback with no arguments, for a click on a notification list item.
 */
package com.ellalia.interfaces;

public interface onNotificationClickListener {
    void onItemListClick();
}

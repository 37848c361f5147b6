/*
 * Two callbacks, each passing an item position and a string value.
 */
package com.ellalia.interfaces;

public interface onItemButtonClickListener {
    void onItemButtonClick(int pos, String value);

    void onItemWOButtonClick(int pos, String value);
}

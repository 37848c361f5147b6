/*
 * Callback passing the position whose update button was clicked.
 */
package com.ellalia.interfaces;

public interface onUpdateButtonClickListener {
    void onItemUpdateButtonClick(int pos);
}

/*
 * Callback with no arguments, invoked for a cancel-button click.
 */
package com.ellalia.interfaces;

public interface onCancelButtonClickListener {
    void onCancelButtonClick();
}

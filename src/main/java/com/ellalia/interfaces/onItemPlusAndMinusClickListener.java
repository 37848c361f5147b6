/*
 * Paired callbacks for plus and minus button clicks, each passing the item position.
 */
package com.ellalia.interfaces;

public interface onItemPlusAndMinusClickListener {
    void onItemPlusButtonClick(int pos);

    void onItemMinusButtonClick(int pos);
}

/*
 * Callback passing a position with two float values, one of them a technician total.
 */
package com.ellalia.interfaces;

public interface onItemCheckedListner {

   public void onItemChecked(int position, float value, float totalTechs);

}

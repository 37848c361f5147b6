/*
 * Callback handing over the whole list of selected consumer compressor checklist entries when a
 * radio button is checked.
 */
package com.ellalia.interfaces;

import com.ellalia.model.consumerCompressorChecklist.SelectedConsumerCompressorChecklist;

import java.util.List;

public interface onItemRadioButtonConsumerCheckedListner {

    void onItemChecked(List<SelectedConsumerCompressorChecklist> selectedConsumerCompressorChecklistArrayList);

}

/*
 * Callback handing over the whole list of selected compressor checklist entries when a radio
 * button is checked.
 */
package com.ellalia.interfaces;

import com.ellalia.model.appliedCompressorChecklist.SelectedCompressorChecklist;

import java.util.List;

public interface onItemRadioButtonCheckedListner {

    void onItemChecked(List<SelectedCompressorChecklist> selectedCompressorChecklistArrayList);

}

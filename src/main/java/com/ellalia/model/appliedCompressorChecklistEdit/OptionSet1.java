package com.ellalia.model.appliedCompressorChecklistEdit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An answer of a saved checklist line, "Y" where it was chosen.
 */
public class OptionSet1 {

    @SerializedName("option_selected")
    @Expose
    private String optionSelected;

    public String getOptionSelected() {
        return optionSelected;
    }
}

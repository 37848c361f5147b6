package com.ellalia.model.appliedCompressorChecklist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An answer that a checklist line offers.
 */
public class OptionSet2 {

    @SerializedName("option_id")
    @Expose
    private String optionId;

    @SerializedName("option_name")
    @Expose
    private String optionName;

    public String getOptionId() {
        return optionId;
    }

    public String getOptionName() {
        return optionName;
    }
}

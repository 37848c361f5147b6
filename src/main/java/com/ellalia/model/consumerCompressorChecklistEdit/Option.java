/*
 * Wraps one JSON object whose option_set_1 key holds a list of OptionSet1 values; Gson maps it,
 * and an absent key leaves the list null.
 */
package com.ellalia.model.consumerCompressorChecklistEdit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Option {

    @SerializedName("option_set_1")
    @Expose
    private List<OptionSet1> optionSet1;

    public List<OptionSet1> getOptionSet1() {
        return optionSet1;
    }

    public void setOptionSet1(List<OptionSet1> optionSet1) {
        this.optionSet1 = optionSet1;
    }

}

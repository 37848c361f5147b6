/*
 * Gson model of one fault component, holding the component_id and component_name strings that
 * identify and label it; both stay null if missing.
 */
package com.ellalia.model.group;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A component of a fault group.
 */
public class GetFaultComponent {

    @SerializedName("component_id")
    @Expose
    private String componentId;

    @SerializedName("component_name")
    @Expose
    private String componentName;

    public String getComponentId() {
        return componentId;
    }

    public String getComponentName() {
        return componentName;
    }
}

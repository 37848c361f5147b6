package com.ellalia.model.consumerCompressorChecklist;

/**
 * An answer that a consumer checklist line offers, as the applied checklist's.
 */
public class OptionSet1 extends com.ellalia.model.appliedCompressorChecklist.OptionSet1 {
}

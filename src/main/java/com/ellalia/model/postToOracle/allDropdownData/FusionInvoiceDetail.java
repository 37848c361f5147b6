/*
 * Gson model holding a customer's invoice details in English and Arabic: name, address, iqama
 * number and contact number. Each value is read from a lower-case snake_case JSON key into a
 * String field. The toString lists all six fields in declaration order for logging.
 */
package com.ellalia.model.postToOracle.allDropdownData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FusionInvoiceDetail {

    @SerializedName("fusion_customer_name_english")
    @Expose
    public String fusionCustomerNameEnglish;
    @SerializedName("fusion_customer_name_arabic")
    @Expose
    public String fusionCustomerNameArabic;
    /**
     * The English and Arabic variants are separate fields, and Gson fills each one only if its own
     * key is present.
     */
    @SerializedName("fusion_address_english")
    @Expose
    public String fusionAddressEnglish;
    @SerializedName("fusion_address_arabic")
    @Expose
    public String fusionAddressArabic;
    @SerializedName("fusion_iqama_no")
    @Expose
    public String fusionIqamaNo;
    @SerializedName("fusion_contact_number")
    @Expose
    public String fusionContactNumber;

    @Override
    public String toString() {
        return "FusionInvoiceDetail{" +
                "fusionCustomerNameEnglish='" + fusionCustomerNameEnglish + '\'' +
                ", fusionCustomerNameArabic='" + fusionCustomerNameArabic + '\'' +
                ", fusionAddressEnglish='" + fusionAddressEnglish + '\'' +
                ", fusionAddressArabic='" + fusionAddressArabic + '\'' +
                ", fusionIqamaNo='" + fusionIqamaNo + '\'' +
                ", fusionContactNumber='" + fusionContactNumber + '\'' +
                '}';
    }
}

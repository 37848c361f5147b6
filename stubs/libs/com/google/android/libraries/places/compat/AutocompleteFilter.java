/*
 * Stand-in for Places compat (com.google.android.libraries.places.compat), which is not served and whose
 * place service can't be had: answered from the platform's Geocoder. The filter of suggestions: a type and a country.
 */
package com.google.android.libraries.places.compat;

public class AutocompleteFilter {

    final int typeFilter;
    final String country;

    AutocompleteFilter(int typeFilter, String country) {
        this.typeFilter = typeFilter;
        this.country = country;
    }

    public static class Builder {
        private int typeFilter;
        private String country;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter, country);
        }
    }
}

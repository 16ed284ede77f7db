/*
 * Holds one ad unit id as read from the banner or video array of the login answer.
 */
package com.normelor.ambspinearn.model;

public class AdsItem {
    public String value;

    public AdsItem(String value) {
        this.value = value;
    }
}

/*
 * Holds one app shown by the in-house full-screen ad: its name, the link opened when it is tapped,
 * and its icon. Each is the string the login answer gave.
 */
package com.normelor.ambspinearn.model;

public class FullAddScreen {
    private String app_name, app_link, app_icon;

    public FullAddScreen(String app_name, String app_link, String app_icon) {
        this.app_name = app_name;
        this.app_link = app_link;
        this.app_icon = app_icon;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_link() {
        return app_link;
    }

    public String getApp_icon() {
        return app_icon;
    }
}

// Stand-in for the MiMo ad SDK's click areas (com.miui.zeus.mimo.sdk.click.ClickAreaType): the area a view
// stands for, stored on the view as its tag.
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_OTHER, TYPE_PICTURE, TYPE_VIDEO, TYPE_SUMMARY, TYPE_BRAND, TYPE_BUTTON, TYPE_ICON, TYPE_ADMARK,
    TYPE_FORWARD, TYPE_COUNTDOWN;

    public String getTag() {
        return name();
    }

    public String getDescribe() {
        return name();
    }

    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.getTag().equals(tag)) {
                return type;
            }
        }
        return null;
    }
}

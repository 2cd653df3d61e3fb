// Stand-in for the unserved DialogX CityPicker module: only the members this app calls.
package com.kongzue.dialogx.citypicker;

/**
 * Resource ids of the module. The colours are the app's own colours of the same name. The wheel
 * item layout does not exist in this build: its ids are 0, and the stand-in WheelView draws the
 * item text itself.
 */
public final class R {

    private R() {}

    public static final class layout {
        public static int default_item_city = 0;

        private layout() {}
    }

    public static final class id {
        public static int default_item_city_name_tv = 0;

        private id() {}
    }

    public static final class color {
        public static int black60 = com.android.youtao.cachito.R.color.black60;
        public static int white70 = com.android.youtao.cachito.R.color.white70;

        private color() {}
    }
}

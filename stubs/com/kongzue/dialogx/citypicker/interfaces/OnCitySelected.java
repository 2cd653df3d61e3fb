// Stand-in for the unserved DialogX CityPicker module: only the members this app calls.
package com.kongzue.dialogx.citypicker.interfaces;

/** Receives the region picked in a {@link com.kongzue.dialogx.citypicker.CityPickerDialog}. */
public abstract class OnCitySelected {

    /** text: "province city district". */
    public abstract void onSelect(String text, String province, String city, String district);
}

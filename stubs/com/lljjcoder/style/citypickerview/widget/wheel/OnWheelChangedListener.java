// Stand-in for the unserved CityPickerView library: only the members this app calls.
package com.lljjcoder.style.citypickerview.widget.wheel;

/** Told each time the centred item of a wheel changes. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

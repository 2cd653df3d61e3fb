// Stand-in for the unserved CityPickerView library: only the members this app calls.
package com.lljjcoder.style.citypickerview.widget.wheel.adapters;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a {@link com.lljjcoder.style.citypickerview.widget.wheel.WheelView}, shown with their
 * toString() text in the adapter's text colour. The wheel draws the text itself; the item layout
 * ids are kept for the callers but no item layout is inflated.
 */
public class ArrayWheelAdapter<T> {

    private final Context context;
    private final List<T> items;
    private int itemResource;
    private int itemTextResource;
    private int textColor = Color.parseColor("#585858");

    public ArrayWheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = new ArrayList<>(items);
    }

    public Context getContext() {
        return context;
    }

    public int getItemsCount() {
        return items.size();
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= items.size()) return null;
        T item = items.get(index);
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }

    public int getItemResource() {
        return itemResource;
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public int getItemTextResource() {
        return itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}

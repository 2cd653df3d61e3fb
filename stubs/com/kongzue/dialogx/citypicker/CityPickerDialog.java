// Stand-in for the unserved DialogX CityPicker module: only the members this app calls.
package com.kongzue.dialogx.citypicker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.kongzue.dialogx.citypicker.interfaces.OnCitySelected;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.lljjcoder.style.citypickerview.widget.wheel.WheelView;
import com.lljjcoder.style.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bottom dialog with three wheels (province, city, district) over a small built-in list of
 * regions. OK reports the picked region to the {@link OnCitySelected}.
 */
public class CityPickerDialog {

    /** {province, {city, district...}...} */
    private static final Object[][] REGIONS = {
            {"北京市", new String[][]{{"北京市", "东城区", "西城区", "朝阳区", "海淀区", "丰台区"}}},
            {"上海市", new String[][]{{"上海市", "黄浦区", "徐汇区", "静安区", "浦东新区", "闵行区"}}},
            {"广东省", new String[][]{
                    {"广州市", "天河区", "越秀区", "海珠区", "白云区"},
                    {"深圳市", "南山区", "福田区", "罗湖区", "宝安区", "龙岗区"},
                    {"东莞市", "莞城街道", "南城街道", "东城街道"}}},
            {"浙江省", new String[][]{
                    {"杭州市", "上城区", "西湖区", "滨江区", "余杭区"},
                    {"宁波市", "海曙区", "江北区", "鄞州区"}}},
            {"江苏省", new String[][]{
                    {"南京市", "玄武区", "秦淮区", "鼓楼区"},
                    {"苏州市", "姑苏区", "吴中区", "工业园区"}}},
            {"四川省", new String[][]{{"成都市", "锦江区", "青羊区", "武侯区", "成华区"}}},
    };

    public CityPickerDialog() {
    }

    /**
     * Offers only the few provinces, cities and districts in the built-in REGIONS table, while the
     * DialogX CityPicker covers the full list of Chinese regions. A place outside this table can
     * therefore never be picked.
     */
    public CityPickerDialog show(OnCitySelected listener) {
        Activity activity = BaseDialog.getTopActivity();
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        WheelView provinceWheel = new WheelView(activity);
        WheelView cityWheel = new WheelView(activity);
        WheelView districtWheel = new WheelView(activity);
        for (WheelView wheel : new WheelView[]{provinceWheel, cityWheel, districtWheel}) {
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        List<String> provinces = new ArrayList<>();
        for (Object[] region : REGIONS) provinces.add((String) region[0]);
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, provinces));
        provinceWheel.addChangingListener((wheel, oldValue, newValue) -> {
            cityWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, cities(newValue)));
            districtWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, districts(newValue, 0)));
        });
        cityWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, cities(0)));
        cityWheel.addChangingListener((wheel, oldValue, newValue) ->
                districtWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, districts(provinceWheel.getCurrentItem(), newValue))));
        districtWheel.setViewAdapter(new ArrayWheelAdapter<>(activity, districts(0, 0)));

        BottomDialog.build()
                .setCustomView(new OnBindView<BottomDialog>(row) {
                    @Override
                    public void onBind(BottomDialog dialog, View v) {
                    }
                })
                .setCancelButton(activity.getString(android.R.string.cancel))
                .setOkButton(activity.getString(android.R.string.ok), (dialog, v) -> {
                    int p = provinceWheel.getCurrentItem();
                    int c = cityWheel.getCurrentItem();
                    String province = provinces.get(p);
                    String city = cities(p).get(c);
                    String district = districts(p, c).get(districtWheel.getCurrentItem());
                    listener.onSelect(province + " " + city + " " + district, province, city, district);
                    return false;
                })
                .show();
        return this;
    }

    private static List<String> cities(int province) {
        List<String> names = new ArrayList<>();
        for (String[] city : (String[][]) REGIONS[province][1]) names.add(city[0]);
        return names;
    }

    private static List<String> districts(int province, int city) {
        String[] entry = ((String[][]) REGIONS[province][1])[city];
        return Arrays.asList(entry).subList(1, entry.length);
    }
}

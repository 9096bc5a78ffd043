/*
 * Lets the user choose a province, city and district from a three-level wheel picker, type a
 * street detail of up to 50 characters, and save the result. Tab clicks and confirmations set
 * level and call loadOptions, which asks the presenter for the children of the previous level's
 * choice; the getArea branch of onSuccess then fills the wheel and slides the picker up, or drops
 * that level and hides the picker when the list is empty. Chosen regions are kept by level in
 * selections, which submitAddress reads to send ids. On creation the saved address is fetched, and
 * restoreAddress looks up the stored ids through selectRegion.
 */
package com.velnonex.addressmanager;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.DataCallback;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.util.KeyboardUtil;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.util.ToastUtil;

import java.util.List;

/**
 * 设置地址
 */
public class AddressActivity extends CommonSecToolbarActivity implements OnItemSelectedListener, ResultCallback<Object> {

    EditText detailInput;
    WheelView wheelView;
    View areaPicker;
    TextView provinceText;
    TextView cityText;
    TextView areaText;

    /**
     * Confirming a district pushes this to 3, which is what makes confirmSelection hide the picker
     * instead of loading another list.
     */
    private int level;// 当前显示的选择框level 0，1，2，3
    /**
     * Keyed by level 0 to 2; for a municipality keys 0 and 1 hold the same Region object, which
     * the tab listener checks by identity.
     */
    private SparseArray<Region> selections = new SparseArray<>();
    private AddressPresenter presenter = new AddressPresenter(this);

    /**
     * Region under the wheel's centre; set to row 1 whenever a list loads and updated by
     * onItemSelected.
     */
    private Region selected;
    /**
     * Current wheel rows with the prompt row at index 0, or null after a load returned no
     * children.
     */
    private List<Region> options = null;
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;
    /**
     * Cleared when a level has no children, so submitAddress then skips its empty-tab check for
     * that address.
     */
    private boolean valid = true;

    /**
     * The city tab needs a chosen province that is not a municipality (a municipality fills keys 0
     * and 1 with the same region), and the district tab needs a chosen city; otherwise the picker
     * just hides. The keyboard and cursor are hidden before the list is requested.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_choice_provincial) {
                level = 0;
            } else if (v.getId() == R.id.tv_choice_urban) {
                if (selections.get(0) == null
                        || selections.get(0) == selections.get(1)) {
                    hidePicker();
                    return;
                }
                level = 1;
            } else if (v.getId() == R.id.tv_choice_area) {
                if (selections.get(1) == null) {
                    hidePicker();
                    return;
                }
                level = 2;
            }
            detailInput.setCursorVisible(false);
            if (KeyboardUtil.isKeyboardShown(AddressActivity.this)) {
                KeyboardUtil.hideKeyboard(AddressActivity.this);
            }
            loadOptions();
        }
    };

    /**
     * Slides the picker down by moving translationY to its measured height. It returns early once
     * the picker is at least half hidden, e.g. with height 400 any translation of 200 or more.
     */
    private void hidePicker() {
        if (((int) areaPicker.getTranslationY()) >= areaPicker.getMeasuredHeight() / 2) {
            return;
        }
        // A running show animation is cancelled so the two animators do not fight over
        // translationY.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        // Created once; later calls only reset the start and end values, so a reversal starts from
        // wherever the picker currently sits.
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(areaPicker, "translationY"
                    , areaPicker.getTranslationY(), areaPicker.getMeasuredHeight());
            hideAnimator.setDuration(200);
        } else {
            hideAnimator.setFloatValues(areaPicker.getTranslationY(), areaPicker.getMeasuredHeight());
        }
        hideAnimator.start();
    }

    private void initViews() {
        detailInput = (EditText) findViewById(R.id.et_address_detail);
        wheelView = (WheelView) findViewById(R.id.wheel_view);
        areaPicker = findViewById(R.id.ll_area_picker);
        provinceText = (TextView) findViewById(R.id.tv_choice_provincial);
        cityText = (TextView) findViewById(R.id.tv_choice_urban);
        areaText = (TextView) findViewById(R.id.tv_choice_area);
        provinceText.setOnClickListener(tabClickListener);
        cityText.setOnClickListener(tabClickListener);
        areaText.setOnClickListener(tabClickListener);

        findViewById(R.id.rtv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAddress();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePicker();
            }
        });
        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
        // Consumes editor actions that carry no key event, and Enter presses, so neither gets its
        // default handling; other keys return false.
        detailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event == null) {
                    return true;
                } else {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                }
                return false;
            }
        });
        detailInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailInput.setCursorVisible(true);
            }
        });
        detailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Cuts the text back to 50 characters and keeps the cursor inside it. For example, a
            // paste that gives 60 characters with the cursor at 60 leaves 50 characters with the
            // cursor at 50. The setText call triggers this watcher again, but the new length is
            // 50, so it does not loop.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editText = detailInput.getText();
                if (editText.length() > 50) {
                    int selectEndIndex = Selection.getSelectionEnd(editText);
                    String str = editText.toString();
                    String newStr = str.substring(0, 50);
                    detailInput.setText(newStr);
                    editText = detailInput.getText();
                    int newLen = editText.length();
                    if (selectEndIndex > newLen) {
                        selectEndIndex = editText.length();
                    }
                    Selection.setSelection(editText, selectEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 50) {
                    ToastUtil.show(AddressActivity.this, "详细地址不超过50字");
                }
            }
        });

        // Non-cyclic, so the prompt row stays at the top of the list instead of wrapping after the
        // last region.
        wheelView.setCyclic(false);
        wheelView.setDividerColor(ContextCompat.getColor(this, R.color.cr_b2b7bb));
        wheelView.setOnItemSelectedListener(this);
    }

    /**
     * Level 0 asks for the children of root code "1"; deeper levels use the id chosen one level up
     * and stop if there is none. The answer is handled in the getArea branch of onSuccess.
     */
    private void loadOptions() {
        String areaCode = null;
        if (level == 0) {
            areaCode = "1";
        } else {
            if (selections.get(level - 1) != null) {
                areaCode = selections.get(level - 1).getId();
            }
        }
        if (StringUtil.isEmpty(areaCode)) {
            return;
        }
        presenter.getArea(areaCode, null);
    }

    /**
     * Stores the current choice at this level, clears deeper levels and their tab texts, then
     * moves on one level.
     */
    private void confirmSelection() {
        // Item 0 is the prompt row added in onSuccess, so it cannot be confirmed.
        if (wheelView.getCurrentItem() == 0 || selected == null) {
            return;
        }
        selections.append(level, selected);
        String areaName = null;
        // Guards the name lookup; for levels 0 and 1 the later remove calls also clear the next
        // levels.
        if (selections.size() > level) {
            areaName = selections.get(level).getName();
        }
        if (StringUtil.isEmpty(areaName)) {
            return;
        }
        switch (level) {
            case 0:
                selections.remove(1);
                selections.remove(2);
                provinceText.setText(areaName);
                cityText.setText("");
                areaText.setText("");
                break;
            case 1:
                cityText.setText(areaName);
                selections.remove(2);
                areaText.setText("");
                break;
            case 2:
                areaText.setText(areaName);
                break;
        }
        // A province-level name ending in 市 is treated as a municipality and also stored as the
        // city. For example, confirming "X市" at level 0 shows "X" on the province tab and "X市" on
        // the city tab, sets level to 1, and the increment below then loads districts under that
        // region.
        if (level == 0 && areaName.endsWith("市")) {
            // 直辖市，跳过市级选择
            level = 1;
            selections.append(1, selections.get(0));
            provinceText.setText(areaName.replace("市", ""));
            cityText.setText(areaName);
        }
        // After a district is confirmed, level becomes 3 and the picker closes; otherwise the next
        // level's list is requested.
        level++;
        if (level > 2) {
            hidePicker();
        } else {
            loadOptions();
        }
    }

    private void showPicker() {
        Logger.log("AddressActivity", "showPicker: "
                + areaPicker.getTranslationY() + "   " + areaPicker.getMeasuredHeight()
                + "   " + areaPicker.getHeight());
        // This mirrors hidePicker. It does nothing once the picker is at least half
        // shown. The 0.5f rounds the offset before the int cast.
        if ((int) (areaPicker.getTranslationY() + 0.5f) <= areaPicker.getMeasuredHeight() / 2) {
            return;
        }
        // Cancels a running hide animation so it cannot pull the picker back down.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(areaPicker, "translationY"
                    , areaPicker.getTranslationY(), 0);
            showAnimator.setDuration(200);
        } else {
            showAnimator.setFloatValues(areaPicker.getTranslationY(), 0);
        }
        showAnimator.start();
    }

    // 提交所选地区和详细地址
    void submitAddress() {
        // The empty-tab check only applies while valid; after a level turned out to have no
        // children, an empty tab is accepted.
        if (valid && (StringUtil.isEmpty(provinceText.getText()) || StringUtil.isEmpty(cityText.getText()) || StringUtil.isEmpty(areaText.getText()))) {
            ToastUtil.show(this, "请选择所在地区");
            return;
        }
        // Levels that were never chosen are sent as null ids.
        String provinceId = selections.get(0) != null ? selections.get(0).getId() : null;
        String cityId = selections.get(1) != null ? selections.get(1).getId() : null;
        String areaId = selections.get(2) != null ? selections.get(2).getId() : null;
        presenter.saveAddress(provinceId, cityId, areaId, MoneyFormat.concat(detailInput.getText()), null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Requests the saved address; the getAddressInfo branch of onSuccess passes it to
        // restoreAddress.
        presenter.getAddressInfo(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running slide so it no longer drives the view after the activity is destroyed.
        if (hideAnimator != null) hideAnimator.cancel();
        if (showAnimator != null) showAnimator.cancel();
    }

    @Override
    protected void buildIntentExtras(Bundle extras) {
        super.buildIntentExtras(extras);
        extras.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, "设置地址");
        extras.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.activity_address_info);
    }

    /**
     * Fetches the children of parentId and writes the one whose id equals areaId into selections
     * and onto target. The level value 10 marks a municipality, which fills both key 0 and key 1
     * and shows the province name without 市.
     */
    private void selectRegion(final TextView target, String parentId, final String areaId, final int level) {
        presenter.getArea(parentId, new DataCallback<BaseData<List<Region>>>(this) {
            @Override
            public void onSuccess(BaseData<List<Region>> response, int position, String tag) {
                if (response.getData() == null) return;
                for (Region area : response.getData()) {
                    if (areaId.equals(area.getId())) {
                        // 10: 直辖市，省和市使用同一地区
                        if (level == 10) {
                            selections.append(0, area);
                            selections.append(1, area);
                            provinceText.setText(MoneyFormat.concat(area.getName()).replace("市", ""));
                        } else {
                            selections.append(level, area);
                        }
                        target.setText(area.getName());
                        break;
                    }
                }
            }
        });
    }

    /**
     * A province id that is empty or equal to the city id means a municipality. In that case the
     * city is looked up among the root regions with marker 10, and the separate province lookup is
     * skipped. For example, p="A", c="A", a="B" gives two lookups: "A" under root "1", and "B"
     * under "A". Each lookup fills only its own slots, so they may finish in any order.
     */
    private void restoreAddress(String p, String c, String a, String detail) {
        detailInput.setText(detail);
        boolean direct = StringUtil.isEmpty(p) || p.equals(c);// 直辖市
        if (!direct) {
            selectRegion(provinceText, "1", p, 0);
        }
        if (!StringUtil.isEmpty(c)) {
            selectRegion(cityText, direct ? "1" : p, c, direct ? 10 : 1);
            if (!StringUtil.isEmpty(a)) {
                selectRegion(areaText, c, a, 2);
            }
        }
    }

    /**
     * Ignores positions outside options and any change once level reaches 3. Position 0, the
     * prompt row, can be stored here, but confirmSelection rejects it through the wheel's current
     * item.
     */
    @Override
    public void onItemSelected(int position) {
        if (options != null && options.size() > position) {
            if (level < 3) {
                selected = options.get(position);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
    }

    /**
     * Dispatches on the presenter's method name; each branch acts only when status is 1.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object obj, int results, String method) {
        switch (method) {
            case "getAddressInfo": {
                BaseData<AddressInfo> data = (BaseData) obj;
                if (data.getStatus() != 1 || data.getData() == null) break;
                restoreAddress(data.getData().getProvinceId(), data.getData().getCityId(),
                        data.getData().getAreaId(), data.getData().getStreet());
                break;
            }
            case "getArea": {
                BaseData<List<Region>> data = (BaseData) obj;
                if (data.getStatus() != 1) break;
                if (!StringUtil.isEmpty(data.getData())) {
                    options = data.getData();
                    Region region = new Region();
                    if (level == 0) {
                        region.setName("选择省份");
                    } else if (level == 1) {
                        region.setName("选择城市");
                    } else if (level == 2) {
                        region.setName("选择地区");
                    }
                    // The prompt row is inserted into the response list itself. The wheel starts
                    // on row 1, so the first real region is preselected.
                    options.add(0, region);
                    wheelView.setAdapter(new ArrayWheelAdapter<>(options));
                    wheelView.setCurrentItem(1);
                    selected = options.get(1);
                    wheelView.requestLayout();
                    valid = true;
                    showPicker();
                } else {
                    // No children at this level: clear its selection, mark the address valid
                    // without this tab, and hide the picker.
                    options = null;
                    wheelView.setAdapter(null);
                    wheelView.requestLayout();
                    selections.remove(level);
                    valid = false;
                    hidePicker();
                }
                break;
            }
            case "saveAddress": {
                BaseData<Boolean> data = (BaseData) obj;
                if (data.getStatus() != 1) break;
                // The activity closes only when the server returns true; a false result leaves the
                // screen open without a message.
                if (data.getData()) {
                    ToastUtil.show(this, "设置成功");
                    finish();
                }
                break;
            }
        }
    }
}

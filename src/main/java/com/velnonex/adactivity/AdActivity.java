/*
 * Shows a two-tab screen on top of the secondary-toolbar base activity, with each tab hosting its
 * own AdFragment in one shared container. Tapping a tab restyles both tab labels and underlines.
 * It then calls showFragment, which creates the chosen fragment on first use or shows the existing
 * one, and hides the other. Fragments are found by the tags "ING" and "ENDED", so repeated clicks
 * reuse the same instances instead of stacking new ones.
 */
package com.velnonex.adactivity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;

import java.util.ArrayList;

public class AdActivity extends CommonSecToolbarActivity implements View.OnClickListener {

    TextView payTab;
    View payLine;
    TextView payedTab;
    View payedLine;

    @Override
    protected void buildIntentExtras(Bundle extras) {
        super.buildIntentExtras(extras);
        extras.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.activity_ad_tab);
        extras.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, getString(R.string.ad_title_ad_activity));
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payTab = findViewById(R.id.tv_order_pay);
        payLine = findViewById(R.id.line_order_pay);

        payedTab = findViewById(R.id.tv_order_payed);
        payedLine=findViewById(R.id.line_order_payed);


        payTab.setOnClickListener(this);
        payedTab.setOnClickListener(this);

        // Picks the starting tab: the second tab if its view already reports selected, otherwise
        // the first, so one fragment is visible right after creation.
        if (payedTab.isSelected()) {
            onClick(payedTab);
        } else {
            onClick(payTab);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view other than the first tab counts as the second tab, giving type 1 or 2 for the
        // styling below and for showFragment.
        boolean isPayTab = v.getId() == R.id.tv_order_pay;
        int type = isPayTab ? 1 : 2;
        payTab.setTypeface(type == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        payTab.setSelected(isPayTab);
        payLine.setSelected(isPayTab);

        payedTab.setTypeface(type == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        payedTab.setSelected(!isPayTab);
        payedLine.setSelected(!isPayTab);

        showFragment(type);
    }

    private void showFragment(int type) {
        // Looking up by tag finds fragments added by earlier calls or restored by the fragment
        // manager, so each tab's fragment is created only once.
        Fragment ingTab = getSupportFragmentManager().findFragmentByTag("ING");
        Fragment endedTab = getSupportFragmentManager().findFragmentByTag("ENDED");


        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (type == 1) {
            if (ingTab == null) {
                ingTab = new AdFragment();
                Bundle arguments = new Bundle();
                // The first tab's fragment receives the status list ["START"] under
                // "activityStatusList"; the second tab's receives ["PAUSE_HAND", "PAUSE_AUTO"].
                ArrayList<String> status = new ArrayList<>();
                status.add("START");
                arguments.putStringArrayList("activityStatusList", status);
                ingTab.setArguments(arguments);
                fragmentTransaction.add(R.id.fl_fragment_container, ingTab, "ING");
            } else {
                fragmentTransaction.show(ingTab);
            }
            if (endedTab != null) {
                fragmentTransaction.hide(endedTab);
            }
        } else if (type == 2) {
            if (endedTab == null) {
                endedTab = new AdFragment();
                Bundle arguments = new Bundle();
                ArrayList<String> status = new ArrayList<>();
                status.add("PAUSE_HAND");
                status.add("PAUSE_AUTO");
                arguments.putStringArrayList("activityStatusList", status);
                endedTab.setArguments(arguments);
                fragmentTransaction.add(R.id.fl_fragment_container, endedTab, "ENDED");
            } else {
                fragmentTransaction.show(endedTab);
            }

            if (ingTab != null) {
                fragmentTransaction.hide(ingTab);
            }
        }
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity
        // state is saved; such a change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }
}

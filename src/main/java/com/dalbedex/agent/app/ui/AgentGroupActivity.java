/*
 * Hosts the agent group screen. buildIntentExtras picks the content layout and a toolbar title
 * from the user's role. onCreate sends operators on to the upgrade request list and closes itself.
 * For every other user it places a single AgentGroupFragment, tagged "AgentGroupFragment", into
 * fl_content.
 */
package com.dalbedex.agent.app.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.helper.Navigator;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.data.User;

public class AgentGroupActivity extends CommonSecToolbarActivity {

    @Override
    protected void buildIntentExtras(Bundle args) {
        super.buildIntentExtras(args);
        // With no stored user the activity finishes, and args gets neither the layout id nor a
        // title.
        if (com.velnonex.common.data.User.getUser(this) == null){
            finish();
            return;
        }
        args.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.layout_frame_behavior);
        // The common role is checked before the agent role; a user who matches neither gets no
        // toolbar title.
        if (User.isCommon(this)) {
            args.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, getString(R.string.title_add_to_agent));
        }else if (User.isAgent(this)) {
            args.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, getString(R.string.title_as_operator));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (User.isOperator(this)){
            Navigator.startFragment(this, AgentUpRequestListFragment.class.getName(), getString(R.string.title_agent_up_request));
            finish();
            return;
        }
        Fragment fragmentAgentGroup = null;
        // After recreation the fragment manager restores the tagged fragment, so if it is already
        // added the replace is skipped to avoid stacking a duplicate.
        if (savedInstanceState != null) {
            fragmentAgentGroup = getSupportFragmentManager().findFragmentByTag("AgentGroupFragment");
            if (fragmentAgentGroup != null && fragmentAgentGroup.isAdded()) return;
        }
        if (fragmentAgentGroup == null) fragmentAgentGroup = new AgentGroupFragment();
        // commitAllowingStateLoss lets the transaction go through even if the activity's state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.fl_content, fragmentAgentGroup, "AgentGroupFragment").commitAllowingStateLoss();
    }
}

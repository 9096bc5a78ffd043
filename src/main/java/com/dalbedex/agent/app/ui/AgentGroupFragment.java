/*
 * Shows an embedded web page and a single action button, tvUpRequest, whose text, selected state
 * and Integer tag reflect how far the user is toward becoming an agent. onCreateView loads the
 * page; for non-agents it also fetches AgentInfo, which sets the tag to 0–3. onViewClicked reads
 * that tag to decide whether to open the invite screen or submit an application through
 * checkApplyStatus. A successful application moves the button to tag 2 and shows a notice dialog.
 * Every request's subscription is passed to addDisposable.
 */
package com.dalbedex.agent.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.core.AgentApi;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.data.AgentInfo;
import com.dalbedex.umeng.Analytics;
import com.velnonex.common.BaseFragment;
import com.velnonex.common.ResultCallback;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.User;
import com.velnonex.common.dialog.CommonDialog;
import com.velnonex.common.util.Logger;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.ToastUtil;
import com.velnonex.common.widget.AgentInnerWebView;

public class AgentGroupFragment extends BaseFragment {

    private static final String TAG = "AgentGroupFragment";

    @BindView(R.id.aiwv_web_view)
    AgentInnerWebView webView;
    @BindView(R.id.tv_up_request)
    TextView tvUpRequest;
    Unbinder unbinder;


    /**
     * Holds the last successful AgentInfo response; in this class it is only written, never read.
     */
    private AgentInfo agentInfo;

    private void loadAgentInfo() {
        AgentApi.getAgentInfo(new ResultCallback<BaseData<AgentInfo>>() {

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(BaseData<AgentInfo> result, int source, String secondSource) {
                // Only status 1 with non-null data changes the button; any other response leaves
                // it as the layout defined it.
                if (result.getStatus() == 1 && result.getData() != null) {
                    Logger.log(TAG, "onGetDataSuccess: " + result.getData().getUserCount());
                    agentInfo = result.getData();
                    // Example: role COMMON with userCount 2 and userCondition 5 shows "(2/5)" with
                    // tag 0. Once the count reaches the condition, the button offers to apply (tag
                    // 1) if no application exists, and otherwise shows the under-review state (tag
                    // 2, selected). Roles other than AGENT and COMMON leave the button unchanged.
                    if ("AGENT".equals(agentInfo.getRole())) {
                        tvUpRequest.setTag(3);
                        tvUpRequest.setText("已成为代理,继续分享");
                        tvUpRequest.setSelected(false);
                        tvUpRequest.setVisibility(View.VISIBLE);
                    }else if ("COMMON".equals(agentInfo.getRole())) {
                        if (agentInfo.getUserCount() < agentInfo.getUserCondition()) {
                            tvUpRequest.setTag(0);
                            tvUpRequest.setText(MoneyFormat.concat("立即邀请新用户 (", agentInfo.getUserCount(), "/", agentInfo.getUserCondition(), ")"));
                            tvUpRequest.setSelected(false);
                            tvUpRequest.setVisibility(View.VISIBLE);
                        } else if (!agentInfo.isHasApply()) {
                            tvUpRequest.setTag(1);
                            tvUpRequest.setText("申请加入代理");
                            tvUpRequest.setSelected(false);
                            tvUpRequest.setVisibility(View.VISIBLE);
                        } else {
                            tvUpRequest.setTag(2);
                            tvUpRequest.setText("正在审核中,请耐心等待");
                            tvUpRequest.setSelected(true);
                            tvUpRequest.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(int source, String secondSource) {
            }
        });
    }

    private void loadWebPage() {
        // Agents get the join-operator page; every other role gets the agent club page.
        if (User.isAgent(getContext())){
            webView.loadUrl2("https://dl.app-host.example/static/app/joinOperator.html");
        }else {
            webView.loadUrl2("https://dl.app-host.example/static/app/agentClub.html");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agent_up_request, container, false);
        unbinder = ButterKnife.bind(this, view);
        loadWebPage();
        // Agents hide the button and skip the info request, so no Integer tag is set here and
        // onViewClicked ignores their clicks.
        if (User.isAgent(getContext())){
            tvUpRequest.setVisibility(View.GONE);
        }else {
            loadAgentInfo();
        }
        Analytics.onEvent(getContext(), "JoinAgent_Click");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder comes from onCreateView; it throws if it is unbound a second time.
        unbinder.unbind();
    }

    // tag: 0 invite more users, 1 may apply, 2 under review, 3 already an agent
    @OnClick(R.id.tv_up_request)
    public void onViewClicked() {
        Object tag = tvUpRequest.getTag();
        // The switch relies on the Integer tags set by loadAgentInfo and checkApplyStatus. Any
        // other tag is ignored, and so is tag 2 (under review), which has no case.
        if (tag instanceof Integer) {
            Analytics.onEvent(getContext(), "AgentApply_Click", "Text", tvUpRequest.getText().toString());
            int intValue = Integer.valueOf(tag.toString());
            switch (intValue) {
                case 0:
                case 3:
                    // Tags 0 and 3 both open the invite screen and close the hosting activity;
                    // this needs the fragment to still be attached.
                    if (getActivity() != null) {
                        Navigator.openInvite(getActivity());
                        getActivity().finish();
                    }
                    break;
                case 1://申请成为代理点
                    checkApplyStatus();
                    break;
            }
        }
    }

    //申请代理审核信息
    private void checkApplyStatus() {
        AgentApi.applyAgent(new ResultCallback<BaseData<String>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(@Nullable BaseData<String> result, int source, String secondSource) {
                // A status other than 1 shows the server message. Status 1 with data "true"
                // switches the button to the review state and shows the dialog. Status 1 with any
                // other data is only logged.
                if (result == null) return;
                if (result.getStatus() != 1) {
                    ToastUtil.show(getContext(), result.getMessage());
                } else if (result.getStatus() == 1 && "true".equals(result.getData())) {
                    tvUpRequest.setTag(2);
                    tvUpRequest.setText("正在审核中,请耐心等待");
                    tvUpRequest.setSelected(true);
                    showPendingDialog(2);
                } else {
                    Logger.log(TAG, "onGetDataSuccess: " + result.getMessage());
                }

            }

            @Override
            public void onError(int source, String secondSource) {
            }
        });
    }

    /**
     * Only value 2 shows the dialog, and any exception thrown while building or showing it is
     * swallowed.
     */
    private void showPendingDialog(int intValue) {
        if (intValue == 2){
            try {
                CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder();
                builder.setTitle("升级申请已提交，请耐心等待");
                builder.setContent("如需紧急申请，请联系客服或你的上级");
                builder.build(getActivity()).show();
            }catch (Exception e){
            }
        }
    }
}

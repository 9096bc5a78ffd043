/*
 * Shows one lower-level agent, passed in as the Serializable extra "BelowIncomeData". The header
 * holds the masked phone, nickname, avatar and an amount, and below it is a pull-to-refresh list
 * of that agent's income records. onCreate reads the extra before initList and bindHeader because
 * both dereference it. A pull calls loadData with the agent's id and page 1. onSuccess then sums
 * the records into the header amount and hands the list to the adapter. Amounts are reduced to
 * their digits and treated as hundredths, so they are divided by 100 before display.
 */
package com.dalbedex.agent.app.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.base.AppContext;
import com.dalbedex.agent.app.data.BelowIncomeData;
import com.dalbedex.agent.app.ui.adapter.BelowOperatorDetailAdapter;
import com.velnonex.common.CommonSecToolbarActivity;
import com.velnonex.common.CommonSecondaryActivity;
import com.velnonex.common.data.BaseData;
import com.velnonex.common.data.User;
import com.velnonex.common.util.MoneyFormat;
import com.velnonex.common.util.NumberUtils;
import com.velnonex.common.util.StringUtil;
import com.velnonex.common.widget.LoadWrapper;
import com.velnonex.pullrefreshlayout.PullRefreshLayout;
import com.velnonex.pullrefreshlayout.widget.RefreshRecyclerLayout;
import com.velnonex.pullrefreshlayout.widget.StatusView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

/**
 * 下级经纪人-详情Activity
 */
public class BelowOperatorDetailActivity extends CommonSecToolbarActivity implements IncomePresenter.Callback<BaseData<List<BelowIncomeData>>> {

    private IncomePresenter presenter = new IncomePresenter(this);

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.sv_status)
    StatusView svStatus;
    @BindView(R.id.rrl_refresh)
    RefreshRecyclerLayout rrlRefresh;

    @BindView(R.id.civ_header)
    CircleImageView civHeader;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_income_time)
    TextView tvIncomeTime;
    @BindView(R.id.tv_last_moth_income)
    TextView tvLastMothIncome;

    /**
     * Must be non-null: bindHeader and onRefresh call its getters without a check.
     */
    private BelowIncomeData incomeData;

    private BelowOperatorDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Read before initList and bindHeader, since both use it.
        incomeData = (BelowIncomeData) getIntent().getSerializableExtra("BelowIncomeData");

        // Sets up the list, its adapter and the refresh listener.
        initList();

        bindHeader();
    }

    private void initList() {
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.setAdapter(new LoadWrapper(this, adapter = new BelowOperatorDetailAdapter(this)));
        rrlRefresh.addListener(new PullRefreshLayout.OnRefreshListenerAdapter() {

            // Ends the load shortly after with no further items
            @Override
            public void onLoading() {
                rrlRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rrlRefresh.onDataLoaded(true, null);

                    }
                }, 150);
            }

            @Override
            public void onRefresh() {
                // Requests page 1 of records for the agent shown in the header.
                presenter.loadData(incomeData.getSaleAgentId(), 1);
            }
        });
        // With no stored user, the automatic first retry is skipped.
        if (User.getUser(AppContext.getContext()) == null) {
            return;
        }
        svStatus.postDelayed(new Runnable() {
            @Override
            public void run() {
                svStatus.retry();
            }
        }, 250);
    }

    private void bindHeader() {
        // The cast to Object selects the maskPhone overload that takes an Object.
        tvPhone.setText(NumberUtils.maskPhone((Object) incomeData.getUserName()));
        tvTime.setText(incomeData.getNickName());

        // Every non-digit is removed from the formatted amount, so a result of "12.50" becomes
        // "1250", which is later divided by 100.
        String sum_amount = MoneyFormat.concat(incomeData.getSum_amount()).replaceAll("\\D+", "");
        // An amount with no digits becomes "0" so that Float.valueOf does not throw on an empty
        // string.
        if (StringUtil.isEmpty(sum_amount)) {
            sum_amount = "0";
        }
        // A zero total shows a dash placeholder instead of ¥0.00.
        if (Float.valueOf(sum_amount) == 0) {
            tvLastMothIncome.setText("—————");
        } else {
            // Locale.CHINA fixes the decimal point, so 1250 / 100 = 12.5 is printed as "12.50" and
            // then prefixed with ¥.
            tvLastMothIncome.setText(MoneyFormat.concat("¥", String.format(Locale.CHINA, "%.2f", (Float.valueOf(sum_amount) / 100))));
        }

        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(this).load(incomeData.getAvatar());
        // The placeholder drawable shows until the avatar loads, and dontAnimate turns off the
        // transition when the image arrives.
        requestBuilder.apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.placeholder).dontAnimate());
        requestBuilder.into(civHeader);
    }

    @Override
    protected void buildIntentExtras(Bundle extras) {
        super.buildIntentExtras(extras);
        extras.putInt(CommonSecondaryActivity.KEY_CONTENT_VIEW_ID, R.layout.activity_below_operator_detail);
        extras.putString(CommonSecondaryActivity.KEY_TOOLBAR_TITLE, getString(R.string.title_below_operator_detail));
    }

    @Override
    public void onSuccess(BaseData<List<BelowIncomeData>> data, int supportYear, String path) {
        // The refresh state ends before any check on data, so a null response still stops the
        // spinner.
        rrlRefresh.onDataLoaded(true, data != null ? data.getData() : null);
        // An empty or missing list leaves the header amount from bindHeader and the adapter's old
        // rows unchanged.
        if (data != null && data.getData() != null && data.getData().size() >= 1) {

            // The sum is kept in raw hundredths: records of "1250" and "300" give 1550, shown as
            // ¥15.50.
            float floatIncome = 0;
            // The loop variable shadows the field incomeData, so the header's agent is not changed
            // by this loop.
            for (BelowIncomeData incomeData: data.getData()) {
                String sum_amount = MoneyFormat.concat(incomeData.getSum_amount()).replaceAll("\\D+", "");
                if (StringUtil.isEmpty(sum_amount)) {
                    sum_amount = "0";
                }
                floatIncome += Float.valueOf(sum_amount);
            }
            if (floatIncome == 0) {
                tvLastMothIncome.setText("—————");
            } else {
                tvLastMothIncome.setText(MoneyFormat.concat("¥", String.format(Locale.CHINA, "%.2f", (floatIncome / 100))));
            }

            // The whole response list is given to the adapter, replacing its content.
            adapter.setData(data.getData());
        }
    }

    @Override
    public void onError(int states, String message) {
        // A failure ends the refresh with no items and keeps the current header and rows.
        rrlRefresh.onDataLoaded(false, null);
    }
}

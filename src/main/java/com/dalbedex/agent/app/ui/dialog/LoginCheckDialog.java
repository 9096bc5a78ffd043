/*
 * Privacy-consent dialog: it shows the agreement text with two colored, clickable ranges that open
 * the service agreement page and the privacy policy page. Agreeing records consent through
 * AgentHelper and closes the dialog. Declining closes it and finishes the owning activity. Touches
 * outside the dialog do not close it.
 */
package com.dalbedex.agent.app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.helper.AgentHelper;
import com.dalbedex.agent.app.helper.Navigator;
import com.velnonex.common.dialog.BaseDialog;

public class LoginCheckDialog extends BaseDialog {

  @BindView(R.id.check_login_text) public TextView mCenter;
  @BindView(R.id.check_login_agree) public TextView mAgree;
  @BindView(R.id.check_login_no_agree) public TextView mNoAgree;

  public LoginCheckDialog(Context context) {
    super(context, R.style.CustomDialog);
  }

  @Override protected void initLayout() {
    setContentView(R.layout.dialog_check_login);
  }

  @Override protected void initViews() {
    // Outside touches do not dismiss it, so closing goes through one of the two buttons or another
    // cancel path.
    setCanceledOnTouchOutside(false);
    SpannableString spannableString = new SpannableString(
        "请您务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向您提供优惠券查询，搜索等服务，我们需要收集您的设备信息、操作日志等个人信息。您可以在“设置”中查看、变更、删除个人信息并管理您的授权。\n" + "您可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
    // Offsets are character indexes into the string above, with the end excluded; each range gets
    // both a color span and a click span, so editing the text means recomputing 112–118 and
    // 119–125.
    spannableString.setSpan(new ForegroundColorSpan(Color.rgb(228, 5, 1)), 112, 118,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new ClickableSpan() {
      @Override public void onClick(@NonNull View widget) {
        Navigator.openWebPage(getContext(), "http://agent.example/static/app/userservice.html", "服务协议");
      }
    }, 112, 118, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new ForegroundColorSpan(Color.RED), 119, 125,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new ClickableSpan() {
      @Override public void onClick(@NonNull View widget) {
        Navigator.openWebPage(getContext(), "http://agent.example/static/app/agreement.html", "隐私政策");
      }
    }, 119, 125, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // LinkMovementMethod is what lets the ClickableSpans receive taps.
    mCenter.setMovementMethod(LinkMovementMethod.getInstance());
    mCenter.setText(spannableString);
    mNoAgree.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The dismiss listener is installed only on decline, so only that path finishes the owner
        // activity; agreeing dismisses without it.
        setOnDismissListener(new OnDismissListener() {
          @Override public void onDismiss(DialogInterface dialog) {
            getOwnerActivity().finish();
          }
        });
        dismiss();
      }
    });
    mAgree.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Consent is stored before the dialog closes.
        AgentHelper.setPrivacyAgreed(getContext(), true);
        dismiss();
      }
    });
  }
}

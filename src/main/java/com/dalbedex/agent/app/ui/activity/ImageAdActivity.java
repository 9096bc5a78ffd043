/*
 * Shows a full-screen image ad taken from the first module's first content in the "data" extra,
 * with a skip label driven by a 3-second countdown. When the countdown completes, the main screen
 * opens unless the ad was clicked or the activity was stopped. Clicking the image launches the ad
 * target and sets adClicked, so the next onResume opens the main screen instead. Bad extras or a
 * tap on the skip label go straight to the main screen.
 */
package com.dalbedex.agent.app.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalbedex.agent.app.R;
import com.dalbedex.agent.app.helper.Navigator;
import com.dalbedex.agent.app.util.CountdownTimer;
import com.dalbedex.agent.app.data.AdInfo;
import com.dalbedex.agent.app.ui.AdLauncher;
import com.velnonex.common.BaseActivity;

public class ImageAdActivity extends BaseActivity {

    @BindView(R.id.app_ad_img)
    ImageView adImage;
    @BindView(R.id.app_ad_timer)
    TextView tvPhoneLogin;

    private AdInfo.ModuleList moduleItem;
    private AdInfo.Content content;

    private Observable<Integer> countdown;

    private Disposable countdownDisposable;

    /**
     * Set by an ad click or by onStop. It stops the countdown from navigating and makes the next
     * onResume go to the main screen.
     */
    private boolean adClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_ad);

        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Any failure reading the first module or content, such as a wrong type or an empty
            // list, sends the user to the main screen.
            try {
                moduleItem = ((AdInfo) bundle.get("data")).getModuleList().get(0);
                content = moduleItem.getJsonContent().getContents().get(0);
            } catch (Exception e) {
                Navigator.startMain(getApplicationContext());
                finish();
                return;
            }
        }

        Glide.with(getApplicationContext())
                .load(content.getImgUrl())
                .into(adImage);

        countdown = CountdownTimer.countDown(3);
        countdown.subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                countdownDisposable = d;
            }

            @Override
            public void onNext(Integer integer) {
                // Shows each value emitted by the countdown as the remaining seconds on the skip
                // label.
                tvPhoneLogin.setText("跳过广告 " + integer + "s");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                if (!adClicked) {
                    Navigator.startMain(ImageAdActivity.this);
                    finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing stops the countdown so onComplete cannot start the main screen after this
        // activity is gone.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        // Frees Glide's in-memory image cache once the ad is no longer shown.
        Glide.get(this).clearMemory();
    }

    @OnClick(R.id.app_ad_img)
    public void onImageClick() {
        adClicked = true;
        AdLauncher.launch(this, content, "ad");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adClicked) {
            Navigator.startMain(this);
            finish();
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen for any reason counts as clicked, so returning through onResume opens
        // the main screen.
        adClicked = true;
        super.onStop();
    }

    @OnClick(R.id.app_ad_timer)
    public void onTimerLogin() {
        Navigator.startMain(this);
        finish();
    }
}

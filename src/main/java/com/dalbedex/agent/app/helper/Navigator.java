package com.dalbedex.agent.app.helper;

import android.content.Context;
import android.content.Intent;

import com.dalbedex.agent.app.data.AdInfo;
import com.dalbedex.agent.app.data.Product;
import com.dalbedex.agent.app.data.ShareUrlData;
import com.dalbedex.agent.app.data.SuperProduct;
import com.dalbedex.agent.app.ui.SearchDetailActivity;
import com.dalbedex.agent.app.ui.SettingNotificationActivity;
import com.dalbedex.agent.app.ui.activity.BindPhoneActivity;
import com.dalbedex.agent.app.ui.activity.GuideActivity;
import com.dalbedex.agent.app.ui.activity.ImageAdActivity;
import com.dalbedex.agent.app.ui.ModifyNickNameActivity;
import com.dalbedex.agent.app.ui.activity.LoginActivity;
import com.dalbedex.agent.app.ui.activity.LoginPhoneActivity;
import com.dalbedex.agent.app.ui.activity.MyPosterActivity;
import com.dalbedex.agent.app.ui.activity.ShareAppActivity;
import com.dalbedex.agent.app.ui.activity.WechatSignActivity;
import com.dalbedex.agent.app.ui.widget.AgentWebActivity;
import com.dalbedex.agent.app.ui.ProductDetailActivity;
import com.dalbedex.agent.app.ui.MainActivity;
import com.dalbedex.agent.app.ui.ProductListPageActivity;
import com.velnonex.common.ComSecWithFrgActivity;
import com.velnonex.common.data.PromoteData;

import java.util.ArrayList;

/**
 * Opens the app's screens.
 */
public class Navigator {

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** From a screen, login is opened for a result (404), so the screen hears when login ends. */
    public static void toLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).startActivityForResult(intent, 404);
        } else {
            start(context, intent);
        }
    }

    public static void toMain(Context context) {
        start(context, new Intent(context, MainActivity.class));
    }

    public static void startMain(Context context) {
        toMain(context);
    }

    public static void toAd(Context context, AdInfo adInfo) {
        start(context, new Intent(context, ImageAdActivity.class).putExtra("data", adInfo));
    }

    public static void toPhoneLogin(Context context) {
        start(context, new Intent(context, LoginPhoneActivity.class));
    }

    public static void toRegister(Context context, String userId, String inviteCode) {
        start(context, new Intent(context, BindPhoneActivity.class)
                .putExtra("userId", userId).putExtra("inviteCode", inviteCode));
    }

    /** Opens the first-run guide and records that it has been shown. */
    public static void toStartPage(Context context) {
        AgentHelper.setStartAllowed(context, true);
        start(context, new Intent(context, GuideActivity.class));
    }

    public static void openWebPage(Context context, String url, String title) {
        start(context, new Intent(context, AgentWebActivity.class).putExtra("url", url).putExtra("title", title));
    }

    /** Shares a page's link card through the link-card editor (job 29); isPageList for the collection page. */
    public static void share(Context context, ShareUrlData data, boolean isPageList) {
        openShare(context, data, isPageList);
    }

    // ---- main screen ----

    /** The invite poster, from the agent programme page. */
    public static void openInvite(Context context) {
        start(context, new Intent(context, MyPosterActivity.class));
    }

    // ---- shop tab ----

    public static void openSearch(Context context) {
        start(context, new Intent(context, SearchDetailActivity.class));
    }

    public static void toProductList(Context context) {
        start(context, new Intent(context, ProductListPageActivity.class));
    }

    /** A product of the catalogue; scene is where it was found ("cms", "search" ...). */
    public static void openProductDetail(Context context, Product product, String pathRoute, boolean isSearch, String scene) {
        start(context, new Intent(context, ProductDetailActivity.class).putExtra("id", product.getId())
                .putExtra("commissionId", product.getCommissionId()).putExtra("es", product.getEs())
                .putExtra("scene", scene).putExtra("pathRoute", pathRoute).putExtra("isSearch", isSearch));
    }

    /** A product found outside the catalogue, shown from what it carries. */
    public static void openProduct(Context context, SuperProduct product, boolean isSearch, String pathRoute) {
        start(context, new Intent(context, ProductDetailActivity.class).putExtra("SuperProduct", product)
                .putExtra("id", product.getId()).putExtra("isSearch", isSearch).putExtra("pathRoute", pathRoute));
    }

    // ---- discover tab ----

    /** The link-card editor (job 29) for a page, a collection (isPageList) or a video link. */
    public static void openShare(Context context, ShareUrlData data, boolean isPageList, boolean... isVideo) {
        start(context, new Intent(context, com.dalbedex.agent.app.ui.ProductListPageShareActivity.class).putExtra("shareUrlData", data)
                .putExtra("isPageList", isPageList).putExtra("isVideo", isVideo.length > 0 && isVideo[0]));
    }

    // ---- mine and search tabs ----

    public static void openSettings(Context context) {
        start(context, new Intent(context, com.dalbedex.agent.app.ui.SettingActivity.class));
    }

    /** The "share the app with friends" screen. */
    public static void openShare(Context context) {
        start(context, new Intent(context, ShareAppActivity.class));
    }

    /** Join as agent / become operator (route /agent/update). */
    public static void openAgentUpList(Context context) {
        start(context, new Intent(context, com.dalbedex.agent.app.ui.AgentGroupActivity.class));
    }

    /** Hosts the fragment of that class name under the title. */
    public static void openFragment(Context context, String fragmentName, String title) {
        start(context, new Intent(context, ComSecWithFrgActivity.class)
                .putExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_NAME, fragmentName)
                .putExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_TITLE, title));
    }

    public static void openWeb(Context context, String url, String title) {
        openWebPage(context, url, title);
    }

    /** A web page that may be shared, and whose own title shows only once the user went deeper. */
    public static void openWebPage(Context context, String url, String title, boolean shareAble, boolean titleFirst) {
        start(context, new Intent(context, AgentWebActivity.class).putExtra("url", url).putExtra("title", title)
                .putExtra("isShareAble", shareAble).putExtra("isTitleFist", titleFirst));
    }

    /** The ad campaigns list (route /ad/activity). */
    public static void openAdActivity(Context context) {
        start(context, new Intent(context, com.velnonex.adactivity.AdActivity.class));
    }

    public static void openWithdraw(Context context) {
        start(context, new Intent(context, com.dalbedex.agent.app.ui.activity.TiXianActivity.class));
    }

    public static void openMyTeam(Context context) {
        start(context, new Intent(context, com.dalbedex.agent.app.ui.activity.MyTeamActivity.class));
    }

    /** The data report (commission overview). */
    public static void openIncome(Context context) {
        start(context, new Intent(context, com.dalbedex.agent.app.ui.ConsumerCommissonActivity.class));
    }

    // ---- product detail and sharing ----

    /** A product by id (deep link, reopened after login). */
    public static void openProductDetail(Context context, String id, String commissionId, String es, boolean isSearch, String scene) {
        start(context, new Intent(context, ProductDetailActivity.class).putExtra("id", id)
                .putExtra("commissionId", commissionId).putExtra("es", es).putExtra("scene", scene).putExtra("isSearch", isSearch));
    }

    /** The main screen; the caller has told it which tab to show. */
    public static void openMain(Context context) {
        toMain(context);
    }

    /** A saved product (collection page), opened like a catalogue product. */
    public static void openProduct(Context context, Product product, String pathRoute, boolean isSearch, String scene) {
        openProductDetail(context, product, pathRoute, isSearch, scene);
    }

    /** A CMS page: the product hall's page host with that page. */
    public static void openPage(Context context, String pageId) {
        android.os.Bundle args = new android.os.Bundle();
        args.putString("pageId", pageId);
        start(context, new Intent(context, ComSecWithFrgActivity.class)
                .putExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_NAME, "com.dalbedex.agent.app.ui.MainProductTabFragment")
                .putExtra(ComSecWithFrgActivity.EXTRA_FRAGMENT_ARGUMENTS, args));
    }

    /** A product found outside the catalogue (copied text), shown from what it carries. */
    public static void openProductDetail(Context context, SuperProduct product, boolean isSearch, String scene) {
        start(context, new Intent(context, ProductDetailActivity.class).putExtra("SuperProduct", product)
                .putExtra("id", product.getId()).putExtra("isSearch", isSearch).putExtra("scene", scene));
    }

    /** A catalogue product (copied text). */
    public static void openProductPage(Context context, Product product, String pathRoute, boolean isSearch, String scene) {
        openProductDetail(context, product, pathRoute, isSearch, scene);
    }

    /** The product collection page (job 16). */
    public static void openCollectionPage(Context context) {
        toProductList(context);
    }

    /** A shop and its products (job 27). */
    public static void openStore(Context context, PromoteData.Seller seller) {
        start(context, new Intent(context, com.dalbedex.agent.app.ui.ProductStoreActivity.class).putExtra("seller", seller));
    }

    /** Share a product as pictures and text (job 24): the QR image first, then the product's. */
    public static void openShare(Context context, com.dalbedex.agent.app.data.PromoteData data, ArrayList<String> imgUrls, String type) {
        start(context, new Intent(context, com.dalbedex.agent.app.ui.activity.ShareDetailActivity.class).putExtra("promoteData", data)
                .putExtra("imgUrls", imgUrls).putExtra("type", type));
    }

    /** The share-text template of the product's platform (job 25). */
    public static void toShareTemplate(Context context, com.dalbedex.agent.app.data.PromoteData data) {
        start(context, new Intent(context, com.dalbedex.agent.app.ui.activity.ShareTemplateActivity.class).putExtra("promoteData", data));
    }


    // ---- mine's own actions ----

    /** The invite poster screen, from the share screen. */
    public static void openSharePoster(Context context) {
        openInvite(context);
    }

    /** A plain web page (the share-income page of the data report). */
    public static void toWebPage(Context context, String url, String title) {
        openWebPage(context, url, title);
    }

    // ---- money and orders ----

    public static void toWithdraw(Context context) {
        openWithdraw(context);
    }

    public static void toAddAlipayAccount(Context context) {
        start(context, new Intent(context, com.dalbedex.agent.app.ui.AddTxAccountActivity.class));
    }

    /** The address screen (job 54). */
    public static void toAddressSetting(Context context) {
        start(context, new Intent(context, com.velnonex.addressmanager.AddressActivity.class));
    }

    public static void toTiXianRecord(Context context) {
        start(context, new Intent(context, com.dalbedex.agent.app.ui.activity.TiXianRecordActivity.class));
    }

    public static void openLogin(Context context) {
        toLogin(context);
    }

    public static void toFragment(Context context, String fragmentName, String title) {
        openFragment(context, fragmentName, title);
    }

    public static void toOrderList(Context context) {
        start(context, new Intent(context, com.dalbedex.agent.app.ui.activity.OrderDetailListActivity.class));
    }

    public static void toTeam(Context context) {
        openMyTeam(context);
    }

    /** The sub-operators' incomes (operators only). */
    public static void toBelowIncome(Context context) {
        start(context, new Intent(context, com.dalbedex.agent.app.ui.BelowOperatorActivity.class));
    }

    /** One sub-operator's income by month. */
    public static void openIncomeDetail(Context context, com.dalbedex.agent.app.data.BelowIncomeData data) {
        start(context, new Intent(context, com.dalbedex.agent.app.ui.BelowOperatorDetailActivity.class).putExtra("BelowIncomeData", data));
    }

    // ---- team and agents ----

    /** Join as agent / become operator, from a product's "成为代理商" link. */
    public static void openAgentGroup(Context context) {
        openAgentUpList(context);
    }

    /** Hosts the fragment of that class name under the title, as openFragment does. */
    public static void startFragment(Context context, String fragmentName, String title) {
        openFragment(context, fragmentName, title);
    }


    // ---- settings ----

    public static void openNickName(Context context) {
        start(context, new Intent(context, ModifyNickNameActivity.class));
    }

    public static void openWechatName(Context context) {
        start(context, new Intent(context, WechatSignActivity.class));
    }

    public static void openAddress(Context context) {
        toAddressSetting(context);
    }

    public static void openNotification(Context context) {
        start(context, new Intent(context, SettingNotificationActivity.class));
    }

    /** About us: the app's own web page. */
    public static void openAboutUs(Context context) {
        openWebPage(context, "http://agent.example/static/app/aboutus.html", "关于我们");
    }
}

/*
 * Wraps each app-wide event in a small holder object and posts it on the shared EventBus instance,
 * so a sender only calls a static send method and a receiver subscribes by event class. Most send
 * methods build one event from their arguments and post it at once. sendAgentUpMessage first
 * checks the context and the agent status and may post nothing. The event objects carry their data
 * in public fields or getters and share no state between posts. The class extends the common
 * EventActions, so any static members declared there are also reachable through this class name.
 */
package com.dalbedex.agent.app.action;

import android.content.Context;

import com.dalbedex.agent.app.helper.AgentHelper;
import com.dalbedex.agent.app.data.AgentInfo;
import com.dalbedex.agent.app.data.WecahtUserInfo;
import com.velnonex.common.util.EventBus;
import com.velnonex.common.util.Logger;

/**
 * 事件中心
 */

public class EventActions extends com.velnonex.common.action.EventActions {
    /**
     * The AgentInfo is wrapped as given; a null argument is posted as an event whose agentInfo
     * field is null, since no check is made.
     */
    public static void sendAgentApplyInfo(AgentInfo agentInfo) {
        EventBus.getInstance().post(new AgentApplyInfo(agentInfo));
    }

    public static void sendMainPageGo(int position) {
        // position becomes MainPageGo.index with no range check, so receivers must validate the
        // page index themselves.
        EventBus.getInstance().post(new MainPageGo(position));
    }

    public static void sendProductHallRefresh() {
        EventBus.getInstance().post(new ProductHallRefresh());
    }

    public static void sendProductHallToTop() {
        EventBus.getInstance().post(new ProductHallToTop());
    }

    public static void sendAgentItemPass() {
        EventBus.getInstance().post(new AgentItemPass());
    }

    //非冠军时弹窗申请冠军
    public static void sendAgentUpMessage(Context context) {
        // The log line is written before the null check, so it appears even when no event is
        // posted.
        Logger.log("EventActions", "sendAgentUpMessage: ");
        if (context == null) {
            return;
        }
        // The event is posted only when AgentHelper reports that the user is not an agent; for an
        // agent the call does nothing.
        if (!AgentHelper.isAgent(context)) {
            EventBus.getInstance().post(new AgentUpMessage());
        }
    }

    //关闭微信时的接口回调
    public static void sendWechatCodeCancelCallBack() {
        EventBus.getInstance().post(new WechatCodeCancelCallBack());
    }

    //微信登录成功后 传递code码
    public static void sendWechatCodeCallBack(String code) {
        // This overload and sendWechatCodeCallBack(int) post the same event class. This one sets
        // only code and leaves type at 0, while the int overload sets only type and leaves code
        // null, so receivers tell them apart by which field is filled.
        EventBus.getInstance().post(new WechatCodeCallBack(code));
    }

    //微信登录成功后 传递userInfo
    public static void sendWechatUserInfoCallBack(WecahtUserInfo wecahtUserInfo) {
        EventBus.getInstance().post(new WechatUserInfoCallBack(wecahtUserInfo));
    }

    //授权回调
    public static void sendWechatCodeCallBack(int type) {
        EventBus.getInstance().post(new WechatCodeCallBack(type));
    }

    //授权回调
    public static void authorizeBack(int type) {
        // type is passed through unchanged in AuthorizeBack; the accepted values are decided by
        // the sender and the receivers.
        EventBus.getInstance().post(new AuthorizeBack(type));
    }

    //切到首页
    public static void sendGoMainActivity() {
        EventBus.getInstance().post(new GoMainActivity());
    }


    //去我的招聘
    public static void sendGoOriginalPage(String type) {
        EventBus.getInstance().post(new TeamGoOriginalPage(type));
    }

    public static void sendRecommendId(String type, String recommendId) {
        // Both strings are copied into one TeamGoPage in the order type, then recommendId.
        EventBus.getInstance().post(new TeamGoPage(type, recommendId));
    }

    public static void sendUserInfoUpdateAction() {
        // Same as calling sendUserInfoUpdateAction(false).
        EventBus.getInstance().post(new UserInfoUpdateAction(false));
    }

    //is need reload
    public static void sendUserInfoUpdateAction(boolean isNeedReload) {
        EventBus.getInstance().post(new UserInfoUpdateAction(isNeedReload));
    }

    public static void sendTakePhotoAction() {
        EventBus.getInstance().post(new TakePhotoAction());
    }

    /**
     * 授权成功页回调
     */
    public static class AuthorizeBack {
        public int type;

        public AuthorizeBack(int type) {
            this.type = type;
        }
    }

    /**
     * 拍照
     */
    public static class TakePhotoAction {
    }


    /**
     * 跳转至主页面
     */
    public static class GoMainActivity {
    }

    /**
     * 跳转到主页的指定页
     */
    public static class MainPageGo {
        public int index;

        public MainPageGo(int index) {
            this.index = index;
        }
    }

    /**
     * 个人中心内容刷新
     */
    public static class UserInfoUpdateAction {

        /**
         * The initializer is always overwritten, because the only constructor assigns the caller's
         * value.
         */
        public boolean isNeedReload = false;

        public UserInfoUpdateAction(boolean isNeedReload) {
            this.isNeedReload = isNeedReload;
        }
    }

    /**
     * 冠军申请返回的状态
     */
    public static class AgentApplyInfo {
        public AgentInfo agentInfo;

        public AgentApplyInfo(AgentInfo agentInfo) {
            this.agentInfo = agentInfo;
        }
    }

    /**
     * 模拟下拉
     */
    public static class ProductHallRefresh {
    }

    /**
     * 用于首页tab切换
     */
    public static class ProductHallToTop {
    }

    /**
     * 允许冠军操作权限
     */
    public static class AgentItemPass {
    }

    /**
     * 弹窗申请冠军
     */
    public static class AgentUpMessage {
    }


    //登录成功
    public static class WechatCodeCallBack {
        /**
         * Each constructor fills only one of these two fields, so a code event has type 0 and a
         * type event has code null.
         */
        private int type;
        private String code;

        public WechatCodeCallBack(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public int getType() {
            return type;
        }

        public WechatCodeCallBack(int type) {
            this.type = type;
        }
    }

    //拿到是微信 userInfo
    public static class WechatUserInfoCallBack {
        /**
         * Carries the user info object as given; it is null if the sender passed null.
         */
        public WecahtUserInfo wecahtUserInfo;

        public WechatUserInfoCallBack(WecahtUserInfo wecahtUserInfo) {
            this.wecahtUserInfo = wecahtUserInfo;
        }
    }

    //取消授权
    public static class WechatCodeCancelCallBack {
    }

    //团队中 去原创招聘
    public static class TeamGoOriginalPage {
        public String type;

        public TeamGoOriginalPage(String type) {
            this.type = type;
        }
    }

    //根据推荐id 当前选中哪页
    public static class TeamGoPage {
        /**
         * type and recommendId are both stored as strings without validation; either may be null.
         */
        public String type;
        public String recommendId;

        public TeamGoPage(String type, String recommendId) {
            this.type = type;
            this.recommendId = recommendId;
        }
    }
}

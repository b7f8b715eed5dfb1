/*
 * Groups the login screen's view callbacks, the model that sends the verification code, and a
 * presenter base that stores one view and one model. Both fields start null, so a presenter must
 * receive them through attach before it calls either.
 */
package com.beltetia.client.login.mvp;

import com.beltetia.client.callback.ResultCallback;

/**
 * 登录模块 MVP 约定
 */
public interface LoginContract {

    /**
     * 登录页视图
     *
     * @param <P> 视图使用的 presenter 类型
     */
    interface View<P extends BasePresenter> {

        void onMobileNumEmpty();

        void onMobileNumError();

        void onMobileForbidden();

        void onEmailEmpty();

        void onEmailError();

        void onPasswordEmpty();

        void showSmsSending();

        void showVoiceTip();

        void onPhoneInvalid();

        void onAuthCodeEmpty();

        void onAuthCodeMissing();

        void onLoginError();

        void clearPasswordInput();

        void switchToEmailLogin();

        void showLoading();

        void startAuthCodeCountdown();

        void hideLoading();

        void finishActivity();
    }

    /**
     * 登录数据层
     */
    interface Model {

        void cancelAllTasks();

        /**
         * 校验员工与手机号后发送验证码，结果见实现类说明
         */
        void requestLogin(boolean useSms, String mobile, ResultCallback<Integer> callback);
    }

    /**
     * 登录 presenter 基类，持有视图与模型
     */
    abstract class BasePresenter {

        /**
         * Declared with the raw View type, so the presenter type parameter is not carried here.
         */
        protected View view;

        protected Model model;

        /**
         * Calling attach again replaces both references; nothing in this base class detaches them.
         */
        public void attach(View view, Model model) {
            this.view = view;
            this.model = model;
        }
    }
}

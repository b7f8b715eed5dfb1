/*
 * Starts a callback call for a single phone number through one of several server tasks, chosen by
 * the request's fields. If no default caller number is saved, makeCall sends the user to
 * DefaultCallerSettingActivity and passes this request along. If a source type is set, it goes
 * through newMakeNetCall. Otherwise it posts the caller number, the phone type, the domain and the
 * user id, using CallBackUserTask when no callback URL is set, or a generic task against that URL
 * and host type. On success, each task shows the server's message in a custom toast kept on screen
 * for about ten seconds.
 */
package com.beltetia.telephony;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.android.bean.CallResponse;
import com.solnorix.android.bean.Phone;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.R;
import com.beltetia.client.app.AppPreferences;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;
import com.beltetia.telephony.task.CallBackUserTask;
import com.beltetia.telephony.task.RequestCallbackTask;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SingleNetCallRequest extends BaseNetCallRequest {
    /**
     * The target number. makeCall does nothing when it is null, and its type id is sent as the
     * mobile index.
     */
    public Phone phone;

    @Override
    public void makeCall(final Activity activity) {
        if (phone != null) {
            String defaultCaller = AppPreferences.getString2("DefaultCaller", "");
            if (TextUtils.isEmpty(defaultCaller)) {
                Intent intent = new Intent(activity, DefaultCallerSettingActivity.class);
                // Passing this request as an extra compiles only because it is Serializable or
                // Parcelable. No call is placed in this branch.
                intent.putExtra("extra_key_call_request", this);
                activity.startActivity(intent);
            }

            else if (!TextUtils.isEmpty(sourceType)) {
                // A source type takes priority over the callback URL, host type and extra params,
                // which that path ignores.
                newMakeNetCall(activity);
            }

            else {
                // These keys differ from newMakeNetCall, which sends mobileIdx and sourceId
                // instead of mobileIndex, domainId and userId.
                HashMap<String, Object> param = new HashMap<String, Object>();
                param.put("fromSerNum", defaultCaller);
                param.put("mobileIndex", phone.getType().getTypeId());
                param.put("domainId", domainId);
                param.put("userId", userId);

                // Caller params are merged last, so a key such as userId in params overwrites the
                // value set above.
                if (params != null && !params.isEmpty()) {
                    param.putAll(params);
                }

                // An empty callback URL selects CallBackUserTask's own endpoint. When a URL is set
                // but hostTypeName is empty, neither branch runs and no request is sent.
                if (TextUtils.isEmpty(callBackApiUrl)) {
                    new CallBackUserTask(activity) {
                        @Override
                        public String getRemoteServiceAPIUrl() {
                            return super.getRemoteServiceAPIUrl();
                        }

                        @Override
                        protected HostProvider.HostType getHostType() {
                            return super.getHostType();
                        }

                        @Override
                        protected void onResultReady(TaskResult<CallResponse> taskResult) {
                            super.onResultReady(taskResult);
                            // The text comes from the parsed CallResponse and is empty when the
                            // server omits successMsg.
                            View view = View.inflate(mActivity,R.layout.admin_custom_toast,null);
                            ((TextView)view.findViewById(R.id.text)).setText(taskResult.getContent().getSuccessMsg());

                            Toast toast = new Toast(mActivity);
                            //设置toast显示位置
                            toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
                            //设置Toast显示时间
                            toast.setDuration(Toast.LENGTH_LONG);
                            //加载自定义的布局
                            toast.setView(view);
                            // The timer runs 10 × 1000 ms and ticks every 1000 ms. Showing the
                            // toast again on each tick keeps it visible past the LENGTH_LONG
                            // duration, and onFinish removes it.
                            int year = 10;
                            //计时器，用于延长自定义Toast的显示 10秒
                            new CountDownTimer(year * 1000L,1000L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    //显示Toast
                                    toast.show();
                                }

                                @Override
                                public void onFinish() {
                                    //将Toast消失
                                    toast.cancel();
                                }
                            }.start();
                        }
                    }.executeWithParams(param);

                }

                else if (!TextUtils.isEmpty(hostTypeName)) {
                    // A generic task that reads the result as a plain String, posts to
                    // callBackApiUrl and builds its host from hostTypeName.
                    new BaseAppTask(activity) {
                        @Override
                        protected void onSucceed(Object data) {
                            // The String cast matches getResultType below.
                            showToast((String) data);
                        }

                        @Override
                        public Type getResultType() {
                            return String.class;
                        }

                        @Override
                        public String getRemoteServiceAPIUrl() {
                            return SingleNetCallRequest.this.callBackApiUrl;
                        }

                        @Override
                        protected HostProvider.HostType getHostType() {
                            return new HostProvider.HostType(SingleNetCallRequest.this.hostTypeName);
                        }

                        protected void showToast(String successMsg) {
                            // Runs the base success handling before showing the custom toast.
                            super.onSucceed(successMsg);
                            View view = View.inflate(activity,R.layout.admin_custom_toast,null);
                            ((TextView)view.findViewById(R.id.text)).setText(successMsg);

                            Toast toast = new Toast(activity);
                            //设置toast显示位置
                            toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
                            //设置Toast显示时间
                            toast.setDuration(Toast.LENGTH_LONG);
                            //加载自定义的布局
                            toast.setView(view);
                            int year = 10;
                            //计时器，用于延长自定义Toast的显示 10秒
                            new CountDownTimer(year * 1000L,1000L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    //显示Toast
                                    toast.show();
                                }

                                @Override
                                public void onFinish() {
                                    //将Toast消失
                                    toast.cancel();
                                }
                            }.start();
                        }

                    }.execute(new HttpTask(param));
                }
            }
        }
    }

    /**
     * 按来源类型发起回拨请求
     */
    public void newMakeNetCall(final Activity activity) {
        // Reads the default caller from preferences again and sends userId as the source id. phone
        // must be non-null, which makeCall checks before calling here.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("fromSerNum", AppPreferences.getString2("DefaultCaller", ""));
        param.put("sourceType", sourceType);
        param.put("sourceId", userId);
        param.put("mobileIdx", phone.getType().getTypeId());
        new RequestCallbackTask(activity) {
            @Override
            public String getRemoteServiceAPIUrl() {
                return super.getRemoteServiceAPIUrl();
            }

            @Override
            protected HostProvider.HostType getHostType() {
                // The host is fixed to the VOIP business line.
                return BusinessLine.VOIP;
            }

            @Override
            protected void onResultReady(TaskResult<CallResponse> taskResult) {
                super.onResultReady(taskResult);
                View view = View.inflate(mActivity,R.layout.admin_custom_toast,null);
                ((TextView)view.findViewById(R.id.text)).setText(taskResult.getContent().getSuccessMsg());
                Toast toast = new Toast(mActivity);
                            //设置toast显示位置
                toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
                            //设置Toast显示时间
                toast.setDuration(Toast.LENGTH_LONG);
                            //加载自定义的布局
                toast.setView(view);
                // Shows the same ten-second repeated toast as makeCall.
                int year = 10;
                            //计时器，用于延长自定义Toast的显示 10秒
                new CountDownTimer(year * 1000L,1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        //显示Toast
                        toast.show();
                    }

                    @Override
                    public void onFinish() {
                        //将Toast消失
                        toast.cancel();
                    }
                }.start();

            }
        }.executeWithParams(param);


    }
}

/*
 * Registers or updates this device's push token with the push server by posting a form of device
 * and app details. sendToServer first checks that a token and an app ID are stored, then builds
 * the form with buildParams. It schedules a SendDeviceInfoTask on PushManager.executor after a 100
 * ms debounce on PushManager.handler. The task's sendRequest posts the form with the shared
 * OkHttpClient and reports to a callback that clears the dirty flag and, when push is disabled,
 * the stored token.
 */
package kr.co.sysavan.sspush;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map.Entry;

import kr.co.sysavan.sspatcher.BaseTask;
import kr.co.sysavan.sspatcher.HttpClientProvider;
import kr.co.sysavan.sspatcher.SdkLog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 클라우드에 등록된 SSPUSH를 비활성화시킬때도 사용한다.
 *
 */
class SendDeviceInfoTask extends BaseTask {
    static final String TAG = PushManager.TAG;
    /**
     * Holds the last scheduled send so that a newer call can cancel it. It is shared by all calls
     * and only changed inside the synchronized sendToServer.
     */
    private static Runnable delayedRunnable = null;
    private HashMap<String, String> params = null;
    private String url = "";
    private ResponseCallback responseListener = null;
    public interface ResponseCallback {
        void onResult(final boolean result, final Response response);
    }

    /**
     * Values come from PushPreferences as last saved there. status is "active" when push is
     * enabled and "uninstalled" otherwise, which is how a disabled device is reported.
     */
    static HashMap<String, String> buildParams(
            Context context,
            String action,
            String token
                                              )
    {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("method", action);
        params.put("language", PushPreferences.getString(context, "langugage"));
        params.put("country", PushPreferences.getString(context, "country"));
        params.put("timezone", PushPreferences.getString(context, "timezone"));
        params.put("devicetoken", token);
        params.put("deviceuid", PushPreferences.getString(context, "device_uid"));
        params.put("appversion", PushPreferences.getString(context, "app_version"));
        params.put("devicename", PushPreferences.getString(context, "device_name"));
        params.put("devicemodel", PushPreferences.getString(context, "device_model"));
        params.put("deviceversion", PushPreferences.getString(context, "device_version"));
        params.put(
                "status",
                PushManager.isPushEnabled(context) ?
                        "active" :
                        "uninstalled"
                  );
        return params;
    }

    /**
     * Being synchronized on the class keeps the cancel-and-replace of delayedRunnable atomic
     * across threads.
     */
    public static synchronized void sendToServer(
            final Context context,
            final String action,
            final String tokenKey
                                               )
    {
        final String token = PushPreferences.getString(context, tokenKey);
        final String appid = PushPreferences.getString(context, "appid_old_cmsid");
        // No request is made unless both a token and an app ID are stored.
        if (TextUtils.isEmpty(token)
                || TextUtils.isEmpty(appid)
                ) {
            SdkLog.log(TAG, "sendToSSPushServer : deviceToken or appid is empty");
            return ;
        }

        final HashMap<String, String> params = buildParams(
                context,
                action,
                token
                                                          );
        final String URL = "https://notify.example/" + appid + "/subscribe/";

        final SendDeviceInfoTask task = new SendDeviceInfoTask();
        task.setRequest(URL, params, new ResponseCallback() {
            @Override
            public void onResult(final boolean result, final Response response) {
                if (result) {
                    SdkLog.log(TAG, "sendToSSPushServer request success");
                    // A successful send clears the dirty flag, marking the server as up to date.
                    PushPreferences.putBoolean(context, "dirty", false);
                    // 푸시가 비활성 상태이면 서버에 전송한 이후 로컬에 저장된 토큰정보를 삭제한다.
                    if (!PushManager.isPushEnabled(context)) {
                        // After "uninstalled" has been reported, the token is cleared; later calls
                        // then stop at the empty-token check and report nothing more.
                        PushPreferences.putString(context, tokenKey, "");
                    }
                } else if (response != null) {
                    SdkLog.log(
                            TAG,
                            "sendToSSPushServer request error: errorCode = " + response.code()
                              );
                }
            }
        });
        // Each call cancels the pending send and schedules its own 100 ms later, so a burst of
        // calls sends only the last call's parameters.
        PushManager.handler.removeCallbacks(delayedRunnable);
        delayedRunnable = new Runnable() {
            @Override
            public void run() {
                task.execute(PushManager.executor, new Long[0]);
            }
        };
        PushManager.handler.postDelayed(delayedRunnable, 100L);
    }

    /**
     * Runs on the executor thread, and the callback is called on that thread too.
     * response.isSuccessful() is true for codes 200 to 299.
     */
    protected Long sendRequest(Long... params) {
        if (this.params == null) {
            return null;
        }
        try {
            final FormBody.Builder formBuilder = new FormBody.Builder();
            for (final Entry<String, String> entry : this.params.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            final OkHttpClient client = HttpClientProvider.getClient();
            final Request.Builder builder = new Request.Builder().url(this.url);
            builder.post(formBuilder.build());
            final Request request = builder.build();
            final Response response = client.newCall(request)
                    .execute();
            try {
                responseListener.onResult(response.isSuccessful(), response);
            } finally {
                // The response is closed right after the callback returns, so the callback must
                // read anything it needs from it before then.
                response.close();
            }
        } catch (Exception e) {
            SdkLog.logException(TAG, "", e);
            try {
                // A network or request error reports false with a null response; the callback in
                // sendToServer logs an error code only when the response is non-null.
                responseListener.onResult(false, null);
            } catch (Exception e2) {
            }
        }
        return null;
    }

    public void setRequest(
            String url,
            HashMap<String, String> params,
            ResponseCallback listener
                          )
    {
        this.params = params;
        this.url = url;
        this.responseListener = listener;
    }

    @Override
    protected Object doInBackground(Object[] os) {
        // Executor entry point; the work is in sendRequest.
        return sendRequest((Long[])os);
    }
}

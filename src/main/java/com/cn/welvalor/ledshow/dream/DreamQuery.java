/*
 * Sends form-encoded POST requests through the app's shared OkHttp client and reports each outcome
 * to an HttpCallback on the thread of one static Handler. In the response path the body is read
 * once, its status is parsed by Gson into DreamResult and its structure by org.json, and then one
 * callback is posted: onSuccess with the "result" member or the whole body, onResult for a
 * non-zero status, or onError with 1001 for a transport failure and 1000 for a bad HTTP status or
 * any exception.
 */
package com.cn.welvalor.ledshow.dream;

import android.os.Handler;

import com.cn.welvalor.ledshow.MyApp;
import com.cn.welvalor.ledshow.R;
import com.cn.welvalor.ledshow.util.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class DreamQuery {
    /**
     * Created at class load with no Looper argument, so it binds to the Looper of the loading
     * thread; every result and toast below is posted through it rather than run on the network
     * thread.
     */
    private static Handler handler = new Handler();

    /**
     * onSuccess gets the "result" text or the whole body, onResult gets a non-zero status, and
     * onError gets 1000, 1001 or, through Callback, the server status.
     */
    public interface HttpCallback {
        void onSuccess(String url,String result);
        void onResult(String url,int code,String msg,String result);
        void onError(String url,int errCode);
    }

    /**
     * Turns every non-zero status into onError with that status, so subclasses only need onSuccess
     * and onError.
     */
    public abstract static class Callback implements HttpCallback {
        @Override
        public void onResult(String url,int code, String msg, String result) {
            onError(url,code);
        }
    }

    /**
     * Shows error toasts by default.
     */
    public static void query(final String url, Map<String, String> params, final String tag, final HttpCallback callback) {
        query(url, params, tag, callback, true);
    }

    /**
     * Always a POST whose body is parsed as a JSON object.
     */
    public static void query(final String url, Map<String, String> params, final String tag, final HttpCallback callback, final boolean showError) {
        doQuery(url, params, tag, callback, showError, true, true);
    }

    private static void doQuery(final String url, Map<String, String> params, final String tag, final HttpCallback callback, final boolean showError, final boolean isPost, final boolean isJsonObject) {
        // A null url returns at once and never reaches the callback.
        if (url == null) return;
        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            // Entries with null values are skipped, so {q:"x", p:null} sends only q=x.
            if (isPost && params != null) {
                Set<String> keys = params.keySet();
                for (String key : keys) {
                    String value = params.get(key);
                    if (value != null) {
                        formBuilder.add(key, value);
                    }
                }
            }
            final FormBody formBody = formBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            // The tag is attached so the call can be matched by it later; a cancelled call then
            // reports nothing on failure or on a 2xx response.
            final Request request = isPost ? requestBuilder.url(url).post(formBody).tag(tag).build() : requestBuilder.url(url + buildQueryString(params)).get().tag(tag).build();
            // The listener here is the package's top-level Callback type, not the nested one
            // above, and OkHttp runs its methods on a worker thread.
            MyApp.getInstance().getHttpClient().newCall(request).enqueue(new com.cn.welvalor.ledshow.dream.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    if (null != callback && !call.isCanceled()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (showError)
                                    ToastUtils.showToast(MyApp.getInstance().getString(R.string.error_net_work));
                                callback.onError(url,1001);
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response.isSuccessful()) {
                            // string() consumes the body, so it is read only once and kept in this
                            // local for the posted Runnable.
                            final String body = response.body().string();
                            if (null != callback && !call.isCanceled()) {
                                // With isJsonObject false the raw body goes straight to onSuccess,
                                // without any status check.
                                if (!isJsonObject) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.onSuccess(url,body);
                                        }
                                    });
                                } else {
                                    // Both parses run on the worker thread, so malformed JSON
                                    // throws here and ends in the outer catch as onError 1000.
                                    final DreamResult result = new Gson().fromJson(body, DreamResult.class);
                                        final JSONObject json = new JSONObject(body);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (result.getCode() == 0) {
                                                        // 没有 result 字段时返回整个响应
                                                        try{
                                                            // org.json throws when the key is absent, and that
                                                            // case hands the whole body to onSuccess.
                                                            json.get("result");
                                                        } catch (Exception e){
                                                            callback.onSuccess(url,body);
                                                            return;
                                                        }
                                                        if(json.get("result") !=null) {
                                                            // An array is passed as its JSON text; any other
                                                            // value goes through getString, so
                                                            // {"a":0,"result":{"x":1}} yields {"x":1}.
                                                            if (json.get("result") instanceof JSONArray) {
                                                                callback.onSuccess(url, json.getJSONArray("result").toString());
                                                            } else {
                                                                callback.onSuccess(url, json.getString("result"));
                                                            }
                                                        } else {
                                                            callback.onSuccess(url,body);
                                                        }
                                                    } else {
                                                        // For {"a":5,"b":"busy","result":"r"} this shows
                                                        // "busy" and calls onResult(url,5,"busy","r"), which
                                                        // Callback turns into onError(url,5); with no
                                                        // "result" key, getString throws and the catch below
                                                        // reports 1000 instead.
                                                        if (showError) {
                                                            ToastUtils.showToast(result.getMessage());
                                                        }
                                                        callback.onResult(url,result.getCode(), result.getMessage(),json.getString("result"));
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    if (showError) {
                                                        ToastUtils.showToast(MyApp.getInstance().getString(R.string.error_service));
                                                    }
                                                    if(null != callback){
                                                        callback.onError(url,1000);
                                                    }
                                                }
                                            }
                                        });

                                }
                            }
                        } else {
                            // The body is never read on this path, so closing the response
                            // releases it.
                            response.close();
                            if(null != callback) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (showError)
                                            ToastUtils.showToast(MyApp.getInstance().getString(R.string.error_service));
                                        callback.onError(url,1000);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        // Covers failures while reading the body or parsing it on the worker
                        // thread.
                        e.printStackTrace();
                        if (null != callback && !call.isCanceled()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (showError) {
                                        ToastUtils.showToast(MyApp.getInstance().getString(R.string.error_service));
                                    }
                                    callback.onError(url,1000);
                                }
                            });
                        }
                    }

                }
            });
        } catch (Exception e) {
            // Covers failures while building or enqueuing the request, such as a URL string that
            // Request.Builder rejects; these are reported as 1000 through the handler.
            e.printStackTrace();
            if (null != callback) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (showError) {
                            ToastUtils.showToast(MyApp.getInstance().getString(R.string.error_service));
                        }
                        callback.onError(url,1000);
                    }
                });
            }
        }
    }

    /**
     * Builds "?k=v&k2=v2" with UTF-8 encoded values, so {q:"a b"} becomes "?q=a+b". An entry whose
     * encoding throws is left out.
     */
    private static String buildQueryString(Map<String, String> param) {
        String result = "";
        if (param == null) {
            param = new HashMap<>();
        }
        if (param != null) {
            StringBuffer buffer = new StringBuffer("");
            buffer.append("?");
            for (Map.Entry<String, String> entry : param.entrySet()) {
                try {
                    buffer.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), "UTF-8") + "&");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Drops the trailing '&', or the lone '?' when nothing was appended, so an empty or
            // null map yields "".
            buffer.deleteCharAt(buffer.length() - 1);
            result = buffer.toString().trim();

        }
        return result;
    }
}

/*
 * Sends the app's HTTP requests through two stacks: an OkHttp client built for each call, and one
 * shared Volley RequestQueue. Each result reaches the caller through HttpManagerIn onSuccess or
 * onFailure, together with the integer code the caller passed in. Several GET and POST paths first
 * ask getCacheData for a stored body, which may be posted at once; the network body is then
 * written back with setCacheData. Cookie headers come from two SharedPreferences files joined by
 * getSettingNote, and the login and company-switch requests rewrite those files from Set-Cookie.
 * JSON requests wait for getCoreHost, which rechecks the core host at most every five seconds;
 * image uploads compress files in AsyncTasks before posting a multipart form or uploading to
 * Qiniu.
 */
package com.mobile.cloudcubic.payui.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.utils.BitmapAndStringAndFileUtils;
import com.mobile.cloudcubic.utils.CacheUrlUtil;
import com.mobile.cloudcubic.utils.PermissionUtils;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileSizeUtils;
import com.mobile.cloudcubic.utils.cache.CacheEntity;
import com.mobile.cloudcubic.utils.cache.DataCacheManager;
import com.mobile.cloudcubic.utils.crash.LogWatcher;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http2.ConnectionShutdownException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * Callers get the shared instance from getInstance, but the constructor is public, and every
 * instance built replaces the static Volley queue for all instances.
 */
public class HttpClientManager {
    /**
     * Static and reassigned in each constructor call. Requests added to an earlier queue stay on
     * that queue, so stopCancel called later cannot reach them.
     */
    private static RequestQueue sRequestQueue;

    /**
     * Created lazily by getInstance. getCoreHost and the Qiniu token fetch both go through this
     * instance, not through the instance they were called on.
     */
    private static HttpClientManager mInstance;

    /**
     * Bound to the looper of the thread that constructs the instance. Every OkHttp callback in
     * this class posts its result here, so callers see results on that thread rather than on an
     * OkHttp worker thread.
     */
    Handler uploadHandler = new Handler(Looper.myLooper());
    /**
     * Hold the callback and code of the upload being started. Each upload task copies them when it
     * is created, so an upload begun before an earlier one completes leaves the earlier one's
     * result delivery alone.
     */
    private HttpManagerIn call;
    private int codeWhat;

    /**
     * Volley.newRequestQueue starts the queue with the application context from MyApp, so the
     * queue does not hold on to any activity.
     */
    public HttpClientManager() {
        //建立请求队列
        sRequestQueue = Volley.newRequestQueue(MyApp.getContextObject());
    }

    /**
     * 中断网络任务
     *
     * @param tag 中断网络任务
     */
    public void stopCancel(final int tag) {
        // Volley's cancelAll(Object) compares tags by reference, and setTag(code) boxes the int
        // into a new Integer for codes outside -128 to 127, so tags are compared by value here.
        // Only Volley requests carry tags; OkHttp calls started by this class are not affected.
        sRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(com.android.volley.Request<?> request) {
                // A request whose tag is null or not an Integer never matches, so untagged Volley
                // requests survive any stopCancel call.
                return Integer.valueOf(tag).equals(request.getTag());
            }
        });
    }

    /**
     * 获取唯一对象
     */
    public static HttpClientManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from building two instances, which would also replace the
        // queue twice.
        if (null == mInstance) {
            synchronized (HttpClientManager.class) {
                if (null == mInstance)
                    mInstance = new HttpClientManager();
            }
        }
        return mInstance;
    }

    /**
     * @param url  网页地址，
     * @param code 请求码 (区分
     */
    public void volleyRequest_GET(String url, final int code, final HttpManagerIn callback) {
        // Cached GET against Utils.getHost(). If getCacheData posts a stored body and returns 1,
        // the network body is still saved to the cache, but it is not delivered and failures stay
        // silent. The caller then sees only the cached copy until a later call.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));

        // The cache key is the versioned path without the host and before spaces are stripped.
        // Both getCacheData and setCacheData append the same branchOfficeInfo suffix to it, so a
        // read and the later write hit the same row.
        final String mCacheUrl = Utils.getVersionName(url);
        //获取缓存
        final int isCache = getCacheData(mCacheUrl, code, callback);

        // Only spaces are removed from the path. Any other character the URL builder rejects makes
        // build() throw IllegalArgumentException before any callback is registered.
        Request request = new Request.Builder().url(Utils.getHost() + Utils.getVersionName(url).replace(" ", "")) //url中不要包含中文
                .addHeader("Cookie", getSettingNote("cookies"))
                .build();

        //融云机器用的线路不需要重连机制
        boolean connect;
        // When Utils.getNoConnectRongHost() is true, OkHttp is told not to retry a failed
        // connection, so the first connect failure goes straight to onFailure.
        if (!Utils.getNoConnectRongHost()) connect = true;
        else connect = false;

        // A fresh client is built per call. The connect timeout depends on the URL through
        // Utils.getConnectTimeout, while the read timeout is fixed at 10 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(connect)             //连接失败后是否重新连接
                .connectTimeout(Utils.getConnectTimeout(url), TimeUnit.SECONDS)    //连接超时时间
                .readTimeout(10, TimeUnit.SECONDS)                                     //读取超时时间
                .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                .hostnameVerifier(new OkHostnameVerifier())                            //主机名验证
                .build();

        /**
         * 异步请求服务器,服务器请求数据
         * callback 异步回调执行，不管是网络较差还是失败都会在主线程中执行回调方法
         */
        Call mHttpCall = client.newCall(request);
        mHttpCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    // The body is read on the OkHttp worker thread. The status code is not
                    // checked, so an error page body is cached and delivered as success like any
                    // other. A read failure lands in the catch below as status 409.
                    final String result = response.body().string();     //传值给回调函数，因为请求在子线程
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" +
                            "Status:" + response.code());
                    // Runs on the worker thread before the isCache test, so every readable
                    // response refreshes the stored copy whether or not it is delivered.
                    setCacheData(mCacheUrl, result);

                    //先加载缓存，后加载网络 正常情况 缓存不加载
                    if (isCache == 0) {
                        // Reached only when no cached body was posted. A body is delivered once,
                        // either from the cache or from the network, never both.
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result, code);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    //先加载缓存，后加载网络 正常情况 缓存不加载
                    if (isCache == 1) return;
                    // Skipped when isCache is 1, because the caller already has the cached body
                    // and a parse error would replace a good screen with an error.
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                //先加载缓存，后加载网络 正常情况 缓存不加载
                if (isCache == 1) return;
                // Transport errors are also dropped when the cached copy was delivered. Otherwise
                // onFailureErrorMsg turns the exception into a status JSON on the handler thread.
                uploadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the handler thread, so the Utils.isCore write and the callback
                        // both happen there.
                        onFailureErrorMsg(code, callback, e);
                    }
                });
            }
        });
    }

    /**
     * 请求失败时不回调
     *
     * @param url  网页地址，
     * @param code 请求码 (区分
     */
    public void volleyRequest_GET_NOT_HINT(String url, final int code, final HttpManagerIn callback) {
        // Same request, cache and delivery rules as volleyRequest_GET. The difference is that a
        // transport failure calls back nothing at all; only a body read failure can still reach
        // onFailure, and only when no cached copy was posted.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));

        final String mCacheUrl = Utils.getVersionName(url);
        //获取缓存
        final int isCache = getCacheData(mCacheUrl, code, callback);

        // The host prefix is added here, and the cache key above deliberately leaves it out.
        Request request = new Request.Builder().url(Utils.getHost() + Utils.getVersionName(url).replace(" ", "")) //url中不要包含中文
                .addHeader("Cookie", getSettingNote("cookies"))
                .build();

        //融云机器用的线路不需要重连机制
        boolean connect;
        if (!Utils.getNoConnectRongHost()) connect = true;
        else connect = false;

        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(connect)             //连接失败后是否重新连接
                .connectTimeout(Utils.getConnectTimeout(url), TimeUnit.SECONDS)    //连接超时时间
                .readTimeout(10, TimeUnit.SECONDS)                                     //读取超时时间
                .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                .hostnameVerifier(new OkHostnameVerifier())                            //主机名验证
                .build();

        /**
         * 异步请求服务器,服务器请求数据
         * callback 异步回调执行，不管是网络较差还是失败都会在主线程中执行回调方法
         */
        Call mHttpCall = client.newCall(request);
        mHttpCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    // The status code is ignored, and the body is cached and delivered exactly as
                    // in volleyRequest_GET.
                    final String result = response.body().string();     //传值给回调函数，因为请求在子线程
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" +
                            "Status:" + response.code());
                    setCacheData(mCacheUrl, result);

                    //先加载缓存，后加载网络 正常情况 缓存不加载
                    if (isCache == 0) {
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result, code);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    //先加载缓存，后加载网络 正常情况 缓存不加载
                    if (isCache == 1) return;
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }

            // Left empty, so after a connect or timeout failure the caller gets no callback.
            // Utils.isCore is left unchanged because onFailureErrorMsg is not reached.
            @Override
            public void onFailure(Call call, final IOException e) {
            }
        });
    }

    /**
     * @param url  网页地址，
     * @param code 请求码 (区分
     */
    public void volleyStringRequest_GET(String url, final int code, final HttpManagerIn callback) {
        // Uncached GET to an absolute URL: no host prefix is added, and every readable body goes
        // to onSuccess whatever its status code. getCoreHost and the Qiniu token fetch both rely
        // on this method.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getVersionName(url));
        // The caller must pass a full URL with a scheme, because no host is prepended; a bare path
        // makes the request builder throw.
        Request request = new Request.Builder().url(Utils.getVersionName(url).replace(" ", "")) //url中不要包含中文
                .addHeader("Cookie", getSettingNote("cookies"))
                .build();

        //融云机器用的线路不需要重连机制
        boolean connect;
        if (!Utils.getNoConnectRongHost()) connect = true;
        else connect = false;

        // Connect timeout is fixed at 20 seconds, unlike volleyRequest_GET, which asks Utils for a
        // timeout per URL.
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(connect)             //连接失败后是否重新连接
                .connectTimeout(20, TimeUnit.SECONDS)    //连接超时时间
                .readTimeout(10, TimeUnit.SECONDS)                                     //读取超时时间
                .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                .hostnameVerifier(new OkHostnameVerifier())                            //主机名验证
                .build();

        /**
         * 异步请求服务器,服务器请求数据
         * callback 异步回调执行，不管是网络较差还是失败都会在主线程中执行回调方法
         */
        Call mHttpCall = client.newCall(request);
        //5.异步请求 需要一个回调函数
        mHttpCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // No cache is read or written on this path, so two calls with the same URL always
                // go to the network.
                try {
                    /* 为了方便查看api码 没有判断 code 因为返回码可能不为 200 */
                    final String result = response.body().string();     //传值给回调函数，因为请求在子线程
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" +
                            "Status:" + response.code());

                    // Delivered through the handler, so getCoreHost's response handling runs on
                    // the thread that created this instance.
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, code);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                uploadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailureErrorMsg(code, callback, e);
                    }
                });
            }
        });
    }

    /**
     * 微信服务 用
     *
     * @param url  网页地址，
     * @param code 请求码 (区分
     */
    public void volleyWxChat_GET(String url, final int code, final HttpManagerIn callback) {
        // Volley GET to an absolute URL with the CharsetStringRequest subclass. Volley delivers
        // listener calls on the main thread, so no handler post is needed. On failure the caller
        // receives the VolleyError object itself, not a JSON string.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        // Only the versioned URL with spaces removed is requested. The host that the log line
        // prints is not part of it.
        CharsetStringRequest stringRequest = new CharsetStringRequest(com.android.volley.Request.Method.GET,
                Utils.getVersionName(url).replace(" ", ""), //url中不要包含中文
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("### onResponse", "GET_StringRequest:" + response);
                        //回调
                        callback.onSuccess(response, code);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                        //回调
                        callback.onFailure(error, code);
                    }
                }) {

            /**重写getHeaders方法,设置自定义的请求头部*/
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A new header map is built on each getHeaders call, so the cookie value is read
                // when Volley sends the request, not when it is queued.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies"));
                return headers;
            }
        };
        //设置tag
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000,    //超时时间(单位毫秒MS) 5分钟
                0, //超时重传的次数，为0禁止重传
                1.0F));  //超时重传的指数参数，单位时间递增的倍数
        // The tag lets stopCancel(code) find this request. 300000 ms is five minutes, and with
        // zero retries the 1.0 multiplier never applies.
        stringRequest.setTag(code);
        //将请求加入全局队列中
        sRequestQueue.add(stringRequest);
    }


    /**
     * @param url  网页地址，
     * @param code 请求码 (区分
     */
    public void volleyStringRequest_GET_PAGE(final String url, final int pageIndex, final int pageSize, final int code, final HttpManagerIn callback) {
        // Paged cached GET. The cache key holds pageIndex but not pageSize, so requests for the
        // same page with different sizes share one cache row. For example, url "list?x=1" with
        // page 2 and size 10 uses key "list?x=1&pageIndex=2" and requests
        // "...&pageIndex=2&pageSize=10".
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));

        // The parameters are joined with '&', so the caller's url must already contain a '?' query
        // part.
        final String mCacheUrl = Utils.getVersionName(url) + "&pageIndex=" + pageIndex;
        //获取缓存
        final int isCache = getCacheData(mCacheUrl, code, callback);

        // The host is prepended and pageSize is added only to the sent URL, never to the cache
        // key.
        Request request = new Request.Builder().url(Utils.getHost() + Utils.getVersionName(url).replace(" ", "") + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize) //url中不要包含中文
                .addHeader("Cookie", getSettingNote("cookies"))
                .build();

        //融云机器用的线路不需要重连机制
        boolean connect;
        if (!Utils.getNoConnectRongHost()) connect = true;
        else connect = false;

        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(connect)             //连接失败后是否重新连接
                .connectTimeout(20, TimeUnit.SECONDS)    //连接超时时间
                .readTimeout(10, TimeUnit.SECONDS)                                     //读取超时时间
                .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                .hostnameVerifier(new OkHostnameVerifier())                            //主机名验证
                .build();

        /**
         * 异步请求服务器,服务器请求数据
         * callback 异步回调执行，不管是网络较差还是失败都会在主线程中执行回调方法
         */
        Call mHttpCall = client.newCall(request);
        mHttpCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    /* 为了方便查看api码 没有判断 code 因为返回码可能不为 200 */
                    final String result = response.body().string();     //传值给回调函数，因为请求在子线程
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" +
                            "Status:" + response.code());
                    //回调
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike volleyRequest_GET, the cache write runs on the handler thread
                            // inside the posted task. It still comes before the isCache test, so
                            // the fresh page always replaces the stored one.
                            setCacheData(mCacheUrl, result);
                            //先加载缓存，后加载网络 正常情况 缓存不加载
                            if (isCache == 0) callback.onSuccess(result, code);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    //先加载缓存，后加载网络 正常情况 缓存不加载
                    if (isCache == 1) return;
                    // Body read failures are reported as status 409 only when no cached copy was
                    // shown.
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                //先加载缓存，后加载网络 正常情况 缓存不加载
                if (isCache == 1) return;
                uploadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailureErrorMsg(code, callback, e);
                    }
                });
            }
        });
    }

    /**
     * 获取缓存数据
     *
     * @param mCacheUrl 地址
     * @param what      请求code
     * @param callback  接口
     */
    private int getCacheData(String mCacheUrl, final int what, final HttpManagerIn callback) {
        // Builds the full key from the caller's key plus the branchOfficeInfo permission value.
        // For example, "a?b=1" becomes "a?b=1&branchOfficeInfo=" followed by that value, so each
        // branch office keeps its own rows.
        mCacheUrl += "&branchOfficeInfo=" + PermissionUtils.getSignPermission(MyApp.getContextObject(), "permission_params_main_branchOfficeInfo");

        // When the openCache1 preference is 1, reading is switched off. setCacheData does not
        // check this switch, so rows keep being refreshed while reads are off.
        int openCacheV = SharePreferencesUtils.getBasePreferencesInteger(MyApp.getContextObject(), "openCache1");

        //开关为1时不读取缓存
        if (openCacheV == 1) return 0;

        //判断需要缓存不
        if (!CacheUrlUtil.getIsCache(mCacheUrl)) return 0;

        //获取缓存
        final CacheEntity entity = DataCacheManager.findByCacheAndId(MyApp.getContextObject(), mCacheUrl);

        // A null url on the returned entity means no stored row. The entity is dereferenced
        // directly, so this relies on findByCacheAndId returning an object even on a miss.
        if (entity.url != null) {
            // Posted rather than called directly, so the cached body arrives after the caller has
            // enqueued its network request, and never during this call.
            uploadHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(entity.result, what);
                }
            });

            // 1 tells the caller the cached body is on its way and the network result should only
            // refresh the cache. 0 covers a disabled cache, a URL that CacheUrlUtil says not to
            // cache, and a miss.
            return 1;
        }

        return 0;
    }

    /**
     * 缓存第一次执行没有数据
     */
    final int setCacheData(String mCacheUrl, String result) {
        // Uses the same suffix rule as getCacheData so that the written row is the one later read.
        // The URL is checked with CacheUrlUtil again, so non-cacheable responses are never stored.
        mCacheUrl += "&branchOfficeInfo=" + PermissionUtils.getSignPermission(MyApp.getContextObject(), "permission_params_main_branchOfficeInfo");

        //判断需要缓存不
        if (!CacheUrlUtil.getIsCache(mCacheUrl)) return 0;

        //数据库判断  有则更新 无则插入
        CacheEntity entity = DataCacheManager.findByCacheAndId(MyApp.getContextObject(), mCacheUrl);

        // Upsert: a miss fills in the key and inserts and returns 0; a hit overwrites only result
        // and returns 1.
        if (entity.url == null) {    //增
            entity.url = mCacheUrl;
            entity.result = result;
            DataCacheManager.insertCache(MyApp.getContextObject(), entity);

            return 0;
        } else {    //改
            // The key is unchanged on update, so only the stored body changes.
            entity.result = result;
            DataCacheManager.updateCache(MyApp.getContextObject(), entity);

            return 1;
        }
    }

    /**
     * @param url  网页地址，
     * @param code 请求码 (区分
     */
    public void volleyRequest_GET_PAGE(String url, final int pageIndex, final int pageSize, final int code, final HttpManagerIn callback) {
        // Volley GET to an absolute URL with pageIndex and pageSize appended. There is no cache
        // and no custom retry policy, so Volley's default timeout and retry apply.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        // The url must already contain '?', since the paging parameters start with '&'.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET,
                Utils.getVersionName(url).replace(" ", "") + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("### onResponse", "GET_StringRequest:" + response);
                        //回调
                        callback.onSuccess(response, code);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                        //回调
                        callback.onFailure(error, code);
                    }
                }) {

            /**重写getHeaders方法,设置自定义的请求头部*/
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies"));
                return headers;
            }
        };
        //设置tag
        stringRequest.setTag(code);
        //将请求加入全局队列中
        sRequestQueue.add(stringRequest);
    }

    /**
     * @param url  网页地址，
     * @param code 请求码 (区分
     */
    public void volleyStringRequest_POST_PAGE(String url, final int pageIndex, final int pageSize, final int code,
                                              final Map<String, String> map, final HttpManagerIn callback) {
        // Paged form POST whose cache key is built from fields named by the caller. The method
        // mutates the caller's map: the requestCache entry is removed before the map is sent.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));

        // requestCache is a comma-separated list of map keys whose values are appended to the
        // cache key. For example, {requestCache:"status,type", status:"1", type:"2"} gives
        // "&status=1&type=2". A listed key that is missing from the map appends "null".
        StringBuilder mParam = new StringBuilder();
        if (map.get("requestCache") != null) {
            String[] split = map.get("requestCache").split(",");
            if (split.length > 0) {
                for (String s : split) {
                    if (!TextUtils.isEmpty(s)) {
                        // Empty names from doubled commas or a trailing comma are skipped by the
                        // isEmpty test above, so ",status," adds only one part.
                        mParam.append("&").append(s).append("=").append(map.get(s));
                    }
                }
            }
            // Removed so that the list of cache fields is not posted as a form parameter.
            map.remove("requestCache");
        }
        //搜索不缓存
        int isCache;
        final String mCacheUrl = Utils.getVersionName(url) + "&pageIndex=" + pageIndex + mParam;

        // Both spellings are checked. A non-empty search term under either one skips getCacheData
        // entirely, so search results are never read from the cache. They may still be written
        // later, if CacheUrlUtil accepts the key.
        String keyWord = map.get("keyWord");
        String keyword = map.get("keyword");
        // Cache reading is attempted only when neither keyWord nor keyword has text.
        if (TextUtils.isEmpty(keyWord) && TextUtils.isEmpty(keyword)) {
            //获取缓存
            isCache = getCacheData(mCacheUrl, code, callback);
            // Runs after getCacheData, so a cached copy may already be posted when a value below
            // forces isCache back to 0. In that case the caller receives both the cached and the
            // network body.
            for (String key : map.keySet()) {
                String value = map.get(key);
                // A null value is treated as "" here, so it cannot reach the length test below.
                if (TextUtils.isEmpty(value)) value = "";

                // Only values longer than one character are tested. The result of
                // Utils.setStringInteger decides whether the network body must also be delivered.
                if (value.length() > 1)
                    if (Utils.setStringInteger(value) == -20 || Utils.setStringInteger(value) == -10 &&
                            (!key.equals("id") || !key.equals("projectid") || !key.equals("projectId")))
                        isCache = 0; //缓存为0
            }
        } else isCache = 0; //缓存为0

        // The sent URL carries pageSize, but the cache key does not.
        Request request = new Request.Builder().url(Utils.getHost() + Utils.getVersionName(url).replace(" ", "") + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize) //url中不要包含中文
                .addHeader("Cookie", getSettingNote("cookies"))
                .post(mapToParam(map))                       //填入请求参数
                .build();

        //融云机器用的线路不需要重连机制
        boolean connect;
        if (!Utils.getNoConnectRongHost()) connect = true;
        else connect = false;

        // Copied into a final local so that the OkHttp callback can capture the value chosen
        // above.
        final int finalIsCache = isCache;
        // Connect timeout is 25 seconds here, longer than the 20 seconds used by the other paged
        // POST.
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(connect)             //连接失败后是否重新连接
                .connectTimeout(25, TimeUnit.SECONDS)    //连接超时时间
                .readTimeout(10, TimeUnit.SECONDS)                                     //读取超时时间
                .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                .hostnameVerifier(new OkHostnameVerifier())                            //主机名验证
                .build();

        /**
         * 异步请求服务器,服务器请求数据
         * callback 异步回调执行，不管是网络较差还是失败都会在主线程中执行回调方法
         */
        Call mHttpCall = client.newCall(request);
        mHttpCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    /* 为了方便查看api码 没有判断 code 因为返回码可能不为 200 */
                    final String result = response.body().string();     //传值给回调函数，因为请求在子线程
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" +
                            "Status:" + response.code());
                    //回调
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // As in volleyStringRequest_GET_PAGE, the cache is written on the
                            // handler thread before deciding on delivery.
                            setCacheData(mCacheUrl, result);
                            //先加载缓存，后加载网络 正常情况 缓存不加载
                            if (finalIsCache == 0) callback.onSuccess(result, code);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    //先加载缓存，后加载网络 正常情况 缓存不加载
                    if (finalIsCache == 1) return;
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                //先加载缓存，后加载网络 正常情况 缓存不加载
                if (finalIsCache == 1) return;
                uploadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailureErrorMsg(code, callback, e);
                    }
                });
            }
        });
    }

    /**
     * @param url  网页地址，
     * @param code 请求码 (区分
     */
    public void volleyRequest_POST_PAGE(String url, final int pageIndex, final int pageSize, final int code,
                                        final Map<String, String> map, final HttpManagerIn callback) {
        // Uncached paged form POST to an absolute URL. Every readable body goes to onSuccess
        // whatever its status code.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));

        // No host prefix is added, so url must be a full address that already has a query part.
        Request request = new Request.Builder().url(Utils.getVersionName(url).replace(" ", "") + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize) //url中不要包含中文
                .addHeader("Cookie", getSettingNote("cookies"))
                .post(mapToParam(map))                       //填入请求参数
                .build();

        //融云机器用的线路不需要重连机制
        boolean connect;
        if (!Utils.getNoConnectRongHost()) connect = true;
        else connect = false;

        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(connect)             //连接失败后是否重新连接
                .connectTimeout(20, TimeUnit.SECONDS)    //连接超时时间
                .readTimeout(10, TimeUnit.SECONDS)                                     //读取超时时间
                .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                .hostnameVerifier(new OkHostnameVerifier())                            //主机名验证
                .build();

        /**
         * 异步请求服务器,服务器请求数据
         * callback 异步回调执行，不管是网络较差还是失败都会在主线程中执行回调方法
         */
        Call mHttpCall = client.newCall(request);
        mHttpCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    /* 为了方便查看api码 没有判断 code 因为返回码可能不为 200 */
                    final String result = response.body().string();     //传值给回调函数，因为请求在子线程
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" +
                            "Status:" + response.code());
                    //回调
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, code);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                uploadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailureErrorMsg(code, callback, e);
                    }
                });
            }
        });
    }

    /**
     * @param url  网页地址，
     * @param code 请求码 (区分
     */
    public void volleyStringRequest_POST(String url, final int code, final Map<String, String> map, final HttpManagerIn callback) {
        // Uncached form POST to the host-prefixed path. Only HTTP 200 counts as success; any other
        // code becomes a status JSON carrying that code, e.g. 502 gives "{\"status\":502,...}".
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));

        Request request = new Request.Builder().url(Utils.getHost() + Utils.getVersionName(url).replace(" ", "")) //url中不要包含中文
                .addHeader("Cookie", getSettingNote("cookies"))
                .post(mapToParam(map))                       //填入请求参数
                .build();

        // retryOnConnectionFailure is not set, so OkHttp's default of retrying failed connections
        // applies.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)    //连接超时时间
                .readTimeout(10, TimeUnit.SECONDS)                                     //读取超时时间
                .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                .hostnameVerifier(new OkHostnameVerifier())                            //主机名验证
                .build();

        /**
         * 异步请求服务器,服务器请求数据
         * callback 异步回调执行，不管是网络较差还是失败都会在主线程中执行回调方法
         */
        Call mHttpCall = client.newCall(request);
        //5.异步请求 需要一个回调函数
        mHttpCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    final String result = response.body().string();     //传值给回调函数，因为请求在子线程
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" +
                            "Status:" + response.code());
                    // The body has already been read, so a non-200 response costs the body read
                    // but discards its content.
                    if (response.code() == 200) {
                        //回调
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result, code);
                            }
                        });
                    } else {
                        // Only response.code() is used inside the posted task, and that stays
                        // valid after the body was consumed.
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure("{\"status\":" + response.code() + ",\"msg\":\"服务器出现异常" + response.code() + "：服务器站点正在维护中，请稍后再重试\"}", code);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                uploadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailureErrorMsg(code, callback, e);
                    }
                });
            }
        });
    }

    /**
     * 自定义超时时间
     *
     * @param url  网页地址，
     * @param code 请求码 (区分
     */
    public void connectTime_POST(String url, final int code, final Map<String, String> map, final HttpManagerIn callback, int iTime) {
        // Same rules as volleyStringRequest_POST, except that iTime seconds sets both the connect
        // and the read timeout. OkHttp reads 0 as no timeout at all.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));

        Request request = new Request.Builder().url(Utils.getHost() + Utils.getVersionName(url).replace(" ", "")) //url中不要包含中文
                .addHeader("Cookie", getSettingNote("cookies"))
                .post(mapToParam(map))                       //填入请求参数
                .build();

        // Negative iTime makes the OkHttp builder throw before the call is made.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(iTime, TimeUnit.SECONDS)    //连接超时时间
                .readTimeout(iTime, TimeUnit.SECONDS)                                     //读取超时时间
                .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                .hostnameVerifier(new OkHostnameVerifier())                            //主机名验证
                .build();

        /**
         * 异步请求服务器,服务器请求数据
         * callback 异步回调执行，不管是网络较差还是失败都会在主线程中执行回调方法
         */
        Call mHttpCall = client.newCall(request);
        //5.异步请求 需要一个回调函数
        mHttpCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    final String result = response.body().string();     //传值给回调函数，因为请求在子线程
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" +
                            "Status:" + response.code());
                    if (response.code() == 200) {
                        //回调
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result, code);
                            }
                        });
                    } else {
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure("{\"status\":" + response.code() + ",\"msg\":\"服务器出现异常" + response.code() + "：服务器站点正在维护中，请稍后再重试\"}", code);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                uploadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailureErrorMsg(code, callback, e);
                    }
                });
            }
        });
    }

    /**
     * @param url  网页地址，
     * @param code 请求码 (区分
     */
    public void ok_http_netCodeRequest_GET_JSON(String url, final int code, final HttpManagerIn callback) {
        // Cached GET that uses a bearer-style Authorization header from Utils.getToken() instead
        // of cookies. The cache is checked and may post before getCoreHost runs, so a cached body
        // can arrive before the core check finishes.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));

        //缓存属性
        final String mCacheUrl = Utils.getVersionName(url);
        // The cache key is built from the caller's url before Utils.getNewHost(1) is prepended.
        final int isCache = getCacheData(mCacheUrl, code, callback);

        // Any "http" in the combined string, even inside a query value, makes it count as absolute
        // and skips the Utils.getHost() prefix.
        String mUrl = Utils.getNewHost(1) + url;
        //兼容部分接口需要连接core
        String httpURL = mUrl.contains("http") ? Utils.getVersionName(mUrl).replace(" ", "") :
                Utils.getHost() + Utils.getVersionName(mUrl).replace(" ", "");

        //请求core接口判断走那条线路
        getCoreHost((host, coreTime) -> {
            //检查core接口
            Request request = new Request.Builder().url(httpURL) //url中不要包含中文
                    .addHeader("Authorization", Utils.getToken())
                    .build();

            // Runs inside the getCoreHost callback, which may run synchronously within five
            // seconds of the last check or later on the handler thread. The lambda ignores its
            // host and coreTime arguments and uses the URL fixed before the check.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)    //连接超时时间
                    .readTimeout(10, TimeUnit.SECONDS)                                     //读取超时时间
                    .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                    .hostnameVerifier(new OkHostnameVerifier())                            //主机名验证
                    .build();

            /**
             * 异步请求服务器,服务器请求数据
             * callback 异步回调执行，不管是网络较差还是失败都会在主线程中执行回调方法
             */
            Call mHttpCall = client.newCall(request);
            mHttpCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    // The response is cached and its delivery is decided exactly as in
                    // volleyRequest_GET.
                    try {
                        /* 为了方便查看api码 没有判断 code 因为返回码可能不为 200 */
                        final String result = response.body().string();     //传值给回调函数，因为请求在子线程
                        Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" +
                                "Status:" + response.code());
                        //缓存
                        setCacheData(mCacheUrl, result);

                        //先加载缓存，后加载网络 正常情况 缓存不加载
                        if (isCache == 0) {
                            //回调
                            uploadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(result, code);
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();

                        //先加载缓存，后加载网络 正常情况 缓存不加载
                        if (isCache == 1) return;

                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call call, final IOException e) {
                    //先加载缓存，后加载网络 正常情况 缓存不加载
                    if (isCache == 1) return;

                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onFailureErrorMsg(code, callback, e);
                        }
                    });
                }
            });
        });
    }

    /**
     * 联网
     *
     * @param url  网页地址，
     * @param code 请求码 (区分
     */
    public void ok_http_netCodeRequest_POST_JSON(String url, final int code, final Map<String, Object> map, final HttpManagerIn callback) {
        // JSON POST sent after the getCoreHost check, with no cache. Every readable body is
        // delivered as success whatever its status code.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        // The absolute-or-prefixed choice below follows the same "http" substring rule as the GET
        // variant.
        String mUrl = Utils.getNewHost(1) + url;

        //兼容部分接口需要连接core
        String httpURL = mUrl.contains("http") ? Utils.getVersionName(mUrl).replace(" ", "") :
                Utils.getHost() + Utils.getVersionName(mUrl).replace(" ", "");

        //请求core接口判断走那条线路
        getCoreHost((host, coreTime) -> {
            //url中不要包含中文
            Request request = new Request.Builder().url(httpURL)
                    .addHeader("Authorization", Utils.getToken())
                    .post(mapToJson(map))   //填入请求参数
                    .build();

            // The body is serialized by mapToJson when this lambda runs, so changes the caller
            // makes to map before then are sent.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)    //连接超时时间
                    .readTimeout(10, TimeUnit.SECONDS)                                     //读取超时时间
                    .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                    .hostnameVerifier(new OkHostnameVerifier())                            //主机名验证
                    .build();

            /**
             * 异步请求服务器,服务器请求数据
             * callback 异步回调执行，不管是网络较差还是失败都会在主线程中执行回调方法
             */
            Call mHttpCall = client.newCall(request);
            //5.异步请求 需要一个回调函数
            mHttpCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    try {
                        /* 为了方便查看api码 没有判断 code 因为返回码可能不为 200 */
                        final String result = response.body().string();     //传值给回调函数，因为请求在子线程
                        Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" +
                                "Status:" + response.code());
                        //回调
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result, code);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call call, final IOException e) {
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onFailureErrorMsg(code, callback, e);
                        }
                    });
                }
            });
        });
    }

    /**
     * 获取分页带缓存
     */
    public void ok_http_netCodeRequest_POST_JSON_PAGE(String url, final int pageIndex, final int pageSize, final int code,
                                                      final Map<String, Object> map, final HttpManagerIn callback) {
        // Paged JSON POST with cache. The cache key is the versioned url plus pageIndex and the
        // projectid, projectId and id values, and missing ones appear as "null". For example,
        // {projectId:7} on page 2 gives "url&pageIndex=2&projectid=null&projectId=7&id=null".
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));

        //缓存内容
        final String mCacheUrl = Utils.getVersionName(url) + "&pageIndex=" + pageIndex +
                "&projectid=" + map.get("projectid") + "&projectId=" + map.get("projectId") + "&id=" + map.get("id");
        // The key is computed before the paging fields are added to the map below, so pageSize
        // never enters it.
        final int isCache = getCacheData(mCacheUrl, code, callback);

        // The URL is resolved once here; the getCoreHost result does not change it.
        String mUrl = Utils.getNewHost(1) + url;
        //兼容部分接口需要连接core
        String httpURL = mUrl.contains("http") ? Utils.getVersionName(mUrl).replace(" ", "") :
                Utils.getHost() + Utils.getVersionName(mUrl).replace(" ", "");

        // With_array must hold a fastjson JSONObject, or the cast throws ClassCastException. After
        // this block it holds a String, so a map that went through here must not be passed in
        // again.
        if (map.containsKey("With_array")) {
            JSONObject withObj = (JSONObject) map.get("With_array");
            map.remove("With_array");
            withObj.put("pageIndex", pageIndex);
            withObj.put("pageSize", pageSize);
            // Stored back as text. mapToJson sends this text verbatim when With_array is the only
            // key left in the map.
            map.put("With_array", withObj.toString());
        } else {
            // Without With_array, the paging fields become top-level keys of the JSON body.
            map.put("pageIndex", pageIndex);
            map.put("pageSize", pageSize);
        }

        //请求core接口判断走那条线路
        getCoreHost((host, coreTime) -> {
            Request request = new Request.Builder().url(httpURL) //url中不要包含中文
                    .addHeader("Authorization", Utils.getToken())
                    .post(mapToJson(map))   //填入请求参数
                    .build();

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)    //连接超时时间
                    .readTimeout(10, TimeUnit.SECONDS)                                     //读取超时时间
                    .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                    .hostnameVerifier(new OkHostnameVerifier())                            //主机名验证
                    .build();

            /**
             * 异步请求服务器,服务器请求数据
             * callback 异步回调执行，不管是网络较差还是失败都会在主线程中执行回调方法
             */
            Call mHttpCall = client.newCall(request);
            //5.异步请求 需要一个回调函数
            mHttpCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    try {
                        final String result = response.body().string();     //传值给回调函数，因为请求在子线程
                        Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" +
                                "Status:" + response.code());
                        //保存缓存
                        setCacheData(mCacheUrl, result);
                        //先加载缓存，后加载网络 正常情况 缓存不加载
                        if (isCache == 0) {
                            //回调
                            uploadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(result, code);
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        //先加载缓存，后加载网络 正常情况 缓存不加载
                        if (isCache == 1) return;
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call call, final IOException e) {
                    //先加载缓存，后加载网络 正常情况 缓存不加载
                    if (isCache == 1) return;
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onFailureErrorMsg(code, callback, e);
                        }
                    });
                }
            });
        });
    }

    /**
     * 获取Core地址链接 联网/离线
     * callback 异步回调执行，不管是网络较差还是失败都会在主线程中执行回调方法
     */
    public void getCoreHost(NetCodeManagerIn callback) {
        //距上次获取core地址不到5秒 直接返回地址 不用重新检测
        if (System.currentTimeMillis() < Utils.mCoreTime + 5 * 1000) {
            // Within five seconds of the last stored check time, the callback is answered
            // synchronously on the caller's thread with a fixed host and 1. For example, a check
            // at t=1000 ms is reused until t=5999 and redone from t=6000.
            callback.onSuccess("https://core.appvendor.example", 1);
            return;
        }
        //测试环境 不用CORE地址
        if (Utils.getHost().contains("192.168.1") || Utils.getHost().contains("appdev")) {
            // Hosts containing "192.168.1" or "appdev" get an empty host and -1. mCoreTime is not
            // updated here, so each call takes this branch again without a network check.
            callback.onSuccess("", -1);
            return;
        }

        //验证接口
        HttpClientManager.getInstance().volleyStringRequest_GET("https://website.appvendor.example/site.ashx", 732, new HttpManagerIn() {
            @Override
            public void onSuccess(String result, int code) {
                // Every path in this method ends in callback.onSuccess, never onFailure, so the
                // waiting request always goes ahead whatever the check returns.
                JSONObject object = Utils.jsonIsTrue(result);
                // Only status 200 updates Utils.mCoreHost and mCoreTime. Any other status leaves
                // them as they were, so the next call checks again.
                if (object.getIntValue("status") == 200) {
                    // This host is what later requests within the five-second window reuse through
                    // the cached time.
                    Utils.mCoreHost = object.getString("url");
                    Utils.mCoreTime = System.currentTimeMillis();

                    //设置高德地图的 APIKEY地址
                    try {
                        ApplicationInfo appInfo = MyApp.getContextObject().getPackageManager()
                                .getApplicationInfo(MyApp.getContextObject().getPackageName(), PackageManager.GET_META_DATA);
                        // Writes the response's "Android" field into the application meta-data
                        // bundle under the API key entry. This happens only when the status is
                        // 200.
                        appInfo.metaData.putString("com.amap.api.v2.apikey", object.getString("Android"));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // On a non-200 status, the callback still gets the response's url field, which may
                // be null, together with the old mCoreTime.
                callback.onSuccess(object.getString("url"), Utils.mCoreTime);
            }

            @Override
            public void onFailure(Object error, int code) {
                // A failed check falls back to the fixed host and stamps the time, so checks
                // within the next five seconds are skipped.
                Utils.mCoreHost = "https://core.appvendor.example";
                Utils.mCoreTime = System.currentTimeMillis();
                // The second argument is 0 here, which lets a caller tell a fallback from a check
                // that succeeded.
                callback.onSuccess("https://core.appvendor.example", 0);
            }
        });
    }


    /**
     * @param url  网页地址，
     * @param code 请求码 (区分
     */
    public void volleyRequest_POST(String url, final int code, final Map<String, String> map, final HttpManagerIn callback) {
        // Form POST to an absolute URL with 300-second connect and read timeouts. Only HTTP 200
        // counts as success.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        Request request = new Request.Builder().url(Utils.getVersionName(url).replace(" ", "")) //url中不要包含中文
                .addHeader("Cookie", getSettingNote("cookies"))
                .post(mapToParam(map))                       //填入请求参数
                .build();

        // 300 seconds is five minutes for each phase, so a stalled server can hold the call for up
        // to ten minutes before onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(300, TimeUnit.SECONDS)    //连接超时时间
                .readTimeout(300, TimeUnit.SECONDS)                                     //读取超时时间
                .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                .hostnameVerifier(new OkHostnameVerifier())                            //主机名验证
                .build();

        /**
         * 异步请求服务器,服务器请求数据
         * callback 异步回调执行，不管是网络较差还是失败都会在主线程中执行回调方法
         */
        Call mHttpCall = client.newCall(request);
        //5.异步请求 需要一个回调函数
        mHttpCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    final String result = response.body().string();     //传值给回调函数，因为请求在子线程
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" +
                            "Status:" + response.code());
                    if (response.code() == 200) {
                        //回调
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result, code);
                            }
                        });
                    } else {
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure("{\"status\":" + response.code() + ",\"msg\":\"服务器出现异常" + response.code() + "：服务器站点正在维护中，请稍后再重试\"}", code);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                uploadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailureErrorMsg(code, callback, e);
                    }
                });
            }
        });
    }

    /**
     * @param url  网页地址，
     * @param code 请求码 (区分
     */
    public void volleyRequest_Check_POST(String url, final int code, final Map<String, String> map, final HttpManagerIn callback) {
        // Form POST to an absolute URL that delivers every readable body as success. Unlike
        // volleyRequest_POST, it does not check the status code and uses 20/10-second timeouts.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        Request request = new Request.Builder().url(Utils.getVersionName(url).replace(" ", "")) //url中不要包含中文
                .addHeader("Cookie", getSettingNote("cookies"))
                .post(mapToParam(map))                       //填入请求参数
                .build();

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)    //连接超时时间
                .readTimeout(10, TimeUnit.SECONDS)                                     //读取超时时间
                .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                .hostnameVerifier(new OkHostnameVerifier())                            //主机名验证
                .build();

        /**
         * 异步请求服务器,服务器请求数据
         * callback 异步回调执行，不管是网络较差还是失败都会在主线程中执行回调方法
         */
        Call mHttpCall = client.newCall(request);
        //5.异步请求 需要一个回调函数
        mHttpCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    final String result = response.body().string();     //传值给回调函数，因为请求在子线程
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" +
                            "Status:" + response.code());
                    //回调
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, code);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                uploadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailureErrorMsg(code, callback, e);
                    }
                });
            }
        });
    }

    /**
     * ERP用的接口
     *
     * @param url  网页地址，
     * @param code 请求码 (区分
     */
    public void volleyRequest_ERP_POST(String url, final int code, final Map<String, String> map, final HttpManagerIn callback) {
        // Form POST to an absolute URL with no Cookie header at all. Only HTTP 200 counts as
        // success.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        // The request carries only the form fields, so no stored session cookie is sent.
        Request request = new Request.Builder().url(Utils.getVersionName(url).replace(" ", "")) //url中不要包含中文
                .post(mapToParam(map))                       //填入请求参数
                .build();

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)    //连接超时时间
                .readTimeout(10, TimeUnit.SECONDS)                                     //读取超时时间
                .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                .hostnameVerifier(new OkHostnameVerifier())                            //主机名验证
                .build();

        /**
         * 异步请求服务器,服务器请求数据
         * callback 异步回调执行，不管是网络较差还是失败都会在主线程中执行回调方法
         */
        Call mHttpCall = client.newCall(request);
        //5.异步请求 需要一个回调函数
        mHttpCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    final String result = response.body().string();     //传值给回调函数，因为请求在子线程
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" +
                            "Status:" + response.code());
                    if (response.code() == 200) {
                        //回调
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result, code);
                            }
                        });
                    } else {
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure("{\"status\":" + response.code() + ",\"msg\":\"服务器出现异常" + response.code() + "：服务器站点正在维护中，请稍后再重试\"}", code);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                uploadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailureErrorMsg(code, callback, e);
                    }
                });
            }
        });
    }

    /**
     * 错误返回状态码
     */
    final void onFailureErrorMsg(int code, HttpManagerIn callback, IOException e) {
        // Every OkHttp failure routed here sets Utils.isCore to 1 first.
        Utils.isCore = 1;
        // Transport errors map to: 400 for a socket timeout, 401 for a connect timeout, 503 for a
        // shut-down connection, 505 for an unknown host, 506 for SSL, and 402 for anything else,
        // including a SocketException (a refused or reset connection).
        Log.e("### onFailure", "IOException:" + e.getMessage() + "-----------------------------------------------" + e.toString());
        /**
         * 返回给接口的code码
         *
         * 异常返回   {"status":400,"msg":""}
         * {"status":400,"msg":"请求服务器超时，请重试"}
         * {"status":401,"msg":"无法连接到服务器，网络较慢连接超时，请尝试重新连接"}
         */
        if (e instanceof SocketTimeoutException) {
            //超时
            callback.onFailure("{\"status\":400,\"msg\":\"请求服务器超时，请重试\"}", code);
        } else if (e instanceof SocketException) {
            //连接被拒绝或连接重置
            callback.onFailure("{\"status\":402,\"msg\":\"请检查当前网络设置尝试刷新" + Utils.setEmpty(e.getClass().toString()).replace("\"", "'") + "：" + Utils.setEmpty(e.getMessage()).replace("\"", "'") + "\"}", code);
        } else if (e instanceof ConnectTimeoutException) {
            //超时
            callback.onFailure("{\"status\":401,\"msg\":\"无法连接到服务器，网络较慢连接超时，请尝试重新连接\"}", code);
        } else if (e instanceof ConnectionShutdownException) {
            //异常连接关闭
            callback.onFailure("{\"status\":503,\"msg\":\"网络异常连接关闭，请尝试刷新或重新连接\"}", code);
        } else if (e instanceof UnknownHostException) {
            //无法解析主机名称
            callback.onFailure("{\"status\":505,\"msg\":\"请检查手机网络设置并尝试刷新\"}", code);
        } else if (e instanceof SSLException) {
            //SSL错误
            callback.onFailure("{\"status\":506,\"msg\":\"SSL错误" + e.getMessage() + "\"}", code);
        } else {
            //错误
            String message = e.getClass().toString();
            // The class name and message go through Utils.setEmpty, and double quotes become
            // single quotes, so they can sit inside the hand-built JSON string. For example, a
            // message of say "x" arrives as say 'x'.
            String errorMsg = e.getMessage();
            callback.onFailure("{\"status\":402,\"msg\":\"请检查当前网络设置尝试刷新" + Utils.setEmpty(message).replace("\"", "'") + "：" + Utils.setEmpty(errorMsg).replace("\"", "'") + "\"}", code);
        }
    }

    /**
     * 2 post请求
     *
     * @param url
     * @param code
     * @param map
     * @param callback
     */
    public void mRequest_POST(String url, final int code, final Map<String, String> map, final HttpManagerIn callback) {
        // Volley form POST to an absolute URL, with the caller's map as parameters. Volley's
        // default retry policy applies, and failures deliver the VolleyError object.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
                Utils.getVersionName(url).replace(" ", ""),    //url中不要包含中文
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("### onResponse", "POST_StringRequest:" + response);
                        //回调
                        callback.onSuccess(response, code);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("### onErrorResponse", "POST_StringRequest:" + error.toString());
                        //回调
                        callback.onFailure(error, code);
                    }
                }) {
            /**
             * Returns a Map of parameters to be used for a POST or PUT request.
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The caller's map is returned as is and read only when Volley builds the body, so
                // it must stay unchanged until the request is sent.
                return map;
            }

            /**重写getHeaders方法,设置自定义的请求头部*/
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies"));
                return headers;
            }
        };
        //设置tag
        stringRequest.setTag(code);
        //将请求加入全局队列中
        sRequestQueue.add(stringRequest);
    }


    /**
     * Volley GET that parses the body as a JSON object and hands it back as text. A body that is
     * not a JSON object fails parsing in Volley and goes to the error listener.
     */
    public void volleyJsonObjectRequest_GET(String url, final int code, final HttpManagerIn callback) {
        // A null request body keeps the request a GET, and the host is prepended to the path.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                Utils.getHost() + Utils.getVersionName(url).replace(" ", ""), //url中不要包含中文
                null,
                new com.android.volley.Response.Listener<org.json.JSONObject>() {
                    @Override
                    public void onResponse(org.json.JSONObject response) {
                        Log.i("### onResponse", "GET_JsonObjectRequest:" + response.toString());
                        //回调
                        callback.onSuccess(response.toString(), code);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("### onErrorResponse", "GET_JsonObjectRequest:" + error.toString());
                        //回调
                        callback.onSuccess(error.toString(), code);
                    }
                })
        {//发送请求时携带的头部信息
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies"));
                return headers;
            }
        };

        //设置tag
        jsonObjectRequest.setTag(code);
        //将请求加入全局队列中
        sRequestQueue.add(jsonObjectRequest);
    }


    /**
     * Volley POST of the map as form fields. Its response parser captures Set-Cookie into both
     * Utils.cookies and the stored "cookies" preference.
     */
    public void Login_GET(String url, final int code, final Map<String, String> map, final HttpManagerIn callback) {
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        // Uses the POST method and the host-prefixed path, with spaces removed.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,   //POST请求
                Utils.getHost() + Utils.getVersionName(url).replace(" ", ""), //url中不要包含中文
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("### onResponse", "GET_StringRequest:" + response);
                        //回调
                        callback.onSuccess(response, code);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                        //回调
                        callback.onFailure(error, code);
                    }
                }) {

            /**
             * Returns a Map of parameters to be used for a POST or PUT request.
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Sends the three-part stored cookie string followed by the in-memory
                // Utils.cookies, so a cookie captured earlier in this process is sent even before
                // it is stored.
                headers.put("Cookie", getSettingNote("cookies") + ";" + Utils.cookies);
                return headers;
            }

            /**
             * 获取cookie
             *
             * @param networkResponse
             * @return
             */
            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse networkResponse) {

                try {
                    // Runs on a Volley worker thread before delivery. The stored cookie is
                    // replaced only when the header is present, so a response without it keeps the
                    // old session.
                    String cookie = networkResponse.headers.get("Set-Cookie");
                    if (cookie != null) {
                        Utils.cookies = cookie;
                        saveSettingNote("cookies", cookie);
                    }

                    // The body is always decoded as UTF-8, whatever charset the response declares.
                    // UnsupportedEncodingException becomes a ParseError and reaches the error
                    // listener.
                    String str = new String(networkResponse.data, "UTF-8");
                    Log.i("px", str);
                    return com.android.volley.Response.success(str, HttpHeaderParser.parseCacheHeaders(networkResponse));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new ParseError(e));
                }

            }
        };
        //设置tag
        stringRequest.setTag(code);
        //将请求加入全局队列中
        sRequestQueue.add(stringRequest);
    }


    /**
     * Null or empty values are ignored, so this method cannot clear a key. commit() writes
     * synchronously on the calling thread.
     */
    public void saveSettingNote(String key, String value) {
        if (TextUtils.isEmpty(value))
            return;
        SharedPreferences preferences = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        // commit rather than apply, so the new cookie is already on disk when a request queued
        // right after this call reads it.
        edit.commit();
    }

    /**
     * Same write rule as saveSettingNote, but into the separate incidental file, which
     * getSettingNote appends under fixed key names.
     */
    public void saveIncidentalSettingNote(String key, String value) {
        if (TextUtils.isEmpty(value))
            return;
        SharedPreferences preferences = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic_incidental", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Returns the stored value for key from the main file, then the two incidental cookie values,
     * always joined with ';'. For example, "A=1" with "B=2" and an empty third value gives
     * "A=1;B=2;".
     */
    public String getSettingNote(String key) {
        SharedPreferences preferences = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic", Context.MODE_PRIVATE);
        String value = preferences.getString(key, "");
        //新增的cookies值不能伴随切换公司
        SharedPreferences preferences1 = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic_incidental", Context.MODE_PRIVATE);
        // These keys are fixed whatever key is passed in, so every caller gets the same two
        // incidental cookies appended.
        String incidentalCookies = preferences1.getString("cookies_incidental", "");
        String incidentalCookies1 = preferences1.getString("cookies_incidental1", "");
        // Missing entries read as "", so a fresh install produces ";;".
        return value + ";" + incidentalCookies + ";" + incidentalCookies1;
    }

    /**
     * Only the main file's value, with no incidental parts. volleySetCompany_GET edits this value
     * segment by segment.
     */
    public String getNoCompanySettingNote(String key) {
        SharedPreferences preferences = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic", Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    /**
     * Volley GET that appends the package name with its "com.mobile." prefix removed; for package
     * "com.mobile.abc", "&packname=abc" is added. Set-Cookie is kept only in Utils.cookies, not
     * saved to preferences.
     */
    public void GETCODE_GET(String url, final int code, final HttpManagerIn callback) {
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        // The url must already have a query part, since packname is joined with '&'.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET,
                Utils.getHost() + Utils.getVersionName(url).replace(" ", "") + "&packname=" + ProjectDisUtils.getPackName().replace("com.mobile.", ""), //url中不要包含中文
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("### onResponse", "GET_StringRequest:" + response);
                        //回调成功
                        callback.onSuccess(response, code);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                        //回调错误
                        callback.onFailure(error, code);
                    }
                }) {
            //发送请求时携带的头部信息
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies") + ";" + Utils.cookies);
                return headers;
            }

            //获取cookie
            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
                try {
                    String cookie = networkResponse.headers.get("Set-Cookie");
                    // Kept in memory only, so the cookie is lost when the process ends, unlike the
                    // one saved by Login_GET.
                    if (cookie != null) Utils.cookies = cookie;
                    String str = new String(networkResponse.data, "UTF-8");
                    Log.i("px", str);
                    return com.android.volley.Response.success(str, HttpHeaderParser.parseCacheHeaders(networkResponse));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new ParseError(e));
                }
            }
        };
        //设置超时，不重传
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,    //超时时间(单位毫秒MS)
                0, //超时重传的次数，为0禁止重传
                1.0F));  //超时重传的指数参数，单位时间递增的倍数

        //设置tag
        stringRequest.setTag(code);
        //将请求加入全局队列中
        sRequestQueue.add(stringRequest);
    }

    /**
     * 切换公司 用
     * BRANCHOFFICEINFO    COMPANYCODE  这两个值变的更新
     */
    public void volleySetCompany_GET(String url, final int code, final Map<String, String> map, final HttpManagerIn callback) {
        // Volley POST used when switching company. Its parser rewrites only the BRANCHOFFICEINFO
        // and COMPANYCODE segments of the stored cookie, then saves the raw Set-Cookie as the
        // second incidental cookie.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,   //POST请求
                Utils.getHost() + Utils.getVersionName(url).replace(" ", ""),   //url中不要包含中文
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("### onResponse", "GET_StringRequest:" + response);
                        //回调
                        callback.onSuccess(response, code);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                        //回调
                        callback.onFailure(error, code);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies"));

                return headers;
            }

            /**
             * 获取cookie
             *
             * @param networkResponse
             * @return
             */
            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse networkResponse) {

                try {
                    String cookie = networkResponse.headers.get("Set-Cookie");
                    if (cookie != null) {
                        // Reads the main cookie without the incidental parts, so the rewrite works
                        // on the company-specific string only.
                        String noAnyCookie = getNoCompanySettingNote("cookies"); //没有公司的缓存
                        // An empty stored value splits into one empty segment, so the rebuilt
                        // string becomes ";" and the rewrite has nothing to match.
                        String[] split = noAnyCookie.split(";");
                        for (int i = 0; i < split.length; i++) {
                            // The first ';' part of Set-Cookie is taken by position as the new
                            // branch segment. It replaces the stored one only if more than two
                            // characters remain once the name is removed; "BRANCHOFFICEINFO=57"
                            // leaves "=57" and qualifies, "BRANCHOFFICEINFO=5" leaves "=5" and
                            // does not.
                            if (split[i].contains("BRANCHOFFICEINFO")) {
                                String[] cookiesB = cookie.split(";");
                                if (cookiesB.length > 0) {
                                    String branch = cookiesB[0].replace("BRANCHOFFICEINFO", "");
                                    if (branch.length() > 2)
                                        split[i] = cookiesB[0]; //返回来代表有这个值
                                }
                            }
                            // The second Set-Cookie part is taken by position, with the same
                            // more-than-two-characters rule. It needs at least two parts in the
                            // header.
                            if (split[i].contains("COMPANYCODE")) {
                                String[] cookiesB = cookie.split(";");
                                if (cookiesB.length > 1) {
                                    String code = cookiesB[1].replace("COMPANYCODE", "");
                                    if (code.length() > 2) split[i] = cookiesB[1]; //返回来代表有这个值
                                }
                            }
                        }
                        // Rejoins every segment with a trailing ';'. For example,
                        // "A=1;BRANCHOFFICEINFO=57;COMPANYCODE=yy" comes out with the new values
                        // and a final ';'.
                        String mCookies = "";
                        for (int i = 0; i < split.length; i++) {
                            mCookies += split[i] + ";";
                        }

                        //新切换cookies的数据来自哪个公司
                        saveSettingNote("cookies", mCookies);
                        // The raw header is stored as cookies_incidental1, so getSettingNote
                        // appends it to every later Cookie header as well.
                        saveIncidentalSettingNote("cookies_incidental1", cookie);
                    }

                    String str = new String(networkResponse.data, "UTF-8");
                    return com.android.volley.Response.success(str, HttpHeaderParser.parseCacheHeaders(networkResponse));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new ParseError(e));
                }
            }
        };
        //设置tag
        stringRequest.setTag(code);
        //将请求加入全局队列中
        sRequestQueue.add(stringRequest);
    }

    /**
     * Volley POST of the map with the stored cookie string plus Utils.cookies. Nothing is read
     * from the response headers.
     */
    public void SUBMITGETCODE_POST(String url, final int code, final Map<String, String> map, final HttpManagerIn callback) {
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,   //POST请求
                Utils.getHost() + Utils.getVersionName(url).replace(" ", ""),   //url中不要包含中文
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("### onResponse", "POST_StringRequest:" + response);
                        //回调
                        callback.onSuccess(response, code);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("### onErrorResponse", "POST_StringRequest:" + error.toString());
                        //回调
                        callback.onFailure(error, code);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Includes Utils.cookies, so the cookie captured in memory by GETCODE_GET is sent
                // back with this submit.
                headers.put("Cookie", getSettingNote("cookies") + ";" + Utils.cookies);
                return headers;
            }
        };
        //设置tag
        stringRequest.setTag(code);
        //将请求加入全局队列中
        sRequestQueue.add(stringRequest);
    }

    /**
     * Volley GET with the same combined cookie header, a 10-second timeout and no retries, so a
     * slow server leads to exactly one error callback.
     */
    public void SUBMITCODE_GET(String url, final int code, final HttpManagerIn callback) {
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET,   //GET请求
                Utils.getHost() + Utils.getVersionName(url).replace(" ", ""), //url中不要包含中文
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("### onResponse", "GET_StringRequest:" + response);
                        //回调
                        callback.onSuccess(response, code);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                        //回调
                        callback.onFailure(error, code);
                    }
                }) {
            /**重写getHeaders方法,设置自定义的请求头部*/
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies") + ";" + Utils.cookies);
                return headers;
            }
        };

        /**
         * 设置请求超时时间
         * 设置好timeoutMs值，就能定时监控，一旦连接（读数据）超时，则抛出SocketTimeoutException。
         * 不重传
         */
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,   //超时时间(单位毫秒MS)
                0, //超时重传的次数，为0禁止重传
                1.0F));  //超时重传的指数参数，单位时间递增的倍数

        //设置tag
        stringRequest.setTag(code);
        //将请求加入全局队列中
        sRequestQueue.add(stringRequest);
    }

    /**
     * 上传图片
     */
    public void volleyUpload(List<String> picList, int code, final HttpManagerIn callback) {
        // An empty list reports success with an empty string synchronously, before any field is
        // touched.
        if (picList.size() == 0) {
            callback.onSuccess("", code);    //代表请求成功
            return;
        }
        List<String> uploadList;

        // Filtering works on a copy, so the caller's list keeps its entries.
        uploadList = new ArrayList<>();
        uploadList.addAll(picList);
        // Entries for which Utils.isImageFileUrl is true are dropped from the upload list; these
        // are images already on the server and need no upload.
        for (Iterator<String> iterator = uploadList.iterator(); iterator.hasNext(); ) {
            String next = iterator.next();
            if (Utils.isImageFileUrl(next)) {
                iterator.remove();  //是图片    已在服务器上的图片   不用传
            }
        }

        // If every entry was already on the server, the caller gets an empty success
        // synchronously, just as for an empty list.
        if (uploadList.size() == 0) {
            callback.onSuccess("", code);    //代表请求成功
            return;
        }


        // Set before the upload task is created; the task copies them, so its handlers report to
        // this caller.
        call = callback;
        codeWhat = code;
        String typeName = "";
        // Any exception while reading preferences leaves typeName empty, which selects the form
        // upload below.
        try {
            SharedPreferences preferences = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE);
            // image_key_value is one-shot: it is cleared here only for the Qiniu upload; the form
            // upload task reads and clears it itself. When noCompressUpload is 1 it is neither
            // read nor cleared.
            if (preferences.getInt("noCompressUpload", 0) == 1) {
                typeName = "";
            } else {
                typeName = preferences.getString("image_key_value", "");
                if (typeName.equals("shenpi") || typeName.equals("qiandao")) {
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putString("image_key_value", "");
                    edit.commit();   //关闭该参数
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //签到与审批
        if (typeName.equals("shenpi") || typeName.equals("qiandao")) {
            // Approval and sign-in images go to Qiniu storage. The task copies call and codeWhat
            // when it is created here.
            new mQiNiuAsync().execute(uploadList);
        } else {
            //正常上传
            try {
                for (int i = 0; i < uploadList.size(); i++) {
                    if (!uploadList.get(i).contains(".png") || !uploadList.get(i).contains(".jpg") ||
                            !uploadList.get(i).contains(".jpeg") || !uploadList.get(i).contains(".bmp") ||
                            !uploadList.get(i).contains(".pcx") || !uploadList.get(i).contains(".tiff") ||
                            !uploadList.get(i).contains(".gif")) {
                        FileSizeUtils.getFileOrFilesSize(uploadList.get(i), 3);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // execute() runs on AsyncTask's serial executor, so uploads started back to back
            // compress one after another.
            new okhttpAsync().execute(uploadList);
        }
    }

    /**
     * 上传图片
     */
    public void volleyUploadFile(List<String> picList, final int code, final HttpManagerIn callback) {
        // Volley multipart upload of the given paths under the form field "file". Volley delivers
        // the listener calls on the main thread.
        List<File> files = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            files.add(new File(picList.get(i)));
        }
        // String.replace swaps every 'm' in the host string for 'f', not only the first one.
        MultipartRequest multipartRequest = new MultipartRequest(Utils.getHost().replace("m", "f") + "/mobileHandle/common/UploadHandler.ashx",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("### onResponse", "GET_StringRequest:" + response);
                        //回调
                        callback.onSuccess(response, code);
                        System.gc();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                //回调
                callback.onFailure(error, code);
            }
        }, "file", files) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", getSettingNote("cookies"));
                return headers;
            }
        };
        files.clear();
        // 60-second timeout with no retries, so a failed upload is not sent twice.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(60000,  //超时时间(单位毫秒MS)
                0,//超时重传的次数，为0禁止重传
                1.0F));  //超时重传的指数参数，单位时间递增的倍数
        multipartRequest.setTag(code);
        //将请求加入全局队列中
        sRequestQueue.add(multipartRequest);
    }

    /**
     * 上传文件   Content-Type: multipart/form-data
     */
    public void okhttp3UploadFile(List<String> picList, int code, final HttpManagerIn callback) {
        // Multipart upload of the given files, unchanged, each as a "file" part named by its full
        // path. Every part uses the wildcard content type.
        MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        List<File> files = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            files.add(new File(picList.get(i)));
            // new File does not check that the path exists. A missing file fails only when OkHttp
            // writes the body, which arrives as onFailure with the raw IOException.
            mBuilder.addFormDataPart("file", picList.get(i), RequestBody.create(MediaType.parse("*/*"), files.get(i)));//上传任何文件类型都可
        }
        RequestBody formBody = mBuilder.build();

        //构建一个请求对象(这是OKHttp3的request对象, 不是Android中的HttpRequest)
        Request request = new Request.Builder().url(Utils.getUploadHost().replace("//m.", "f.") + "/mobileHandle/common/UploadHandler.ashx").post(formBody).build();

        // 214748 seconds is about 59.7 hours, so in practice the upload is not cut off by a
        // timeout.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(214748, TimeUnit.SECONDS)    //连接超时时间
                .readTimeout(214748, TimeUnit.SECONDS)                                     //读取超时时间
                .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                .hostnameVerifier(new OkHostnameVerifier())                            //主机名验证
                .build();

        Call mHttpCall = client.newCall(request);
        mHttpCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    final String result = response.body().string();     //传值给回调函数，因为请求在子线程
                    if (response.code() == 200) {
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result, code);
                            }
                        });
                    } else {
                        // Any non-200 status becomes a fixed status-500 JSON, and the server's
                        // code is not passed on.
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure("{\"status\":500,\"msg\":\"上传超时或连接失败，请重试\"}", code);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure("{\"status\":500,\"msg\":\"上传超时或连接失败，请重试\"}", code);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                uploadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Transport errors here hand the raw IOException to onFailure, without the
                        // status mapping of onFailureErrorMsg.
                        callback.onFailure(e, code);
                    }
                });
            }
        });

        // Clearing the list is harmless: each file part already holds its own File reference.
        files.clear();
    }

    /**
     * 上传文件   不压缩的上传日志
     */
    public void okhttp3UploadLogFile(List<String> picList, int code, final HttpManagerIn callback) {
        // Stops the log watcher before sending the log files, so the files are not written during
        // upload. Failures of stopWatch are printed and ignored.
        try {
            LogWatcher.getInstance().stopWatch();
        } catch (Exception e) {
            e.printStackTrace();
        }

        call = callback;
        codeWhat = code;
        MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        List<File> files = new ArrayList<>();
        for (int i = 0; i < picList.size(); i++) {
            files.add(new File(picList.get(i)));
            mBuilder.addFormDataPart("file", picList.get(i), RequestBody.create(MediaType.parse("*/*"), files.get(i)));//上传任何文件类型都可
        }
        RequestBody formBody = mBuilder.build();

        //构建一个请求对象(这是OKHttp3的request对象, 不是Android中的HttpRequest)
        Request request = new Request.Builder().url(Utils.getHost() + "/mobileHandle/common/uploadErrorLog.ashx").post(formBody).build();

        // Posts to the errorLog handler under Utils.getHost(), not the upload host. Timeouts are
        // the same near-60-hour values as the other uploads.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(214748, TimeUnit.SECONDS)    //连接超时时间
                .readTimeout(214748, TimeUnit.SECONDS)                                     //读取超时时间
                .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                .hostnameVerifier(new OkHostnameVerifier())                            //主机名验证
                .build();

        Call mHttpCall = client.newCall(request);
        mHttpCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    // The body is read only to finish the exchange. The callback passed in is
                    // never invoked by this method.
                    response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                // Failures are only printed, so a failed log upload gives the caller no callback.
                e.printStackTrace();
            }
        });

        files.clear();
    }

    /**
     * 2 _okhttpPOST
     */
    public void _OkHttpPost(String url, final int code, final Map<String, String> map, final HttpManagerIn callback) {
        // Adds isNews=1 to the caller's own map, so the caller sees that key afterwards.
        map.put("isNews", "1");
        Request request = new Request.Builder().url(Utils.getHost() + Utils.getVersionName(url).replace(" ", "")) //url中不要包含中文
                .addHeader("Cookie", getSettingNote("cookies"))
                .post(mapToParam(map))                       //填入请求参数
                .build();

        // Failures below do not go through onFailureErrorMsg, so Utils.isCore is not set on this
        // path.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)    //连接超时时间
                .readTimeout(10, TimeUnit.SECONDS)                                     //读取超时时间
                .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                .hostnameVerifier(new OkHostnameVerifier())                            //主机名验证
                .build();

        /**
         * 异步请求服务器,服务器请求数据
         * callback 异步回调执行，不管是网络较差还是失败都会在主线程中执行回调方法
         */
        Call mHttpCall = client.newCall(request);
        mHttpCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {

                    final String result = response.body().string();     //传值给回调函数，因为请求在子线程
                    if (response.code() == 200) {
                        //回调
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result, code);
                            }
                        });
                    } else {
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure("{\"status\":" + response.code() + ",\"msg\":\"服务器出现异常" + response.code() + "：服务器站点正在维护中，请稍后再重试\"}", code);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                uploadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every transport error becomes the same fixed status-402 JSON, without
                        // the exception class or message.
                        callback.onFailure("{\"status\":402,\"msg\":\"请检查当前网络设置尝试刷新\"}", code);
                    }
                });
            }
        });
    }

    /**
     * 字符转换转键值编码  (默认Post请求  只做网站)
     *
     * @param map 带其他参数
     * @return
     */
    private RequestBody mapToParam(Map<String, String> map) {
        // Builds a URL-encoded form from the map. "" + value turns a null value into the text
        // "null", so {a:null} posts a=null.
        FormBody.Builder paramBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                // FormBody.Builder percent-encodes names and values, so callers pass them raw.
                paramBuilder.add(entry.getKey(), "" + entry.getValue()); //空判断
            } catch (Exception e) {
                e.printStackTrace();
                paramBuilder.add(entry.getKey(), "");      //异常空参数
            }
        }

        return paramBuilder.build();
    }

    /**
     * 字符转换转键值编码
     *
     * @param map 带其他参数
     * @return
     */
    private RequestBody mapToJson(Map<String, Object> map) {
        // Builds a JSON body with content type application/json and charset utf-8. The form
        // builder here does not take part in the result.
        FormBody.Builder paramBuilder = new FormBody.Builder();
        org.json.JSONObject neObj = new org.json.JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            try {
                // org.json drops a key whose value is null, so null entries vanish from the JSON
                // instead of appearing as null.
                neObj.put(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    neObj.put(entry.getKey(), "");      //异常空参数
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // 固定参数 类型
        if (map.size() == 1 && map.containsKey("With_array")) {
            paramBuilder.build();
            // When With_array is the only key, its text is sent verbatim and must already be a
            // String. With other keys present, it is embedded in neObj as a quoted string value.
            return FormBody.create(MediaType.parse("application/json; charset=utf-8"), (String) map.get("With_array"));
        } else if (map.size() == 0) {
            paramBuilder.build();
            // An empty map sends an empty body that is still labelled as JSON.
            return FormBody.create(MediaType.parse("application/json; charset=utf-8"), "");
        } else {
            paramBuilder.build();
            // Maps, lists and fastjson objects among the values are put as given, so how they
            // serialize depends on org.json.
            return FormBody.create(MediaType.parse("application/json; charset=utf-8"), neObj.toString());
        }
    }

    /**
     * Form upload in two stages. doInBackground compresses images into encoded text and collects
     * other paths; onPostExecute runs on the main thread, builds the multipart form and enqueues
     * it, reporting through the copied callback.
     */
    class okhttpAsync extends AsyncTask<List<String>, Integer, String> {
        private final HttpManagerIn call = HttpClientManager.this.call;
        private final int codeWhat = HttpClientManager.this.codeWhat;
        @Override
        protected String doInBackground(List<String>... picList) {
            // The background result is one string of encoded images, each followed by a name
            // separator and its file name, with an image separator between images.
            String picturePath = "";
            String fileStr = "";
            for (int i = 0; i < picList[0].size(); i++) {
                // The extension test is a case-sensitive substring test on the whole path, plus
                // .JPG and .PNG. So "a.Jpg" is sent as a plain file, and a folder named "x.png"
                // would count as an image.
                if (picList[0].get(i).contains(".png") || picList[0].get(i).contains(".jpg") ||
                        picList[0].get(i).contains(".jpeg") || picList[0].get(i).contains(".bmp") ||
                        picList[0].get(i).contains(".pcx") || picList[0].get(i).contains(".tiff") ||
                        picList[0].get(i).contains(".gif") || picList[0].get(i).contains(".JPG") ||
                        picList[0].get(i).contains(".PNG")) {

                    // compressPics returns the image as encoded text. '+' is turned into "%2B" so
                    // that it survives when the text is sent as form data.
                    String str = BitmapAndStringAndFileUtils.compressPics(picList[0].get(i));
                    // Later images are added only when their compressed text is not empty. The
                    // first image is always added, even when empty.
                    if (picturePath != "") {
                        if (!str.equals("")) {
                            str = str.replace("+", "%2B");
                            picturePath += "---------------------------7da2137580612" + str;
                            String mFile = new File(picList[0].get(i)).getName();
                            picturePath += "---------------------------71da2137580612";
                            picturePath += mFile;
                        }
                    } else {
                        // With images a.jpg then b.jpg, the result is S1, the name separator,
                        // "a.jpg", the image separator, S2, the name separator, "b.jpg".
                        picturePath = str;
                        picturePath = picturePath.replace("+", "%2B");
                        String mFile = new File(picList[0].get(i)).getName();
                        picturePath += "---------------------------71da2137580612";
                        picturePath += mFile;
                    }
                } else {

                    // Non-image paths are joined with commas. onPostExecute splits on commas, so a
                    // path containing one would be cut in two.
                    if (fileStr != "") {
                        fileStr += ',' + picList[0].get(i);
                    } else {
                        fileStr = picList[0].get(i);
                    }
                }
            }
            // With plain files present the result is "p1,p2" followed by the "|f|i|l|e|s|p|a|t|h|"
            // marker and the image text. An empty image part leaves the marker at the end.
            if (!TextUtils.isEmpty(fileStr)) {
                fileStr += "|f|i|l|e|s|p|a|t|h|";
                fileStr += picturePath;
                return fileStr;
            } else {
                return picturePath;
            }
        }

        @Override
        protected void onPostExecute(final String picturePath) {
            super.onPostExecute(picturePath);
            // An exception while reading leaves typeName empty, and "m" is then sent empty.
            String typeName = "";
            try {
                SharedPreferences preferences = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE);
                if (preferences.getInt("noCompressUpload", 0) == 1) {
                    typeName = "";
                } else {
                    // Read and cleared here for the form route. When noCompressUpload is 1 it is
                    // left in place.
                    typeName = preferences.getString("image_key_value", "");
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putString("image_key_value", "");
                    edit.commit();   //关闭该参数
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String companyCode = "";
            try {
                SharedPreferences preferences = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE);
                // A missing company code is sent as an empty field.
                companyCode = preferences.getString("permission_params_companycode", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            int typeName1 = 0;
            try {
                SharedPreferences preferences = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE);
                // Any value other than 1 is normalized to 0. uploadtype is sent only when the
                // upload is images alone.
                typeName1 = preferences.getInt("upload_type", 0);
                if (typeName1 == 1) {
                    typeName1 = 1;
                } else {
                    typeName1 = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //构建一个请求体
            MultipartBody.Builder mBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // The marker is present whenever at least one non-image path was collected.
            if (picturePath.contains("|f|i|l|e|s|p|a|t|h|")) {  //代表有其他文件
                // The '|' characters are escaped for the regex. Java's split drops a trailing
                // empty string, so "a.pdf|f|...|" yields one part and a non-empty image section
                // yields two.
                String[] paths = picturePath.split("[|]f[|]i[|]l[|]e[|]s[|]p[|]a[|]t[|]h[|]");
                // One part means plain files only, so no image part is added.
                if (paths.length == 1) {    //只有其他文件
                } else if (paths.length == 2) { //有图片和其他文件
                    mBuilder.addFormDataPart("file", null, RequestBody.create(MediaType.parse("image/jpg"), paths[1]));
                } else {
                    // A third part means the marker appeared again inside the data. The failure is
                    // called directly, since this method already runs on the main thread.
                    okhttpAsync.this.call.onFailure("{\"status\":309,\"msg\":\"上传出现错误\"}", codeWhat);
                    return;
                }
                // In this branch "m" and companyCode are sent, but uploadtype is not.
                mBuilder.addFormDataPart("m", typeName);
                mBuilder.addFormDataPart("companyCode", companyCode);

                // Each comma-separated path becomes a "file" part named by its full path, as in
                // okhttp3UploadFile.
                String[] files = paths[0].split(",");
                List<File> file = new ArrayList<>();
                for (int i = 0; i < files.length; i++) {
                    file.add(new File(files[i]));
                    mBuilder.addFormDataPart("file", files[i], RequestBody.create(MediaType.parse("*/*"), file.get(i)));//上传任何文件类型都可
                }
            } else {    //只有图片
                // All images travel as one "file" part of encoded text labelled image/jpg with no
                // filename. The server must split it on the separators.
                mBuilder.addFormDataPart("file", null, RequestBody.create(MediaType.parse("image/jpg"), picturePath));
                mBuilder.addFormDataPart("m", typeName);
                mBuilder.addFormDataPart("uploadtype", typeName1 + "");
                mBuilder.addFormDataPart("companyCode", companyCode);
            }
            RequestBody formBody = mBuilder.build();

            //构建一个请求对象(这是OKHttp3的request对象, 不是Android中的HttpRequest)
            Request request = new Request.Builder().url(Utils.getUploadHost().replace("://m", "://f") + "/mobileHandle/common/UploadHandlerNew.ashx").post(formBody).build();

            // Uploads to UploadHandlerNew.ashx on the upload host, with "://m" changed to "://f"
            // and the same near-60-hour timeouts.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(214748, TimeUnit.SECONDS)    //连接超时时间
                    .readTimeout(214748, TimeUnit.SECONDS)                                     //读取超时时间
                    .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                    .hostnameVerifier(new OkHostnameVerifier())                            //主机名验证
                    .build();

            Call mHttpCall = client.newCall(request);
            mHttpCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    try {
                        final String result = response.body().string();     //传值给回调函数，因为请求在子线程
                        // Only 200 counts as success. The copied callback and code are used, so a
                        // later upload started by the caller does not redirect this result.
                        if (response.code() == 200) {
                            uploadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //回调
                                    okhttpAsync.this.call.onSuccess(result, codeWhat);
                                }
                            });
                        } else {
                            uploadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    okhttpAsync.this.call.onFailure("{\"status\":500" + response.code() + ",\"msg\":\"上传超时或连接失败，请重试\"}", codeWhat);
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                okhttpAsync.this.call.onFailure("{\"status\":500" + response.code() + ",\"msg\":\"上传数据解析超时或连接失败，请重试\"}", codeWhat);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call call, final IOException e) {
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            okhttpAsync.this.call.onFailure(e, codeWhat);
                        }
                    });
                }
            });
        }
    }

    /**
     * Compresses every path without any extension test and posts the joined text as one "file"
     * part plus "m". Timeouts are 20/10 seconds. Unlike the other tasks, it reads call and
     * codeWhat from the outer instance when results arrive.
     */
    class Async extends AsyncTask<List<String>, Integer, String> {
        @Override
        protected String doInBackground(List<String>... picList) {
            String picturePath = "";
            // Only the first image may contribute empty text; later empty results are skipped, and
            // no file names are appended.
            for (int i = 0; i < picList[0].size(); i++) {
                String str = BitmapAndStringAndFileUtils.compressPics(picList[0].get(i));
                if (picturePath != "") {
                    if (!str.equals("")) {
                        str = str.replace("+", "%2B");
                        picturePath += "---------------------------7da2137580612" + str;
                    }
                } else {
                    picturePath = str;
                    picturePath = picturePath.replace("+", "%2B");
                }
            }
            return picturePath;
        }

        @Override
        protected void onPostExecute(final String picturePath) {
            super.onPostExecute(picturePath);
            String typeName = "";
            try {
                SharedPreferences preferences = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE);
                if (preferences.getInt("noCompressUpload", 0) == 1) {
                    typeName = "";
                } else {
                    typeName = preferences.getString("image_key_value", "");
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putString("image_key_value", "");
                    edit.commit();   //关闭该参数
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //构建一个请求体
            MultipartBody formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", null, RequestBody.create(MediaType.parse("image/jpg"), picturePath))//上传图片
                    .addFormDataPart("m", typeName)
                    .build();

            //构建一个请求对象(这是OKHttp3的request对象, 不是Android中的HttpRequest)
            Request request = new Request.Builder().url(Utils.getUploadHost().replace("://m", "://f") + "/mobileHandle/common/UploadHandler.ashx").post(formBody).build();

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)    //连接超时时间
                    .readTimeout(10, TimeUnit.SECONDS)                                     //读取超时时间
                    .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                    .hostnameVerifier(new OkHostnameVerifier())                            //主机名验证
                    .build();

            Call mHttpCall = client.newCall(request);
            mHttpCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    try {
                        final String result = response.body().string();     //传值给回调函数，因为请求在子线程
                        if (response.code() == 200) {
                            // HttpClientManager.this.call is read when the task runs, so the
                            // callback used is whichever one the last upload set at that moment.
                            uploadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //回调
                                    HttpClientManager.this.call.onSuccess(result, HttpClientManager.this.codeWhat);
                                }
                            });
                        } else {
                            uploadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    HttpClientManager.this.call.onFailure("{\"status\":500,\"msg\":\"上传失败或连接超时，请重试\"}", HttpClientManager.this.codeWhat);
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call call, final IOException e) {
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Transport failures pass the raw IOException together with the outer
                            // instance's current code.
                            HttpClientManager.this.call.onFailure(e, HttpClientManager.this.codeWhat);
                        }
                    });
                }
            });
        }
    }

    /**
     * 上传品质七牛相关图片
     */
    class mQiNiuAsync extends AsyncTask<List<String>, Integer, List<byte[]>> {
        private final HttpManagerIn call = HttpClientManager.this.call;
        private final int codeWhat = HttpClientManager.this.codeWhat;
        @Override
        protected List<byte[]> doInBackground(List<String>... picList) {
            //图片压缩
            List<byte[]> pic = new ArrayList<>();
            for (int i = 0; i < picList[0].size(); i++) {
                // Compressed bytes are collected in path order, one array per image, for the Qiniu
                // upload below.
                byte[] inData = BitmapAndStringAndFileUtils.qiNiuCompressPics(picList[0].get(i));
                pic.add(inData);
            }
            return pic;
        }

        @Override
        protected void onPostExecute(final List<byte[]> data) {
            super.onPostExecute(data);
            // Runs after volleyStringRequest_GET fetches an upload token with request code 0. That
            // method posts through uploadHandler, so both methods here run on that thread.
            HttpManagerIn tokenCallback = new HttpManagerIn() {
                @Override
                public void onSuccess(String result, int code) {
                    JSONObject uptoken = Utils.jsonIsTrue(result);
                    // A status of 500 in the token reply stops the upload with a request to tap
                    // upload again. Any other status goes on to upload with the "uptoken" field.
                    if (uptoken.getIntValue("status") == 500) {
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mQiNiuAsync.this.call.onFailure("{\"status\":500,\"msg\":\"七牛上传进行网络切换，请重新点击上传\"}", codeWhat);
                            }
                        });
                        return;
                    }

                    //七牛的上传
                    String[] key = {"", "", ""};    //key map请求key返回参数
                    // One-element arrays let the completion handlers change shared state from
                    // inside anonymous classes. num counts completions, key[0] collects URLs
                    // joined by commas, key[1] marks failure and key[2] collects request ids
                    // joined by dashes.
                    int num[] = new int[1];
                    num[0] = 0;
                    // Each image gets a new key of "ad" plus a random UUID plus ".jpg", and its
                    // public URL is appended to key[0] before its put call starts.
                    for (int i = 0; i < data.size(); i++) {
                        //唯一的key值
                        String keyStr = "ad" + UUID.randomUUID().toString() + ".jpg";
                        //默认上传的地址
                        key[0] += "https://f.uploadvendor.example/" + keyStr + ",";
                        //上传七牛
                        final Configuration config;
                        // The Qiniu configuration is built once and kept on MyApp for reuse.
                        // Images above 1048576 bytes go in 524288-byte chunks, so a 1.5 MB image
                        // takes three chunks.
                        if (MyApp.config == null) {
                            config = new Configuration.Builder()
                                    .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                                    .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                                    .connectTimeout(10)           // 链接超时
                                    .useHttps(true)               // 是否使用https上传域名
                                    .responseTimeout(60)          // 服务器响应超时
                                    .zone(FixedZone.zone0)        // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
                                    .build();
                            MyApp.config = config;
                        } else {
                            config = MyApp.config;
                        }

                        //上传
                        UploadManager uploadManager = new UploadManager(config);
                        // Each byte array is uploaded under its key with the fetched token.
                        // Completions arrive in any order, so the shared arrays must not depend on
                        // order.
                        uploadManager.put(data.get(i), keyStr, uptoken.getString("uptoken"), new UpCompletionHandler() {
                            @Override
                            public void complete(String key2, final ResponseInfo info, org.json.JSONObject response) {
                                // Counted on every completion, successful or not.
                                num[0] += 1;
                                if (info.isOK()) {
                                    Log.i("qiniu", "Upload Success");
                                    // The reqId of each successful upload is collected for the
                                    // final result.
                                    key[2] += info.reqId + "-";
                                } else {
                                    //错误信息
                                    if (key.length == 3) {
                                        key[1] = "fail";    //添加 fail 判断有没有上传失败
                                    }
                                    data.clear();   //清除图片
                                    Log.i("qiniu", "Upload Fail");
                                    uploadHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mQiNiuAsync.this.call.onFailure(key[0].substring(0, key[0].length() - 1), codeWhat);
                                        }
                                    });
                                }
                                Log.i("qiniu", key2 + ",\r\n " + info + ",\r\n " + response);
                                // When every image has completed and none failed, the caller gets
                                // "U1,U2|r1-r2" from key[0] "U1,U2," and key[2] "r1-r2-", with the
                                // trailing separators cut.
                                if (num[0] == data.size()) {
                                    data.clear();   //清除图片
                                    try {
                                        if (key[1].equals("fail")) {    //如果失败
                                            uploadHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mQiNiuAsync.this.call.onFailure(new String("500"), codeWhat);
                                                }
                                            });
                                        } else {
                                            uploadHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        // If no request id was gathered, only the URL list
                                                        // is returned, without the '|' part.
                                                        if (key[2].length() > 1)
                                                            mQiNiuAsync.this.call.onSuccess(key[0].substring(0, key[0].length() - 1) + "|" + key[2].substring(0, key[2].length() - 1), codeWhat);
                                                        else {
                                                            mQiNiuAsync.this.call.onSuccess(key[0].substring(0, key[0].length() - 1), codeWhat);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        uploadHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mQiNiuAsync.this.call.onFailure(key[0].substring(0, key[0].length() - 1), codeWhat);
                                            }
                                        });
                                    }
                                }
                            }
                        }, null);
                    }
                }

                @Override
                public void onFailure(Object error, int code) {
                    // A failed token request reaches the copied callback with the same object
                    // volleyStringRequest_GET passed in, usually a status JSON from
                    // onFailureErrorMsg.
                    mQiNiuAsync.this.call.onFailure(error, codeWhat);
                }
            };

            //获取七牛的上传Token
            volleyStringRequest_GET("https://z1.uploadvendor.example/getuploadtoken", 0, tokenCallback);
        }
    }
}

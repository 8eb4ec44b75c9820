/*
 * Sends the app's HTTP traffic through two stacks: a shared Volley RequestQueue, where every
 * request carries the caller's integer code as its cancel tag, and a freshly built OkHttp client
 * per call for the rest. Most methods report back through HttpManagerIn.onSuccess or onFailure
 * with the caller's code; OkHttp results are posted to uploadHandler, while Volley delivers its
 * listeners itself. Several GET and POST variants first answer from a local response cache through
 * getCacheData and later refresh it through setCacheData, keying entries by path, page and branch
 * office value. Cookie state lives in two SharedPreferences files, read by getSettingNote and
 * written by the login and company requests. Upload methods compress files in AsyncTasks that copy
 * or read the shared call and codeWhat fields, then post multipart bodies or push bytes with the
 * Qiniu UploadManager after fetching a token.
 */
package com.mobile.cloudcubic.network;

import android.app.Activity;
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
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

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

public class HttpClientManager {

    /**
     * Volley queue shared by every Volley-based method; each request is tagged with its caller's
     * code so stopCancel can find it. The public constructor replaces this static field each time
     * it runs. An extra instance built with new therefore switches all instances to a fresh queue,
     * and stopCancel then no longer reaches requests still waiting in the old one.
     */
    private static RequestQueue sRequestQueue;
    /**
     * Singleton created on first use by getInstance; nothing in this class resets it.
     */
    private static HttpClientManager mInstance;
    /**
     * Callback and code of the latest volleyUpload or okhttp3UploadLogFile call. okhttpAsync and
     * mQiNiuAsync copy both values in their field initializers, so each task keeps the pair that
     * was current when it was constructed. Async instead reads them at the moment its upload
     * finishes.
     */
    private HttpManagerIn call;
    private int codeWhat;

    /**
     * Builds a new Volley queue from the application context. getInstance calls this once, but any
     * direct call also replaces the shared queue.
     */
    public HttpClientManager() {
        sRequestQueue = Volley.newRequestQueue(MyApp.getContextObject());
    }

    /**
     * Cancels queued or running Volley requests whose tag equals code. The code is boxed as an
     * Integer so equals matches the tag set by setTag(code), and cancelled requests do not reach
     * their listeners. OkHttp calls made by this class carry no tag and are not touched.
     */
    public void stopCancel(final int code) {
        sRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(com.android.volley.Request<?> request) {
                return Integer.valueOf(code).equals(request.getTag());
            }
        });
    }

    /**
     * Double-checked creation under the class lock. The unsynchronized first check skips locking
     * once the instance exists, and the second check stops two threads that both saw null from
     * building two instances and two request queues.
     */
    public static HttpClientManager getInstance() {
        if (null == mInstance) {
            synchronized (HttpClientManager.class) {
                if (null == mInstance) {
                    mInstance = new HttpClientManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Handler bound to the Looper of the thread that constructs this object. Every OkHttp callback
     * and every cached hit from getCacheData is posted here, so HttpManagerIn sees results on that
     * thread, normally the main thread when getInstance is first called from UI code.
     * Looper.myLooper() is null on a thread without a Looper, so the first getInstance call must
     * come from a thread that has one.
     */
    Handler uploadHandler = new Handler(Looper.myLooper());

    /**
     * Cached GET against Utils.getHost(). getCacheData may post a stored result at once and return
     * 1; the request is still sent so its body refreshes the cache, but with isCache1 == 1 the
     * caller gets no second onSuccess and no error. With no cache hit (0), the network body or a
     * mapped error is delivered. The connect timeout comes from Utils.getConnectTimeout(url) and
     * the read timeout is 10 s.
     */
    public void volleyRequest_GET(String url, final int code, HttpManagerIn httpManagerIn) {
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        //缓存处理 start
        String cacheUrl = Utils.getVersionName(url);
        final HttpManagerIn callback = httpManagerIn;
        // Must run before the request is enqueued, because its return value decides whether the
        // network callbacks below stay silent.
        int isCache = getCacheData(cacheUrl, code, callback);
        //缓存处理 end
        final String url1 = cacheUrl;
        final int isCache1 = isCache;
        OkHttpClient client;
        // The cache key omits the host and keeps any spaces, while the request URL prefixes
        // Utils.getHost() and strips spaces. The Cookie header is the combined string built by
        // getSettingNote.
        Request request = new Request.Builder().url(Utils.getHost() + Utils.getVersionName(url).replace(" ", "")).addHeader("Cookie", getSettingNote("cookies")).build();
        // Utils.getNoConnectRongHost() only toggles OkHttp's retryOnConnectionFailure: true
        // disables the silent retry of a failed connection, false enables it; both clients are
        // otherwise identical.
        boolean noConnectRongHost = Utils.getNoConnectRongHost();
        if (noConnectRongHost) {
            client = new OkHttpClient.Builder().retryOnConnectionFailure(false).connectTimeout(Utils.getConnectTimeout(url), TimeUnit.SECONDS).readTimeout(10 , TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
        } else {
            client = new OkHttpClient.Builder().retryOnConnectionFailure(true).connectTimeout(Utils.getConnectTimeout(url), TimeUnit.SECONDS).readTimeout(10 , TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call mHttpCall, final IOException e) {
                // A cached result was already delivered, so a network failure is swallowed rather
                // than following that success with an error.
                if (isCache1 == 1) {
                    return;
                }
                uploadHandler.post(new Runnable(){
                    public void run(){
                        onFailureErrorMsg(code,callback,e);
                    }
                });
            }

            @Override
            public void onResponse(Call mHttpCall, final Response response) throws IOException {
                try {
                    // The status code is only logged, so any body, whatever its HTTP status, is
                    // written to the cache and delivered. string() reads the whole body and closes
                    // it. An IOException while reading becomes the 409 JSON below, unless the
                    // cache already answered.
                    final String result = response.body().string();
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" + "Status:" + response.code());

                    //缓存处理
                    setCacheData(url1, result);

                    // setCacheData has already run on the OkHttp thread. onSuccess is posted to
                    // uploadHandler because OkHttp invokes this callback on its own worker thread,
                    // and it fires only when nothing came from the cache.
                    if (isCache1 == 0) {
                        uploadHandler.post(new Runnable() {
                            public void run() {
                                callback.onSuccess(result, code);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (isCache1 == 1) {
                        return;
                    }
                    uploadHandler.post(new Runnable() {
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same cache and request flow as volleyRequest_GET, except that transport failures are
     * dropped: onFailure is empty. On a dead network the caller gets neither a result nor an error
     * unless getCacheData already posted one. Body read errors still report the 409 JSON when
     * nothing came from the cache.
     */
    public void volleyRequest_GET_NOT_HINT(String url, final int code, HttpManagerIn httpManagerIn) {
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));

        //缓存处理 start
        String cacheUrl = Utils.getVersionName(url);
        final HttpManagerIn callback = httpManagerIn;
        int isCache = getCacheData(cacheUrl, code, callback);
        //缓存处理 end

        final String url1 = cacheUrl;
        final int isCache1 = isCache;
        OkHttpClient client;
        Request request = new Request.Builder().url(Utils.getHost() + Utils.getVersionName(url).replace(" ", "")).addHeader("Cookie", getSettingNote("cookies")).build();
        boolean noConnectRongHost = Utils.getNoConnectRongHost();
        if (noConnectRongHost) {
            client = new OkHttpClient.Builder().retryOnConnectionFailure(false).connectTimeout(Utils.getConnectTimeout(url), TimeUnit.SECONDS).readTimeout(10 , TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
        } else {
            client = new OkHttpClient.Builder().retryOnConnectionFailure(true).connectTimeout(Utils.getConnectTimeout(url), TimeUnit.SECONDS).readTimeout(10 , TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call mHttpCall, final IOException e) {

            }

            @Override
            public void onResponse(Call mHttpCall, final Response response) throws IOException {
                try {
                    final String result = response.body().string();
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" + "Status:" + response.code());

                    //缓存处理
                    setCacheData(url1, result);

                    if (isCache1 == 0) {
                        uploadHandler.post(new Runnable() {
                            public void run() {
                                callback.onSuccess(result, code);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (isCache1 == 1) {
                        return;
                    }
                    uploadHandler.post(new Runnable() {
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }
        });
    }

    /**
     * Uncached GET for an absolute URL. No host prefix is added, so url must already hold scheme
     * and host. Timeouts are a fixed 20 s connect and 10 s read, and every body or mapped error
     * goes through uploadHandler. getCoreHost and mQiNiuAsync use this method for their lookups.
     */
    public void volleyStringRequest_GET(String url, final int code, HttpManagerIn httpManagerIn) {

        Log.i("### onResponse", "GET_StringRequest:" + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;

        Request request = new Request.Builder().url(Utils.getVersionName(url).replace(" ", "")).addHeader("Cookie", getSettingNote("cookies")).build();
        boolean noConnectRongHost = Utils.getNoConnectRongHost();
        OkHttpClient client;
        if(noConnectRongHost) {
            client = new OkHttpClient.Builder().retryOnConnectionFailure(false).connectTimeout(20 , TimeUnit.SECONDS).readTimeout(10 , TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
        } else {
            client = new OkHttpClient.Builder().retryOnConnectionFailure(true).connectTimeout(20 , TimeUnit.SECONDS).readTimeout(10 , TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call mHttpCall, final IOException e) {
                // Transport failures in this method are always reported, through
                // onFailureErrorMsg, which turns the IOException type into a status JSON.
                uploadHandler.post(new Runnable() {
                    public void run() {
                        onFailureErrorMsg(code,callback,e);
                    }
                });
            }

            @Override
            public void onResponse(Call mHttpCall, final Response response) throws IOException {
                try {
                    // Every HTTP status is passed on as a success; only a body read error becomes
                    // the 409 JSON.
                    final String result = response.body().string();
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" + "Status:" + response.code());
                    uploadHandler.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(result, code);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadHandler.post(new Runnable() {
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }
        });
    }
    /**
     * Volley GET for an absolute URL through CharsetStringRequest, carrying the stored cookie
     * string. Volley calls both listeners on the main thread, so no handler post is needed. On
     * error the caller receives the VolleyError object itself, not a JSON string.
     */
    public void volleyWxChat_GET(String url, final int code, HttpManagerIn httpManagerIn) {

        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;

        CharsetStringRequest stringRequest = new CharsetStringRequest(com.android.volley.Request.Method.GET, Utils.getVersionName(url).replace(" ", ""),

            new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("### onResponse", "GET_StringRequest:" + response);
                    callback.onSuccess(response, code);
                }

            }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Cookie", getSettingNote("cookies"));
                return map;
            }
        };
        // Arguments are a 300000 ms socket timeout, zero retries and backoff multiplier 1.0, which
        // gives one attempt that may wait up to five minutes.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1.0f));
        // Tagging with code lets stopCancel(code) drop this request while it is still queued or
        // running.
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * Paged, cached GET. The cache key carries pageIndex but not pageSize, while the URL gets
     * both. For example, pageIndex 2 and pageSize 20 give the key getVersionName(url) +
     * "&pageIndex=2" and the URL host + path + "&pageIndex=2&pageSize=20". Two calls differing
     * only in pageSize therefore share one cache entry.
     */
    public void volleyStringRequest_GET_PAGE(String url, int pageIndex, int pageSize, final int code, HttpManagerIn httpManagerIn) {

        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;

        //缓存处理 start
        String cacheUrl = Utils.getVersionName(url) + "&pageIndex=" + pageIndex;
        final HttpManagerIn callback1 = httpManagerIn;
        int isCache = getCacheData(cacheUrl, code, callback1);
        //缓存处理 end
        final String url1 = cacheUrl;
        final int isCache1 = isCache;
        OkHttpClient client;
        Request request = new Request.Builder().url(Utils.getHost() + Utils.getVersionName(url).replace(" ", "") + "&pageIndex=" + pageIndex  + "&pageSize=" + pageSize).addHeader("Cookie", getSettingNote("cookies")).build();
        boolean noConnectRongHost = Utils.getNoConnectRongHost();
        if(noConnectRongHost) {
            client = new OkHttpClient.Builder().retryOnConnectionFailure(false).connectTimeout(20 , TimeUnit.SECONDS).readTimeout(10 , TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
        } else {
            client = new OkHttpClient.Builder().retryOnConnectionFailure(true).connectTimeout(20 , TimeUnit.SECONDS).readTimeout(10 , TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call mHttpCall, final IOException e) {
                if (isCache1 == 1) {
                    return;
                }
                uploadHandler.post(new Runnable(){
                    public void run(){
                        onFailureErrorMsg(code,callback,e);
                    }
                });
            }

            @Override
            public void onResponse(Call mHttpCall, final Response response) throws IOException {
                try {
                    final String result = response.body().string();
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" + "Status:" + response.code());
                    // Unlike volleyRequest_GET, the cache write happens inside the posted
                    // runnable. It runs on the uploadHandler thread just before onSuccess, which
                    // fires only when the cache did not already answer.
                    uploadHandler.post(new Runnable() {
                        public void run() {
                            //缓存处理
                            setCacheData(url1, result);
                            if (isCache1 == 0) {
                                callback.onSuccess(result, code);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    if (isCache1 == 1) {
                        return;
                    }
                    uploadHandler.post(new Runnable() {
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }
        });
    }

    /**
     * Looks up a cached body for cacheUrl. On a hit it posts the body to callback and returns 1;
     * otherwise it returns 0. The key gets "&branchOfficeInfo=" plus the stored permission value
     * appended, so each branch office value has its own entries, and setCacheData builds the
     * identical key. The hit is posted rather than called, so it arrives after the calling method
     * has returned and enqueued its request.
     */
    private int getCacheData(String cacheUrl, int code,final HttpManagerIn callback) {
        //缓存处理 start
        String cacheUrl1 = cacheUrl + "&branchOfficeInfo=" + PermissionUtils.getSignPermission(MyApp.getContextObject(), "permission_params_main_branchOfficeInfo");
        // A base preference openCache1 equal to 1 turns cache reads off, so every caller goes to
        // the network. setCacheData does not check this flag and keeps writing.
        if(SharePreferencesUtils.getBasePreferencesInteger(MyApp.getContextObject(),"openCache1") == 1) {
            return 0;
        }
        int isCache = 0;
        // Only URLs that CacheUrlUtil.getIsCache accepts are looked up. A miss comes back as an
        // entity whose url is null, which is the same test setCacheData uses to choose between
        // insert and update; the entity itself is taken to be non-null.
        if (CacheUrlUtil.getIsCache(cacheUrl1)) {
            CacheEntity cacheEntity = DataCacheManager.findByCacheAndId(MyApp.getContextObject(), cacheUrl1);
            if (cacheEntity.url != null) {
                final CacheEntity entity = cacheEntity;
                uploadHandler.post(new Runnable() {
                    public void run() {
                        callback.onSuccess(entity.result, code);
                    }
                });
                isCache = 1;
            }
        }
        //缓存处理 end
        return isCache;
    }

    /**
     * Stores result under the same branch-office-qualified key that getCacheData reads, and only
     * for URLs that CacheUrlUtil.getIsCache accepts. A missing row is inserted with key and body;
     * an existing row has its body replaced. Returns 1 after an update and 0 after an insert or
     * when the URL is not cacheable. The callers here ignore the value.
     */
    final int setCacheData(String cacheUrl, String result) {
        //缓存处理 start
        int isItCache = 0;
        String cacheUrl1 = cacheUrl + "&branchOfficeInfo=" + PermissionUtils.getSignPermission(MyApp.getContextObject(), "permission_params_main_branchOfficeInfo");
        if (CacheUrlUtil.getIsCache(cacheUrl1)) {
            isItCache = 1;
            CacheEntity cacheEntity = DataCacheManager.findByCacheAndId(MyApp.getContextObject(), cacheUrl1);
            if (cacheEntity.url == null) {
                isItCache = 0;
                cacheEntity.url = cacheUrl1;
                cacheEntity.result = result;
                DataCacheManager.insertCache(MyApp.getContextObject(), cacheEntity);
            } else {
                isItCache = 1;
                cacheEntity.result = result;
                DataCacheManager.updateCache(MyApp.getContextObject(), cacheEntity);
            }
        }
        //缓存处理 end
        return isItCache;
    }

    /**
     * Volley paged GET. url must be absolute, pageIndex and pageSize are appended after spaces are
     * stripped, and no cache is used. Volley's default retry policy applies, and errors reach the
     * caller as a VolleyError object.
     */
    public void volleyRequest_GET_PAGE(String url, int pageIndex, int pageSize, final int code, HttpManagerIn httpManagerIn) {

        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, Utils.getVersionName(url).replace(" ", "") + "&pageIndex=" + pageIndex  + "&pageSize=" + pageSize,

            new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("### onResponse", "GET_StringRequest:" + response);
                    callback.onSuccess(response, code);
                }

            }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Cookie", getSettingNote("cookies"));
                return map;
            }
        };
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * Paged form POST with optional caching. The map is the form body and is modified in place:
     * its requestCache entry, if any, is removed before sending. Caching is considered only when
     * neither keyWord nor keyword has a value, and the loop below can turn it off again for
     * certain parameter values. The connect timeout is 25 s here.
     */
    public void volleyStringRequest_POST_PAGE(String url, int pageIndex, int pageSize, final int code,final Map<String, String> map, HttpManagerIn httpManagerIn) {
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;

        //缓存处理 start
        StringBuilder sbUrl = new StringBuilder();
        // requestCache lists, comma separated, the other parameters that belong in the cache key.
        // For example, requestCache "status,type" with status "1" and type "2" adds
        // "&status=1&type=2". Empty names, such as one left by a trailing comma, are skipped. A
        // listed name missing from the map appends "null".
        if (map.get("requestCache") != null) {
            String cache = map.get("requestCache");
            String[] cacheStr = cache.split(",");
            if (cacheStr.length > 0) {
                for (int i = 0; i < cacheStr.length; i++) {
                    if (!TextUtils.isEmpty(cacheStr[i])) {
                        sbUrl.append("&");
                        sbUrl.append(cacheStr[i]);
                        sbUrl.append("=");
                        sbUrl.append(map.get(cacheStr[i]));
                    }
                }
            }
            map.remove("requestCache");
        }
        // The key is path, page index and the requestCache pairs. pageSize and unlisted parameters
        // take no part, so requests that differ only in them share an entry.
        String cacheUrl = Utils.getVersionName(url) + "&pageIndex=" + pageIndex + sbUrl;
        final HttpManagerIn callback1 = httpManagerIn;
        int isCache = 0;
        // Requests with a non-empty keyWord or keyword skip the cache lookup: isCache stays 0 and
        // no stored result is posted.
        if(TextUtils.isEmpty(map.get("keyWord")) && TextUtils.isEmpty(map.get("keyword"))) {
            isCache = getCacheData(cacheUrl, code, callback1);
            for (String key : map.keySet()) {
                String vulue = map.get(key);
                if (TextUtils.isEmpty(vulue)) {
                    vulue = "";
                }
                // Only values of two or more characters are tested. Utils.setStringInteger
                // returning -20 disables caching for the request; -10 disables it unless the key
                // is id, projectid or projectId. A null value has already been replaced by the
                // empty string, so it is never tested.
                if(vulue.length() > 1) {
                    if(Utils.setStringInteger(vulue) == -20)
                        isCache = 0;
                    else if(Utils.setStringInteger(vulue) == -10) {
                        if (!key.equals("id") && !key.equals("projectid") && !key.equals("projectId")) {
                            isCache = 0;
                        }
                    }
                }
            }
        }
        //缓存处理 end

        final int isCache1 = isCache;
        OkHttpClient client;
        Request request = new Request.Builder().url(Utils.getHost() + Utils.getVersionName(url).replace(" ", "") + "&pageIndex=" + pageIndex  + "&pageSize=" + pageSize).addHeader("Cookie", getSettingNote("cookies")).post(mapToParam(map)).build();
        boolean noConnectRongHost = Utils.getNoConnectRongHost();
        if(noConnectRongHost) {
            client = new OkHttpClient.Builder().retryOnConnectionFailure(false).connectTimeout(25 , TimeUnit.SECONDS).readTimeout(10 , TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
        } else {
            client = new OkHttpClient.Builder().retryOnConnectionFailure(true).connectTimeout(25 , TimeUnit.SECONDS).readTimeout(10 , TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call mHttpCall, final IOException e) {
                if (isCache1 == 1) {
                    return;
                }
                uploadHandler.post(new Runnable(){
                    public void run(){
                        onFailureErrorMsg(code,callback,e);
                    }
                });
            }

            @Override
            public void onResponse(Call mHttpCall, final Response response) throws IOException {
                try {
                    final String result = response.body().string();
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" + "Status:" + response.code());
                    uploadHandler.post(new Runnable() {
                        public void run() {
                            //缓存处理
                            setCacheData(cacheUrl, result);
                            if (isCache1 == 0) {
                                callback.onSuccess(result, code);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    if (isCache1 == 1) {
                        return;
                    }
                    uploadHandler.post(new Runnable() {
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }
        });
    }

    /**
     * Uncached paged form POST to an absolute URL. It takes the same body and page parameters as
     * volleyStringRequest_POST_PAGE but adds no host prefix and does no requestCache handling, so
     * a requestCache entry in the map is sent as an ordinary field.
     */
    public void volleyRequest_POST_PAGE(String url, int pageIndex, int pageSize, final int code, final Map<String, String> map, HttpManagerIn httpManagerIn) {

        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;

        OkHttpClient client;
        Request request = new Request.Builder().url(Utils.getVersionName(url).replace(" ", "") + "&pageIndex=" + pageIndex  + "&pageSize=" + pageSize).addHeader("Cookie", getSettingNote("cookies")).post(mapToParam(map)).build();
        boolean noConnectRongHost = Utils.getNoConnectRongHost();
        if(noConnectRongHost) {
            client = new OkHttpClient.Builder().retryOnConnectionFailure(false).connectTimeout(20 , TimeUnit.SECONDS).readTimeout(10 , TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
        } else {
            client = new OkHttpClient.Builder().retryOnConnectionFailure(true).connectTimeout(20 , TimeUnit.SECONDS).readTimeout(10 , TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call mHttpCall, final IOException e) {
                uploadHandler.post(new Runnable(){
                    public void run(){
                        onFailureErrorMsg(code,callback,e);
                    }
                });
            }

            @Override
            public void onResponse(Call mHttpCall, final Response response) throws IOException {
                try {
                    final String result = response.body().string();
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" + "Status:" + response.code());
                    uploadHandler.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(result, code);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadHandler.post(new Runnable() {
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }
        });
    }

    /**
     * Form POST to the host-prefixed path. Values of any type become strings in mapToParam.
     * Connection retry follows OkHttp's default, since the builder does not set it.
     */
    public void volleyStringRequest_POST(String url, final int code, final Map<String, ?> map, HttpManagerIn httpManagerIn) {
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;

        Request request = new Request.Builder().url(Utils.getHost() + Utils.getVersionName(url).replace(" ", "")).addHeader("Cookie", getSettingNote("cookies")).post(mapToParam(map)).build();
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call mHttpCall, final IOException e) {
                uploadHandler.post(new Runnable(){
                    public void run(){
                        onFailureErrorMsg(code,callback,e);
                    }
                });
            }

            @Override
            public void onResponse(Call mHttpCall, final Response response) throws IOException {
                try {
                    final String result = response.body().string();
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" + "Status:" + response.code());
                    // Only status 200 reaches onSuccess. Any other status is reported as JSON
                    // carrying that status, with the body discarded; for example, a 502 becomes
                    // status 502 with the maintenance message.
                    if (response.code() == 200) {
                        uploadHandler.post(new Runnable() {
                            public void run() {
                                callback.onSuccess(result, code);
                            }
                        });
                    } else {
                        uploadHandler.post(new Runnable() {
                            public void run() {
                                callback.onFailure("{\"status\":" + response.code() + ",\"msg\":\"服务器出现异常" + response.code() + "：服务器站点正在维护中，请稍后再重试\"}", code);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadHandler.post(new Runnable() {
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }
        });
    }
    /**
     * 根据传递时间设置超时
     * */
    public void connectTime_POST(String url, final int code, final Map<String, String> map, HttpManagerIn httpManagerIn, int time) {
        // Same as volleyStringRequest_POST, except that time, in seconds, sets both the connect
        // and read timeouts. OkHttp treats 0 as no timeout.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;

        Request request = new Request.Builder().url(Utils.getHost() + Utils.getVersionName(url).replace(" ", "")).addHeader("Cookie", getSettingNote("cookies")).post(mapToParam(map)).build();
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(time, TimeUnit.SECONDS).readTimeout(time, TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call mHttpCall, final IOException e) {
                uploadHandler.post(new Runnable(){
                    public void run(){
                        onFailureErrorMsg(code,callback,e);
                    }
                });
            }

            @Override
            public void onResponse(Call mHttpCall, final Response response) throws IOException {
                try {
                    final String result = response.body().string();
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" + "Status:" + response.code());
                    if (response.code() == 200) {
                        uploadHandler.post(new Runnable() {
                            public void run() {
                                callback.onSuccess(result, code);
                            }
                        });
                    } else {
                        uploadHandler.post(new Runnable() {
                            public void run() {
                                callback.onFailure("{\"status\":" + response.code() + ",\"msg\":\"服务器出现异常" + response.code() + "：服务器站点正在维护中，请稍后再重试\"}", code);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadHandler.post(new Runnable() {
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }
        });
    }

    //ok_http 带Authorization令牌的GET请求
    public void ok_http_netCodeRequest_GET_JSON(String url, final int code, HttpManagerIn httpManagerIn) {
        // Token-authorised GET that sends Utils.getToken() as the Authorization header and no
        // cookie. The cache key is getVersionName(url) without any host. The request itself is
        // sent only from getCoreHost's callback.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;

        //缓存处理 start
        String cacheUrl = Utils.getVersionName(url);
        final HttpManagerIn callback1 = httpManagerIn;
        int isCache = getCacheData(cacheUrl, code, callback1);
        //缓存处理 end
        final String url1 = cacheUrl;
        final int isCache1 = isCache;
        final String urlGet = Utils.getNewHost(1) + url;

        // The target is Utils.getNewHost(1) + url. It is used directly when it contains "http"
        // anywhere, and otherwise Utils.getHost() is prefixed; both forms pass through
        // getVersionName with spaces stripped.
        String newHost = urlGet.contains("http")?Utils.getVersionName(urlGet).replace(" ", ""):Utils.getHost() + Utils.getVersionName(urlGet).replace(" ", "");
        // The request is built from newHost, which was fixed before this call, so the host and
        // time handed to onSuccess are not read. getCoreHost acts as a step that must complete,
        // and may refresh Utils.mCoreHost, before the request goes out.
        getCoreHost(new NetCodeManagerIn() {
            @Override
            public void onSuccess(String host, long time) {

                Request request = new Request.Builder().url(newHost).addHeader("Authorization", Utils.getToken()).build();
                OkHttpClient mOkHttpClient = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
                mOkHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call mHttpCall, final IOException e) {
                        uploadHandler.post(new Runnable() {
                            public void run() {
                                onFailureErrorMsg(code,callback,e);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call mHttpCall, final Response response) throws IOException {
                        try {
                            final String result = response.body().string();
                            Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" + "Status:" + response.code());

                            //缓存处理
                            setCacheData(url1, result);
                            if (isCache1 == 0) {
                                uploadHandler.post(new Runnable() {
                                    public void run() {
                                        callback.onSuccess(result, code);
                                    }
                                });
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (isCache1 == 1) {
                                return;
                            }
                            uploadHandler.post(new Runnable() {
                                public void run() {
                                    callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    //ok_http 带Authorization令牌的JSON POST请求
    public void ok_http_netCodeRequest_POST_JSON(String url, final int code, final Map<String, Object> map, HttpManagerIn httpManagerIn) {
        // Token-authorised POST whose body mapToJson builds from map. It follows the same URL
        // rules and the same wait on getCoreHost as the GET variant, and uses no cache. Every HTTP
        // status is passed to onSuccess.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;

        final String urlGet = Utils.getNewHost(1) + url;
        String newHost = urlGet.contains("http")?Utils.getVersionName(urlGet).replace(" ", ""):Utils.getHost() + Utils.getVersionName(urlGet).replace(" ", "");
        getCoreHost(new NetCodeManagerIn() {
            @Override
            public void onSuccess(String host, long time) {

                Request request = new Request.Builder().url(newHost).addHeader("Authorization", Utils.getToken()).post(mapToJson(map)).build();
                OkHttpClient mOkHttpClient = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
                mOkHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call mHttpCall, final IOException e) {
                        uploadHandler.post(new Runnable() {
                            public void run() {
                                onFailureErrorMsg(code,callback,e);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call mHttpCall, final Response response) throws IOException {
                        try {
                            final String result = response.body().string();
                            Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" + "Status:" + response.code());
                            uploadHandler.post(new Runnable() {
                                public void run() {
                                    callback.onSuccess(result, code);
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                            uploadHandler.post(new Runnable() {
                                public void run() {
                                    callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    //ok_http 带Authorization令牌的分页JSON POST请求
    public void ok_http_netCodeRequest_POST_JSON_PAGE(String url, int pageIndex, int pageSize, final int code,final Map<String, Object> map, HttpManagerIn httpManagerIn) {
        // Paged, token-authorised JSON POST with caching. The cache key adds the projectid,
        // projectId and id values, and absent keys contribute the text "null". For example,
        // pageIndex 1 with only projectid 7 gives a key ending
        // "&pageIndex=1&projectid=7&projectId=null&id=null". The map is modified in place to carry
        // the page values.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;
        //缓存处理 start
        String cacheUrl = Utils.getVersionName(url) + "&pageIndex=" + pageIndex +"&projectid=" + map.get("projectid")+"&projectId=" + map.get("projectId") +"&id=" + map.get("id");
        final HttpManagerIn callback1 = httpManagerIn;
        int isCache = getCacheData(cacheUrl, code, callback1);
        //缓存处理 end
        final String url1 = cacheUrl;
        final int isCache1 = isCache;
        final String urlGet = Utils.getNewHost(1) + url;
        String newHost = urlGet.contains("http")?Utils.getVersionName(urlGet).replace(" ", ""):Utils.getHost() + Utils.getVersionName(urlGet).replace(" ", "");

        // With_array must hold a fastjson JSONObject. The page values are put inside it, and it is
        // replaced by its JSON text, which mapToJson sends as the whole body when it is the only
        // entry. Passing the same map in twice fails, because the second cast meets a String.
        if(map.containsKey("With_array")){
            com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject)map.get("With_array");
            map.remove("With_array");
            jsonObject.put("pageIndex",pageIndex);
            jsonObject.put("pageSize",pageSize);
            map.put("With_array",jsonObject.toString());
        } else {
            // Without With_array, the page values become ordinary top-level JSON fields.
            map.put("pageIndex",pageIndex);
            map.put("pageSize",pageSize);
        }

        getCoreHost(new NetCodeManagerIn() {
            @Override
            public void onSuccess(String host, long time) {
                Request request = new Request.Builder().url(newHost).addHeader("Authorization", Utils.getToken()).post(mapToJson(map)).build();
                OkHttpClient mOkHttpClient = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
                mOkHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call mHttpCall, final IOException e) {
                        if (isCache1 == 1) {
                            return;
                        }
                        uploadHandler.post(new Runnable() {
                            public void run() {
                                onFailureErrorMsg(code,callback,e);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call mHttpCall, final Response response) throws IOException {
                        try {
                            final String result = response.body().string();
                            Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" + "Status:" + response.code());

                            //缓存处理
                            setCacheData(url1, result);
                            if (isCache1 == 0) {
                                uploadHandler.post(new Runnable() {
                                    public void run() {
                                        callback.onSuccess(result, code);
                                    }
                                });
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (isCache1 == 1) {
                                return;
                            }
                            uploadHandler.post(new Runnable() {
                                public void run() {
                                    callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                                }
                            });
                        }
                    }
                });
            }
        });
    }
    //网络请求获取http路径或者ip
    public void getCoreHost(final NetCodeManagerIn netCodeManagerIn) {
        // Within 5000 ms of the last recorded lookup, the callback fires at once, synchronously on
        // the calling thread, with a fixed core host and time 1. Utils.mCoreHost is not touched on
        // this path.
        if (System.currentTimeMillis() < Utils.mCoreTime + 5000) {
            netCodeManagerIn.onSuccess("https://core.host.example", 1);
            return;
        }
        // Hosts containing "192.168.1" or "appdev" skip the lookup and get an empty host with time
        // -1.
        if (Utils.getHost().contains("192.168.1") || Utils.getHost().contains("appdev")) {
            netCodeManagerIn.onSuccess("", -1);
            return;
        }
        //获取最新调用地址
        getInstance().volleyStringRequest_GET("https://website.host.example/site.ashx", 732, new HttpManagerIn() {
            @Override
            public void onSuccess(String result, int code) {
                // On status 200 the returned url becomes Utils.mCoreHost and the lookup time is
                // recorded, which starts the 5000 ms window above. The "Android" field is written
                // into the application meta-data bundle under a fixed key. For any other status
                // nothing is stored, yet the callback still receives the returned url, which may
                // be null, together with the previous mCoreTime.
                JSONObject object = Utils.jsonIsTrue(result);
                if(object.getIntValue("status") == 200){
                    Utils.mCoreHost = object.getString("url");
                    Utils.mCoreTime = System.currentTimeMillis();
                    try {
                        ApplicationInfo info = MyApp.getContextObject().getPackageManager().getApplicationInfo(MyApp.getContextObject().getPackageName(), PackageManager.GET_META_DATA);
                        info.metaData.putString("com.amap.api.v2.apikey", object.getString("Android"));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                netCodeManagerIn.onSuccess(object.getString("url"), Utils.mCoreTime);
            }
            @Override
            public void onFailure(Object obj, int code) {
                // A failed lookup falls back to the fixed core host and still records the time, so
                // calls within the next 5000 ms take the fast path instead of retrying; the
                // callback gets time 0. Each branch of getCoreHost ends in one onSuccess call, and
                // none uses an error callback.
                Utils.mCoreHost = "https://core.host.example";
                Utils.mCoreTime = System.currentTimeMillis();
                netCodeManagerIn.onSuccess("https://core.host.example", 0);
            }
        });
    }

    /**
     * Form POST to an absolute URL with 300 s connect and read timeouts. Only HTTP 200 reaches
     * onSuccess; other statuses become the maintenance JSON with that status.
     */
    public void volleyRequest_POST(String url, final int code, final Map<String, String> map, HttpManagerIn httpManagerIn) {
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;

        Request request = new Request.Builder().url(Utils.getVersionName(url).replace(" ", "")).addHeader("Cookie", getSettingNote("cookies")).post(mapToParam(map)).build();
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().connectTimeout(300, TimeUnit.SECONDS).readTimeout(300, TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call mHttpCall, final IOException e) {
                uploadHandler.post(new Runnable(){
                    public void run(){
                        onFailureErrorMsg(code,callback,e);
                    }
                });
            }

            @Override
            public void onResponse(Call mHttpCall, final Response response) throws IOException {
                try {
                    final String result = response.body().string();
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" + "Status:" + response.code());
                    if (response.code() == 200) {
                        uploadHandler.post(new Runnable() {
                            public void run() {
                                callback.onSuccess(result, code);
                            }
                        });
                    } else {
                        uploadHandler.post(new Runnable() {
                            public void run() {
                                callback.onFailure("{\"status\":" + response.code() + ",\"msg\":\"服务器出现异常" + response.code() + "：服务器站点正在维护中，请稍后再重试\"}", code);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadHandler.post(new Runnable() {
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }
        });
    }

    /**
     * Form POST to an absolute URL that passes every body to onSuccess regardless of HTTP status.
     * Only transport and body read failures reach onFailure.
     */
    public void volleyRequest_Check_POST(String url, final int code, final Map<String, String> map, HttpManagerIn httpManagerIn) {
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;

        Request request = new Request.Builder().url(Utils.getVersionName(url).replace(" ", "")).addHeader("Cookie", getSettingNote("cookies")).post(mapToParam(map)).build();
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call mHttpCall, final IOException e) {
                uploadHandler.post(new Runnable(){
                    public void run(){
                        onFailureErrorMsg(code,callback,e);
                    }
                });
            }

            @Override
            public void onResponse(Call mHttpCall, final Response response) throws IOException {
                try {
                    final String result = response.body().string();
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" + "Status:" + response.code());
                    uploadHandler.post(new Runnable() {
                        public void run() {
                            callback.onSuccess(result, code);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadHandler.post(new Runnable() {
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }
        });
    }

    /**
     *ERP POST请求，不带Cookie
     * */
    public void volleyRequest_ERP_POST(String url, final int code, final Map<String, String> map, HttpManagerIn httpManagerIn) {
        // Same status handling as volleyRequest_POST, but with 20 s connect and 10 s read timeouts
        // and the URL used exactly as given.
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;

        Request request = new Request.Builder().url(Utils.getVersionName(url).replace(" ", "")).post(mapToParam(map)).build();
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call mHttpCall, final IOException e) {
                uploadHandler.post(new Runnable(){
                    public void run(){
                        onFailureErrorMsg(code,callback,e);
                    }
                });
            }

            @Override
            public void onResponse(Call mHttpCall, final Response response) throws IOException {
                try {
                    final String result = response.body().string();
                    Log.i("### onSuccess", "IOException:" + result + "-----------------------------------------------" + "Status:" + response.code());
                    if (response.code() == 200) {
                        uploadHandler.post(new Runnable() {
                            public void run() {
                                callback.onSuccess(result, code);
                            }
                        });
                    } else {
                        uploadHandler.post(new Runnable() {
                            public void run() {
                                callback.onFailure("{\"status\":" + response.code() + ",\"msg\":\"服务器出现异常" + response.code() + "：服务器站点正在维护中，请稍后再重试\"}", code);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadHandler.post(new Runnable() {
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }
        });
    }

    private static TrustManager myX509TrustManager =
        new X509TrustManager() {
            @Override
            public void checkClientTrusted(
                final X509Certificate[] chain,
                final String authType ) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(
                final X509Certificate[] chain,
                final String authType ) throws CertificateException {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return null;
            }
        };
    //统一处理链接异常错误
    final void onFailureErrorMsg(int code,HttpManagerIn callback,IOException e){
        // Sets Utils.isCore to 1 on every transport failure before reporting. Callers run this
        // inside an uploadHandler post, so callback.onFailure runs on the handler thread.
        Utils.isCore = 1;
        Log.e("### onFailure", "IOException:" + e.getMessage() + "-----------------------------------------------" + e.toString());

        // Tested in a fixed order, each case yielding one status: 400 for a read timeout, 401 for
        // the Apache ConnectTimeoutException type, 503 for a connection shutdown, 505 for an
        // unknown host, 402 for other SocketExceptions, 506 for SSL and 402 for anything else. A
        // refused connection arrives as ConnectException, a SocketException subclass.
        // SocketTimeoutException is not a SocketException, so without the first test a timeout
        // would fall to the generic 402.
        boolean isTimeout = e instanceof SocketTimeoutException;//服务器请求超时
        boolean isSocketError = e instanceof SocketException;
        boolean isConnectTimeout = e instanceof ConnectTimeoutException;//无法连接到服务器
        boolean isConnectionShutdown = e instanceof ConnectionShutdownException;
        boolean isUnknownHost = e instanceof UnknownHostException;

        if (isTimeout) {
            //服务器请求超时
            callback.onFailure("{\"status\":400,\"msg\":\"请求服务器超时，请重试\"}", code);
        } else if (isConnectTimeout) {
            //无法连接到服务器
            callback.onFailure("{\"status\":401,\"msg\":\"无法连接到服务器，网络较慢连接超时，请尝试重新连接\"}", code);
        } else if (isConnectionShutdown) {
            // 网络异常连接关闭
            callback.onFailure("{\"status\":503,\"msg\":\"网络异常连接关闭，请尝试刷新或重新连接\"}", code);
        } else if (isUnknownHost) {
            // 请检查手机网络设置
            callback.onFailure("{\"status\":505,\"msg\":\"请检查手机网络设置并尝试刷新\"}", code);
        }else if (isSocketError) {
            // 连接被拒绝或连接重置
            callback.onFailure("{\"status\":402,\"msg\":\"请检查当前网络设置尝试刷新" + Utils.setEmpty(e.getClass().toString()).replace("\"","'") + "：" + Utils.setEmpty(e.getMessage()).replace("\"","'") + "\"}", code);
        } else if (e instanceof SSLException) {
            //ssl证书异常
            callback.onFailure("{\"status\":506,\"msg\":\"SSL错误" + e.getMessage() + "\"}", code);
        } else {
            // Double quotes in the class name and message become single quotes, so the text cannot
            // close the JSON string early and the result stays parseable.
            callback.onFailure("{\"status\":402,\"msg\":\"请检查当前网络设置尝试刷新" + Utils.setEmpty(e.getClass().toString()).replace("\"","'") + "：" + Utils.setEmpty(e.getMessage()).replace("\"","'") + "\"}", code);
        }
    }

    /**
     * Volley form POST to an absolute URL. getParams hands Volley the caller's map as the form
     * body, and the cookie goes in the header. Volley reads the params on its worker thread when
     * it sends the request, so the map should not change after this call.
     */
    public void mRequest_POST(String url, final int code, final Map<String, String> map, HttpManagerIn httpManagerIn) {
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, Utils.getVersionName(url).replace(" ", ""),
            new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("### onResponse", "POST_StringRequest:" + response);
                    callback.onSuccess(response, code);
                }

            }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "POST_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Cookie", getSettingNote("cookies"));
                return map;
            }
        };
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }


    /**
     * Volley GET that expects a JSON object from the host-prefixed path; null means no request
     * body. The parsed object is turned back into a string for onSuccess, so callers get a String
     * as with the other methods. A body that is not a JSON object arrives as a VolleyError.
     */
    public void volleyJsonObjectRequest_GET(String url, final int code, HttpManagerIn httpManagerIn) {

        final HttpManagerIn callback = httpManagerIn;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, Utils.getHost() + Utils.getVersionName(url).replace(" ", ""), null,

            new com.android.volley.Response.Listener<org.json.JSONObject>() {
                @Override
                public void onResponse(org.json.JSONObject response) {
                    Log.i("### onResponse", "GET_JsonObjectRequest:" + response.toString());
                    callback.onSuccess(response.toString(), code);
                }

            }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_JsonObjectRequest:" + error.toString());
                callback.onFailure(error, code);
            }

        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Cookie", getSettingNote("cookies"));
                return map;
            }
        };

        jsonObjectRequest.setTag(code);
        sRequestQueue.add(jsonObjectRequest);

    }

    /**
     * Despite the name, this sends a POST with map as form fields. The cookie header joins the
     * stored cookie string and Utils.cookies. A Set-Cookie value in the response becomes
     * Utils.cookies and is saved as the stored cookies entry, so later requests of every kind send
     * it through getSettingNote.
     */
    public void Login_GET(String url, final int code, final Map<String, String> map, HttpManagerIn httpManagerIn) {
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, Utils.getHost() + Utils.getVersionName(url).replace(" ", ""),

            new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("### onResponse", "GET_StringRequest:" + response);
                    callback.onSuccess(response, code);
                }

            }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Cookie", getSettingNote("cookies") + ";" + Utils.cookies);
                return map;
            }

            // Runs on a Volley worker thread before delivery. It reads the Set-Cookie entry from
            // Volley's single-value headers map and decodes the body as UTF-8 whatever charset the
            // server declares. Java always supports UTF-8, so the ParseError branch is not
            // expected to run.
            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String cookie = response.headers.get("Set-Cookie");
                    if(cookie != null) {
                        Utils.cookies = cookie;
                        saveSettingNote("cookies", cookie);
                    }
                    String str = new String(response.data, "UTF-8");
                    Log.i("px", str);
                    return com.android.volley.Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new ParseError(e));
                }
            }
        };
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);

    }

    /**
     * Writes one value to the cookie_cloudcubic file. Null or empty values are ignored, so they
     * never erase a stored cookie. commit() writes synchronously on the calling thread, which is
     * often a Volley worker here.
     */
    public void saveSettingNote(String noteKey, String noteStr) {
        if (TextUtils.isEmpty(noteStr)) {
            return;
        }
        SharedPreferences preferences = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(noteKey, noteStr);
        editor.commit();
    }

    /**
     * Same as saveSettingNote, but for the cookie_cloudcubic_incidental file, whose
     * cookies_incidental and cookies_incidental1 entries getSettingNote appends.
     */
    public void saveIncidentalSettingNote(String noteKey, String noteStr) {
        if (TextUtils.isEmpty(noteStr)) {
            return;
        }
        SharedPreferences preferences = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic_incidental", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(noteKey, noteStr);
        editor.commit();
    }

    //incidental
    public String getSettingNote(String noteKey) {
        // Builds the Cookie header value from the stored value followed by the two incidental
        // entries, joined by ";". For example, cookies "A=1", cookies_incidental "B=2" and
        // cookies_incidental1 "C=3" give "A=1;B=2;C=3". A missing entry leaves its slot empty
        // between separators.
        String noteStr = "";
        SharedPreferences preferences = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic", Activity.MODE_PRIVATE);
        noteStr = preferences.getString(noteKey, "");
        SharedPreferences preferences1 = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic_incidental", Activity.MODE_PRIVATE);
        String incidentalStr = preferences1.getString("cookies_incidental", "");
        incidentalStr += ";" + preferences1.getString("cookies_incidental1", "");
        return noteStr + ";" + incidentalStr;
    }

    /**
     * Returns only the stored value from cookie_cloudcubic, without the incidental parts.
     * volleySetCompany_GET rebuilds the stored cookie from it, so the incidental entries are not
     * copied into the stored value.
     */
    public String getNoCompanySettingNote(String noteKey) {
        String noteStr = "";
        SharedPreferences preferences = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic", Activity.MODE_PRIVATE);
        noteStr = preferences.getString(noteKey, "");
        return noteStr;
    }

    /**
     * Volley GET that appends a packname parameter: the package name with "com.mobile." removed. A
     * returned Set-Cookie value replaces Utils.cookies for later headers but, unlike in Login_GET,
     * is not saved to preferences. It makes one attempt with a 30000 ms timeout.
     */
    public void GETCODE_GET(String url, final int code, HttpManagerIn httpManagerIn) {
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, Utils.getHost() + Utils.getVersionName(url).replace(" ", "") + "&packname=" + ProjectDisUtils.getPackName().replace("com.mobile.", ""),
            new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("### onResponse", "GET_StringRequest:" + response);
                    callback.onSuccess(response, code);
                }
            }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Cookie", getSettingNote("cookies") + ";" + Utils.cookies);
                return map;
            }

            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String cookie = response.headers.get("Set-Cookie");
                    if(cookie != null)
                        Utils.cookies = cookie;
                    String str = new String(response.data, "UTF-8");
                    Log.i("px", str);
                    return com.android.volley.Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new ParseError(e));
                }
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);

    }

    /**
     * Sends a POST with map as form fields. From the response it replaces the BRANCHOFFICEINFO and
     * COMPANYCODE entries of the stored cookie and keeps the others.
     */
    public void volleySetCompany_GET(String url, final int code, final Map<String, String> map, HttpManagerIn httpManagerIn) {
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, Utils.getHost() + Utils.getVersionName(url).replace(" ", ""),

            new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("### onResponse", "GET_StringRequest:" + response);
                    callback.onSuccess(response, code);
                }

            }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("Cookie", getSettingNote("cookies"));
                return map1;
            }

            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                String codes;
                try {
                    // Set-Cookie is expected with the BRANCHOFFICEINFO pair first and COMPANYCODE
                    // second. A segment replaces the stored entry only when it is longer than 2
                    // characters once the name is removed. For example, stored
                    // "BRANCHOFFICEINFO=1;COMPANYCODE=a;X=y" and Set-Cookie
                    // "BRANCHOFFICEINFO=22;COMPANYCODE=bb" give
                    // "BRANCHOFFICEINFO=22;COMPANYCODE=bb;X=y;". A segment "BRANCHOFFICEINFO=5"
                    // leaves "=5", length 2, so the old entry stays.
                    String cookie = response.headers.get("Set-Cookie");
                    if(cookie != null) {
                        // 用返回的BRANCHOFFICEINFO、COMPANYCODE替换已保存的对应Cookie
                        String[] cookies = getNoCompanySettingNote("cookies").split(";");
                        for (int i = 0; i < cookies.length; i++) {
                            if (cookies[i].contains("BRANCHOFFICEINFO")) {
                                String[] cookiesFlay = cookie.split(";");
                                if (cookiesFlay.length > 0) {
                                    if(cookiesFlay[0].replace("BRANCHOFFICEINFO", "").length() > 2) {
                                        cookies[i] = cookiesFlay[0];
                                    }
                                }
                            }
                            if (cookies[i].contains("COMPANYCODE")) {
                                String[] cookiesFlay = cookie.split(";");
                                if (cookiesFlay.length > 1) {
                                    if(cookiesFlay[1].replace("COMPANYCODE", "").length() > 2) {
                                        cookies[i] = cookiesFlay[1];
                                    }
                                }
                            }
                        }
                        codes = "";
                        for (int j = 0; j < cookies.length; j++) {
                            codes += cookies[j] + ";";
                        }
                        // The rebuilt list ends with ";". The raw Set-Cookie is also kept as
                        // cookies_incidental1, so getSettingNote appends it after the rebuilt
                        // value.
                        saveSettingNote("cookies", codes);
                        saveIncidentalSettingNote("cookies_incidental1", cookie);
                    }
                    String str = new String(response.data, "UTF-8");
                    return com.android.volley.Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return com.android.volley.Response.error(new ParseError(e));
                }
            }
        };
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * Volley POST with map as form fields and the combined stored-plus-Utils.cookies header, using
     * Volley's default retry policy.
     */
    public void SUBMITGETCODE_POST(String url, final int code, final Map<String, String> map, HttpManagerIn httpManagerIn) {
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, Utils.getHost() + Utils.getVersionName(url).replace(" ", ""),
            new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("### onResponse", "POST_StringRequest:" + response);
                    callback.onSuccess(response, code);
                }
            }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "POST_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Cookie", getSettingNote("cookies") + ";" + Utils.cookies);
                return map;
            }
        };
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * Volley GET with the combined cookie header; it makes one attempt with a 10000 ms timeout.
     */
    public void SUBMITCODE_GET(String url, final int code, HttpManagerIn httpManagerIn) {
        Log.i("### onResponse", "GET_StringRequest:" + Utils.getHost() + Utils.getVersionName(url));
        final HttpManagerIn callback = httpManagerIn;

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, Utils.getHost() + Utils.getVersionName(url).replace(" ", ""),
            new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("### onResponse", "GET_StringRequest:" + response);
                    callback.onSuccess(response, code);
                }
            }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Cookie", getSettingNote("cookies") + ";" + Utils.cookies);
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f));
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * 上传图片
     */
    public void volleyUpload(List<String> path, int code, final HttpManagerIn callback) {
        // Entry point for uploads. An empty list, or one whose every entry Utils.isImageFileUrl
        // accepts, completes at once with onSuccess("") on the calling thread. Accepted entries
        // are dropped from a copy, so the caller's list is left unchanged.
        if(path.size() == 0) {
            callback.onSuccess("",code);
            return;
        }
        List<String> flayPaths = new ArrayList<>();
        flayPaths.addAll(path);
        Iterator<String> it = flayPaths.iterator();
        while(it.hasNext()){
            String str = it.next();
            if(Utils.isImageFileUrl(str)){
                it.remove();
            }
        }
        if(flayPaths.size() == 0) {
            callback.onSuccess("",code);
            return;
        }
        // Stored before either AsyncTask is created, because okhttpAsync and mQiNiuAsync copy
        // these fields in their initializers.
        call = callback;
        codeWhat = code;
        String waterMarker = "";
        //读取保存的上传配置
        try {
            // Unless noCompressUpload is 1, the pending image_key_value is read. The values shenpi
            // and qiandao are cleared here and route to the Qiniu path; any other value is left
            // for okhttpAsync.onPostExecute to read and clear. With noCompressUpload at 1, the
            // value stays empty and the multipart path is taken.
            if (MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Activity.MODE_PRIVATE).getInt("noCompressUpload",0) != 1) {
                SharedPreferences preferences = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Activity.MODE_PRIVATE);
                waterMarker = preferences.getString("image_key_value", "");
                if (waterMarker.equals("shenpi") || waterMarker.equals("qiandao")) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("image_key_value", "");
                    editor.commit();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        if(waterMarker.equals("shenpi") || waterMarker.equals("qiandao")){
            // Qiniu path: mQiNiuAsync compresses each file to bytes and uploads them with a
            // fetched token.
            new mQiNiuAsync().execute(flayPaths);
        } else {
            try {
                for (int i = 0; i < flayPaths.size(); i++) {
                    if(!flayPaths.get(i).contains(".png") || !flayPaths.get(i).contains(".jpg") ||
                            !flayPaths.get(i).contains(".jpeg") || !flayPaths.get(i).contains(".bmp") ||
                            !flayPaths.get(i).contains(".pcx") || !flayPaths.get(i).contains(".tiff") ||
                            !flayPaths.get(i).contains(".gif")) {
                        FileSizeUtils.getFileOrFilesSize(flayPaths.get(i), 3);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Multipart path: okhttpAsync compresses images to one string and posts it together
            // with any non-image files in a single request.
            new okhttpAsync().execute(flayPaths);
        }
    }

    /**
     * 上传文件
     */
    public void volleyUploadFile(List<String> path, int code, final HttpManagerIn callback) {
        // These locals shadow the fields, so this Volley upload neither reads nor changes the
        // shared call and codeWhat.
        final HttpManagerIn call = callback;
        final int codeWhat = code;
        List<File> flie = new ArrayList<>();
        for (int i = 0; i < path.size(); i++) {
            flie.add(new File(path.get(i)));
        }
        // MultipartRequest sends each File under the part name "file" to UploadHandler.ashx on a
        // host derived from Utils.getHost(). It makes one attempt with a 60000 ms timeout.
        MultipartRequest multiparReq = new MultipartRequest(Utils.getHost().replace("m", "f") + "/mobileHandle/common/UploadHandler.ashx",

                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("### onResponse", "GET_StringRequest:" + response);
                        call.onSuccess(response, codeWhat);
                        System.gc();
                    }

                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + volleyError.toString());
                call.onFailure(volleyError, codeWhat);
            }

        }, "file", flie) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Cookie", getSettingNote("cookies"));
                return map;
            }
        };
        flie.clear();
        multiparReq.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        multiparReq.setTag(code);
        sRequestQueue.add(multiparReq);

    }

    /**
     *上传文件
     */
    public void  okhttp3UploadFile(List<String> path, int code, final HttpManagerIn callback){

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        List<File> wrapperList = new ArrayList<>();

        for (int i = 0; i < path.size(); i++) {
            wrapperList.add(new File(path.get(i)));
            builder.addFormDataPart("file", path.get(i), RequestBody.create(MediaType.parse("*/*"), wrapperList.get(i)));
        }
        MultipartBody  body = builder.build();
        Request request = new Request.Builder()
                .url(Utils.getUploadHost().replace("//m.","f.") + "/mobileHandle/common/UploadHandler.ashx")
                .post(body)
                .build();

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(214748, TimeUnit.SECONDS)
                .readTimeout(214748, TimeUnit.SECONDS)
                .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                .hostnameVerifier(new OkHostnameVerifier())
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call mHttpCall, final IOException e) {
                uploadHandler.post(new Runnable(){
                    public void run(){
                        callback.onFailure(e,code);
                    }
                });
            }

            @Override
            public void onResponse(Call mHttpCall, final Response response) throws IOException {
                try {
                    final String result = response.body().string();
                    if (response.code() == 200) {
                        uploadHandler.post(new Runnable() {
                            public void run() {
                                callback.onSuccess(result, code);
                            }
                        });
                    } else {
                        uploadHandler.post(new Runnable() {
                            public void run() {
                                callback.onFailure("{\"status\":500,\"msg\":\"上传超时或连接失败，请重试\"}", code);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadHandler.post(new Runnable() {
                        public void run() {
                            callback.onFailure("{\"status\":500,\"msg\":\"上传超时或连接失败，请重试\"}", code);
                        }
                    });
                }
            }
        });
        wrapperList.clear();
    }

    /**
     * Uploads log files as "file" parts to uploadErrorLog.ashx after stopping LogWatcher, whose
     * failure is only logged. The outcome is only logged too: neither response handler calls
     * callback, even though call and codeWhat are overwritten.
     */
    public void  okhttp3UploadLogFile(List<String> path, int code, final HttpManagerIn callback){
        try {
            LogWatcher.getInstance().stopWatch();
        } catch (Exception e) {
            e.printStackTrace();
        }

        call = callback;
        codeWhat = code;
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        List<File> wrapperList = new ArrayList<>();

        for (int i = 0; i < path.size(); i++) {
            wrapperList.add(new File(path.get(i)));
            builder.addFormDataPart("file", path.get(i), RequestBody.create(MediaType.parse("*/*"), wrapperList.get(i)));
        }
        MultipartBody  body = builder.build();
        Request request = new Request.Builder()
                .url(Utils.getHost() + "/mobileHandle/common/uploadErrorLog.ashx")
                .post(body)
                .build();

        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(214748, TimeUnit.SECONDS)
                .readTimeout(214748, TimeUnit.SECONDS)
                .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                .hostnameVerifier(new OkHostnameVerifier())
                .build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call mHttpCall, final IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call mHttpCall, final Response response) throws IOException {
                try {
                    response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        wrapperList.clear();
    }

    /**
     *_okHttpPost请求封装
     * */
    public void _OkHttpPost(String url,final int code, final Map<String, String> map, HttpManagerIn httpManagerIn){

        // Adds isNews=1 to the caller's own map, since newMap is the same object, then form-posts
        // it to the host-prefixed path. Any transport failure yields the same plain 402 JSON,
        // without the exception details that onFailureErrorMsg adds.
        final HttpManagerIn callback = httpManagerIn;
        Map<String, String> newMap = map;
        newMap.put("isNews", "1");
        Request request = new Request.Builder().url(Utils.getHost() + Utils.getVersionName(url).replace(" ", "")).addHeader("Cookie", getSettingNote("cookies")).post(mapToParam(newMap)).build();

        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(20 , TimeUnit.SECONDS).readTimeout(10 , TimeUnit.SECONDS).sslSocketFactory(SSLSocketUtils.newSslSocketFactory()).hostnameVerifier(new OkHostnameVerifier()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call mHttpCall, final IOException e) {
                uploadHandler.post(new Runnable(){
                    public void run(){
                        callback.onFailure("{\"status\":402,\"msg\":\"请检查当前网络设置尝试刷新\"}", code);
                    }
                });
            }
            @Override
            public void onResponse(Call mHttpCall, final Response response) throws IOException {
                try {
                    final String result = response.body().string();
                    if (response.code() == 200) {
                        uploadHandler.post(new Runnable() {
                            public void run() {
                                callback.onSuccess(result, code);
                            }
                        });
                    } else {
                        uploadHandler.post(new Runnable() {
                            public void run() {
                                callback.onFailure("{\"status\":" + response.code() + ",\"msg\":\"服务器出现异常" + response.code() + "：服务器站点正在维护中，请稍后再重试\"}", code);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    uploadHandler.post(new Runnable() {
                        public void run() {
                            callback.onFailure("{\"status\":409,\"msg\":\"数据解析出现错误，请联系客服\"}", code);
                        }
                    });
                }
            }
        });
    }

    /**
     * Multipart upload task for volleyUpload. The field initializers copy the outer call and
     * codeWhat when the task is constructed, so a later volleyUpload that replaces those fields
     * does not redirect this task's results.
     */
    class okhttpAsync extends AsyncTask<List<String>, Integer, String> {
        private final HttpManagerIn call = HttpClientManager.this.call;
        private final int codeWhat = HttpClientManager.this.codeWhat;
        @Override
        protected String doInBackground(List<String>... lists) {
            String waterMarker = "";
            String waterMarkerFile = "";
            // Non-image paths, found by a case-sensitive extension substring test that also
            // accepts .JPG and .PNG, are gathered comma-separated for upload as files. Image paths
            // are compressed to strings by compressPics, with "+" turned into "%2B". The first
            // image gives photo + second separator + name, and each later image adds first
            // separator + photo + second separator + name. A later image that compresses to an
            // empty string is skipped.
            for (int i = 0; i < lists[0].size(); i++) {
                if(!lists[0].get(i).contains(".png") &&
                    !lists[0].get(i).contains(".jpg") &&
                    !lists[0].get(i).contains(".jpeg") &&
                    !lists[0].get(i).contains(".bmp") &&
                    !lists[0].get(i).contains(".pcx") &&
                    !lists[0].get(i).contains(".tiff") &&
                    !lists[0].get(i).contains(".gif") &&
                    !lists[0].get(i).contains(".JPG") &&
                    !lists[0].get(i).contains(".PNG")) {
                    if(waterMarkerFile != "") {
                        waterMarkerFile += "," + lists[0].get(i);
                    } else {
                        waterMarkerFile = lists[0].get(i);
                    }
                    continue;
                }
                String photo = BitmapAndStringAndFileUtils.compressPics(lists[0].get(i));//压缩转字符串上传
                if (waterMarker != "") {
                    if(!photo.equals("")){
                        waterMarker = waterMarker + "---------------------------7da2137580612" + photo.replace("+","%2B") + "---------------------------71da2137580612" + new File(lists[0].get(i)).getName();
                    }
                } else {
                    waterMarker = photo.replace("+","%2B") + "---------------------------71da2137580612" + new File(lists[0].get(i)).getName();
                }
            }
            // When non-image files are present, the result is files + "|f|i|l|e|s|p|a|t|h|" +
            // images. For example, ["a.doc", "b.jpg"] returns "a.doc|f|i|l|e|s|p|a|t|h|" followed
            // by the b.jpg data and name. ["a.doc"] alone returns "a.doc|f|i|l|e|s|p|a|t|h|" with
            // nothing after it.
            if (TextUtils.isEmpty(waterMarkerFile)) {
                return waterMarker;
            } else {
                return waterMarkerFile + "|f|i|l|e|s|p|a|t|h|" + waterMarker;
            }

        }

        /**
         * Runs on the main thread after compression. It reads and clears image_key_value unless
         * noCompressUpload is 1 and reads the stored company code. upload_type becomes 1 only when
         * the stored value is 1; any other value gives 0.
         */
        @Override
        protected void onPostExecute(final String s) {
            super.onPostExecute(s);
            String waterMarker = "";
            //读取保存的image_key_value
            try {
                if (MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Activity.MODE_PRIVATE).getInt("noCompressUpload",0) == 1){
                } else {
                    SharedPreferences preferences = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Activity.MODE_PRIVATE);
                    waterMarker = preferences.getString("image_key_value", "");
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("image_key_value", "");
                    editor.commit();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            String companyCode = "";
            //读取保存的permission_params_companycode
            try{
                SharedPreferences preferences = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Activity.MODE_PRIVATE);
                companyCode = preferences.getString("permission_params_companycode", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            int upload_type = 0;
            try {
                int uploadTypeInt = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata",Activity.MODE_PRIVATE).getInt("upload_type",0);
                if (uploadTypeInt == 1) {
                    upload_type = 1;
                } else {
                    upload_type = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if(s.contains("|f|i|l|e|s|p|a|t|h|")){
                // Each "|" is wrapped in [] because a bare "|" is regex alternation. split drops
                // trailing empty strings, so a marker followed by nothing yields one piece and
                // only files are sent, while files plus image data yield two pieces.
                String[] split = s.split("[|]f[|]i[|]l[|]e[|]s[|]p[|]a[|]t[|]h[|]");
                if(split.length == 1) {
                    //只有文件路径
                } else if(split.length == 2) {
                    //既写了流又写了流地址
                    builder.addFormDataPart("file", null, RequestBody.create(MediaType.parse("image/jpg"), split[1]));
                } else {
                    // More than two pieces means the marker appeared more than once. The upload is
                    // abandoned with status 309 and no request is sent.
                    call.onFailure("{\"status\":309,\"msg\":\"上传出现错误\"}", codeWhat);
                    return;
                }
                builder.addFormDataPart("m", waterMarker);
                builder.addFormDataPart("companyCode", companyCode);

                // Each comma-separated file path becomes its own "file" part. This branch sends no
                // uploadtype field, unlike the image-only branch below.
                String[] s1 = split[0].split(",");
                List<File> wrapperList = new ArrayList<>();
                for (int i = 0; i < s1.length; i++) {
                    wrapperList.add(new File(s1[i]));
                    builder.addFormDataPart("file", s1[i], RequestBody.create(MediaType.parse("*/*"), wrapperList.get(i)));
                }
            } else {
                // Image-only upload: the whole compressed string is one "file" part typed
                // image/jpg, sent with the m field taken from image_key_value, the upload type and
                // the company code.
                builder.addFormDataPart("file", null, RequestBody.create(MediaType.parse("image/jpg"), s));
                builder.addFormDataPart("m", waterMarker);
                builder.addFormDataPart("uploadtype", upload_type + "");
                builder.addFormDataPart("companyCode", companyCode);
            }
            MultipartBody body = builder.build();
            // Posts to UploadHandlerNew.ashx on the upload host, with "://m" replaced by "://f".
            Request request = new Request.Builder()
                    .url(Utils.getUploadHost().replace("://m", "://f") + "/mobileHandle/common/UploadHandlerNew.ashx")
                    .post(body)
                    .build();

            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(214748, TimeUnit.SECONDS)
                    .readTimeout(214748, TimeUnit.SECONDS)
                    .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                    .hostnameVerifier(new OkHostnameVerifier())
                    .build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call mHttpCall, final IOException e) {
                    uploadHandler.post(new Runnable(){
                        public void run(){
                            call.onFailure(e,codeWhat);
                        }
                    });
                }

                @Override
                public void onResponse(Call mHttpCall, final Response response) throws IOException {
                    // A transport failure passes the IOException itself to call. A non-200 status
                    // reports that status with an upload message, and a body read error reports
                    // status 500.
                    try {
                        final String result = response.body().string();
                        if (response.code() == 200) {
                            uploadHandler.post(new Runnable() {
                                public void run() {
                                    call.onSuccess(result, codeWhat);
                                }
                            });
                        } else {
                            uploadHandler.post(new Runnable() {
                                public void run() {
                                    call.onFailure("{\"status\":" + response.code() + ",\"msg\":\"上传超时或连接失败，请重试\"}", codeWhat);
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        uploadHandler.post(new Runnable() {
                            public void run() {
                                call.onFailure("{\"status\":500,\"msg\":\"上传数据解析超时或连接失败，请重试\"}", codeWhat);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Image-only upload task. It compresses every path, joins the results with the first
     * separator, and posts one image/jpg part with the m field to UploadHandler.ashx. Having no
     * fields of its own, its callbacks read the outer call and codeWhat when the upload finishes,
     * by which time a later volleyUpload may have replaced them.
     */
    class Async extends AsyncTask<List<String>, Integer, String> {
        @Override
        protected String doInBackground(List<String>... lists) {
            String waterMarker = "";
            for (int i = 0; i < lists[0].size(); i++) {
                String photo = BitmapAndStringAndFileUtils.compressPics(lists[0].get(i));//压缩转字符串上传
                // The first photo is stored as it is; later non-empty photos are appended after
                // the separator, and empty ones are skipped.
                if (waterMarker != "") {
                    if(!photo.equals(""))
                        waterMarker = waterMarker + "---------------------------7da2137580612" + photo.replace("+","%2B");
                } else {
                    waterMarker = photo.replace("+","%2B");
                }
            }
            return waterMarker;
        }

        @Override
        protected void onPostExecute(final String s) {
            super.onPostExecute(s);
            String waterMarker = "";
            //读取保存的image_key_value
            try {
                if (MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Activity.MODE_PRIVATE).getInt("noCompressUpload",0) == 1){
                } else {
                    SharedPreferences preferences = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Activity.MODE_PRIVATE);
                    waterMarker = preferences.getString("image_key_value", "");
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("image_key_value", "");
                    editor.commit();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", null, RequestBody.create(MediaType.parse("image/jpg"), s))
                    .addFormDataPart("m", waterMarker)
                    .build();

            Request request = new Request.Builder()
                    .url(Utils.getUploadHost().replace("://m", "://f") + "/mobileHandle/common/UploadHandler.ashx")
                    .post(body)
                    .build();

            // Uses 20 s connect and 10 s read timeouts, much shorter than the other upload paths.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .sslSocketFactory(SSLSocketUtils.newSslSocketFactory())
                    .hostnameVerifier(new OkHostnameVerifier())
                    .build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call mHttpCall, final IOException e) {
                    uploadHandler.post(new Runnable(){
                        public void run(){
                            call.onFailure(e,codeWhat);
                        }
                    });
                }

                @Override
                public void onResponse(Call mHttpCall, final Response response) throws IOException {
                    try {
                        final String result = response.body().string();
                        if (response.code() == 200) {
                            uploadHandler.post(new Runnable() {
                                public void run() {
                                    call.onSuccess(result, codeWhat);
                                }
                            });
                        } else {
                            uploadHandler.post(new Runnable() {
                                public void run() {
                                    call.onFailure("{\"status\":500,\"msg\":\"上传失败或连接超时，请重试\"}", codeWhat);
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        uploadHandler.post(new Runnable() {
                            public void run() {
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Qiniu upload task for the shenpi and qiandao markers. It copies call and codeWhat at
     * construction and compresses each path to bytes off the main thread. onPostExecute then
     * fetches an upload token and uploads each byte array under a random key.
     */
    class mQiNiuAsync extends AsyncTask<List<String>, Integer, List<byte[]>> {
        private final HttpManagerIn call = HttpClientManager.this.call;
        private final int codeWhat = HttpClientManager.this.codeWhat;
        @Override
        protected List<byte[]> doInBackground(List<String>... lists) {
            List<byte[]> photo = new ArrayList<>();
            for (int i = 0; i < lists[0].size(); i++) {
                // One byte array is added per path, in the same order, so bytes.get(i) matches
                // lists[0].get(i).
                byte[] bytes = BitmapAndStringAndFileUtils.qiNiuCompressPics(lists[0].get(i));
                photo.add(bytes);
            }
            return photo;
        }

        @Override
        protected void onPostExecute(final List<byte[]> bytes) {
            super.onPostExecute(bytes);
            // Handles the token response. A status 500 answer aborts with a message asking the
            // user to upload again; otherwise jsonObject's uptoken signs every upload below.
            HttpManagerIn callback = new HttpManagerIn() {
                public void onSuccess(String result, int code) {
                    JSONObject jsonObject = Utils.jsonIsTrue(result);
                    if (jsonObject.getIntValue("status") == 500) {
                        uploadHandler.post(new Runnable(){
                            public void run(){
                                call.onFailure("{\"status\":500,\"msg\":\"七牛上传进行网络切换，请重新点击上传\"}",codeWhat);
                            }
                        });
                        return;
                    }
                    // loadpath[0] collects the public file URLs, each followed by a comma.
                    // loadpath[1] becomes "fail" after a failed upload, and loadpath[2] collects
                    // request ids, each followed by "-". position counts completed uploads. Arrays
                    // are used because the anonymous completion handler may only capture
                    // effectively final locals yet must update these values.
                    String[] loadpath = {"", "",""} ;
                    final int[] position = {0};
                    for (int i = 0; i < bytes.size(); i++) {
                        // Keys are "ad" + a random UUID + ".jpg", so each public URL is known
                        // before its upload finishes and is added to the list at once.
                        String tid = "ad" + UUID.randomUUID().toString() + ".jpg";
                        loadpath[0] = loadpath[0] + "https://files.upload.example/" + tid + ",";
                        if(MyApp.config == null) {
                            // Built once and kept in MyApp.config for all later uploads: 512 KiB
                            // chunks for data over 1 MiB, a 10 s connect timeout, a 60 s response
                            // timeout, HTTPS and zone0.
                            MyApp.config = new Configuration.Builder()
                                    .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                                    .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                                    .connectTimeout(10)           // 链接超时
                                    .useHttps(true)               // 是否使用https上传域名
                                    .responseTimeout(60)          // 服务器响应超时
                                    .zone(FixedZone.zone0)        // 设置区域
                                    .build();
                        }
                        // A new UploadManager is made for each byte array, all sharing the same
                        // configuration.
                        UploadManager uploadManager = new UploadManager(MyApp.config);
                        // put returns before the upload completes, and its handler runs once per
                        // upload, so completions may arrive after the loop has ended. That is why
                        // they are counted rather than matched to the loop index.
                        uploadManager.put(bytes.get(i), tid, jsonObject.getString("uptoken"),
                                new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, final ResponseInfo info, org.json.JSONObject res) {
                                        // Counts every completion, success or failure, so the
                                        // final branch can fire after the last one.
                                        position[0]++;
                                        if(info.isOK()) {
                                            Log.i("qiniu", "Upload Success");
                                            loadpath[2] = loadpath[2] + info.reqId + "-";
                                        } else {
                                            // A failure marks the batch, empties bytes and reports
                                            // the comma list of URLs, without its last comma, to
                                            // onFailure. With bytes empty, bytes.size() is 0, so
                                            // the completion check below no longer matches the
                                            // counter.
                                            if(loadpath.length == 3) {
                                                loadpath[1] = "fail";
                                            }
                                            bytes.clear();
                                            Log.i("qiniu", "Upload Fail");
                                            uploadHandler.post(new Runnable(){
                                                public void run(){
                                                    call.onFailure(loadpath[0].substring(0, loadpath[0].length() - 1),codeWhat);
                                                }
                                            });
                                        }
                                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                                        // After the last completion, the result is the URL list,
                                        // plus "|" and the request ids when any were recorded. For
                                        // example, two successful uploads with ids r1 and r2 give
                                        // "<url1>,<url2>|r1-r2".
                                        if(position[0] == bytes.size()) {
                                            bytes.clear();
                                            try {
                                                // When the fail marker is set, the plain string
                                                // "500" goes to onFailure instead of the URL list.
                                                if (loadpath[1].equals("fail")) {
                                                    uploadHandler.post(new Runnable(){
                                                        public void run(){
                                                            call.onFailure(new String("500"),codeWhat);
                                                        }
                                                    });
                                                } else {
                                                    uploadHandler.post(new Runnable(){
                                                        public void run(){
                                                            try {
                                                                if(loadpath[2].length() > 1) {
                                                                    call.onSuccess(loadpath[0].substring(0, loadpath[0].length() - 1) + "|"
                                                                            + loadpath[2].substring(0, loadpath[2].length() - 1), codeWhat);
                                                                } else {
                                                                    call.onSuccess(loadpath[0].substring(0, loadpath[0].length() - 1), codeWhat);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                uploadHandler.post(new Runnable(){
                                                    public void run(){
                                                        call.onFailure(loadpath[0].substring(0, loadpath[0].length() - 1),codeWhat);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }, null);
                    }
                }

                // A failed token request passes its value through unchanged, with this task's
                // code.
                public void onFailure(Object obj, int code) {
                    call.onFailure(obj, codeWhat);
                }
            };
            // Fetches the token through volleyStringRequest_GET with code 0; callback above
            // handles the result on the uploadHandler thread.
            volleyStringRequest_GET("https://token.upload.example/getuploadtoken", 0, callback);
        }
    }

    /**
     * 将map对象转化为param，封装到FormBody中
     */
    private RequestBody mapToParam(Map<String, ?> params) {
        // Every value is turned into text by string concatenation, so null becomes "null" and 12
        // becomes "12"; keys keep the map's iteration order. If adding an entry throws, the key is
        // added again with an empty value.
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, ?> param : params.entrySet())
            try {
                builder.add(param.getKey(), "" + param.getValue());
            }catch (Exception e){
                e.printStackTrace();
                builder.add(param.getKey(), "");
            }
        return builder.build();
    }

    private RequestBody mapToJson(Map<String, Object> params) {
        // Serves only to reach RequestBody's static create factory; the empty form built from it
        // is never sent.
        FormBody.Builder builder = new FormBody.Builder();

        // org.json drops a key whose value is null, so null entries are left out of the JSON
        // rather than sent as null.
        org.json.JSONObject json = new org.json.JSONObject();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            try {
                json.put(param.getKey(), param.getValue());
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    json.put(param.getKey(), "");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // A map holding only With_array is sent as that string verbatim;
        // ok_http_netCodeRequest_POST_JSON_PAGE prepares such a string with the page values
        // inside, and the cast requires With_array to already be a String. An empty map sends an
        // empty body. Otherwise the JSON object text is sent, with With_array, if present, as an
        // ordinary field.
        if(params.size() == 1 && params.containsKey("With_array")){
            RequestBody body = builder.build();
            return body.create(MediaType.parse("application/json; charset=utf-8"), (String) params.get("With_array"));
        } else if(params.size() == 0){
            RequestBody body = builder.build();
            return body.create(MediaType.parse("application/json; charset=utf-8"), "");
        } else {
            RequestBody body = builder.build();
            return body.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        }
    }

}

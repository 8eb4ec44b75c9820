/*
 * Base class for Robolectric tests that run the app against a local StubServer. Before each test
 * it starts a fresh server and writes every setting the app reads for its hosts. After each test
 * it stops the server and clears static singletons that would otherwise keep hold of the previous
 * Application. The protected helpers pump the main looper until a condition holds, read all the
 * text on a screen or dialog, click dialog buttons by label, pick started activities out of
 * Robolectric's queue and fire pull-to-refresh listeners.
 */
package com.mobile.cloudcubic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.mobile.cloudcubic.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.Platform;

import server.StubServer;

/**
 * 测试基类: 每个测试在空闲端口上启动后台替身, 并像用户一样用 app 自己的设置指向它
 * (私有化服务器域名 cloudiomain/diomain + isdio, 与 WaitForActivity 启动时的做法相同)。
 * /api 服务走 https: 核心域名 Utils.mCoreHost 本由 site.ashx 答复, 这里直接给出替身的 https 端口,
 * 并让 JVM 信任替身的自签名证书; 按公司代码拼出的域名经 https 代理设置到达替身。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * A new server is made for each test. Subclasses script its replies with answer and inspect
     * the requests it received through calls and lastPost.
     */
    protected StubServer server;

    /**
     * 每个测试都会新建 Application, 下一个 MyApp.onCreate 会再次设置 Picasso 单例: 测试后清掉。
     * 选节点审批人的单例把广播接收者注册在当次的 Application 上, 也一并清掉
     */
    @After
    public void clearPicassoSingleton() throws Exception {
        java.lang.reflect.Field singleton = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        java.lang.reflect.Field reviewer = com.mobile.cloudcubic.home.design.details.utils.SelectNodeReviewerManager.class.getDeclaredField("mInstance");
        reviewer.setAccessible(true);
        reviewer.set(null, null);
    }

    @Before
    public void startStandIn() throws Exception {
        server = StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so these settings are in place before any activity built
        // later in the test reads them.
        context.getSharedPreferences("cloudiomain", Context.MODE_PRIVATE).edit()
                .putString("diomain", server.url()).putBoolean("isdio", true).commit();
        // WaitForActivity 读取上面的设置后所做的
        Utils.isDispose = true;
        Utils.host = server.url();
        // OrderHead keeps its own copy of the base URL, so it is pointed at the server as well.
        com.mobile.cloudcubic.mine.workorder.bean.OrderHead.head = server.url();
        // 高德地图 SDK 不联网 (只用替身)
        com.amap.api.maps2d.MapsInitializer.setNetworkEnable(false);
        // BaseActivity 读取当前任务的顶部界面(设备上总有一个), Robolectric 中先给出
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, "com.mobile.cloudcubic.WaitForActivity");
        // A single task whose top activity is the splash screen is enough for that read.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Utils.mCoreHost = "127.0.0.1:" + server.httpsPort();
        Utils.mCoreTime = Long.MAX_VALUE / 2;
        // The JVM reads these when it first builds its default SSL context, so they must be set
        // before the first HTTPS connection. They name the keystore that lets the JVM trust the
        // server's certificate.
        System.setProperty("javax.net.ssl.trustStore", StubServer.KEYSTORE.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // 各公司域名 (https://<公司代码>.xxx) 经系统代理设置到替身; 127.* 仍直连
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.proxyPort()));
        // 设备上 OkHttp 从 SSLSocketFactory 取出 TrustManager; JVM 上做不到, 由测试平台给出
        Platform.Companion.resetForTests(new Platform() {
            @Override
            public X509TrustManager trustManager(SSLSocketFactory factory) {
                return platformTrustManager();
            }
        });
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /** 处理主线程消息, 直到 cond 成立(网络回调在 OkHttp 线程上, 再投递到主线程), 最多 10 秒 */
    protected void idleUntil(BooleanSupplier cond) {
        // The ten-second deadline is measured on the wall clock, because network replies arrive on
        // real threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task already queued on the main looper before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The failure message lists the requests the server received, which shows how far
                // the app got.
                throw new AssertionError("condition not met within 10 s; stand-in calls: " + server.calls());
            }
            try {
                // The short sleep lets OkHttp threads finish and post their callbacks before the
                // next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 等到替身收到的请求数达到 n, 再让主线程处理完回调 */
    protected void idleUntilCalls(int n) {
        idleUntil(() -> server.calls().size() >= n);
        // The extra 300 ms lets the reply to the n-th request be handled too, since it is posted
        // after the request was counted.
        idleFor(300);
    }

    /** 让主线程跑 ms 毫秒(给已到达的回复时间投递) */
    protected void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs any tasks posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 界面上的全部文字(含列表行), 以 | 分隔 */
    protected static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** view 及其子控件上的全部文字 */
    protected static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            // TextView also covers buttons and edit fields. Each text is followed by '|', so two
            // labels give "a|b|".
            sb.append(((TextView) v).getText()).append('|');
        }
        // AdapterView rows are built with getView and a null convertView, so rows that are off
        // screen are included. The AdapterView's own child views are then not walked, so visible
        // rows are not read twice.
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) v).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                collect(adapter.getView(i, null, (ViewGroup) v), sb);
            }
        } else if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView.Adapter adapter = ((RecyclerView) v).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // A fresh holder is created and bound for every position, which again covers rows
                // that are not laid out yet.
                RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) v, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                collect(holder.itemView, sb);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** 最近弹出的对话框上的全部文字 */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // If no dialog has been shown yet, this gives an empty string.
        return dialog == null ? "" : text(dialog.getWindow().getDecorView());
    }

    /** 点击最近弹出的对话框中写着 label 的按钮 */
    protected static void clickInDialog(String label) {
        View target = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        if (target == null) {
            // The message includes the dialog's text, so a failure shows which labels were
            // actually there.
            throw new AssertionError("dialog has no " + label + ": " + dialogText());
        }
        target.performClick();
    }

    /** v 下写着 label 且可点击的控件, 没有则 null */
    protected static View find(View v, String label) {
        // Matches only a TextView whose whole text equals label and that has a click listener. The
        // search is depth-first and returns the first match in child order.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** context 打开的下一个 cls 界面(跳过其它界面), 没有则 null */
    protected static Intent nextStarted(ContextWrapper context, Class<?> cls) {
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so starts skipped here are lost
        // to later calls.
        while ((intent = shadowOf(context).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** 如同手势拉到头, 触发下拉刷新控件 v 的上拉 (up) 或下拉监听 */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected static void pull(View v, boolean up) throws Exception {
        // Calls the private listener directly, so no touch events or scrolling are simulated.
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) f.get(v);
        if (up) {
            listener.onPullUpToRefresh((PullToRefreshBase) v);
        } else {
            listener.onPullDownToRefresh((PullToRefreshBase) v);
        }
    }
}

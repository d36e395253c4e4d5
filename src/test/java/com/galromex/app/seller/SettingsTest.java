/*
 * Drives the seller app's settings screens under Robolectric against the in-process backend, and
 * checks both the screens and what the backend holds. It covers the About page (version label,
 * guide, agreement link, update offer), the push switches, feedback, push channel binding and
 * notification routing, the version check and the update download. Most tests reach a screen
 * through fromSet, which opens SetActivity, taps one row and rebuilds the activity that tap
 * started from its intent. Results are read from fresh activities, from Robolectric's records of
 * started activities and services, or from the backend's account map through held. The helpers at
 * the end simulate notification clicks and start the update service directly.
 */
package com.galromex.app.seller;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.baidu.android.pushservice.PushConstants;
import com.galromex.app.seller.network.VolleySingleton;
import com.galromex.app.seller.service.UpdateService;
import com.galromex.app.seller.ui.activity.AboutActivity;
import com.galromex.app.seller.ui.activity.BiddInfoActivity;
import com.galromex.app.seller.ui.activity.DemandDetailActivity;
import com.galromex.app.seller.ui.activity.FeedbackActivity;
import com.galromex.app.seller.ui.activity.MainActivity;
import com.galromex.app.seller.ui.activity.PushActivity;
import com.galromex.app.seller.ui.activity.ReputationActivity;
import com.galromex.app.seller.ui.activity.SetActivity;
import com.galromex.app.seller.ui.activity.WebActivity;
import com.galromex.app.seller.ui.activity.WelcomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About (update), push settings, feedback, push. */
public class SettingsTest extends AppTestBase {

    /**
     * Starts SetActivity, taps the row with id tab, then builds cls from the intent that tap
     * started, so the screen receives the same extras the app would pass; the tap is expected to
     * start cls.
     */
    private static <T extends Activity> T fromSet(int tab, Class<T> cls) {
        click(start(SetActivity.class), tab);
        return start(cls, nextStarted(cls));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** What the backend stand-in holds for a seller (its state has no other reader). */
    @SuppressWarnings("unchecked")
    private JsonObject held(String account) throws Exception {
        // The account map is private, so it is read by reflection; synchronizing on the backend
        // takes the same monitor its handler holds while dispatching a request, so the map cannot
        // change during the read.
        Field users = BackendServer.class.getDeclaredField("mUsers");
        users.setAccessible(true);
        synchronized (backend) {
            // deepCopy detaches the result from later requests; an account the backend does not
            // hold makes get return null and this line throw NullPointerException.
            return ((Map<String, JsonObject>) users.get(backend)).get(account).deepCopy();
        }
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Needs a dialog to have been shown already, since getLatestDialog returns null before any
     * dialog exists.
     */
    private static void waitForDialogGone() {
        waitFor(() -> !latestDialog().isShowing());
    }

    @Test
    public void aboutShowsVersionGuideAgreementAndOffersTheUpdate() {
        AboutActivity about = fromSet(R.id.tab_set_about, AboutActivity.class);
        assertEquals("版本 1.0", text(about, R.id.tv_about_version));
        click(about, R.id.rl_about_welcome);
        Intent guide = nextStarted(WelcomeActivity.class);
        WelcomeActivity welcome = start(WelcomeActivity.class, guide);
        // Opened from About, the guide is expected to hide its start buttons, while StartTest
        // expects them visible when the logged-out launcher opens it.
        assertEquals(View.INVISIBLE, welcome.findViewById(R.id.rl_start_btn).getVisibility());
        click(about, R.id.rl_about_xy);
        Intent web = nextStarted(WebActivity.class);
        assertEquals("商家协议", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").endsWith("storeprotocol.html"));

        click(about, R.id.rl_about_update);
        // Waits until the latest dialog is a showing support AlertDialog (the update offer) before
        // the cast below relies on that type.
        waitFor(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) latestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive button posted, so the service start is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(AppContext.getInstance()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // The backend answers version.php with the seed's updateurl, and with isupdate "Y" only
        // when the versioncode sent is below the seed's, so this URL is expected to reach the
        // service unchanged.
        assertEquals("http://admin.seller.example/download/seller-1.1.apk", service.getStringExtra("apk_url"));
    }

    @Test
    public void pushSwitchesShowAndSaveTheSetting() {
        loginCertified();
        PushActivity push = fromSet(R.id.tab_set_push, PushActivity.class);
        final SwitchCompat demand = (SwitchCompat) push.findViewById(R.id.sb_push_1);
        final SwitchCompat comment = (SwitchCompat) push.findViewById(R.id.sb_push_3);
        // The settings load asynchronously, so the test waits until both switches show as on
        // before toggling them.
        waitFor(() -> demand.isChecked() && comment.isChecked());
        demand.performClick();
        // Waiting for the dialog raised by the click to close keeps the two saves from
        // overlapping.
        waitForDialogGone();
        comment.performClick();
        waitForDialogGone();

        // A fresh PushActivity reads the settings again from the backend, so the checks see what
        // was saved rather than the old views; the untouched sb_push_2 turning on signals that the
        // load has arrived.
        push = start(PushActivity.class);
        final SwitchCompat bespeak = (SwitchCompat) push.findViewById(R.id.sb_push_2);
        waitFor(() -> bespeak.isChecked());
        assertFalse(((SwitchCompat) push.findViewById(R.id.sb_push_1)).isChecked());
        assertFalse(((SwitchCompat) push.findViewById(R.id.sb_push_3)).isChecked());
    }

    @Test
    public void feedbackIsSavedByTheBackend() throws Exception {
        loginCertified();
        FeedbackActivity feedback = fromSet(R.id.tab_set_feedback, FeedbackActivity.class);
        click(feedback, R.id.btn_feedback_submit);
        // The empty submit is refused on the screen with a toast.
        waitForToast("请输入反馈内容");
        type(feedback, R.id.et_feedback_info, "希望增加夜间模式");
        type(feedback, R.id.et_feedback_contact, "13911112222");
        click(feedback, R.id.btn_feedback_submit);
        waitForToast("提交成功，感谢您的反馈！");
        assertTrue(feedback.isFinishing());
        // The backend's keep appends one row per accepted feedback with info, contactway and
        // create_date, so a size of 1 shows that only the filled-in submit reached it.
        JsonArray saved = held("13800000001").getAsJsonArray("feedbacks");
        assertEquals(1, saved.size());
        assertEquals("希望增加夜间模式", saved.get(0).getAsJsonObject().get("info").getAsString());
        assertEquals("13911112222", saved.get(0).getAsJsonObject().get("contactway").getAsString());
    }

    @Test
    public void pushBindsOnceAndNotificationsOpenWhatTheyName() throws Exception {
        loginCertified();
        // The event listener may run on threads other than the test's, so the list is
        // synchronized.
        final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
        RequestQueue queue = VolleySingleton.getInstance(AppContext.getInstance()).getRequestQueue();
        RequestQueue.RequestEventListener listener = (request, event) -> {
            // Only savechannelid.php requests are counted, at the moment they are queued, so a
            // second bind that sends nothing leaves the count at one.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("savechannelid.php")) {
                sent.add(request.getUrl());
            }
        };
        // The queue is a shared singleton, so the listener is removed in finally and does not
        // reach later tests.
        queue.addRequestEventListener(listener);
        try {
            start(MainActivity.class);
            // The login user's channel id stays empty until the bind completes, so it is polled
            // rather than read once.
            waitFor(() -> !AppContext.getInstance().getLoginUser().getChannelId().isEmpty());
            String channel = AppContext.getInstance().getLoginUser().getChannelId();
            // savechannelid.php stores the request's channelid into the seller's channelId on the
            // backend.
            assertEquals(channel, held("13800000001").get("channelId").getAsString());
            // Push binds again with a new channel id: nothing more is sent, the saved one stays.
            AppContext.getInstance().getSharedPreferences("pushservice", 0).edit().clear().commit();
            start(MainActivity.class);
            shadowOf(Looper.getMainLooper()).idle();
            // One request over both launches means the rebind after the preferences were cleared
            // sent nothing.
            assertEquals(1, sent.size());
            assertEquals(channel, AppContext.getInstance().getLoginUser().getChannelId());
        } finally {
            queue.removeRequestEventListener(listener);
        }

        // Each custom content's model picks the screen that opens; for demand, uuid and title are
        // passed through as extras.
        Intent demand = click("{\"model\":\"demand\",\"uuid\":\"d01\",\"title\":\"客厅装修\"}",
                DemandDetailActivity.class);
        assertEquals("d01", demand.getStringExtra("uuid"));
        assertEquals("客厅装修", demand.getStringExtra("title"));
        click("{\"model\":\"comment\"}", ReputationActivity.class);
        Intent bidd = click("{\"model\":\"bespeak\",\"uuid\":\"d02\",\"title\":\"管道疏通\"}",
                BiddInfoActivity.class);
        assertEquals("d02", bidd.getStringExtra("uuid"));
        // For bespeak, the title arrives in the xlmc extra, not in title.
        assertEquals("管道疏通", bidd.getStringExtra("xlmc"));
        // No custom content, or none with a model: the app only restarts.
        send("");
        send("{\"title\":\"通知\"}");
        nextStarted(MainActivity.class);
    }

    /** Sends a notification click with this custom content: the app restarts and cls opens on top. */
    private static Intent click(String custom, Class<?> cls) {
        send(custom);
        Intent opened = nextStarted(cls);
        nextStarted(MainActivity.class);
        return opened;
    }

    private static void send(String custom) {
        // Builds the broadcast a notification click produces, limited to the app's package so only
        // its receiver gets it.
        Intent intent = new Intent(PushConstants.ACTION_NOTIFICATION_CLICK);
        intent.setPackage(AppContext.getInstance().getPackageName());
        intent.putExtra(PushConstants.EXTRA_TITLE, "通知");
        intent.putExtra(PushConstants.EXTRA_CUSTOM_CONTENT, custom);
        AppContext.getInstance().sendBroadcast(intent);
        // Idling delivers the broadcast and runs the receiver before the caller checks the started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- rules

    @Test
    public void updateCheckSaysLatestWhenTheVersionIsCurrent() {
        // Robolectric's package manager reports an installed versionCode of 2. The backend answers
        // isupdate "N" when that is not below the seed's versioncode, and the app then toasts that
        // it is current.
        shadowOf(AppContext.getInstance().getPackageManager())
                .getInternalMutablePackageInfo(AppContext.getInstance().getPackageName()).versionCode = 2;
        AboutActivity about = start(AboutActivity.class);
        click(about, R.id.rl_about_update);
        waitForToast("已经是最新版本");
    }

    @Test
    public void updateServiceDownloadsTheApkAndOpensTheInstaller() throws Exception {
        final byte[] apk = "PK-not-really-an-apk".getBytes("UTF-8");
        // Port 0 lets the system pick a free port, and backlog 0 uses the system default; only
        // /seller.apk has a handler.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/seller.apk", ex -> {
            // Sending the exact length gives a fixed-length body, so the client sees the full
            // size.
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
            ex.close();
        });
        server.start();
        try {
            String root = "http://127.0.0.1:" + server.getAddress().getPort();
            startUpdate(root + "/seller.apk");
            // The download runs off the main thread, so the test polls; peek leaves the intent
            // queued for the next line to take.
            waitFor(() -> shadowOf(AppContext.getInstance()).peekNextStartedActivity() != null);
            Intent install = shadowOf(AppContext.getInstance()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer's data URI points at the saved file, which must hold exactly the
            // served bytes.
            assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
            // No context matches /missing.apk, so HttpServer answers 404 and the service is
            // expected to toast a download failure.
            startUpdate(root + "/missing.apk");
            waitForToast("下载失败");
        } finally {
            server.stop(0);
        }
    }

    private static void startUpdate(String url) {
        Intent intent = new Intent(AppContext.getInstance(), UpdateService.class).putExtra("apk_url", url);
        // Drives the service lifecycle directly: create, then onStartCommand with flags 0 and
        // start id 1, without going through the app's own start path.
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
    }
}

package com.galromex.app.seller;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.galromex.app.seller.bean.Result;
import com.galromex.app.seller.bean.User;
import com.galromex.app.seller.network.VolleySingleton;
import com.galromex.app.seller.network.api.ApiListener;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Runs each test against a fresh backend stand-in on 127.0.0.1, with the app's API root pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer backend;

    @Before
    public void startBackend() {
        backend = BackendServer.start(0);
        System.setProperty("seller.api.root", backend.getRoot());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Lets the main looper run until the condition holds (Volley answers on its own threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** Waits until a toast with this text shows. */
    protected static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Logs a seed seller in through AppAPI, as LoginActivity does. */
    protected static User login(String phone, String password) {
        Result result = api(l -> AppAPI.login(l, phone, password, false));
        assertEquals(result.getResMsg(), 0, result.getResCode());
        User user = new Gson().fromJson(new Gson().toJson(result.getResData()), User.class);
        AppContext.getInstance().Login(user);
        return user;
    }

    /** The certified seed seller. */
    protected static User loginCertified() {
        return login("13800000001", "123456");
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(AppContext.getInstance(), cls));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /** The next activity started from the app, checked by class. */
    protected static Intent nextStarted(Class<?> cls) {
        Intent intent = Shadows.shadowOf(AppContext.getInstance()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null
                || !cls.getName().equals(intent.getComponent().getClassName()))) {
            intent = Shadows.shadowOf(AppContext.getInstance()).getNextStartedActivity();
        }
        assertTrue("not started: " + cls.getSimpleName(), intent != null);
        return intent;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        // ButterKnife's debouncing listener enables clicks again on the next main-loop turn.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs this load with the app pointed at a closed port on this machine, so it fails as with no
     * network; once its failure shows, points the app at the backend stand-in again.
     */
    protected void loadFailsOffline(Runnable load) {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("seller.api.root", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        load.run();
        waitForToast("网络连接失败");
        System.setProperty("seller.api.root", backend.getRoot());
    }

    /**
     * The backend answers nothing while the app does this (it serves each call under its own lock);
     * then waits until every request sent meanwhile has been answered, or dropped.
     */
    protected void whileBackendHolds(Runnable action) {
        RequestQueue queue = VolleySingleton.getInstance(AppContext.getInstance()).getRequestQueue();
        final Set<Request<?>> open = Collections.synchronizedSet(new HashSet<Request<?>>());
        RequestQueue.RequestEventListener listener = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                open.add(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                open.remove(request);
            }
        };
        queue.addRequestEventListener(listener);
        try {
            synchronized (backend) {
                action.run();
            }
            waitFor(open::isEmpty);
        } finally {
            queue.removeRequestEventListener(listener);
        }
    }

    /** Makes one AppAPI call and waits for its answer, success or failure. */
    protected static Result api(Consumer<ApiListener> call) {
        final Result[] out = new Result[1];
        call.accept(new ApiListener(AppContext.getInstance()) {
            @Override
            public void onSuccess(Result result) {
                out[0] = result;
            }

            @Override
            public void onFailure(Result result) {
                out[0] = result;
            }
        });
        waitFor(() -> out[0] != null);
        return out[0];
    }
}

package com.calravik.qimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import backend.BackendServer;

import com.calravik.qimi.act.LoginAct;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;
import java.util.regex.Pattern;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the backend stand-in, with a fresh seed and a fresh event bus per
 * test, and keeps what the stand-in devices print on standard output.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream systemOut;

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Before
    public void freshState() throws Exception {
        BackendServer.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        systemOut = System.out;
        final PrintStream original = systemOut;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                original.write(b);
                printed.write(b);
            }
        }, true, "UTF-8"));
    }

    /**
     * Lets the requests this test started answer now: a reply landing in the next test's set-up would run
     * there before that test has an application.
     */
    @After
    public void finishRequests() {
        Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    @After
    public void restoreOut() {
        System.setOut(systemOut);
    }

    /** What the stand-in devices and services printed during this test. */
    protected String printed() {
        return new String(printed.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Runs the main looper until the condition holds (network replies arrive on it), ten seconds at most. */
    protected static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void awaitToast(String text) {
        await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Waits for the app to start an activity and returns that intent. */
    protected static Intent awaitStarted(Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Starts the screen the app asked for, as Android would. */
    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, awaitStarted(screen)).setup().get();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Logs in and opens the mine tab; the returned home screen stays alive. */
    protected static MainActivity mineTab() {
        MainActivity main = login("cashier01", "123456");
        main.findViewById(R.id.tab4).performClick();
        await(() -> main.findViewById(R.id.reset_password) != null);
        return main;
    }

    protected static AlertDialog awaitDialog(String message) {
        await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView shown = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return dialog instanceof AlertDialog && dialog.isShowing() && shown != null && message.equals(shown.getText().toString());
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks a day in the date picker that a click on the field opens. */
    protected static void pickDate(View field, LocalDate day) {
        field.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.date_picker_year, R.id.date_picker_month, R.id.date_picker_day, R.id.date_picker_hour,
                R.id.date_picker_minute};
        int[] values = {day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 0, 0};
        for (int i = 0; i < ids.length; i++) {
            ((NumberPicker) picker.findViewById(ids[i])).setValue(values[i]);
        }
        picker.findViewById(R.id.date_picker_confirm).performClick();
    }

    /** Calls the list's refresh listener as the pull gesture does. */
    @SuppressWarnings("unchecked")
    protected static void pull(PullToRefreshListView list, boolean up) {
        try {
            Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            field.setAccessible(true);
            PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list);
            if (up) {
                listener.onPullUpToRefresh(list);
            } else {
                listener.onPullDownToRefresh(list);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static String rowText(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    /** What another device sends straight to the backend. */
    protected static String post(String url, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        return new OkHttpClient().newCall(new Request.Builder().url(url).post(body.build()).build()).execute().body().string();
    }

    /**
     * Until the returned call runs, the app's requests whose URL holds the path fail as on a dropped network
     * (body null) or get that body back with status 200.
     */
    protected static Runnable intercept(String path, String body) {
        OkHttpClient app = OkHttpUtils.getOkHttpClient();
        OkHttpUtils.initClient(app.newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            if (!request.url().toString().contains(path)) {
                return chain.proceed(request);
            }
            if (body == null) {
                throw new IOException("network down");
            }
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("text/html"), body)).build();
        }).build());
        return () -> OkHttpUtils.initClient(app);
    }

    /**
     * Loads a page of one row from the path with a pull-down, then pulls up through a dropped network (until
     * networkErrorShown holds) and an unreadable reply: the next two pull-ups still bring pages 2 and 3 of 3.
     */
    protected static void failedPagesAreAskedForAgain(PullToRefreshListView list, String path, String page,
                                                      IntSupplier rows, BooleanSupplier networkErrorShown) {
        Runnable reply = intercept(path, page);
        pull(list, false);
        await(() -> rows.getAsInt() == 1);
        reply.run();
        reply = intercept(path, null);
        pull(list, true);
        await(networkErrorShown);
        reply.run();
        reply = intercept(path, "<html>error</html>");
        pull(list, true);
        awaitToast("数据解析错误");
        reply.run();
        reply = intercept(path, page);
        pull(list, true);
        await(() -> rows.getAsInt() == 2);
        pull(list, true);
        await(() -> rows.getAsInt() == 3);
        reply.run();
    }

    /** Delivers a message as the push service does. */
    protected static void push(String json) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.calravik.qimi")
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", json));
    }

    /** Logs in through the login screen and returns the home screen it opens. */
    protected static MainActivity login(String user, String password) {
        LoginAct login = Robolectric.buildActivity(LoginAct.class).setup().get();
        type(login, R.id.user_name_editext, user);
        type(login, R.id.password_editext, password);
        login.findViewById(R.id.login_btn).performClick();
        return open(MainActivity.class);
    }
}

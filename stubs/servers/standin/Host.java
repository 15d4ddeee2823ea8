package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalravex.assistance.commom.AppContext;
import com.dalravex.assistance_core.service.PushService2;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the part of Android's system for the app under Robolectric: it binds the app's in-process
 * push service, runs the main looper in real time, and brings up each activity the app starts;
 * {@link Web} plays the web engine for the screen on top.
 */
public final class Host {
    private static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private static final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /** activities started for a result → {the activity that asked, the intent} */
    private static final java.util.Map<ActivityController<? extends Activity>, Object[]> forResult = new java.util.HashMap<>();

    /** Makes bindService hand out the real PushService2 binder, as the system would. */
    public static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PushService2.class).putExtra("deviceID", AppContext.getZytInfo().getClientID());
        IBinder binder = Robolectric.buildService(PushService2.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService2.class), binder);
    }

    /** Starts the stand-ins, binds the services and launches the activity. */
    public static Activity launch(Class<? extends Activity> activity) throws Exception {
        if (Boolean.getBoolean("host.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        StandIns.start();
        // a phone's shared storage is there (else the app writes its pictures under /data)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        bindServices();
        return start(activity);
    }

    /**
     * Runs the app until an activity of the given class is up, starting each one it asks for. The
     * limit is at least 30 s whatever the caller names: the machines are shared and noisy.
     */
    public static <T extends Activity> T waitFor(Class<T> activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + Math.max(millis, 30000);
        while (!activity.isInstance(current()) && System.currentTimeMillis() < end) {
            idle(100);
        }
        if (!activity.isInstance(current())) throw new AssertionError("no " + activity.getSimpleName() + ", still " + current());
        return activity.cast(current());
    }

    /** Runs the app until the condition holds, failing after the given time (a generous limit). */
    public static void until(java.util.function.BooleanSupplier condition, long millis, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            idle(100);
        }
    }

    /** Runs the main looper and background work for about the given time. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                Activity caller = current();
                boolean wantsResult = caller != null && shadowOf(caller).getNextStartedActivityForResult() != null;
                start(next);
                if (wantsResult) forResult.put(stack.peek(), new Object[]{caller, next});
            }
            backToTop();
            if (current() != null) Web.run(current().getWindow().getDecorView());
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Starts an activity of the running app, as a tap on the launcher icon would. */
    public static Activity start(Class<? extends Activity> activity) {
        return start(new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    /** Brings up a new activity over the current one, which is paused and stopped. */
    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> below = stack.peek();
            boolean cover = below != null && !below.get().isFinishing();
            if (cover) below.pause();
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            if (cover) {
                below.stop();
                stopped.add(below);
            }
            return current();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys finished activities; the one that comes back on top is restarted. */
    private static void backToTop() {
        boolean removed = false;
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing()) {
                Object[] caller = forResult.remove(c);
                // the result goes back to the activity that started this one for it
                if (caller != null) shadowOf((Activity) caller[0]).receiveResult((Intent) caller[1], shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                stack.remove(c);
                stopped.remove(c);
                c.destroy();
                removed = true;
            }
        }
        ActivityController<? extends Activity> top = stack.peek();
        if (removed && top != null && stopped.remove(top)) top.restart().start().resume();
    }

    /** Turns the phone: the activity on top is destroyed and made again from its saved state. */
    public static Activity rotate() {
        return stack.peek().recreate().get();
    }

    /** Whether some thread is running code of the named class (a request the app started, say). */
    public static boolean running(String className) {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> Arrays.toString(t.getStackTrace()).contains(className));
    }

    public static Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Types into the current screen's field, as a user would. */
    public static void type(int id, String text) {
        ((EditText) current().findViewById(id)).setText(text);
    }

    /** Taps the view, then lets the app run for the given time. */
    public static void click(int id, long millis) throws InterruptedException {
        current().findViewById(id).performClick();
        idle(millis);
    }

    /** Pulls the view (a pull-to-refresh layout) down as a finger does, and runs the animation it starts to its end, as drawing would. */
    public static void pull(int id) throws InterruptedException {
        View view = current().findViewById(id);
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
        endAnimations(view);
        idle(500);
    }

    private static void endAnimations(View view) {
        android.view.animation.Animation animation = view.getAnimation();
        if (animation != null) {
            long now = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
            animation.getTransformation(now, new android.view.animation.Transformation());
            animation.getTransformation(now + animation.computeDurationHint() + 1, new android.view.animation.Transformation());
            try {
                java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(view);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) endAnimations(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Creates the surfaces of the screen's SurfaceViews, as the system does once their window shows. */
    public static void surfaces(View view) {
        if (view instanceof android.view.SurfaceView) {
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) view).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) surfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Taps the digits on the app's password pad (PasswordView: 1-9, then blank, 0, back). */
    public static void pad(View root, String digits) throws InterruptedException {
        android.widget.GridView pad = (android.widget.GridView) root.findViewById(com.dalravex.assistance.R.id.password_keyboard);
        for (char c : digits.toCharArray()) {
            int position = c == '0' ? 10 : c - '1';
            pad.performItemClick(null, position, position);
        }
        idle(1500);
    }

    /** The text of the latest toast, plain or with the app's own toast view. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() == null) return ShadowToast.getTextOfLatestToast();
        return texts(toast.getView()).trim();
    }

    /** The texts the screen shows, one per line: "[hint]" for an empty field. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) sb.append(t.getText()).append('\n');
            else if (t instanceof EditText && t.getHint() != null) sb.append('[').append(t.getHint()).append("]\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}

/*
 * Drives one launch of the app in a JVM test and reports what appears. It seeds preferences and
 * the static ChartData origin flags, resolves and starts the launcher activity, and waits for the
 * background load to hide the overlay. It then replays the clicks property against a stack of
 * activity controllers, idling the main looper after each click, following any activity that was
 * started, dropping screens that finished, and printing dialogs and toasts. Finally it dumps the
 * top screen's text tree and renders it at 1080 by 2400 pixels.
 */
package com.example.mls.mdspaipan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.paipan.chart.core.session.RecordEntry;
import app.paipan.chart.core.store.RecordStore;
import mds.paipan.core.main.model.ChartData;
import mds.paipan.core.main.data.ChartStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;

/**
 * The README's start command. It stores the birth record given as -Drecord="key=value …" the way
 * the input screen would (ChartStore), applies -Dzwset="key=value …" to the chart settings and
 * -Dappset="key=value …" to the general settings, launches
 * the manifest's launcher activity under Robolectric as Android's launcher does, prints every text
 * the screen shows, container by container, and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartChart {

    /**
     * A single test method, so the system properties decide the whole run; with none given, the
     * default record string and empty settings are used.
     */
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // toJson builds the record: whole numbers become ints, true and false become booleans, and
        // all other values stay strings.
        JSONObject record = toJson(System.getProperty("record", "gender=1 year=1990 month=5 day=17 hour=14 minute=30"));
        RecordEntry entry = RecordEntry.fromData(record.toString());
        // If RecordEntry cannot parse the text, the raw JSON is still written under "current", so
        // the stored value matches the input exactly.
        if (entry != null) {
            ChartStore.saveCurrentRecord(context, entry);
        } else {
            context.getSharedPreferences(ChartStore.PREFS, 0).edit().putString("current", record.toString()).commit();
        }
        // An empty property stores nothing, because its single empty token has no '=' and toJson
        // skips it.
        store(context, "app_zw_set", System.getProperty("zwset", ""));
        store(context, "app_set", System.getProperty("appset", ""));

        // Filtering by this package keeps the match to the app; the resolved class name is then
        // set so the intent targets exactly one activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // -Dopened=record / history: opened from the saved-record list or the history (as those lists would);
        // -Dfrom_bz=true: from bazi
        if (System.getProperty("opened", "").equals("record") && entry != null) {
            RecordStore.records.add(entry);
            ChartData.position = RecordStore.records.size() - 1;
            ChartData.isSavedChart = true;
            ChartData.fromRecord = true;
        }
        // Assigned on every run, so it also clears a true value left from earlier; "record" and
        // "history" cannot both apply.
        ChartData.fromHistory = System.getProperty("opened", "").equals("history");
        // Boolean.parseBoolean gives true only for "true" in any letter case; every other value
        // gives false.
        launch.putExtra("from_bz", Boolean.parseBoolean(System.getProperty("from_bz", "false")));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // Only create runs at this point, so the overlay can be checked before start, resume and
        // visible run the rest of the lifecycle.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).create();
        Activity activity = controller.get();
        // The launcher's layout may lack this id, hence the null check in the printed result.
        View overlay = activity.findViewById(R.id.bz_show_form_load_buffing_rl);
        System.out.println("loading overlay shown: " + (overlay != null && overlay.getVisibility() == View.VISIBLE));
        controller.start().postCreate(null).resume().visible();
        waitForLoad(activity);
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // -Dclicks="id id#position dialog:ok back …": clicks views (grid items, dialog buttons) in order,
        // as a user would; a screen a click opens becomes the one clicked next, until it closes
        ArrayDeque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        // The top of the deque is the screen the next click acts on.
        screens.push(controller);
        // Tokens are split on whitespace; an empty property yields one empty token, which is
        // skipped.
        for (String click : System.getProperty("clicks", "").trim().split("\\s+")) {
            if (click.isEmpty()) {
                continue;
            }
            activity = screens.peek().get();
            // The latest dialog is read before the click, so ids are looked up first inside a
            // dialog that is open at that moment.
            Dialog dialog = ShadowDialog.getLatestDialog();
            boolean dialogShown = dialog != null && dialog.isShowing();
            // "dialog:ok" presses the positive button and any other "dialog:" token presses the
            // negative one; the latest dialog must be an AlertDialog for the cast.
            if (click.startsWith("dialog:")) {
                ((AlertDialog) dialog).getButton(click.equals("dialog:ok")
                        ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            } else if (click.equals("back")) {
                activity.onBackPressed();
            } else {
                // Token forms: "id=text" sets a TextView's text, "id#n" clicks item n of an
                // AdapterView, and a plain id clicks the view; the limit of 2 keeps later '='
                // signs, so "serverEt=a=b" sets the text "a=b".
                String[] typed = click.split("=", 2);
                String[] parts = typed[0].split("#");
                // Ids are resolved by resource name in the app's package; getIdentifier returns 0
                // for a name it does not know.
                int id = activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName());
                // A view inside the open dialog is preferred over one with the same id in the
                // activity.
                View target = dialogShown && dialog.findViewById(id) != null ? dialog.findViewById(id) : activity.findViewById(id);
                if (typed.length > 1) {
                    ((TextView) target).setText(typed[1]);
                } else if (parts.length > 1) {
                    AdapterView<?> grid = (AdapterView<?>) target;
                    int position = Integer.parseInt(parts[1]);
                    // The item view is built fresh from the adapter with no recycled view, and the
                    // position is also passed as the row id.
                    grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
                } else {
                    target.performClick();
                }
            }
            // Runs the work the click posted, so started activities, dialogs and toasts can be
            // seen before the checks below.
            ShadowLooper.idleMainLooper();
            System.out.println("clicked: " + click);
            // Robolectric records startActivity calls instead of launching them; the harness
            // builds the recorded activity itself and makes it the new top.
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("started: " + next.getComponent().getClassName() + " " + next.getExtras());
                @SuppressWarnings("unchecked")
                Class<? extends Activity> started = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // The covered screen is paused and stopped first, as happens when another activity
                // opens over it.
                screens.peek().pause().stop();
                screens.push(Robolectric.buildActivity(started, next).setup());
                waitForLoad(screens.peek().get());
            }
            // Kept so that a change of top after the removals below can be detected.
            ActivityController<? extends Activity> top = screens.peek();
            // Walks from top to bottom and removes each finishing screen; the size check keeps the
            // last remaining screen even if it is finishing.
            for (java.util.Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> screen = it.next();
                if (screen.get().isFinishing() && screens.size() > 1) {
                    System.out.println("closed: " + screen.get().getClass().getSimpleName());
                    it.remove();
                }
            }
            // When the top was removed, the uncovered screen goes through restart and resume, as
            // it does when the user returns to it.
            if (screens.peek() != top) {
                screens.peek().restart().resume();
                ShadowLooper.idleMainLooper();
            }
            // Re-read after the click so a dialog it opened is reported: an AlertDialog prints its
            // message, and any other open dialog prints its text tree.
            dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                System.out.println("dialog: " + Shadows.shadowOf((AlertDialog) dialog).getMessage());
            } else if (dialog != null && dialog.isShowing()) {
                System.out.println("dialog:");
                print(dialog.getWindow().getDecorView(), " ");
            }
            // Nothing clears the latest toast between clicks, so the same text can be printed
            // again after a later click.
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        // The report covers whichever screen ends on top and notes whether it is finishing.
        activity = screens.peek().get();
        cls = activity.getClass();
        System.out.println("== " + cls.getSimpleName() + (activity.isFinishing() ? " (closed)" : ""));
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // Exact measure specs fix the size at 1080 by 2400, independent of the emulated display,
        // before layout and drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; FileOutputStream throws if the
        // target directory does not exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    // 数据在后台线程加载，等主线程收到消息
    private static void waitForLoad(Activity activity) throws InterruptedException {
        View overlay = activity.findViewById(R.id.bz_show_form_load_buffing_rl);
        // Polls at most 200 times at 25 ms (about five seconds), idling the main looper each time
        // so the message that hides the overlay is delivered; it stops early if there is no
        // overlay, the activity finishes, or the overlay is hidden.
        for (int i = 0; i < 200 && overlay != null && !activity.isFinishing() && overlay.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    // 设置写入 preferences，如同设置界面所存
    private static void store(Context context, String file, String pairs) throws Exception {
        // Value types follow toJson, so a key must be given in the type its reader asks for; for
        // example, "sc_storage_mode=1" is stored as an int.
        JSONObject settings = toJson(pairs);
        SharedPreferences.Editor editor = context.getSharedPreferences(file, 0).edit();
        for (java.util.Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = settings.get(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else {
                editor.putString(key, value.toString());
            }
        }
        // One synchronous commit for all keys, done before the activity is launched.
        editor.commit();
    }

    // "a=1 b=x c=true" -> {"a":1,"b":"x","c":true}
    private static JSONObject toJson(String pairs) throws Exception {
        // Tokens whose '=' is missing or comes first are skipped, as in "=5"; the first '='
        // splits, so "v=a=b" gives v the value "a=b"; "True" stays a string because the check is
        // case-sensitive; a repeated key keeps its last value; and a digit run too large for an
        // int makes parseInt throw.
        JSONObject json = new JSONObject();
        for (String pair : pairs.trim().split("\\s+")) {
            int eq = pair.indexOf('=');
            if (eq < 1) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (value.equals("true") || value.equals("false")) {
                json.put(key, Boolean.parseBoolean(value));
            } else if (value.matches("-?\\d+")) {
                json.put(key, Integer.parseInt(value));
            } else {
                json.put(key, value);
            }
        }
        return json;
    }

    /**
     * Depth-first, with one more space of indent per level; a view that is not VISIBLE is skipped
     * together with its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids in the app's 0x7f package range are looked up by name; framework and generated
        // ids print with no name.
        String id = view.getId() == View.NO_ID || view.getId() < 0x7f000000 ? ""
                : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty text prints nothing; line breaks become " / " so each view stays on one output
            // line; checked compound buttons get " [checked]".
            if (text.length() > 0) {
                String checked = view instanceof CompoundButton && ((CompoundButton) view).isChecked() ? " [checked]" : "";
                System.out.println(indent + id + ": " + text.toString().replace("\n", " / ") + checked);
            }
        } else if (view instanceof ViewGroup) {
            // A group prints a bracketed header only when it has a named id; its children are
            // indented one more space either way.
            if (id.length() > 0) {
                System.out.println(indent + "[" + id + "]");
            }
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + " ");
            }
        }
    }
}

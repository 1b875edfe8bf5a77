/*
 * Launches the real ZwView under Robolectric and clicks its title-bar and bottom views, checking
 * the activities started, the dialogs shown, the preferences written and the requests received by
 * a local CloudServer. Shared state lives in static fields (ChartData's flags and position,
 * FavoriteStorageFlags, ZwSettings.noteSetOpened, RecordStore.records and RecordTask.done), so
 * setUp resets them all before each test. Launches wait for the loading overlay to hide, and
 * clicks idle the main looper so their posted work is done before the assertions.
 */
package com.example.mls.mdspaipan.zw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import app.common.data.zw.settings.ZwSettings;
import app.core.record.RecordTask;
import app.paipan.chart.core.session.RecordEntry;
import app.paipan.chart.core.store.RecordStore;
import cloud.CloudServer;
import mds.paipan.core.main.common.FavoriteStorageFlags;
import mds.paipan.core.main.data.ChartStore;
import mds.paipan.core.main.model.ChartData;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.Us.EditableUserNote;
import com.example.mls.mdspaipan.bazi.ZwSetNote;
import com.example.mls.mdspaipan.pp.SetForm;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.List;

/**
 * The title bar and bottom actions of the chart, clicked on the real views of a launched ZwView.
 */
@RunWith(RobolectricTestRunner.class)
public class ZwViewActionsTest {

    /**
     * The application context the launched activities also use, so preferences written here are
     * the ones they read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The current record stored in setUp; its data text is what the favourite assertions compare
     * against.
     */
    private RecordEntry record;
    /**
     * Created only by tests that need the cloud; tearDown stops it.
     */
    private CloudServer server;

    @Before
    public void setUp() {
        // Static origin flags would otherwise carry over from one test to the next.
        ChartData.fromRecord = ChartData.fromCloud = ChartData.fromHistory = ChartData.isSavedChart = false;
        ChartData.position = 0;
        FavoriteStorageFlags.storageOneA = FavoriteStorageFlags.storageOneB = false;
        FavoriteStorageFlags.storageTwoA = FavoriteStorageFlags.storageTwoB = false;
        ZwSettings.noteSetOpened = false;
        RecordStore.records.clear();
        // the usage report only where a test asks for it
        RecordTask.done = true;
        // Saving through ChartStore sets record.data to the serialized text that the favourite
        // checks look for.
        record = RecordEntry.fromData("{\"gender\":1,\"year\":1990,\"month\":5,\"day\":17,\"hour\":14,\"minute\":30}");
        ChartStore.saveCurrentRecord(context, record);
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private ActivityController<ZwView> launch(Intent intent) throws InterruptedException {
        // setup runs create, start and resume; the wait then lets the background load finish.
        ActivityController<ZwView> controller = Robolectric.buildActivity(ZwView.class, intent).setup();
        waitForLoad(controller.get());
        return controller;
    }

    private ZwView launch(boolean fromBz) throws InterruptedException {
        return launch(new Intent(context, ZwView.class).putExtra("from_bz", fromBz)).get();
    }

    private static void waitForLoad(ZwView view) throws InterruptedException {
        View overlay = view.findViewById(R.id.bz_show_form_load_buffing_rl);
        // The overlay is used without a null check, so ZwView's layout must contain it; the wait
        // is at most 200 polls of 25 ms each.
        for (int i = 0; i < 200 && !view.isFinishing() && overlay.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void click(View view) {
        // performClick alone leaves posted work queued; idling the main looper runs it.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Intent started(ZwView view, Class<?> screen) {
        // Each call consumes one recorded start; the test fails here if nothing was started or a
        // different screen was.
        Intent intent = Shadows.shadowOf(view).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private SharedPreferences appSet() {
        return context.getSharedPreferences("app_set", Context.MODE_PRIVATE);
    }

    private void startServer() throws Exception {
        // Its address is written as server_url in app_set, so only a chart launched afterwards
        // uses it.
        server = new CloudServer(0);
        appSet().edit().putString("server_url", server.address()).commit();
    }

    private static void await(List<String> entries, int count) throws InterruptedException {
        // Waits about five seconds at most for count entries, then pauses a fixed 200 ms more so
        // an extra entry still shows up; with count 0 only that pause remains.
        for (int i = 0; i < 200 && entries.size() < count; i++) {
            Thread.sleep(25);
        }
        // what arrives late would be a fault
        Thread.sleep(200);
    }

    private JSONArray localFavorites() throws Exception {
        // Favourites saved by ChartStore.addFavorite; an absent key reads as an empty list.
        return new JSONArray(context.getSharedPreferences(ChartStore.PREFS, 0).getString("favorites", "[]"));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void backArrowClosesTheChart() throws Exception {
        ZwView view = launch(false);
        click(view.findViewById(R.id.srg_view_title_back_iv));
        assertTrue(view.isFinishing());
    }

    @Test
    public void changedSettingsAskToRedrawWithTheSameFromBz() throws Exception {
        // from_bz=true must survive the restart that the redraw dialog causes; clicking jqiRb
        // changes the chart type, so the dialog appears and the relaunched chart shows 节气排盘.
        ActivityController<ZwView> controller = launch(new Intent(context, ZwView.class).putExtra("from_bz", true));
        ZwView view = controller.get();
        click(view.paipanSetView);
        ZwSetNote settings = Robolectric.buildActivity(ZwSetNote.class, started(view, ZwSetNote.class)).setup().get();
        settings.jqiRb.performClick();
        settings.findViewById(R.id.zwset_view_title_back_iv).performClick();
        // pause and resume stand in for returning from the settings screen; the dialog is expected
        // after resume.
        controller.pause().resume();

        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent restart = started(view, ZwView.class);
        assertTrue(restart.getBooleanExtra("from_bz", false));
        assertTrue(view.isFinishing());
        assertEquals("节气排盘", launch(restart).get().paipanNoteView.getText().toString());
    }

    @Test
    public void unchangedSettingsShowNoDialog() throws Exception {
        ActivityController<ZwView> controller = launch(new Intent(context, ZwView.class));
        ZwView view = controller.get();
        click(view.paipanSetView);
        ZwSetNote settings = Robolectric.buildActivity(ZwSetNote.class, started(view, ZwSetNote.class)).setup().get();
        settings.findViewById(R.id.zwset_view_title_back_iv).performClick();
        controller.pause().resume();
        // With nothing changed, no AlertDialog was created at all during this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void otherSettingsChooseTheCloudWhereTheFavouriteGoes() throws Exception {
        // The server address is not put in app_set here; it is typed into the general settings
        // form instead.
        server = new CloudServer(0);
        ZwView view = launch(false);
        click(view.paipanOrgView);
        SetForm form = Robolectric.buildActivity(SetForm.class, started(view, SetForm.class)).setup().get();
        // Choosing cloud in SetForm, typing the address and backing out must route the next
        // favourite to the server and keep nothing locally.
        form.cloudRb.performClick();
        form.serverEt.setText(server.address());
        form.findViewById(R.id.pp_set_back_iv).performClick();
        assertTrue(form.isFinishing());

        click(view.showNoteView);
        await(server.favorites, 1);
        assertEquals(1, server.favorites.size());
        // The request body arrives URL-encoded, so it is decoded before looking for the record's
        // text field.
        assertTrue(URLDecoder.decode(server.favorites.get(0), "UTF-8").contains("text=" + record.data));
        assertEquals(0, localFavorites().length());
    }

    @Test
    public void fontBarRescalesEveryTextKeepsTheScaleAndResets() throws Exception {
        // Each add divides text sizes by 0.95, so a 30 px size becomes about 31.58 px; add, sub
        // and add leave a net stored scale of 1/0.95 (about 1.0526).
        ZwView view = launch(false);
        float bazi = view.bzView.getTextSize();
        float star = view.starCellsSi.get(0).nameView.getTextSize();
        click(view.fontSetView);
        Dialog bar = ShadowDialog.getLatestDialog();
        click(bar.findViewById(R.id.pp_bottom_adjust_font_add));
        assertEquals(bazi / 0.95f, view.bzView.getTextSize(), 0.01f);
        assertEquals(star / 0.95f, view.starCellsSi.get(0).nameView.getTextSize(), 0.01f);
        // sub undoes one add, so the next add brings the scale back to 1/0.95 rather than 1/0.95
        // squared.
        click(bar.findViewById(R.id.pp_bottom_adjust_font_sub));
        click(bar.findViewById(R.id.pp_bottom_adjust_font_add));
        float scale = context.getSharedPreferences("app_font", 0).getFloat("zw_font_scale_dt", 0);
        assertEquals(1 / 0.95f, scale, 0.0001f);

        // A new launch reads the stored scale from app_font and applies it from the start.
        ActivityController<ZwView> next = launch(new Intent(context, ZwView.class));
        assertEquals(bazi / 0.95f, next.get().bzView.getTextSize(), 0.01f);
        ZwView scaled = next.get();
        click(scaled.fontSetView);
        // Reset stores 1.0 and replaces the activity held by the controller; the new instance is
        // loaded again and shows the original sizes.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.pp_bottom_adjust_font_reset));
        assertEquals(1.0f, context.getSharedPreferences("app_font", 0).getFloat("zw_font_scale_dt", 0), 0);
        assertNotSame(scaled, next.get());
        waitForLoad(next.get());
        assertEquals(bazi, next.get().bzView.getTextSize(), 0.01f);
    }

    @Test
    public void favouriteGoesToTheLocalStoreOrAsksForAStorageMode() throws Exception {
        // With no storage mode set, nothing is saved and an alert appears; its positive button
        // opens SetForm.
        ZwView view = launch(false);
        click(view.showNoteView);
        assertEquals(0, localFavorites().length());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        started(view, SetForm.class);

        // Mode 1 in sc_storage_mode selects the local store; the same view is clicked again
        // without a relaunch.
        appSet().edit().putInt("sc_storage_mode", 1).commit();
        click(view.showNoteView);
        assertEquals(record.data, localFavorites().getString(0));
    }

    @Test
    public void storageFlagsComeBeforeTheStoredModeAndStorageOneWins() throws Exception {
        // The stored mode alone would choose local. With storage one and storage two both flagged,
        // local wins; once storageOneB is cleared, only the cloud flag is left, and it overrides
        // the stored local mode.
        startServer();
        appSet().edit().putInt("sc_storage_mode", 1).commit();
        ZwView view = launch(false);
        FavoriteStorageFlags.storageOneB = true;
        FavoriteStorageFlags.storageTwoA = true;
        click(view.showNoteView);
        assertEquals(1, localFavorites().length());

        FavoriteStorageFlags.storageOneB = false;
        click(view.showNoteView);
        await(server.favorites, 1);
        assertEquals(1, server.favorites.size());
        assertEquals(1, localFavorites().length());
    }

    @Test
    public void savedChartShowsItsNoteAndTheEditorSavesAnEdit() throws Exception {
        // The note travels inside the record text; position stays 0, which is the index of the
        // record appended below.
        record.note = "初稿";
        ChartStore.saveCurrentRecord(context, record);
        RecordStore.records.add(RecordEntry.fromData(record.data));
        ChartData.isSavedChart = ChartData.fromRecord = true;
        ZwView view = launch(false);
        // A saved chart labels the button [备注], and a tap shows the note in a dialog rather than
        // opening the editor.
        assertEquals("[备注]", view.showNoteView.getText().toString());
        click(view.showNoteView);
        Dialog note = ShadowDialog.getLatestDialog();
        assertEquals("初稿", text(note, R.id.pp_note_dialog_text_tv));

        click(note.findViewById(R.id.pp_bottom_note_edit_tv));
        EditableUserNote editor = Robolectric.buildActivity(EditableUserNote.class,
                started(view, EditableUserNote.class)).setup().get();
        assertEquals("初稿", editor.noteEt.getText().toString());
        editor.noteEt.setText("改过");
        editor.findViewById(R.id.pp_user_note_save_btn).performClick();
        assertTrue(editor.isFinishing());
        // After saving, the same chart view shows the edited note without being relaunched.
        click(view.showNoteView);
        assertEquals("改过", text(ShadowDialog.getLatestDialog(), R.id.pp_note_dialog_text_tv));
    }

    @Test
    public void unsavedChartOpensTheNoteEditorDirectly() throws Exception {
        // A history chart is not a saved chart, so the button opens the editor directly with
        // pp_type 2, the NoteState code for an unsaved chart's note.
        ChartData.fromHistory = true;
        ZwView view = launch(false);
        click(view.showNoteView);
        assertEquals(2, started(view, EditableUserNote.class).getIntExtra("pp_type", 0));
    }

    @Test
    public void baziButtonTogglesTheCentreBaziAndIsKeptForTheNextOpen() throws Exception {
        // The centre bazi shows on a first launch. One tap hides it, so the next launch starts
        // hidden, and a tap there shows it again and stores zwmidly as true. When the chart is
        // opened from bazi, the button itself is gone.
        ZwView view = launch(false);
        assertEquals(View.VISIBLE, view.bzView.getVisibility());
        click(view.showBaziView);
        assertEquals(View.GONE, view.bzView.getVisibility());
        assertEquals(View.GONE, view.daYunView.getVisibility());

        ZwView next = launch(false);
        assertEquals(View.GONE, next.bzSexView.getVisibility());
        click(next.showBaziView);
        assertEquals(View.VISIBLE, next.bzSexView.getVisibility());
        assertEquals(View.VISIBLE, next.daYunView.getVisibility());
        assertTrue(context.getSharedPreferences("app_zw_set", 0).getBoolean("zwmidly", false));
        assertEquals(View.GONE, launch(true).showBaziView.getVisibility());
    }

    @Test
    public void usageReportReachesTheServerOncePerRunNeverFromBazi() throws Exception {
        // With RecordTask.done false, at most one report is sent per run; a bazi launch sends
        // none, and only one of the two normal launches reaches the server, with a body starting
        // "kind=5&".
        startServer();
        RecordTask.done = false;
        launch(true);
        // A count of 0 means only the fixed pause, long enough to catch a report that should not
        // arrive.
        await(server.usage, 0);
        assertEquals(0, server.usage.size());
        launch(false);
        launch(false);
        await(server.usage, 1);
        assertEquals(1, server.usage.size());
        assertTrue(server.usage.get(0).startsWith("kind=5&"));
    }
}

/*
 * Shows a Zi Wei chart as twelve palace cells around a centre panel, with a decade grid and a
 * yearly grid below. onCreate reads the saved options, shows a spinning overlay and starts a
 * DataLoader. loadChart posts 12345 or 34567 to ChartHandler, and for 12345 initView binds every
 * view, computes the star positions and draws them. Almost all state is kept in public fields
 * named per palace (Si through Hai). computeChart, refreshDisplay and fillChartTexts write these
 * fields, and the click and checkbox handlers read them later. The calls in initView run in a
 * fixed order, because each step reads fields that the earlier steps fill.
 */
package com.example.mls.mdspaipan.zw;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.data.zw.settings.ZwSettings;
import app.core.record.RecordTask;
import app.core.user.UserInfo;
import app.paipan.chart.core.NoteDialog;
import app.paipan.chart.core.session.NoteRecord;
import app.paipan.chart.core.session.RecordEntry;
import app.paipan.chart.core.store.RecordStore;
import chart.base.common.data.paipan.PaipanState;
import lib.base.app.common.util.DataLoader;
import lib.base.app.common.util.FontScale;
import lib.paipan.base.app.bazi.GanzhiUtil;
import lib.paipan.base.app.config.AppConfig;
import lib.paipan.base.app.ziwei.BackClickListener;
import lib.paipan.base.app.ziwei.ChenPalaceClickListener;
import lib.paipan.base.app.ziwei.ChouPalaceClickListener;
import lib.paipan.base.app.ziwei.FontSetClickListener;
import lib.paipan.base.app.ziwei.HaiPalaceClickListener;
import lib.paipan.base.app.ziwei.MaoPalaceClickListener;
import lib.paipan.base.app.ziwei.PaipanOrgClickListener;
import lib.paipan.base.app.ziwei.PaipanSetClickListener;
import lib.paipan.base.app.ziwei.ShenPalaceClickListener;
import lib.paipan.base.app.ziwei.ShowBaziClickListener;
import lib.paipan.base.app.ziwei.ShowNoteClickListener;
import lib.paipan.base.app.ziwei.SiPalaceClickListener;
import lib.paipan.base.app.ziwei.WeiPalaceClickListener;
import lib.paipan.base.app.ziwei.WuPalaceClickListener;
import lib.paipan.base.app.ziwei.XuPalaceClickListener;
import lib.paipan.base.app.ziwei.YinPalaceClickListener;
import lib.paipan.base.app.ziwei.YouPalaceClickListener;
import lib.paipan.base.app.ziwei.ZiPalaceClickListener;
import lib.paipan.core.common.chart.ChartSegment;
import mds.paipan.core.main.PanSession;
import mds.paipan.core.main.RecordTable;
import mds.paipan.core.main.common.BottomMenu;
import mds.paipan.core.main.common.FavoriteStorageFlags;
import mds.paipan.core.main.data.ChartStore;
import mds.paipan.core.main.data.NoteState;
import mds.paipan.core.main.model.ChartData;
import mds.paipan.core.main.ziwei.ChartBoard;
import mds.paipan.core.main.ziwei.StorageChoiceListener;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.Us.EditableUserNote;
import com.example.mls.mdspaipan.Us.UserCollectionListForm;
import com.example.mls.mdspaipan.bazi.ZwSetNote;
import com.example.mls.mdspaipan.pp.SetForm;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Chart data is loaded through loadChart, and the view is only built once the handler receives
 * code 12345. Until then the loading overlay in loadingLayout stays visible.
 */
public class ZwView extends Activity {

    // 12345: 盘数据加载完成；34567: 盘数据加载失败
    public static class ChartHandler extends Handler {
        /**
         * Held through a weak reference, so a message still queued after the activity is gone does
         * not keep the activity reachable. handleMessage checks get() for null before it touches
         * any view, logs the miss and drops the message.
         */
        public WeakReference<ZwView> viewRef;

        /**
         * The implicit no-argument Handler constructor binds this handler to the looper of the
         * thread that builds it. onCreate builds it, so that is the UI thread, and any code that
         * sends it a message from another thread still has handleMessage run there.
         */
        public ChartHandler(ZwView activity) {
            viewRef = new WeakReference<ZwView>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ZwView activity = viewRef.get();
            if (activity == null) {
                Log.v("mds", "Activity WeakReference fail");
                return;
            }

            // Only two codes are acted on. For 12345 the whole layout is built first and the
            // loading overlay is removed afterwards, so the overlay stays up until initView
            // returns. For 34567, showDataError clears the overlay itself and finishes the
            // activity, so nothing more is needed here.
            switch (msg.what) {
                case 12345:
                    initView(activity);
                    activity.loadingImage.clearAnimation();
                    activity.loadingLayout.setVisibility(View.GONE);
                    break;
                case 34567:
                    showDataError(activity);
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * One star placed in a palace. buildStarList fills all three fields. findMatches fills only
     * the name, so brightness and birthSihua stay "" for those stars. addStarItems turns each
     * entry into a column of text views, and showTianganZihua scans the lists by name to find 四化
     * marks.
     */
    public class StarInfo {
        public String name;
        public String brightness;
        public String birthSihua;

        public StarInfo() {
            this.name = "";
            this.brightness = "";
            this.birthSihua = "";
        }
    }

    /**
     * One decade of the chart. refreshDisplay builds one per palace from that palace's stem,
     * branch and range text, and insertDecadeSorted keeps them in ascending startAge order.
     * DecadeAdapter shows rangeText with stem and branch. fillCalendarRows expands startAge and
     * startYear into ten yearly rows when the decade is tapped.
     */
    public class Decade {
        public String rangeText;
        public int startAge;
        public int startYear;
        public String stem;
        public String branch;

        // rangeText 形如 "起-止"，startYear 由出生年份和起始年龄推出
        public Decade(String decadeStem, String decadeBranch, int birthYear, String rangeText) {
            // Every field gets its default before any early return, so null, empty or dashless
            // text leaves "" and 0 rather than nulls. stem and branch are assigned before the
            // checks, so they survive those returns.
            this.rangeText = "";
            this.startAge = 0;
            this.startYear = 0;
            this.stem = "";
            this.branch = "";
            this.stem = decadeStem;
            this.branch = decadeBranch;
            String range = rangeText;
            if (range == null)
                return;
            int rangeLen = range.length();
            if (rangeLen < 1)
                return;

            this.rangeText = range;
            int dashIndex = 0;
            // Scans one character at a time and stops at the first dash. Example: "16-25" gives
            // dashIndex 2, so startText is "16" and endText is "25". A second dash later in the
            // text is never reached by this loop.
            for (int i = 0; i < rangeLen; i++) {
                String ch = range.substring(i, i + 1);
                if (ch.equals("-")) {
                    dashIndex = i;
                    break;
                }
            }
            // dashIndex stays 0 when there is no dash or when the text starts with one. Both cases
            // return here with rangeText already set but startAge and startYear still 0.
            if ((dashIndex < 1) || (dashIndex >= rangeLen)) {
                return;
            }
            String startText = range.substring(0, dashIndex);
            String endText = range.substring(dashIndex + 1);
            // Integer.parseInt accepts only an optional sign followed by digits. A space or any
            // other character before the dash makes the constructor throw NumberFormatException
            // instead of leaving startAge at 0, so range text from decadeRange must be plain
            // digits.
            this.startAge = Integer.parseInt(startText);
            Integer.parseInt(endText);
            // startYear comes from startAge and birthYear, not from the number after the dash. For
            // example, "6-15" with birthYear 1990 gives startAge 6 and startYear 1990 + 6 - 1 = 1995.
            // With birthYear 2000, the same text would give 2005.
            this.startYear = birthYear + this.startAge - 1;
        }
    }

    /**
     * One row of the yearly grid. fillCalendarRows creates the rows from the decades list and the
     * 60-entry cycle, and CycleAdapter renders age, year, stem and branch. stem and branch stay ""
     * for years before 1864, because no cycle entry is looked up for them.
     */
    public class CalendarRow {
        public int age;
        public int year;
        public String stem;
        public String branch;

        public CalendarRow() {
            this.age = 0;
            this.year = 0;
            this.stem = "";
            this.branch = "";
        }
    }

    /**
     * The views of one star column inside a palace. addStarItems fills all five views.
     * addStarViews fills only nameView, so any code that reads the other four checks them for null
     * first. starName is the key passed to getSihua when the decade, year or gong-gan 四化 is drawn.
     */
    public class PalaceCell {
        public String starName;
        public TextView nameView;
        public TextView birthSihuaView;
        public TextView brightnessView;
        public TextView dxSihuaView;
        public TextView yearSihuaView;
        public int savedTextColor;

        public PalaceCell() {
            this.starName = "";
            this.nameView = null;
            this.birthSihuaView = null;
            this.brightnessView = null;
            this.dxSihuaView = null;
            this.yearSihuaView = null;
            // The saved text colour is black until setCellColors records the real one.
            this.savedTextColor = Color.BLACK;
        }
    }

    public PanSession playerSession;
    /**
     * One list object serves the whole screen. initView creates it, setupCycleGrid hands it to
     * CycleAdapter, and fillCalendarRows only clears and refills it. If a new list were assigned
     * to this field, the adapter would keep showing the old one, because it holds its own
     * reference.
     */
    public ArrayList<CalendarRow> yearRows = null;
    public RecordTable jiTable;
    public LinearLayout wholeBgLayout;

    /**
     * yellowBgColor is passed to Color.parseColor in initView whenever yellowBg is set, so it must
     * stay a colour string that parseColor accepts. noteName is only checked for null in onCreate.
     */
    public String noteName = "", yellowBgColor = "#FEFCC0";
    /**
     * Loaded in onCreate from ZwSettings.loadBpFlag. When it is true, palace stems and branches
     * get element colours, star names get rank colours, and 博士 labels use the green and grey pair.
     * When it is false, each of these uses one fixed colour.
     */
    public boolean elementColorsOn = false;
    /**
     * Loaded from the "ssihuashow" preference in onCreate and kept in step with
     * gongGanSihuaCheckBox by its listener. setDxSihuaByGongGan colours stars only while this is
     * true. While it is false, that method only records the stem.
     */
    public boolean gongGanSihuaShown = false;
    /**
     * Value 1 selects one 四化 variant for the stems 戊, 庚 and 壬, and every other value selects the
     * other. starMark, computeChart's summary and chartBoard.getSihua all receive or read this
     * field, so all three switch together.
     */
    public int sihuaType = 0;
    /**
     * Chooses the yellow colour set for the page background, every palace box and the selection
     * fills. It is read once in onCreate. The checkbox does not restyle in place: it saves the new
     * value and restarts the activity.
     */
    public boolean yellowBg = false;

    //定义新的Handler
    public ChartHandler handler = null;
    //加载时显示的RelativeLayout
    public RelativeLayout loadingLayout = null;
    //加载动画图像
    public ImageView loadingImage = null;

    /**
     * Created in onCreate before any loading starts. Its instance methods decadeRange,
     * bureauColumn and getSihua are used by refreshDisplay, fillChartTexts and every 四化 colouring
     * step, so it must exist before initView runs. The static tables are read through the class
     * itself.
     */
    public ChartBoard chartBoard = null;

    public TextView titleView = null;
    public TextView quanLabel = null;
    public TextView keLabel = null;
    public TextView luLabel = null;
    public TextView jiLabel = null;
    public CheckBox ziHuaCheckBox = null;
    public CheckBox gongGanSihuaCheckBox = null;
    public CheckBox yellowBgCheckBox = null;
    /**
     * Taken from the "from_bz" intent extra. When set, the bazi button is removed from the layout,
     * reportUsage skips its submit, and restartView passes the flag on to the new instance so it
     * survives a restart.
     */
    public boolean fromBz = false;

    /**
     * The twelve palace slots, one branch character each. Every per-palace field family uses the
     * same suffixes. The slot order Si, Wu, Wei, Shen, You, Xu, Hai, Zi, Chou, Yin, Mao, Chen is
     * the 0 to 11 order returned by branchIndex and used by the label arrays.
     */
    public String branchSi = "巳", branchWu = "午", branchWei = "未", branchShen = "申", branchChen = "辰";
    public String branchYou = "酉", branchMao = "卯", branchXu = "戌", branchYin = "寅", branchChou = "丑";
    public String branchZi = "子", branchHai = "亥";

    public String branchValue1 = "";
    public String branchValue2 = "";
    public String branchValue3 = "";
    public String branchValue4 = "";
    public String branchValue5 = "";
    public String branchValue6 = "";
    public String branchValue7 = "";
    public String branchValue8 = "";
    public String branchValue9 = "";
    public String branchValue10 = "";
    public String branchValue11 = "";
    public String branchValue12 = "";

    /**
     * Rows that receive one inflated column per main star in fillChartTexts. Views are only added
     * to them and never removed, so the star rows must be filled only once for each inflated
     * layout, or every star would appear twice.
     */
    public LinearLayout starRowSi = null;
    public LinearLayout starRowWu = null;
    public LinearLayout starRowWei = null;
    public LinearLayout starRowShen = null;
    public LinearLayout starRowChen = null;
    public LinearLayout starRowYou = null;
    public LinearLayout starRowMao = null;
    public LinearLayout starRowXu = null;
    public LinearLayout starRowYin = null;
    public LinearLayout starRowChou = null;
    public LinearLayout starRowZi = null;
    public LinearLayout starRowHai = null;
    /**
     * Rows for the unranked stars that sortByPriority leaves behind. addStarViews adds one
     * name-only column per star here, and the matching PalaceCell goes into the minorStarCells
     * list of the same palace.
     */
    public LinearLayout minorStarRowSi = null;
    public LinearLayout minorStarRowWu = null;
    public LinearLayout minorStarRowWei = null;
    public LinearLayout minorStarRowShen = null;
    public LinearLayout minorStarRowChen = null;
    public LinearLayout minorStarRowYou = null;
    public LinearLayout minorStarRowMao = null;
    public LinearLayout minorStarRowXu = null;
    public LinearLayout minorStarRowYin = null;
    public LinearLayout minorStarRowChou = null;
    public LinearLayout minorStarRowZi = null;
    public LinearLayout minorStarRowHai = null;

    /**
     * Palace name views. refreshDisplay writes each palace name followed by a trailing space.
     * adjustFontScale rescales them together with the other palace text views.
     */
    public TextView nameViewSi = null;
    public TextView nameViewWu = null;
    public TextView nameViewWei = null;
    public TextView nameViewShen = null;
    public TextView nameViewChen = null;
    public TextView nameViewYou = null;
    public TextView nameViewMao = null;
    public TextView nameViewXu = null;
    public TextView nameViewYin = null;
    public TextView nameViewChou = null;
    public TextView nameViewZi = null;
    public TextView nameViewHai = null;
    /**
     * Decade range views. refreshDisplay writes the text returned by decadeRange, and the Decade
     * constructor parses the same text. hideDecadeRanges and showDecadeRanges switch their
     * visibility when a decade is chosen or cleared.
     */
    public TextView rangeViewSi = null;
    public TextView rangeViewWu = null;
    public TextView rangeViewWei = null;
    public TextView rangeViewShen = null;
    public TextView rangeViewChen = null;
    public TextView rangeViewYou = null;
    public TextView rangeViewMao = null;
    public TextView rangeViewXu = null;
    public TextView rangeViewYin = null;
    public TextView rangeViewChou = null;
    public TextView rangeViewZi = null;
    public TextView rangeViewHai = null;
    /**
     * Palace stem views. refreshDisplay writes them, and showTianganZihua later reads their text
     * back as the stem for each palace's arrows. The text shown and the stem used for the arrows
     * are therefore always the same.
     */
    public TextView stemViewSi = null;
    public TextView stemViewWu = null;
    public TextView stemViewWei = null;
    public TextView stemViewShen = null;
    public TextView stemViewChen = null;
    public TextView stemViewYou = null;
    public TextView stemViewMao = null;
    public TextView stemViewXu = null;
    public TextView stemViewYin = null;
    public TextView stemViewChou = null;
    public TextView stemViewZi = null;
    public TextView stemViewHai = null;
    /**
     * Palace branch views, written together with the stem views by refreshDisplay. They are
     * coloured by element only when elementColorsOn is set.
     */
    public TextView branchViewSi = null;
    public TextView branchViewWu = null;
    public TextView branchViewWei = null;
    public TextView branchViewShen = null;
    public TextView branchViewChen = null;
    public TextView branchViewYou = null;
    public TextView branchViewMao = null;
    public TextView branchViewXu = null;
    public TextView branchViewYin = null;
    public TextView branchViewChou = null;
    public TextView branchViewZi = null;
    public TextView branchViewHai = null;

    /**
     * Results of showTianganZihua: the first mark that a palace's own stem gives to a star in that
     * same palace. An empty value leaves the matching outside arrow as it was.
     */
    public String selfMarkSi = "";
    public String selfMarkWu = "";
    public String selfMarkWei = "";
    public String selfMarkShen = "";
    public String selfMarkChen = "";
    public String selfMarkYou = "";
    public String selfMarkMao = "";
    public String selfMarkXu = "";
    public String selfMarkYin = "";
    public String selfMarkChou = "";
    public String selfMarkZi = "";
    public String selfMarkHai = "";
    /**
     * The first mark from the same lookup that differs from selfMark. It is empty whenever
     * selfMark is empty, because firstDifferentStarMark needs a non-empty mark to exclude.
     */
    public String secondSelfMarkSi = "";
    public String secondSelfMarkWu = "";
    public String secondSelfMarkWei = "";
    public String secondSelfMarkShen = "";
    public String secondSelfMarkChen = "";
    public String secondSelfMarkYou = "";
    public String secondSelfMarkMao = "";
    public String secondSelfMarkXu = "";
    public String secondSelfMarkYin = "";
    public String secondSelfMarkChou = "";
    public String secondSelfMarkZi = "";
    public String secondSelfMarkHai = "";
    /**
     * The first mark that a palace's stem gives to a star in its paired palace. The pairs are Si
     * with Hai, Wu with Zi, Wei with Chou, Shen with Yin, Chen with Xu, and You with Mao. These
     * values drive the inside arrows.
     */
    public String oppositeMarkSi = "";
    public String oppositeMarkWu = "";
    public String oppositeMarkWei = "";
    public String oppositeMarkShen = "";
    public String oppositeMarkChen = "";
    public String oppositeMarkYou = "";
    public String oppositeMarkMao = "";
    public String oppositeMarkXu = "";
    public String oppositeMarkYin = "";
    public String oppositeMarkChou = "";
    public String oppositeMarkZi = "";
    public String oppositeMarkHai = "";
    /**
     * A second mark from the paired palace that differs from the first. The secondInsideArrow
     * fields draw it, and for a corner palace it also changes the first arrow's angle.
     */
    public String secondOppositeMarkSi = "";
    public String secondOppositeMarkWu = "";
    public String secondOppositeMarkWei = "";
    public String secondOppositeMarkShen = "";
    public String secondOppositeMarkChen = "";
    public String secondOppositeMarkYou = "";
    public String secondOppositeMarkMao = "";
    public String secondOppositeMarkXu = "";
    public String secondOppositeMarkYin = "";
    public String secondOppositeMarkChou = "";
    public String secondOppositeMarkZi = "";
    public String secondOppositeMarkHai = "";

    /**
     * Arrow views bound in bindViews and hidden there at once. showTianganZihua shows and colours
     * them. hideArrows hides all forty-eight: twelve outside, twelve second outside, twelve inside
     * and twelve second inside.
     */
    public ArrowView outsideArrowSi = null;
    public ArrowView outsideArrowWu = null;
    public ArrowView outsideArrowWei = null;
    public ArrowView outsideArrowShen = null;
    public ArrowView outsideArrowChen = null;
    public ArrowView outsideArrowYou = null;
    public ArrowView outsideArrowMao = null;
    public ArrowView outsideArrowXu = null;
    public ArrowView outsideArrowYin = null;
    public ArrowView outsideArrowChou = null;
    public ArrowView outsideArrowZi = null;
    public ArrowView outsideArrowHai = null;
    public ArrowView secondOutsideArrowSi = null;
    public ArrowView secondOutsideArrowWu = null;
    public ArrowView secondOutsideArrowWei = null;
    public ArrowView secondOutsideArrowShen = null;
    public ArrowView secondOutsideArrowChen = null;
    public ArrowView secondOutsideArrowYou = null;
    public ArrowView secondOutsideArrowMao = null;
    public ArrowView secondOutsideArrowXu = null;
    public ArrowView secondOutsideArrowYin = null;
    public ArrowView secondOutsideArrowChou = null;
    public ArrowView secondOutsideArrowZi = null;
    public ArrowView secondOutsideArrowHai = null;
    /**
     * The inside arrows of the corner palaces Si, Shen, Yin and Hai are declared as
     * ArrowFromOriginView. These are the only arrows whose angle showTianganZihua sets. The casts
     * in bindViews must match the view classes in the layout.
     */
    public ArrowFromOriginView insideArrowSi = null;
    public ArrowView insideArrowWu = null;
    public ArrowView insideArrowWei = null;
    public ArrowFromOriginView insideArrowShen = null;
    public ArrowView insideArrowChen = null;
    public ArrowView insideArrowYou = null;
    public ArrowView insideArrowMao = null;
    public ArrowView insideArrowXu = null;
    public ArrowFromOriginView insideArrowYin = null;
    public ArrowView insideArrowChou = null;
    public ArrowView insideArrowZi = null;
    public ArrowFromOriginView insideArrowHai = null;
    public ArrowFromOriginView secondInsideArrowSi = null;
    public ArrowView secondInsideArrowWu = null;
    public ArrowView secondInsideArrowWei = null;
    public ArrowFromOriginView secondInsideArrowShen = null;
    public ArrowView secondInsideArrowChen = null;
    public ArrowView secondInsideArrowYou = null;
    public ArrowView secondInsideArrowMao = null;
    public ArrowView secondInsideArrowXu = null;
    public ArrowFromOriginView secondInsideArrowYin = null;
    public ArrowView secondInsideArrowChou = null;
    public ArrowView secondInsideArrowZi = null;
    public ArrowFromOriginView secondInsideArrowHai = null;

    /**
     * Per-palace text rows. fillChartTexts fills the 长生, shensha and 博士 rows, and refreshDisplay
     * fills the body mark. The dxLabel and lyLabel rows receive the rotated decade and year labels
     * when a grid item is tapped. The age rows get the text from fillAgeLabels.
     */
    public TextView changShengViewSi = null;
    public TextView changShengViewWu = null;
    public TextView changShengViewWei = null;
    public TextView changShengViewShen = null;
    public TextView changShengViewChen = null;
    public TextView changShengViewYou = null;
    public TextView changShengViewMao = null;
    public TextView changShengViewXu = null;
    public TextView changShengViewYin = null;
    public TextView changShengViewChou = null;
    public TextView changShengViewZi = null;
    public TextView changShengViewHai = null;
    public TextView bodyMarkViewSi = null;
    public TextView bodyMarkViewWu = null;
    public TextView bodyMarkViewWei = null;
    public TextView bodyMarkViewShen = null;
    public TextView bodyMarkViewChen = null;
    public TextView bodyMarkViewYou = null;
    public TextView bodyMarkViewMao = null;
    public TextView bodyMarkViewXu = null;
    public TextView bodyMarkViewYin = null;
    public TextView bodyMarkViewChou = null;
    public TextView bodyMarkViewZi = null;
    public TextView bodyMarkViewHai = null;
    public TextView shenShaViewSi = null;
    public TextView shenShaViewWu = null;
    public TextView shenShaViewWei = null;
    public TextView shenShaViewShen = null;
    public TextView shenShaViewChen = null;
    public TextView shenShaViewYou = null;
    public TextView shenShaViewMao = null;
    public TextView shenShaViewXu = null;
    public TextView shenShaViewYin = null;
    public TextView shenShaViewChou = null;
    public TextView shenShaViewZi = null;
    public TextView shenShaViewHai = null;
    public TextView boShiViewSi = null;
    public TextView boShiViewWu = null;
    public TextView boShiViewWei = null;
    public TextView boShiViewShen = null;
    public TextView boShiViewChen = null;
    public TextView boShiViewYou = null;
    public TextView boShiViewMao = null;
    public TextView boShiViewXu = null;
    public TextView boShiViewYin = null;
    public TextView boShiViewChou = null;
    public TextView boShiViewZi = null;
    public TextView boShiViewHai = null;
    public TextView dxLabelViewSi = null;
    public TextView dxLabelViewWu = null;
    public TextView dxLabelViewWei = null;
    public TextView dxLabelViewShen = null;
    public TextView dxLabelViewChen = null;
    public TextView dxLabelViewYou = null;
    public TextView dxLabelViewMao = null;
    public TextView dxLabelViewXu = null;
    public TextView dxLabelViewYin = null;
    public TextView dxLabelViewChou = null;
    public TextView dxLabelViewZi = null;
    public TextView dxLabelViewHai = null;
    public TextView lyLabelViewSi = null;
    public TextView lyLabelViewWu = null;
    public TextView lyLabelViewWei = null;
    public TextView lyLabelViewShen = null;
    public TextView lyLabelViewChen = null;
    public TextView lyLabelViewYou = null;
    public TextView lyLabelViewMao = null;
    public TextView lyLabelViewXu = null;
    public TextView lyLabelViewYin = null;
    public TextView lyLabelViewChou = null;
    public TextView lyLabelViewZi = null;
    public TextView lyLabelViewHai = null;
    public TextView ageViewSi = null;
    public TextView ageViewWu = null;
    public TextView ageViewWei = null;
    public TextView ageViewShen = null;
    public TextView ageViewChen = null;
    public TextView ageViewYou = null;
    public TextView ageViewMao = null;
    public TextView ageViewXu = null;
    public TextView ageViewYin = null;
    public TextView ageViewChou = null;
    public TextView ageViewZi = null;
    public TextView ageViewHai = null;

    /**
     * Palace container layouts. Their backgrounds are switched between applyBoxStyle,
     * applyBorderStyle and applyBorder to show the current selection. Each container also gets a
     * click listener in initView.
     */
    public RelativeLayout palaceLayoutSi = null;
    public RelativeLayout palaceLayoutWu = null;
    public RelativeLayout palaceLayoutWei = null;
    public RelativeLayout palaceLayoutShen = null;
    public RelativeLayout palaceLayoutChen = null;
    public RelativeLayout palaceLayoutYou = null;
    public RelativeLayout palaceLayoutMao = null;
    public RelativeLayout palaceLayoutXu = null;
    public RelativeLayout palaceLayoutYin = null;
    public RelativeLayout palaceLayoutChou = null;
    public RelativeLayout palaceLayoutZi = null;
    public RelativeLayout palaceLayoutHai = null;

    public LinearLayout gridLayout = null;
    public GridView decadeGridView = null;

    public TextView infoView1 = null;
    public TextView infoView2 = null;
    public TextView infoView3 = null;
    public TextView infoView4 = null;
    public TextView infoView5 = null;
    public TextView infoView6 = null;
    public TextView infoView7 = null;
    public TextView infoView8 = null;
    public TextView infoView9 = null;
    public TextView infoView10 = null;
    public TextView infoView11 = null;
    public TextView infoView12 = null;
    public TextView infoView13 = null;
    public TextView infoView14 = null;
    public TextView infoView15 = null;
    public TextView infoView16 = null;
    public TextView infoView17 = null;

    /**
     * The year pillar and its stem and branch. computeGanzhi sets them, or, for 节气 charts,
     * initView sets them from ChartData.yearPillar. Most star rules in computeChart key on
     * yearStem and yearBranch.
     */
    public String yearGanzhi = "";
    public String yearStem = "";
    public String yearBranch = "";
    public String hourBranch = "";
    public String lifePalaceGanzhi = "";
    public String bodyPalaceGanzhi = "";
    /**
     * The life palace stem and branch, split from the two-character lifePalaceGanzhi. computeChart
     * derives the bureau from both. If either is empty, the bureau and everything computed from it
     * are empty too.
     */
    public String lifePalaceStem = "";
    public String lifePalaceBranch = "";
    //当前选中的宫干
    public String currentGongGan = "";
    public String bodyPalaceBranch = "";
    /**
     * chartYear starts as the true lunar year and sets the year pillar in computeGanzhi. birthYear
     * is the year counted as age 1 for every Decade and CalendarRow. The two differ only when the
     * 节气 path changes birthYear.
     */
    public int chartYear = 0;
    public int chartMonth = 0;
    public int chartDay = 0;
    public int birthYear = 0;
    /**
     * Draws the 三方四正 lines. setSanFang is given a branch character. Every caller checks this field
     * for null first, so the screen still works if the layout lacks the view.
     */
    public SanFangSiZhengShape sanFangSiZhengShape = null;

    /**
     * PalaceCell lists, one per palace, filled by fillChartTexts. The main lists receive the
     * decade, year and gong-gan 四化. The minor lists receive only font scaling. initView creates
     * all of them before anything is filled, so code that runs after initView may assume they are
     * non-null.
     */
    public ArrayList<PalaceCell> starCellsSi = null;
    public ArrayList<PalaceCell> starCellsWu = null;
    public ArrayList<PalaceCell> starCellsWei = null;
    public ArrayList<PalaceCell> starCellsShen = null;
    public ArrayList<PalaceCell> starCellsChen = null;
    public ArrayList<PalaceCell> starCellsYou = null;
    public ArrayList<PalaceCell> starCellsMao = null;
    public ArrayList<PalaceCell> starCellsXu = null;
    public ArrayList<PalaceCell> starCellsYin = null;
    public ArrayList<PalaceCell> starCellsChou = null;
    public ArrayList<PalaceCell> starCellsZi = null;
    public ArrayList<PalaceCell> starCellsHai = null;
    public ArrayList<PalaceCell> minorStarCellsSi = null;
    public ArrayList<PalaceCell> minorStarCellsWu = null;
    public ArrayList<PalaceCell> minorStarCellsWei = null;
    public ArrayList<PalaceCell> minorStarCellsShen = null;
    public ArrayList<PalaceCell> minorStarCellsChen = null;
    public ArrayList<PalaceCell> minorStarCellsYou = null;
    public ArrayList<PalaceCell> minorStarCellsMao = null;
    public ArrayList<PalaceCell> minorStarCellsXu = null;
    public ArrayList<PalaceCell> minorStarCellsYin = null;
    public ArrayList<PalaceCell> minorStarCellsChou = null;
    public ArrayList<PalaceCell> minorStarCellsZi = null;
    public ArrayList<PalaceCell> minorStarCellsHai = null;

    /**
     * The twelve decades in ascending startAge order, shared by reference with DecadeAdapter.
     * Adapter position p shows decades.get(p - 1), because position 0 is the fixed 大限前 item.
     */
    public ArrayList<Decade> decades = null;
    public String decadeText = "";

    /**
     * Star lists per palace, from buildStarList. showTianganZihua reads both a palace's own list
     * and its paired palace's list. Before fillChartTexts runs they are null, and the mark lookups
     * then return "".
     */
    public ArrayList<StarInfo> starInfosSi = null;
    public ArrayList<StarInfo> starInfosWu = null;
    public ArrayList<StarInfo> starInfosWei = null;
    public ArrayList<StarInfo> starInfosShen = null;
    public ArrayList<StarInfo> starInfosChen = null;
    public ArrayList<StarInfo> starInfosYou = null;
    public ArrayList<StarInfo> starInfosMao = null;
    public ArrayList<StarInfo> starInfosXu = null;
    public ArrayList<StarInfo> starInfosYin = null;
    public ArrayList<StarInfo> starInfosChou = null;
    public ArrayList<StarInfo> starInfosZi = null;
    public ArrayList<StarInfo> starInfosHai = null;

    public TextView summaryView = null;
    /**
     * ppType is "jq_pp" for 节气 charts, and any other value takes the lunar path. runType ("next",
     * "this" or "half") decides how computeGanzhi counts a leap month.
     */
    public String ppType = "";
    public String runType = "";
    /**
     * bureauName is a string from ChartBoard.bureauTable, or "" when the life palace stem or
     * branch is not recognised. computeChart, decadeRange and bureauColumn all key on it.
     */
    public String bureauName = "";
    public String ziweiBranch = "";
    public String lifeLord = "";
    public String bodyLord = "";
    public String ziDouBranch = "";
    /**
     * True when the chart runs forward: gender 1 with a yang year stem, or gender 0 with a yin
     * one. It sets the 博士 order in computeChart and is passed to decadeRange and bureauColumn.
     */
    public Boolean forwardDirection = Boolean.FALSE;
    /**
     * Copied from ChartData.gender in computeChart. 1 and 0 are the only values the direction rule
     * tests.
     */
    public int gender = 1;

    /**
     * One branch character per minor star, all computed in computeChart. An empty string means the
     * star could not be placed. It then matches no palace in buildStarList or findMatches, because
     * the palace branch strings are never empty.
     */
    public String zuoFuBranch = "";
    public String youBiBranch = "";
    public String wenChangBranch = "";
    public String wenQuBranch = "";
    public String sanTaiBranch = "";
    public String baZuoBranch = "";
    public String enGuangBranch = "";
    public String tianGuiBranch = "";
    public String luCunBranch = "";
    public String huoXingBranch = "";
    public String lingXingBranch = "";
    public String qingYangBranch = "";
    public String tuoLuoBranch = "";
    public String tianYueBranch = "";
    public String tianKuiBranch = "";
    public String tianChuBranch = "";
    public String xunKongBranch = "";
    public String fuKongBranch = "";
    /**
     * The eleven branches that follow 禄存 in the chart's direction. getBoShiName maps list index i
     * to BOSHI_NAMES[i + 1], and 禄存's own branch takes BOSHI_NAMES[0].
     */
    public ArrayList<String> boShiBranches = null;
    /**
     * Five characters: the year stem followed by the four stars that take 禄, 权, 科 and 忌, in that
     * order, as starMark also assigns them. bindGongTexts shows it after "四化: " and colours all
     * five characters.
     */
    public String sihuaSummary = "";
    public String tianShouBranch = "";
    public String jieKongBranch = "";
    public String fuJieBranch = "";
    public String chartExtra5 = "";
    public String tianCaiBranch = "";

    /**
     * Minor star names. buildStarList adds them by these exact strings, and the brightness and 四化
     * lookups compare against the same strings, so any change must match the ChartBoard tables.
     */
    public String starQingYang = "\u64ce\u7f8a";
    public String starTuoLuo = "\u9640\u7f57";
    public String starWenChang = "\u6587\u660c";
    public String starWenQu = "\u6587\u66f2";
    public String starHuoXing = "\u706b\u661f";
    public String starLingXing = "\u94c3\u661f";
    public String starZuoFu = "\u5de6\u8f85";
    public String starYouBi = "\u53f3\u5f3c";
    public String starTianYue = "\u5929\u94ba";
    public String starTianKui = "\u5929\u9b41";

    /**
     * Colour strings for the yellow box fill, the normal selection fill and the yellow selection
     * fill. Each is passed to Color.parseColor whenever a box is restyled, so each must remain a
     * valid colour string.
     */
    public String yellowBoxColor = "#F2F2F0";
    public String selectedBgColor = "#DBCFC7";
    public String yellowSelectedColor = "#DCCFC6";
    /**
     * The branch whose group is currently shown as selected. It is "" until setSelectedBranch runs
     * for the first time.
     */
    public String currentBranch = "";
    public DecadeAdapter decadeAdapter = null;
    public CycleAdapter cycleAdapter = null;
    public LinearLayout liunianLayout = null;
    /**
     * Twelve slots in branchIndex order, holding the rotated decade and year labels. They are
     * refilled on each grid tap before their text is copied into the dxLabel and lyLabel views.
     */
    public String[] decadeLabels = {" ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " "};
    public String[] yearLabels = {" ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " "};
    public String[] cellNotes = {"", "", "", "", "", "", "", "", "", "", "", ""};
    public String[] cellSubNotes = {"", "", "", "", "", "", "", "", "", "", "", ""};
    public boolean firstShow = true;
    //当前宫干四化是否已高亮
    public boolean gongGanHighlighted = false;
    /**
     * Adapter positions of the selected decade and year items, with -1 meaning none. The adapters
     * paint the matching item red, and the click handlers ignore a tap on the position that is
     * already selected.
     */
    public int selectedDecadePosition = -1;
    public int selectedYearPosition = -1;
    //收藏的存储方式：1 或 2
    public int favoriteStorageMode = -1;
    public LinearLayout extraLayout = null;
    public String extraText = "";

    //字体调整按钮
    public View.OnClickListener fontClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int mode;
            switch (view.getId()) {
                // Add passes mode 1 and sub passes mode 2 to adjustFontScale. Reset returns early
                // and never reaches that call, and unknown ids are ignored.
                case R.id.pp_bottom_adjust_font_add:
                    mode = 1;
                    break;
                case R.id.pp_bottom_adjust_font_reset:
                    ZwView.resetFontScale(ZwView.this);
                    return;
                case R.id.pp_bottom_adjust_font_sub:
                    mode = 2;
                    break;
                default:
                    return;
            }
            adjustFontScale(mode);
        }
    };
    public BottomMenu menuHelper = null;
    /**
     * Passed to NoteDialog in openNoteEditor. Only the note edit view opens the user note editor;
     * taps on any other view id are ignored.
     */
    public View.OnClickListener noteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.pp_bottom_note_edit_tv) {
                ZwView.openUserNote(ZwView.this);
            }
        }
    };
    /**
     * The result of loadChart. initView reads its segments for the 大运 text, and the year grid
     * reads them to name the 大运 for a chosen year. Both check for null first.
     */
    public ChartData chartData = null;

    //再次点击同一宫干时取消高亮，否则切换到新宫干
    public static void setDxSihuaByGongGan(ZwView view, String gongGan) {
        Log.v("test", "setDxSihuaByGongGan " + gongGan);
        // While the box is unchecked, only the stem is recorded. When the box is checked later,
        // its listener passes currentGongGan back into this method, so the stem recorded now is
        // the one that gets coloured.
        if (!view.gongGanSihuaShown) {
            view.currentGongGan = gongGan;
        } else {
            boolean highlighted;
            // Tapping the same stem again while it is coloured turns the colouring off. Example:
            // tapping 甲 colours its stars, and tapping 甲 again clears them. Tapping 乙 after 甲
            // first clears 甲 and then colours 乙.
            if (view.currentGongGan.equals(gongGan) && view.gongGanHighlighted) {
                view.clearDxSihuaByGongGan(gongGan);
                highlighted = false;
            } else {
                // Only a stem still highlighted is cleared: one only recorded while the box was off
                // was never coloured, and clearing it would turn its stars black.
                if (view.currentGongGan.length() > 0 && view.gongGanHighlighted) {
                    view.clearDxSihuaByGongGan(view.currentGongGan);
                }
                // Only the twelve starCells lists are coloured here. The minorStarCells lists are
                // left as they are.
                view.setCellColors(gongGan, view.starCellsSi);
                view.setCellColors(gongGan, view.starCellsWu);
                view.setCellColors(gongGan, view.starCellsWei);
                view.setCellColors(gongGan, view.starCellsShen);
                view.setCellColors(gongGan, view.starCellsChen);
                view.setCellColors(gongGan, view.starCellsYou);
                view.setCellColors(gongGan, view.starCellsMao);
                view.setCellColors(gongGan, view.starCellsXu);
                view.setCellColors(gongGan, view.starCellsYin);
                view.setCellColors(gongGan, view.starCellsChou);
                view.setCellColors(gongGan, view.starCellsZi);
                view.setCellColors(gongGan, view.starCellsHai);
                view.currentGongGan = gongGan;
                highlighted = true;
            }
            view.gongGanHighlighted = highlighted;
        }
    }

    public static void openSetNote(ZwView view) {
        // ZwSettings.noteSetOpened is raised so that onResume, when the user comes back, compares
        // the saved settings with the current ones and offers to redraw the chart.
        view.startActivity(new Intent(view, ZwSetNote.class));
        ZwSettings.noteSetOpened = true;
    }

    public static void saveFavorite(ZwView view) {
        // Decision order: either storage-one flag saves on the device at once. Otherwise, either
        // storage-two flag saves to the cloud. Otherwise the stored mode is read: 1 saves on the
        // device, 2 saves to the cloud, and any other value opens a dialog asking the user to
        // choose.
        if (!FavoriteStorageFlags.storageOneA && !FavoriteStorageFlags.storageOneB) {
            if (FavoriteStorageFlags.storageTwoA || FavoriteStorageFlags.storageTwoB) {
                view.saveFavoriteStorageTwo();
                return;
            }
            int mode = a.b.k.ChartHelper.favoriteStorageMode(view);
            // The mode read here is stored in favoriteStorageMode even when the dialog branch is
            // taken, so the field reflects the last value read.
            view.favoriteStorageMode = mode;
            if (mode != 1) {
                if (mode != 2) {
                    //尚未设置存储方式时提示用户设置
                    AlertDialog.Builder builder = new AlertDialog.Builder(view);
                    builder.setMessage("\u8bf7\u8bbe\u7f6e\u6536\u85cf\u7684\u5b58\u50a8\u65b9\u5f0f");
                    builder.setPositiveButton("\u786e\u5b9a", new StorageChoiceListener(view))
                            .setNegativeButton("\u53d6\u6d88", null)
                            .create();
                    builder.show();
                    return;
                }
                view.saveFavoriteStorageTwo();
                return;
            }
        }
        view.saveFavoriteStorageOne();
    }

    //恢复默认字体大小
    public static void resetFontScale(ZwView view) {
        // commit writes synchronously, so the scale of 1.0 is on disk before recreate rebuilds the
        // activity.
        SharedPreferences.Editor editor = view.getSharedPreferences("app_font", Context.MODE_PRIVATE).edit();
        editor.putFloat("zw_font_scale_dt", 1.0F);
        editor.commit();
        view.recreate();
    }

    public static void openUserNote(ZwView view) {
        // The static noteSource is set before startActivity. openNoteEditor sets the same field to
        // 2 on its unsaved-chart path.
        NoteState.noteSource = 4;
        view.startActivity(new Intent(view, EditableUserNote.class));
    }

    public static void loadChart(ZwView view) {
        // A null chart sends 34567, which ends the screen through showDataError. A non-null chart
        // sends 12345, and initView builds everything from it. sendEmptyMessage queues the code on
        // the handler's thread whichever thread calls this, so handler must exist first, and
        // onCreate creates it before starting the loader.
        view.chartData = a.b.k.ChartHelper.chartFromRecord(ChartStore.currentRecord(view), 0);
        view.handler.sendEmptyMessage(view.chartData != null ? 12345 : 34567);
    }

    public ArrowView mainArrow = null;
    public ArrowView sideArrow = null;
    public ArrowView extraArrow = null;

    public static void initView(ZwView view) {
        // The layout root is stored on the activity. Its background is replaced only when yellowBg
        // is set. Color.parseColor throws IllegalArgumentException if yellowBgColor is not a colour
        // string it understands.
        view.wholeBgLayout = (LinearLayout) view.findViewById(R.id.zw_whole_bg_ll);
        if (view.yellowBg) {
            view.wholeBgLayout.setBackgroundColor(Color.parseColor(view.yellowBgColor));
        }
        // New lists are created on every call. setupDecadeGrid and setupCycleGrid, later in this
        // method, give these same objects to the adapters, and refreshDisplay and fillChartTexts
        // add into them. Any earlier contents are therefore dropped.
        view.decades = new ArrayList<>();
        view.yearRows = new ArrayList<>();
        view.starCellsSi = new ArrayList<>();
        view.starCellsWu = new ArrayList<>();
        view.starCellsWei = new ArrayList<>();
        view.starCellsShen = new ArrayList<>();
        view.starCellsChen = new ArrayList<>();
        view.starCellsYou = new ArrayList<>();
        view.starCellsMao = new ArrayList<>();
        view.starCellsXu = new ArrayList<>();
        view.starCellsYin = new ArrayList<>();
        view.starCellsChou = new ArrayList<>();
        view.starCellsZi = new ArrayList<>();
        view.starCellsHai = new ArrayList<>();
        view.minorStarCellsSi = new ArrayList<>();
        view.minorStarCellsWu = new ArrayList<>();
        view.minorStarCellsWei = new ArrayList<>();
        view.minorStarCellsShen = new ArrayList<>();
        view.minorStarCellsChen = new ArrayList<>();
        view.minorStarCellsYou = new ArrayList<>();
        view.minorStarCellsMao = new ArrayList<>();
        view.minorStarCellsXu = new ArrayList<>();
        view.minorStarCellsYin = new ArrayList<>();
        view.minorStarCellsChou = new ArrayList<>();
        view.minorStarCellsZi = new ArrayList<>();
        view.minorStarCellsHai = new ArrayList<>();
        // 标题返回按钮
        ((ImageView) view.findViewById(R.id.srg_view_title_back_iv))
                .setOnClickListener(new BackClickListener(view));
        view.paipanSetView = (TextView) view.findViewById(R.id.srg_view_pp_set_tv);
        view.paipanOrgView = (TextView) view.findViewById(R.id.srg_view_pp_set_org_tv);
        view.fontSetView = (TextView) view.findViewById(R.id.srg_view_pp_set_font_tv);
        view.showBaziView = (TextView) view.findViewById(R.id.srg_view_showbz_tv);
        view.showNoteView = (TextView) view.findViewById(R.id.srg_view_showsc_tv);
        // Charts opened from a record, from the cloud or from history show the label [备注] on the
        // note button instead of the layout's text.
        if (ChartData.fromRecord || ChartData.fromCloud || ChartData.fromHistory) {
            view.showNoteView.setText("[备注]");
        }
        // GONE takes the bazi button out of the layout when fromBz is set.
        if (view.fromBz) {
            view.showBaziView.setVisibility(View.GONE);
        }
        view.paipanSetView.setOnClickListener(new PaipanSetClickListener(view));
        view.paipanOrgView.setOnClickListener(new PaipanOrgClickListener(view));
        view.fontSetView.setOnClickListener(new FontSetClickListener(view));
        view.showBaziView.setOnClickListener(new ShowBaziClickListener(view));
        view.showNoteView.setOnClickListener(new ShowNoteClickListener(view));
        // Both year fields start from the true lunar year. computeGanzhi derives the year pillar
        // from chartYear. The 节气 path below replaces only birthYear.
        view.chartYear = ChartData.trueLunarYear;
        // 出生之年为一岁，大限与流年的年份由此数起
        view.birthYear = ChartData.trueLunarYear;
        view.chartMonth = ChartData.trueLunarMonth;
        view.chartDay = ChartData.trueLunarDay;
        view.timeIndex = ChartData.timeIndex;
        view.ppType = ZwSettings.loadPpType(view);
        view.runType = ZwSettings.loadRunType(view);
        // This is true for every ppType except "jq_pp": the second test alone decides, because
        // "nl_pp" also fails it. Example: ppType "" goes to computeGanzhi just like "nl_pp".
        if (view.ppType.equals("nl_pp") || !view.ppType.equals("jq_pp")) {
            view.computeGanzhi();
        } else {
            // Example of the birth year chosen below: trueSolarYear 1990 gives floorMod(126, 60) =
            // 6. If cycle[6] equals the year pillar, birthYear is 1990. Otherwise birthYear is
            // 1989. floorMod keeps the index non-negative for years before 1864.
            view.yearStem = (view.yearGanzhi = ChartData.yearPillar).substring(0, 1);
            view.yearBranch = view.yearGanzhi.substring(1, 2);
            // 节气排盘以立春为岁首：出生之年是年柱之年，即阳历年或其前一年
            view.birthYear = ChartData.trueSolarYear - (GanzhiUtil.cycle[Math.floorMod(ChartData.trueSolarYear - 1864, 60)].equals(ChartData.yearPillar) ? 0 : 1);
            view.hourBranch = ChartData.hourPillar.substring(1, 2);
            view.chartMonth = ZwSettings.termMonth;
            // termDay is clamped in ZwSettings itself, so the shared static changes too and not
            // just the local value. computeChart accepts only days 1 to 30 when it places 紫微.
            if (ZwSettings.termDay > 30) {
                ZwSettings.termDay = 30;
            }
            view.chartDay = ZwSettings.termDay;
            String lifePalace = ChartBoard.lifePalace(view.yearStem, view.chartMonth, view.hourBranch);
            view.lifePalaceGanzhi = lifePalace;
            // A palace result is split only when it is exactly two characters. Otherwise
            // lifePalaceStem and lifePalaceBranch keep their earlier values, which are "" on a
            // first build, and computeChart then finds no bureau.
            if (lifePalace != null && lifePalace.length() == 2) {
                view.lifePalaceStem = view.lifePalaceGanzhi.substring(0, 1);
                view.lifePalaceBranch = view.lifePalaceGanzhi.substring(1, 2);
            }
            String bodyPalace = ChartBoard.bodyPalace(view.yearStem, view.chartMonth, view.hourBranch);
            view.bodyPalaceGanzhi = bodyPalace;
            if (bodyPalace != null && bodyPalace.length() == 2) {
                view.bodyPalaceBranch = view.bodyPalaceGanzhi.substring(1, 2);
            }
        }
        // 阳历农历时间显示
        view.bothTimeView = (TextView) view.findViewById(R.id.srg_view_bothtime_tv);
        view.bothRealTimeView = (TextView) view.findViewById(R.id.srg_view_bothtime_realtime_tv);
        view.bzSexView = (TextView) view.findViewById(R.id.srg_view_bz_sex_tv);
        view.bzView = (TextView) view.findViewById(R.id.srg_view_bz_tv);
        view.daYunView = (TextView) view.findViewById(R.id.seg_gong_bz_luck_mid);
        String solarText;
        // With an unknown hour, the solar line ends at the day and leaves out the hour, the
        // minutes and the daylight-saving note.
        if (!ChartData.hourUnknown) {
            solarText = "阳历" + ChartData.solarYear + "年"
                    + ChartData.solarMonth + "月" + ChartData.solarDay
                    + "日" + ChartData.solarHour + "时" + ChartData.solarMinute + "分";
            if (ChartData.daylightSaving) {
                solarText = solarText + "\n(夏令时校正)";
            }
        } else {
            solarText = "阳历" + ChartData.solarYear + "年"
                    + ChartData.solarMonth + "月" + ChartData.solarDay + "日，时辰不详";
        }
        String yearSuffix;
        // For a leap month, 闰 is placed right after 年, so the text reads 年闰 followed by the month
        // and 月.
        if (ChartData.leapMonth) {
            yearSuffix = "年闰";
        } else {
            yearSuffix = "年";
        }
        StringBuilder lunarBuilder;
        // The lunar line gains the hour branch only when the hour is known. hourPillar must then
        // have at least two characters, or substring throws.
        if (!ChartData.hourUnknown) {
            lunarBuilder = new StringBuilder("农历");
            lunarBuilder.append(ChartData.lunarYear);
            lunarBuilder.append(yearSuffix);
            lunarBuilder.append(ChartData.lunarMonth);
            lunarBuilder.append("月");
            lunarBuilder.append(ChartData.lunarDay);
            lunarBuilder.append(",");
            lunarBuilder.append(ChartData.hourPillar.substring(1, 2)).append("时");
        } else {
            lunarBuilder = new StringBuilder("农历");
            lunarBuilder.append(ChartData.lunarYear);
            lunarBuilder.append(yearSuffix);
            lunarBuilder.append(ChartData.lunarMonth);
            lunarBuilder.append("月");
            lunarBuilder.append(ChartData.lunarDay);
        }
        // The lunar line is also kept in lunarDate, separate from the combined solar and lunar
        // text.
        String dateText = solarText + "\n" + (view.lunarDate = lunarBuilder.toString());
        // For 节气 charts a third line shows the solar term name, its month and the day count after
        // it. Other charts show only the solar and lunar lines.
        view.bothTimeView.setText(view.ppType.equals("jq_pp")
                ? dateText + "\n" + ZwSettings.termName + "("
                        + ZwSettings.termMonth + "月)后第" + ZwSettings.termDay + "日"
                : dateText);
        // The true solar time line stays hidden unless useTrueSolarTime is set.
        view.bothRealTimeView.setVisibility(View.GONE);
        if (ChartData.useTrueSolarTime) {
            view.bothRealTimeView.setVisibility(View.VISIBLE);
            String realTimeText = "真太阳时:" + ChartData.trueSolarYear
                    + "年" + ChartData.trueSolarMonth + "月" + ChartData.trueSolarDay + "日"
                    + ChartData.trueSolarHour + "时" + ChartData.trueSolarMinute + "分";
            // The lunar date is appended only from 1901 on. For an earlier true solar year, the
            // line shows the solar time alone.
            if (ChartData.trueSolarYear >= 1901) {
                realTimeText = realTimeText + ",农历" + ChartData.trueLunarYear
                        + "年" + ChartData.trueLunarMonth + "月" + ChartData.trueLunarDay + "日";
            }
            // An empty hour name adds nothing, so no extra space or 时 appears at the end of the
            // line.
            String hourName = GanzhiUtil.hourName(ChartData.trueSolarHour);
            if (hourName.length() > 0) {
                realTimeText = realTimeText + " " + hourName + "时";
            }
            StringBuilder placeBuilder;
            String realTime;
            // The place part shows either the longitude or the province and city. The fallback
            // longitude is added only when the city is empty, AppConfig.showLongitude is set, and
            // cityLongitude is not empty.
            if (ChartData.useLongitude) {
                placeBuilder = new StringBuilder(realTimeText).append("(东经");
                placeBuilder.append(ChartData.longitude);
                placeBuilder.append(")");
                realTime = placeBuilder.toString();
            } else {
                realTime = realTimeText + "(" + ChartData.province
                        + ChartData.city + ")";
                if (ChartData.city.length() < 1 && AppConfig.showLongitude && ChartData.cityLongitude.length() > 0) {
                    placeBuilder = new StringBuilder(realTime).append(" 东经");
                    placeBuilder.append(ChartData.cityLongitude);
                    realTime = placeBuilder.toString();
                }
            }
            view.bothRealTimeView.setText(realTime);
        }
        // 显示八字
        String daYunText = "";
        StringBuilder stemBuilder = new StringBuilder();
        stemBuilder.append(ChartData.yearPillar.substring(0, 1)).append("  ");
        stemBuilder.append(ChartData.monthPillar.substring(0, 1)).append("  ");
        stemBuilder.append(ChartData.dayPillar.substring(0, 1)).append("  ");
        StringBuilder branchBuilder = new StringBuilder(
                stemBuilder.append(ChartData.hourPillar.substring(0, 1)).toString() + "\n");
        branchBuilder.append(ChartData.yearPillar.substring(1, 2)).append("  ");
        branchBuilder.append(ChartData.monthPillar.substring(1, 2)).append("  ");
        branchBuilder.append(ChartData.dayPillar.substring(1, 2)).append("  ");
        String bazi = branchBuilder.append(ChartData.hourPillar.substring(1, 2)).toString();
        // In bazi, each of the first three stems is followed by two spaces. The stems therefore
        // sit at indexes 0, 3, 6 and 9, the newline at 10, and the branches at 11, 14, 17 and 20.
        // The spans below use exactly these offsets. Every pillar needs at least two characters
        // for the substrings.
        SpannableStringBuilder span = new SpannableStringBuilder(bazi);
        ForegroundColorSpan yearStemSpan = view.elementColorSpan(GanzhiUtil.stemElement(ChartData.yearPillar.substring(0, 1)));
        ForegroundColorSpan yearBranchSpan = view.elementColorSpan(GanzhiUtil.branchElement(ChartData.yearPillar.substring(1, 2)));
        ForegroundColorSpan monthStemSpan = view.elementColorSpan(GanzhiUtil.stemElement(ChartData.monthPillar.substring(0, 1)));
        ForegroundColorSpan monthBranchSpan = view.elementColorSpan(GanzhiUtil.branchElement(ChartData.monthPillar.substring(1, 2)));
        ForegroundColorSpan dayStemSpan = view.elementColorSpan(GanzhiUtil.stemElement(ChartData.dayPillar.substring(0, 1)));
        ForegroundColorSpan dayBranchSpan = view.elementColorSpan(GanzhiUtil.branchElement(ChartData.dayPillar.substring(1, 2)));
        ForegroundColorSpan hourStemSpan = view.elementColorSpan(GanzhiUtil.stemElement(ChartData.hourPillar.substring(0, 1)));
        ForegroundColorSpan hourBranchSpan = view.elementColorSpan(GanzhiUtil.branchElement(ChartData.hourPillar.substring(1, 2)));
        // 天干
        span.setSpan(yearStemSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(monthStemSpan, 3, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(dayStemSpan, 6, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(hourStemSpan, 9, 10, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 地支
        span.setSpan(yearBranchSpan, 11, 12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(monthBranchSpan, 14, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(dayBranchSpan, 17, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(hourBranchSpan, 20, 21, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        view.bzView.setText(span);
        String sexText;
        // Gender 1 shows 乾, and any other value shows 坤.
        if (ChartData.gender == 1) {
            sexText = "乾";
        } else {
            sexText = "坤";
        }
        view.bzSexView.setText(sexText);
        if (view.chartData != null) {
            int startAge = 0;
            String stems = "";
            String branches = "";
            // Segment 0 is skipped, at most segments 1 to 8 are listed, and startAge comes from
            // segment 1. Example: ten segments list 1 to 8. A single segment lists none, and
            // startAge then stays 0.
            for (int i = 1; i < view.chartData.segments.size() && i <= 8; i++) {
                if (i == 1) {
                    startAge = view.chartData.segments.get(i).age;
                }
                String luckPillar = view.chartData.segments.get(i).label;
                // Each label gives its first character to the stem row and its second to the
                // branch row. The spaces between them are kept, and trim removes only the one at
                // the end.
                stems = stems + luckPillar.substring(0, 1) + " ";
                branches = branches + luckPillar.substring(1, 2) + " ";
            }
            String stemsTrimmed = stems.trim();
            String branchesTrimmed = branches.trim();
            String cycleText = startAge + "\n"
                    + stemsTrimmed + "\n" + branchesTrimmed;
            ChartData chart = view.chartData;
            // The last line gives the years, months and days after birth at which the first 大运
            // starts.
            daYunText = cycleText + "\n"
                    + chart.startYears + "年" + chart.startMonths() + "后" + chart.startDays
                            + "日交脱大运";
        }
        // The hint text is non-empty whenever a chart is loaded, because cycleText always contains
        // newlines. So in practice the view is hidden only when chartData is null.
        if (daYunText.length() > 0) {
            view.daYunView.setText(daYunText);
        } else {
            view.daYunView.setVisibility(View.GONE);
        }
        // 显示农历还是节气
        view.paipanNoteView = (TextView) view.findViewById(R.id.srg_view_pp_note_tv);
        // A lunar chart with a leap month shows the warning text in red. 节气 charts never show that
        // text.
        if (view.ppType.equals("jq_pp")) {
            view.paipanNoteView.setText("节气排盘");
        } else {
            String lunarDesc;
            if (ChartData.leapMonth) {
                view.paipanNoteView.setTextColor(Color.rgb(254, 2, 1));
                lunarDesc = "农历月闰，注意设置";
            } else {
                lunarDesc = "农历排盘";
            }
            view.paipanNoteView.setText(lunarDesc);
        }
        // 三方四正
        view.sanFangSiZhengShape = (SanFangSiZhengShape) view.findViewById(R.id.seg_gong_sfsz_view);
        view.titleView = (TextView) view.findViewById(R.id.zwsrg_view_title_title);
        view.borderLayout = (LinearLayout) view.findViewById(R.id.seg_gong_mid_ll);
        // View id suffixes run from 0 to 15 and skip 5, 6, 9 and 10: Si 0, Wu 1, Wei 2, Shen 3,
        // Chen 4, You 7, Mao 8, Xu 11, Yin 12, Chou 13, Zi 14, Hai 15. Every view family below
        // keeps this same mapping.
        view.nameViewSi = (TextView) view.findViewById(R.id.seg_gong_name_tv_0);
        view.nameViewWu = (TextView) view.findViewById(R.id.seg_gong_name_tv_1);
        view.nameViewWei = (TextView) view.findViewById(R.id.seg_gong_name_tv_2);
        view.nameViewShen = (TextView) view.findViewById(R.id.seg_gong_name_tv_3);
        view.nameViewChen = (TextView) view.findViewById(R.id.seg_gong_name_tv_4);
        view.nameViewYou = (TextView) view.findViewById(R.id.seg_gong_name_tv_7);
        view.nameViewMao = (TextView) view.findViewById(R.id.seg_gong_name_tv_8);
        view.nameViewXu = (TextView) view.findViewById(R.id.seg_gong_name_tv_11);
        view.nameViewYin = (TextView) view.findViewById(R.id.seg_gong_name_tv_12);
        view.nameViewChou = (TextView) view.findViewById(R.id.seg_gong_name_tv_13);
        view.nameViewZi = (TextView) view.findViewById(R.id.seg_gong_name_tv_14);
        view.nameViewHai = (TextView) view.findViewById(R.id.seg_gong_name_tv_15);
        view.rangeViewSi = (TextView) view.findViewById(R.id.seg_gong_dx_tv_0);
        view.rangeViewWu = (TextView) view.findViewById(R.id.seg_gong_dx_tv_1);
        view.rangeViewWei = (TextView) view.findViewById(R.id.seg_gong_dx_tv_2);
        view.rangeViewShen = (TextView) view.findViewById(R.id.seg_gong_dx_tv_3);
        view.rangeViewChen = (TextView) view.findViewById(R.id.seg_gong_dx_tv_4);
        view.rangeViewYou = (TextView) view.findViewById(R.id.seg_gong_dx_tv_7);
        view.rangeViewMao = (TextView) view.findViewById(R.id.seg_gong_dx_tv_8);
        view.rangeViewXu = (TextView) view.findViewById(R.id.seg_gong_dx_tv_11);
        view.rangeViewYin = (TextView) view.findViewById(R.id.seg_gong_dx_tv_12);
        view.rangeViewChou = (TextView) view.findViewById(R.id.seg_gong_dx_tv_13);
        view.rangeViewZi = (TextView) view.findViewById(R.id.seg_gong_dx_tv_14);
        view.rangeViewHai = (TextView) view.findViewById(R.id.seg_gong_dx_tv_15);
        // 地支宫
        view.branchViewSi = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_0);
        view.branchViewWu = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_1);
        view.branchViewWei = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_2);
        view.branchViewShen = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_3);
        view.branchViewChen = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_4);
        view.branchViewYou = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_7);
        view.branchViewMao = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_8);
        view.branchViewXu = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_11);
        view.branchViewYin = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_12);
        view.branchViewChou = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_13);
        view.branchViewZi = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_14);
        view.branchViewHai = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_zhi_15);
        // Stem views use the same id suffixes. showTianganZihua later reads these views back, so a
        // wrong id here would make the arrows use another palace's stem.
        view.stemViewSi = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_0);
        view.stemViewWu = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_1);
        view.stemViewWei = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_2);
        view.stemViewShen = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_3);
        view.stemViewChen = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_4);
        view.stemViewYou = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_7);
        view.stemViewMao = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_8);
        view.stemViewXu = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_11);
        view.stemViewYin = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_12);
        view.stemViewChou = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_13);
        view.stemViewZi = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_14);
        view.stemViewHai = (TextView) view.findViewById(R.id.seg_gong_dizhi_tv_gan_15);
        view.changShengViewSi = (TextView) view.findViewById(R.id.seg_gong_zs_tv_0);
        view.changShengViewWu = (TextView) view.findViewById(R.id.seg_gong_zs_tv_1);
        view.changShengViewWei = (TextView) view.findViewById(R.id.seg_gong_zs_tv_2);
        view.changShengViewShen = (TextView) view.findViewById(R.id.seg_gong_zs_tv_3);
        view.changShengViewChen = (TextView) view.findViewById(R.id.seg_gong_zs_tv_4);
        view.changShengViewYou = (TextView) view.findViewById(R.id.seg_gong_zs_tv_7);
        view.changShengViewMao = (TextView) view.findViewById(R.id.seg_gong_zs_tv_8);
        view.changShengViewXu = (TextView) view.findViewById(R.id.seg_gong_zs_tv_11);
        view.changShengViewYin = (TextView) view.findViewById(R.id.seg_gong_zs_tv_12);
        view.changShengViewChou = (TextView) view.findViewById(R.id.seg_gong_zs_tv_13);
        view.changShengViewZi = (TextView) view.findViewById(R.id.seg_gong_zs_tv_14);
        view.changShengViewHai = (TextView) view.findViewById(R.id.seg_gong_zs_tv_15);
        view.bodyMarkViewSi = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_0);
        view.bodyMarkViewWu = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_1);
        view.bodyMarkViewWei = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_2);
        view.bodyMarkViewShen = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_3);
        view.bodyMarkViewChen = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_4);
        view.bodyMarkViewYou = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_7);
        view.bodyMarkViewMao = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_8);
        view.bodyMarkViewXu = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_11);
        view.bodyMarkViewYin = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_12);
        view.bodyMarkViewChou = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_13);
        view.bodyMarkViewZi = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_14);
        view.bodyMarkViewHai = (TextView) view.findViewById(R.id.seg_gong_shengong_tv_15);
        // 神煞
        view.shenShaViewSi = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_0);
        view.shenShaViewWu = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_1);
        view.shenShaViewWei = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_2);
        view.shenShaViewShen = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_3);
        view.shenShaViewChen = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_4);
        view.shenShaViewYou = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_7);
        view.shenShaViewMao = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_8);
        view.shenShaViewXu = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_11);
        view.shenShaViewYin = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_12);
        view.shenShaViewChou = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_13);
        view.shenShaViewZi = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_14);
        view.shenShaViewHai = (TextView) view.findViewById(R.id.seg_gong_shensha_tv_15);
        // 博士
        view.boShiViewSi = (TextView) view.findViewById(R.id.seg_gong_bs_tv_0);
        view.boShiViewWu = (TextView) view.findViewById(R.id.seg_gong_bs_tv_1);
        view.boShiViewWei = (TextView) view.findViewById(R.id.seg_gong_bs_tv_2);
        view.boShiViewShen = (TextView) view.findViewById(R.id.seg_gong_bs_tv_3);
        view.boShiViewChen = (TextView) view.findViewById(R.id.seg_gong_bs_tv_4);
        view.boShiViewYou = (TextView) view.findViewById(R.id.seg_gong_bs_tv_7);
        view.boShiViewMao = (TextView) view.findViewById(R.id.seg_gong_bs_tv_8);
        view.boShiViewXu = (TextView) view.findViewById(R.id.seg_gong_bs_tv_11);
        view.boShiViewYin = (TextView) view.findViewById(R.id.seg_gong_bs_tv_12);
        view.boShiViewChou = (TextView) view.findViewById(R.id.seg_gong_bs_tv_13);
        view.boShiViewZi = (TextView) view.findViewById(R.id.seg_gong_bs_tv_14);
        view.boShiViewHai = (TextView) view.findViewById(R.id.seg_gong_bs_tv_15);
        view.dxLabelViewSi = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_0);
        view.dxLabelViewWu = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_1);
        view.dxLabelViewWei = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_2);
        view.dxLabelViewShen = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_3);
        view.dxLabelViewChen = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_4);
        view.dxLabelViewYou = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_7);
        view.dxLabelViewMao = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_8);
        view.dxLabelViewXu = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_11);
        view.dxLabelViewYin = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_12);
        view.dxLabelViewChou = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_13);
        view.dxLabelViewZi = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_14);
        view.dxLabelViewHai = (TextView) view.findViewById(R.id.seg_gong_dxgong_tv_15);
        view.lyLabelViewSi = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_0);
        view.lyLabelViewWu = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_1);
        view.lyLabelViewWei = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_2);
        view.lyLabelViewShen = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_3);
        view.lyLabelViewChen = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_4);
        view.lyLabelViewYou = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_7);
        view.lyLabelViewMao = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_8);
        view.lyLabelViewXu = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_11);
        view.lyLabelViewYin = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_12);
        view.lyLabelViewChou = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_13);
        view.lyLabelViewZi = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_14);
        view.lyLabelViewHai = (TextView) view.findViewById(R.id.seg_gong_lygong_tv_15);
        view.ageViewSi = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_0);
        view.ageViewWu = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_1);
        view.ageViewWei = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_2);
        view.ageViewShen = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_3);
        view.ageViewChen = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_4);
        view.ageViewYou = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_7);
        view.ageViewMao = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_8);
        view.ageViewXu = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_11);
        view.ageViewYin = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_12);
        view.ageViewChou = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_13);
        view.ageViewZi = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_14);
        view.ageViewHai = (TextView) view.findViewById(R.id.seg_gong_liuyear_tv_15);
        // 外框部分
        view.palaceLayoutSi = (RelativeLayout) view.findViewById(R.id.seg_gong_si_rl);
        view.palaceLayoutWu = (RelativeLayout) view.findViewById(R.id.seg_gong_wu_rl);
        view.palaceLayoutWei = (RelativeLayout) view.findViewById(R.id.seg_gong_wei_rl);
        view.palaceLayoutShen = (RelativeLayout) view.findViewById(R.id.seg_gong_shen_rl);
        view.palaceLayoutYou = (RelativeLayout) view.findViewById(R.id.seg_gong_you_rl);
        view.palaceLayoutXu = (RelativeLayout) view.findViewById(R.id.seg_gong_xu_rl);
        view.palaceLayoutHai = (RelativeLayout) view.findViewById(R.id.seg_gong_hai_rl);
        view.palaceLayoutZi = (RelativeLayout) view.findViewById(R.id.seg_gong_zi_rl);
        view.palaceLayoutChou = (RelativeLayout) view.findViewById(R.id.seg_gong_chou_rl);
        view.palaceLayoutYin = (RelativeLayout) view.findViewById(R.id.seg_gong_yin_rl);
        view.palaceLayoutMao = (RelativeLayout) view.findViewById(R.id.seg_gong_mao_rl);
        view.palaceLayoutChen = (RelativeLayout) view.findViewById(R.id.seg_gong_chen_rl);
        view.palaceLayoutSi.setOnClickListener(new SiPalaceClickListener(view));
        view.palaceLayoutYou.setOnClickListener(new YouPalaceClickListener(view));
        view.palaceLayoutChou.setOnClickListener(new ChouPalaceClickListener(view));
        view.palaceLayoutShen.setOnClickListener(new ShenPalaceClickListener(view));
        view.palaceLayoutZi.setOnClickListener(new ZiPalaceClickListener(view));
        view.palaceLayoutChen.setOnClickListener(new ChenPalaceClickListener(view));
        view.palaceLayoutHai.setOnClickListener(new HaiPalaceClickListener(view));
        view.palaceLayoutMao.setOnClickListener(new MaoPalaceClickListener(view));
        view.palaceLayoutWei.setOnClickListener(new WeiPalaceClickListener(view));
        view.palaceLayoutYin.setOnClickListener(new YinPalaceClickListener(view));
        view.palaceLayoutWu.setOnClickListener(new WuPalaceClickListener(view));
        view.palaceLayoutXu.setOnClickListener(new XuPalaceClickListener(view));
        // Star row layouts use the numeric suffixes again. The "below" ids are the minor rows that
        // addStarViews fills.
        view.starRowSi = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_0);
        view.starRowWu = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_1);
        view.starRowWei = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_2);
        view.starRowShen = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_3);
        view.starRowChen = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_4);
        view.starRowYou = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_7);
        view.starRowMao = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_8);
        view.starRowXu = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_11);
        view.starRowYin = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_12);
        view.starRowChou = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_13);
        view.starRowZi = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_14);
        view.starRowHai = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_15);
        view.minorStarRowSi = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below0);
        view.minorStarRowWu = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below1);
        view.minorStarRowWei = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below2);
        view.minorStarRowShen = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below3);
        view.minorStarRowChen = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below4);
        view.minorStarRowYou = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below7);
        view.minorStarRowMao = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below8);
        view.minorStarRowXu = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below11);
        view.minorStarRowYin = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below12);
        view.minorStarRowChou = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below13);
        view.minorStarRowZi = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below14);
        view.minorStarRowHai = (LinearLayout) view.findViewById(R.id.seg_gong_xing_ll_below15);
        // 节气 charts change the title. Lunar charts keep the title from the layout.
        if (view.ppType.equals("jq_pp")) {
            view.titleView.setText("八字排盘宝-紫微(节气)");
        }
        // The order of these calls matters. computeChart places the stars and sets the bureau and
        // direction that refreshDisplay needs for the ranges. refreshDisplay writes the palace
        // stems and the decades. fillChartTexts then fills the star rows, and the grids wrap lists
        // that are already filled. bindViews must come before restoreCheckboxes, because
        // setChecked there can fire listeners that draw arrows and colour the starCells.
        view.computeChart();
        view.refreshDisplay();
        view.fillChartTexts();
        view.setupPalaceBoxes();
        view.loadSettings();
        view.bindViews();
        view.setupCycleGrid();
        view.applySanFang();
        view.setupDecadeGrid();
        view.setupCenterTexts();
        view.fillAgeLabels(view.noteFlag);
        // The saved scale is loaded first. Step 0 then applies it to every view without changing
        // the stored value. setupCenterTexts and both grid setups have run by now, so their views
        // are bound when they are scaled.
        FontScale.currentScale = FontScale.readScale(view);
        view.adjustFontScale(0);
        view.restoreCheckboxes();
        view.reportUsage();
        // This runs last, after the whole chart exists, because toggling this checkbox restarts
        // the activity.
        view.initYellowBgCheckBox();
    }

    public boolean m_bChartReady = false;

    public String clockInput = "";
    public String noteInput = "";

    /**
     * Fills the four result groups from the twelve palace stems, then shows and colours an arrow for
     * each non-empty result. This method only ever turns arrows on. An arrow made visible by an
     * earlier call stays visible even if its lookup is now empty. Every arrow field must be
     * non-null before a matching result is non-empty.
     */
    public static void showTianganZihua(ZwView view) {
        Log.v("test", "showTianganzihua");
        // The stems are read back from the views that refreshDisplay wrote. A palace whose ganzhi
        // did not resolve keeps whatever text its view already had, and that text is then used as
        // the stem.
        String palaceStemSi = view.stemViewSi.getText().toString();
        String palaceStemWu = view.stemViewWu.getText().toString();
        String palaceStemWei = view.stemViewWei.getText().toString();
        String palaceStemShen = view.stemViewShen.getText().toString();
        String palaceStemChen = view.stemViewChen.getText().toString();
        String palaceStemYou = view.stemViewYou.getText().toString();
        String palaceStemMao = view.stemViewMao.getText().toString();
        String palaceStemXu = view.stemViewXu.getText().toString();
        String palaceStemYin = view.stemViewYin.getText().toString();
        String palaceStemChou = view.stemViewChou.getText().toString();
        String palaceStemZi = view.stemViewZi.getText().toString();
        String palaceStemHai = view.stemViewHai.getText().toString();

        // first and second match against the palace's own list
        view.selfMarkSi = view.firstStarMark(palaceStemSi, view.starInfosSi);
        view.selfMarkWu = view.firstStarMark(palaceStemWu, view.starInfosWu);
        view.selfMarkWei = view.firstStarMark(palaceStemWei, view.starInfosWei);
        view.selfMarkShen = view.firstStarMark(palaceStemShen, view.starInfosShen);
        view.selfMarkChen = view.firstStarMark(palaceStemChen, view.starInfosChen);
        view.selfMarkYou = view.firstStarMark(palaceStemYou, view.starInfosYou);
        view.selfMarkMao = view.firstStarMark(palaceStemMao, view.starInfosMao);
        view.selfMarkXu = view.firstStarMark(palaceStemXu, view.starInfosXu);
        view.selfMarkYin = view.firstStarMark(palaceStemYin, view.starInfosYin);
        view.selfMarkChou = view.firstStarMark(palaceStemChou, view.starInfosChou);
        view.selfMarkZi = view.firstStarMark(palaceStemZi, view.starInfosZi);
        view.selfMarkHai = view.firstStarMark(palaceStemHai, view.starInfosHai);
        // Each second lookup excludes the first mark. Example: stars 廉贞 and 破军 with stem 甲 give 禄
        // as the first mark and 权 as the second. A palace with only one marked star gets an empty
        // second mark.
        view.secondSelfMarkSi = view.firstDifferentStarMark(palaceStemSi, view.starInfosSi, view.selfMarkSi);
        view.secondSelfMarkWu = view.firstDifferentStarMark(palaceStemWu, view.starInfosWu, view.selfMarkWu);
        view.secondSelfMarkWei = view.firstDifferentStarMark(palaceStemWei, view.starInfosWei, view.selfMarkWei);
        view.secondSelfMarkShen = view.firstDifferentStarMark(palaceStemShen, view.starInfosShen, view.selfMarkShen);
        view.secondSelfMarkChen = view.firstDifferentStarMark(palaceStemChen, view.starInfosChen, view.selfMarkChen);
        view.secondSelfMarkYou = view.firstDifferentStarMark(palaceStemYou, view.starInfosYou, view.selfMarkYou);
        view.secondSelfMarkMao = view.firstDifferentStarMark(palaceStemMao, view.starInfosMao, view.selfMarkMao);
        view.secondSelfMarkXu = view.firstDifferentStarMark(palaceStemXu, view.starInfosXu, view.selfMarkXu);
        view.secondSelfMarkYin = view.firstDifferentStarMark(palaceStemYin, view.starInfosYin, view.selfMarkYin);
        view.secondSelfMarkChou = view.firstDifferentStarMark(palaceStemChou, view.starInfosChou, view.selfMarkChou);
        view.secondSelfMarkZi = view.firstDifferentStarMark(palaceStemZi, view.starInfosZi, view.selfMarkZi);
        view.secondSelfMarkHai = view.firstDifferentStarMark(palaceStemHai, view.starInfosHai, view.selfMarkHai);

        // first and second match against the opposite palace's list
        view.oppositeMarkSi = view.firstStarMark(palaceStemSi, view.starInfosHai);
        view.oppositeMarkWu = view.firstStarMark(palaceStemWu, view.starInfosZi);
        view.oppositeMarkWei = view.firstStarMark(palaceStemWei, view.starInfosChou);
        view.oppositeMarkShen = view.firstStarMark(palaceStemShen, view.starInfosYin);
        view.oppositeMarkChen = view.firstStarMark(palaceStemChen, view.starInfosXu);
        view.oppositeMarkYou = view.firstStarMark(palaceStemYou, view.starInfosMao);
        view.oppositeMarkMao = view.firstStarMark(palaceStemMao, view.starInfosYou);
        view.oppositeMarkXu = view.firstStarMark(palaceStemXu, view.starInfosChen);
        view.oppositeMarkYin = view.firstStarMark(palaceStemYin, view.starInfosShen);
        view.oppositeMarkChou = view.firstStarMark(palaceStemChou, view.starInfosWei);
        view.oppositeMarkZi = view.firstStarMark(palaceStemZi, view.starInfosWu);
        view.oppositeMarkHai = view.firstStarMark(palaceStemHai, view.starInfosSi);
        view.secondOppositeMarkSi = view.firstDifferentStarMark(palaceStemSi, view.starInfosHai, view.oppositeMarkSi);
        view.secondOppositeMarkWu = view.firstDifferentStarMark(palaceStemWu, view.starInfosZi, view.oppositeMarkWu);
        view.secondOppositeMarkWei = view.firstDifferentStarMark(palaceStemWei, view.starInfosChou, view.oppositeMarkWei);
        view.secondOppositeMarkShen = view.firstDifferentStarMark(palaceStemShen, view.starInfosYin, view.oppositeMarkShen);
        view.secondOppositeMarkChen = view.firstDifferentStarMark(palaceStemChen, view.starInfosXu, view.oppositeMarkChen);
        view.secondOppositeMarkYou = view.firstDifferentStarMark(palaceStemYou, view.starInfosMao, view.oppositeMarkYou);
        view.secondOppositeMarkMao = view.firstDifferentStarMark(palaceStemMao, view.starInfosYou, view.oppositeMarkMao);
        view.secondOppositeMarkXu = view.firstDifferentStarMark(palaceStemXu, view.starInfosChen, view.oppositeMarkXu);
        view.secondOppositeMarkYin = view.firstDifferentStarMark(palaceStemYin, view.starInfosShen, view.oppositeMarkYin);
        view.secondOppositeMarkChou = view.firstDifferentStarMark(palaceStemChou, view.starInfosWei, view.oppositeMarkChou);
        view.secondOppositeMarkZi = view.firstDifferentStarMark(palaceStemZi, view.starInfosWu, view.oppositeMarkZi);
        view.secondOppositeMarkHai = view.firstDifferentStarMark(palaceStemHai, view.starInfosSi, view.oppositeMarkHai);

        // colorOf picks the 禄, 权, 科 or 忌 colour from the mark's last character. The arrow keeps
        // this colour and stays visible until the next call or until hideArrows.
        if (view.selfMarkSi != null && view.selfMarkSi.length() > 0) {
            view.outsideArrowSi.setVisibility(View.VISIBLE);
            view.outsideArrowSi.setColor(view.colorOf(view.selfMarkSi));
        }
        if (view.selfMarkWu != null && view.selfMarkWu.length() > 0) {
            view.outsideArrowWu.setVisibility(View.VISIBLE);
            view.outsideArrowWu.setColor(view.colorOf(view.selfMarkWu));
        }
        if (view.selfMarkWei != null && view.selfMarkWei.length() > 0) {
            view.outsideArrowWei.setVisibility(View.VISIBLE);
            view.outsideArrowWei.setColor(view.colorOf(view.selfMarkWei));
        }
        if (view.selfMarkShen != null && view.selfMarkShen.length() > 0) {
            view.outsideArrowShen.setVisibility(View.VISIBLE);
            view.outsideArrowShen.setColor(view.colorOf(view.selfMarkShen));
        }
        if (view.selfMarkChen != null && view.selfMarkChen.length() > 0) {
            view.outsideArrowChen.setVisibility(View.VISIBLE);
            view.outsideArrowChen.setColor(view.colorOf(view.selfMarkChen));
        }
        if (view.selfMarkYou != null && view.selfMarkYou.length() > 0) {
            view.outsideArrowYou.setVisibility(View.VISIBLE);
            view.outsideArrowYou.setColor(view.colorOf(view.selfMarkYou));
        }
        if (view.selfMarkMao != null && view.selfMarkMao.length() > 0) {
            view.outsideArrowMao.setVisibility(View.VISIBLE);
            view.outsideArrowMao.setColor(view.colorOf(view.selfMarkMao));
        }
        if (view.selfMarkXu != null && view.selfMarkXu.length() > 0) {
            view.outsideArrowXu.setVisibility(View.VISIBLE);
            view.outsideArrowXu.setColor(view.colorOf(view.selfMarkXu));
        }
        if (view.selfMarkYin != null && view.selfMarkYin.length() > 0) {
            view.outsideArrowYin.setVisibility(View.VISIBLE);
            view.outsideArrowYin.setColor(view.colorOf(view.selfMarkYin));
        }
        if (view.selfMarkChou != null && view.selfMarkChou.length() > 0) {
            view.outsideArrowChou.setVisibility(View.VISIBLE);
            view.outsideArrowChou.setColor(view.colorOf(view.selfMarkChou));
        }
        if (view.selfMarkZi != null && view.selfMarkZi.length() > 0) {
            view.outsideArrowZi.setVisibility(View.VISIBLE);
            view.outsideArrowZi.setColor(view.colorOf(view.selfMarkZi));
        }
        if (view.selfMarkHai != null && view.selfMarkHai.length() > 0) {
            view.outsideArrowHai.setVisibility(View.VISIBLE);
            view.outsideArrowHai.setColor(view.colorOf(view.selfMarkHai));
        }
        if (view.secondSelfMarkSi != null && view.secondSelfMarkSi.length() > 0) {
            view.secondOutsideArrowSi.setVisibility(View.VISIBLE);
            view.secondOutsideArrowSi.setColor(view.colorOf(view.secondSelfMarkSi));
        }
        if (view.secondSelfMarkWu != null && view.secondSelfMarkWu.length() > 0) {
            view.secondOutsideArrowWu.setVisibility(View.VISIBLE);
            view.secondOutsideArrowWu.setColor(view.colorOf(view.secondSelfMarkWu));
        }
        if (view.secondSelfMarkWei != null && view.secondSelfMarkWei.length() > 0) {
            view.secondOutsideArrowWei.setVisibility(View.VISIBLE);
            view.secondOutsideArrowWei.setColor(view.colorOf(view.secondSelfMarkWei));
        }
        if (view.secondSelfMarkShen != null && view.secondSelfMarkShen.length() > 0) {
            view.secondOutsideArrowShen.setVisibility(View.VISIBLE);
            view.secondOutsideArrowShen.setColor(view.colorOf(view.secondSelfMarkShen));
        }
        if (view.secondSelfMarkChen != null && view.secondSelfMarkChen.length() > 0) {
            view.secondOutsideArrowChen.setVisibility(View.VISIBLE);
            view.secondOutsideArrowChen.setColor(view.colorOf(view.secondSelfMarkChen));
        }
        if (view.secondSelfMarkYou != null && view.secondSelfMarkYou.length() > 0) {
            view.secondOutsideArrowYou.setVisibility(View.VISIBLE);
            view.secondOutsideArrowYou.setColor(view.colorOf(view.secondSelfMarkYou));
        }
        if (view.secondSelfMarkMao != null && view.secondSelfMarkMao.length() > 0) {
            view.secondOutsideArrowMao.setVisibility(View.VISIBLE);
            view.secondOutsideArrowMao.setColor(view.colorOf(view.secondSelfMarkMao));
        }
        if (view.secondSelfMarkXu != null && view.secondSelfMarkXu.length() > 0) {
            view.secondOutsideArrowXu.setVisibility(View.VISIBLE);
            view.secondOutsideArrowXu.setColor(view.colorOf(view.secondSelfMarkXu));
        }
        if (view.secondSelfMarkYin != null && view.secondSelfMarkYin.length() > 0) {
            view.secondOutsideArrowYin.setVisibility(View.VISIBLE);
            view.secondOutsideArrowYin.setColor(view.colorOf(view.secondSelfMarkYin));
        }
        if (view.secondSelfMarkChou != null && view.secondSelfMarkChou.length() > 0) {
            view.secondOutsideArrowChou.setVisibility(View.VISIBLE);
            view.secondOutsideArrowChou.setColor(view.colorOf(view.secondSelfMarkChou));
        }
        if (view.secondSelfMarkZi != null && view.secondSelfMarkZi.length() > 0) {
            view.secondOutsideArrowZi.setVisibility(View.VISIBLE);
            view.secondOutsideArrowZi.setColor(view.colorOf(view.secondSelfMarkZi));
        }
        if (view.secondSelfMarkHai != null && view.secondSelfMarkHai.length() > 0) {
            view.secondOutsideArrowHai.setVisibility(View.VISIBLE);
            view.secondOutsideArrowHai.setColor(view.colorOf(view.secondSelfMarkHai));
        }
        // Corner arrows get an angle in addition to colour: 45, 135, 315 and 225 for si, shen, yin
        // and hai.
        if (view.oppositeMarkSi != null && view.oppositeMarkSi.length() > 0) {
            view.insideArrowSi.setVisibility(View.VISIBLE);
            view.insideArrowSi.setColor(view.colorOf(view.oppositeMarkSi));
            view.insideArrowSi.setAngle(45);
        }
        if (view.oppositeMarkWu != null && view.oppositeMarkWu.length() > 0) {
            view.insideArrowWu.setVisibility(View.VISIBLE);
            view.insideArrowWu.setColor(view.colorOf(view.oppositeMarkWu));
        }
        if (view.oppositeMarkWei != null && view.oppositeMarkWei.length() > 0) {
            view.insideArrowWei.setVisibility(View.VISIBLE);
            view.insideArrowWei.setColor(view.colorOf(view.oppositeMarkWei));
        }
        if (view.oppositeMarkShen != null && view.oppositeMarkShen.length() > 0) {
            view.insideArrowShen.setVisibility(View.VISIBLE);
            view.insideArrowShen.setColor(view.colorOf(view.oppositeMarkShen));
            view.insideArrowShen.setAngle(135);
        }
        if (view.oppositeMarkChen != null && view.oppositeMarkChen.length() > 0) {
            view.insideArrowChen.setVisibility(View.VISIBLE);
            view.insideArrowChen.setColor(view.colorOf(view.oppositeMarkChen));
        }
        if (view.oppositeMarkYou != null && view.oppositeMarkYou.length() > 0) {
            view.insideArrowYou.setVisibility(View.VISIBLE);
            view.insideArrowYou.setColor(view.colorOf(view.oppositeMarkYou));
        }
        if (view.oppositeMarkMao != null && view.oppositeMarkMao.length() > 0) {
            view.insideArrowMao.setVisibility(View.VISIBLE);
            view.insideArrowMao.setColor(view.colorOf(view.oppositeMarkMao));
        }
        if (view.oppositeMarkXu != null && view.oppositeMarkXu.length() > 0) {
            view.insideArrowXu.setVisibility(View.VISIBLE);
            view.insideArrowXu.setColor(view.colorOf(view.oppositeMarkXu));
        }
        if (view.oppositeMarkYin != null && view.oppositeMarkYin.length() > 0) {
            view.insideArrowYin.setVisibility(View.VISIBLE);
            view.insideArrowYin.setColor(view.colorOf(view.oppositeMarkYin));
            view.insideArrowYin.setAngle(315);
        }
        if (view.oppositeMarkChou != null && view.oppositeMarkChou.length() > 0) {
            view.insideArrowChou.setVisibility(View.VISIBLE);
            view.insideArrowChou.setColor(view.colorOf(view.oppositeMarkChou));
        }
        if (view.oppositeMarkZi != null && view.oppositeMarkZi.length() > 0) {
            view.insideArrowZi.setVisibility(View.VISIBLE);
            view.insideArrowZi.setColor(view.colorOf(view.oppositeMarkZi));
        }
        if (view.oppositeMarkHai != null && view.oppositeMarkHai.length() > 0) {
            view.insideArrowHai.setVisibility(View.VISIBLE);
            view.insideArrowHai.setColor(view.colorOf(view.oppositeMarkHai));
            view.insideArrowHai.setAngle(225);
        }
        // a second arrow from the same corner spreads both arrows apart
        if (view.secondOppositeMarkSi != null && view.secondOppositeMarkSi.length() > 0) {
            view.secondInsideArrowSi.setVisibility(View.VISIBLE);
            view.secondInsideArrowSi.setColor(view.colorOf(view.secondOppositeMarkSi));
            view.secondInsideArrowSi.setAngle(60);
            // The split puts the pair 15 degrees either side of the single-arrow angle: 45 becomes
            // 30 and 60. insideArrowSi's angle is changed even when oppositeMarkSi was empty and its
            // arrow was never made visible.
            view.insideArrowSi.setAngle(30);
        }
        if (view.secondOppositeMarkWu != null && view.secondOppositeMarkWu.length() > 0) {
            view.secondInsideArrowWu.setVisibility(View.VISIBLE);
            view.secondInsideArrowWu.setColor(view.colorOf(view.secondOppositeMarkWu));
        }
        if (view.secondOppositeMarkWei != null && view.secondOppositeMarkWei.length() > 0) {
            view.secondInsideArrowWei.setVisibility(View.VISIBLE);
            view.secondInsideArrowWei.setColor(view.colorOf(view.secondOppositeMarkWei));
        }
        // The single-arrow blocks run earlier, so these later setAngle calls replace the first
        // arrow's angle whenever a second arrow exists. Shen splits 135 into 120 and 150, Yin
        // splits 315 into 300 and 330, and Hai splits 225 into 210 and 240.
        if (view.secondOppositeMarkShen != null && view.secondOppositeMarkShen.length() > 0) {
            view.secondInsideArrowShen.setVisibility(View.VISIBLE);
            view.secondInsideArrowShen.setColor(view.colorOf(view.secondOppositeMarkShen));
            view.secondInsideArrowShen.setAngle(150);
            view.insideArrowShen.setAngle(120);
        }
        if (view.secondOppositeMarkChen != null && view.secondOppositeMarkChen.length() > 0) {
            view.secondInsideArrowChen.setVisibility(View.VISIBLE);
            view.secondInsideArrowChen.setColor(view.colorOf(view.secondOppositeMarkChen));
        }
        if (view.secondOppositeMarkYou != null && view.secondOppositeMarkYou.length() > 0) {
            view.secondInsideArrowYou.setVisibility(View.VISIBLE);
            view.secondInsideArrowYou.setColor(view.colorOf(view.secondOppositeMarkYou));
        }
        if (view.secondOppositeMarkMao != null && view.secondOppositeMarkMao.length() > 0) {
            view.secondInsideArrowMao.setVisibility(View.VISIBLE);
            view.secondInsideArrowMao.setColor(view.colorOf(view.secondOppositeMarkMao));
        }
        if (view.secondOppositeMarkXu != null && view.secondOppositeMarkXu.length() > 0) {
            view.secondInsideArrowXu.setVisibility(View.VISIBLE);
            view.secondInsideArrowXu.setColor(view.colorOf(view.secondOppositeMarkXu));
        }
        if (view.secondOppositeMarkYin != null && view.secondOppositeMarkYin.length() > 0) {
            view.secondInsideArrowYin.setVisibility(View.VISIBLE);
            view.secondInsideArrowYin.setColor(view.colorOf(view.secondOppositeMarkYin));
            view.secondInsideArrowYin.setAngle(330);
            view.insideArrowYin.setAngle(300);
        }
        if (view.secondOppositeMarkChou != null && view.secondOppositeMarkChou.length() > 0) {
            view.secondInsideArrowChou.setVisibility(View.VISIBLE);
            view.secondInsideArrowChou.setColor(view.colorOf(view.secondOppositeMarkChou));
        }
        if (view.secondOppositeMarkZi != null && view.secondOppositeMarkZi.length() > 0) {
            view.secondInsideArrowZi.setVisibility(View.VISIBLE);
            view.secondInsideArrowZi.setColor(view.colorOf(view.secondOppositeMarkZi));
        }
        if (view.secondOppositeMarkHai != null && view.secondOppositeMarkHai.length() > 0) {
            view.secondInsideArrowHai.setVisibility(View.VISIBLE);
            view.secondInsideArrowHai.setColor(view.colorOf(view.secondOppositeMarkHai));

            view.secondInsideArrowHai.setAngle(240);

            view.insideArrowHai.setAngle(210);

        }
    }

    public static void showDataError(ZwView view) {
        // The overlay is cleared here because the handler does no cleanup of its own for 34567.
        // finish is called after the toast is shown, so the message is visible as the screen
        // closes.
        Toast.makeText(view, "数据错误", Toast.LENGTH_LONG).show();
        view.loadingImage.clearAnimation();
        view.loadingLayout.setVisibility(View.GONE);
        view.finish();
    }

    public static void finishView(ZwView view) {
        view.finish();
    }

    /**
     * The option is written before restartView runs, so the redraw happens after the new value is
     * stored.
     */
    public static void saveYellowBgAndRestart(ZwView view, boolean enabled) {
        ZwSettings.saveYellowBg(view, enabled);
        restartView(view);
    }

    public static void restartView(ZwView view) {
        // A new instance replaces this one. Only from_bz is carried over, and everything else is
        // rebuilt from the saved settings and ChartData.
        Intent intent = new Intent(view, ZwView.class);
        intent.putExtra("from_bz", view.fromBz);
        view.startActivity(intent);
        view.finish();
    }

    public static void openSettings(ZwView view) {
        // fromPaipan is cleared, and bfrompp false is passed, before SetForm starts.
        PaipanState.fromPaipan = false;
        Intent intent = new Intent(view, SetForm.class);
        intent.putExtra("bfrompp", false);
        view.startActivity(intent);
    }

    public final ArrayList<StarInfo> findMatches(String value) {
        // Collects the minor star names whose table entry equals value. Four table scans run in
        // order: month, hour, year branch and year stem. The fixed star fields are compared after
        // that. MatchCollector drops empty and repeated names, so a star found twice appears only
        // once. Each result carries a name only.
        ArrayList<String> monthMatches = new ArrayList<>();
        // Rows 3 to 8 of the column table are searched at chartMonth. The star name comes
        // from column 0 of the same row. Unlike the other tables, there is no guard for a negative
        // index here.
        for (int row = 3; row <= 8; row++) {
            if (ChartBoard.monthPairTable[row][chartMonth].equals(value)) {
                monthMatches.add(ChartBoard.monthPairTable[row][0]);
            }
        }

        ArrayList<String> hourMatches = new ArrayList<>();
        int branchPos = ChartBoard.branchIndex(hourBranch);
        if (branchPos >= 0) {
            // Rows 3 to 6 of the hour table are read at column branchPos + 1, because column 0
            // holds the star names.
            for (int row = 3; row <= 6; row++) {
                if (ChartBoard.branchStarTable[row][branchPos + 1].equals(value)) {
                    hourMatches.add(ChartBoard.branchStarTable[row][0]);
                }
            }
        }

        ArrayList<String> yearBranchMatches = new ArrayList<>();
        int rowPos = ChartBoard.branchIndex(yearBranch);
        if (rowPos >= 0) {
            // This table runs the other way: the row is the year branch index plus 1, columns 1 to
            // 17 hold the positions, and row 0 holds the names.
            for (int col = 1; col < 18; col++) {
                if (ChartBoard.rowStarTable[rowPos + 1][col].equals(value)) {
                    yearBranchMatches.add(ChartBoard.rowStarTable[0][col]);
                }
            }
        }

        ArrayList<String> yearStemMatches = new ArrayList<>();
        int stemPos = ChartBoard.stemIndex(yearStem);
        if (stemPos >= 0) {
            // Columns 5 to 7 of yearStemTable. computeChart reads columns 1 to 5 of the same
            // table, so column 5 is used in both places.
            for (int col = 5; col <= 7; col++) {
                if (ChartBoard.yearStemTable[stemPos + 1][col].equals(value)) {
                    yearStemMatches.add(ChartBoard.yearStemTable[0][col]);
                }
            }
        }

        MatchCollector collector = new MatchCollector();
        collector.appendLines(monthMatches);
        collector.appendLines(hourMatches);
        collector.appendLines(yearBranchMatches);
        collector.appendLines(yearStemMatches);
        // The fixed checks compare value with branch fields that computeChart fills. An empty
        // field never equals a palace branch, so a star that could not be placed adds nothing.
        if (value.equals(sanTaiBranch)) {
            collector.addUniqueLine("三台");
        }
        if (value.equals(baZuoBranch)) {
            collector.addUniqueLine("八座");
        }
        if (value.equals(enGuangBranch)) {
            collector.addUniqueLine("恩光");
        }
        if (value.equals(tianGuiBranch)) {
            collector.addUniqueLine("天贵");
        }
        int pos = ChartBoard.branchIndex(lifePalaceBranch);
        // 天伤 and 天使 come from rows 1 and 2 of one table, keyed by the life palace branch. The 0 to
        // 11 guard keeps the column between 1 and 12.
        if (pos >= 0 && pos <= 11 && ChartBoard.tianShangShiTable[1][pos + 1].equals(value)) {
            collector.addUniqueLine("天伤");
        }
        pos = ChartBoard.branchIndex(lifePalaceBranch);
        if (pos >= 0 && pos <= 11 && ChartBoard.tianShangShiTable[2][pos + 1].equals(value)) {
            collector.addUniqueLine("天使");
        }
        if (value.equals(tianCaiBranch)) {
            collector.addUniqueLine("天才");
        }
        if (value.equals(tianShouBranch)) {
            collector.addUniqueLine("天寿");
        }
        if (value.equals(tianChuBranch)) {
            collector.addUniqueLine("天厨");
        }
        if (value.equals(jieKongBranch)) {
            collector.addUniqueLine("截空");
        }
        if (value.equals(fuJieBranch)) {
            collector.addUniqueLine("副截");
        }
        if (value.equals(xunKongBranch)) {
            collector.addUniqueLine("旬空");
        }
        if (value.equals(fuKongBranch)) {
            collector.addUniqueLine("副空");
        }

        ArrayList<StarInfo> stars = new ArrayList<StarInfo>();
        int index = 0;
        // Names keep the collector's order. StarInfo's constructor leaves brightness and
        // birthSihua empty for each of them.
        while (index < collector.lines.size()) {
            StarInfo starInfo = new StarInfo();
            starInfo.name = collector.lines.get(index);
            stars.add(starInfo);
            index++;
        }
        return stars;
    }

    public NoteDialog noteDialog;
    public TextView headerText = null;
    public TextView footerText = null;
    public LinearLayout topLayout = null;
    public LinearLayout middleLayout = null;
    public LinearLayout bottomLayout = null;
    public TextView nameText = null;
    public TextView genderText = null;
    public TextView solarDateText = null;
    public TextView lunarDateText = null;
    public TextView ganzhiText = null;
    public TextView placeText = null;
    public String userName = "";
    public String genderValue = "";
    public String lunarDate = "";
    public String ganzhiValue = "";
    public String placeValue = "";
    public TextView leftInfoText = null;
    public TextView rightInfoText = null;
    public TextView topInfoText = null;
    public TextView bottomInfoText = null;
    public TextView ziweiPositionText = null;
    public TextView summaryText = null;
    public TextView transformText = null;
    public TextView decadeNameText = null;
    public TextView yearNameText = null;
    public NoteRecord noteRecord = null;

    public final String lookupShenShaNames(String branch) {
        // Returns up to two names for branch: one from the year-branch table and one from the
        // three-harmony group table, joined by a newline. Example: if both are found the result is
        // "A\nB", if only the group name is found it is "B", and if neither is found it is "".
        int yearIndex = ChartBoard.branchIndex(this.yearBranch);
        String groupStar = "";
        String yearStar = "";
        if (yearIndex >= 0) {
            // Only the first matching column from 1 to 12 counts, and later matches are ignored.
            for (int col = 1; col <= 12; col++) {
                if (ChartBoard.yearBranchStars[yearIndex + 1][col].equals(branch)) {
                    yearStar = ChartBoard.yearBranchStars[0][col];
                    break;
                }
            }
        }
        String names;
        if (yearStar != null && yearStar.length() >= 1) {
            names = yearStar;
        } else {
            names = "";
        }

        // the year branch picks one of the four three-harmony groups
        int group;
        // Groups of three branches: 寅午戌 is 1, 申子辰 is 2, 巳酉丑 is 3, 亥卯未 is 4. Any other branch
        // leaves group at -1 and skips the group lookup.
        if (!yearBranch.equals("寅") && !yearBranch.equals("午") && !yearBranch.equals("戌")) {
            group = -1;
        } else {
            group = 1;
        }
        if (yearBranch.equals("申") || yearBranch.equals("子") || yearBranch.equals("辰")) {
            group = 2;
        }
        if (yearBranch.equals("巳") || yearBranch.equals("酉") || yearBranch.equals("丑")) {
            group = 3;
        }
        if (yearBranch.equals("亥") || yearBranch.equals("卯") || yearBranch.equals("未")) {
            group = 4;
        }
        if (group >= 0) {
            for (int i = 1; i <= 12; i++) {
                if (ChartBoard.branchGroupStars[group][i].equals(branch)) {
                    groupStar = ChartBoard.branchGroupStars[0][i];
                    break;
                }
            }
        }

        if (groupStar != null && groupStar.length() >= 1) {
            StringBuilder builder;
            String separator;
            // When there is no year name, the separator is names itself, which is the empty
            // string, so the result has no leading newline.
            if (names.length() < 1) {
                builder = new StringBuilder();
                separator = names;
            } else {
                builder = new StringBuilder(names);
                separator = "\n";
            }
            names = builder.append(separator).append(groupStar).toString();
        }

        return names;
    }

    public final String lookupChangShengName(String branch) {
        // The bureau column depends on both bureauName and forwardDirection. An unknown bureau
        // gives -1, and every palace then gets an empty label.
        int bureauCol = this.chartBoard.bureauColumn(this.bureauName, this.forwardDirection);
        String result = "";
        if (bureauCol >= 0) {
            for (int row = 0; row < 12; ++row) {
                // Returns the column 0 entry of the first of rows 0 to 11 whose bureau column
                // equals branch.
                if (ChartBoard.bureauStars[row][bureauCol].equals(branch)) {
                    return ChartBoard.bureauStars[row][0];
                }
            }
            return result;
        }
        return result;
    }

    public final void openNoteEditor() {
        // Saved charts show a NoteDialog. A chart from a record reuses one NoteRecord and reloads
        // it from RecordStore at ChartData.position. A collected chart takes the entry at that
        // position from UserCollectionListForm instead. Unsaved charts open EditableUserNote with
        // pp_type 2.
        if (ChartData.isSavedChart) {
            if (ChartData.fromRecord) {
                if (this.noteRecord == null) {
                    this.noteRecord = new NoteRecord();
                }
                this.noteRecord.load(RecordStore.records.get(ChartData.position).data);
            } else {
                this.noteRecord = UserCollectionListForm.collectedNotes.get(ChartData.position);
            }
            (this.noteDialog = new NoteDialog(this, this.noteClickListener, this.noteRecord)).show();
        } else {
            NoteState.noteSource = 2;
            Intent intent = new Intent(this, EditableUserNote.class);
            intent.putExtra("pp_type", 2);
            startActivity(intent);
        }
    }

    /**
     * Builds the stars that sit in the given branch. Main stars come first, with 紫微 put at the
     * front. The minor stars follow in a fixed order. Each star gets its brightness and transform.
     */
    public final ArrayList<StarInfo> buildStarList(String branch) {
        ArrayList<String> names = new ArrayList<>();
        // Main stars come from mainStarPositions. The row is the 紫微 branch index plus 1, columns 1
        // to 13 give each star's branch, and row 0 gives the names. An unknown ziweiBranch leaves
        // only the minor stars.
        int ziweiIndex = ChartBoard.branchIndex(this.ziweiBranch);
        if (ziweiIndex >= 0) {
            for (int starCol = 1; starCol < 14; starCol++) {
                if (ChartBoard.mainStarPositions[ziweiIndex + 1][starCol].equals(branch)) {
                    names.add(ChartBoard.mainStarPositions[0][starCol]);
                }
            }
        }
        // 紫微 is inserted at index 0, ahead of the table stars, and only when branch equals
        // ziweiBranch.
        if (branch.equals(this.ziweiBranch)) {
            names.add(0, "紫微");
        }
        if (branch.equals(this.wenChangBranch)) {
            names.add(this.starWenChang);
        }
        if (branch.equals(this.wenQuBranch)) {
            names.add(this.starWenQu);
        }
        if (branch.equals(this.zuoFuBranch)) {
            names.add(this.starZuoFu);
        }
        if (branch.equals(this.youBiBranch)) {
            names.add(this.starYouBi);
        }
        if (branch.equals(this.tianYueBranch)) {
            names.add(this.starTianYue);
        }
        if (branch.equals(this.tianKuiBranch)) {
            names.add(this.starTianKui);
        }
        if (this.huoXingBranch.equals(branch)) {
            names.add(this.starHuoXing);
        }
        if (this.lingXingBranch.equals(branch)) {
            names.add(this.starLingXing);
        }
        if (branch.equals(this.qingYangBranch)) {
            names.add(this.starQingYang);
        }
        if (branch.equals(this.tuoLuoBranch)) {
            names.add(this.starTuoLuo);
        }

        ArrayList<StarInfo> stars = new ArrayList<>();
        for (int pos = 0; pos < names.size(); pos++) {
            String starName = names.get(pos);
            StarInfo star = new StarInfo();
            star.name = starName;
            // find the star's column in the main star table, else in the minor one
            int col;
            // Brightness search: row 0 of mainStarBrightness, columns 1 to 14. If col reaches 15
            // the star was not found there, and columns 1 to 10 of the minor table are tried. A
            // star found in neither table, or an unknown branch, gets "".
            for (col = 1; col < 15 && !ChartBoard.mainStarBrightness[0][col].equals(starName); col++) {}
            String brightness;
            if (col < 15) {
                int row = ChartBoard.branchIndex(branch);
                if (row >= 0) {
                    brightness = ChartBoard.mainStarBrightness[row + 1][col];
                } else {
                    brightness = "";
                }
            } else {
                int minorCol;
                for (minorCol = 1; minorCol < 11 && !ChartBoard.minorStarBrightness[0][minorCol].equals(starName); minorCol++) {}
                if (minorCol < 11) {
                    int row = ChartBoard.branchIndex(branch);
                    if (row >= 0) {
                        brightness = ChartBoard.minorStarBrightness[row + 1][minorCol];
                    } else {
                        brightness = "";
                    }
                } else {
                    brightness = "";
                }
            }
            // Only a two-character transform is used, and its second character becomes birthSihua.
            // A one-character result is ignored here, unlike in setCellLabels, which accepts both
            // lengths.
            String transform = this.chartBoard.getSihua(this.sihuaType, this.yearStem, starName);
            if (brightness != null && brightness.length() > 0) {
                star.brightness = brightness;
            }
            if (transform != null && transform.length() == 2) {
                star.birthSihua = transform.substring(1, 2);
            }
            stars.add(star);
        }
        names.clear();
        return stars;
    }

    /**
     * position == 0 fills the childhood years before the first decade. position >= 1 fills the ten years of
     * decade position, counting from 1. A position beyond the decade count, or a negative position, leaves the rows
     * unchanged. Example: birthYear 1990 and a first startYear of 1994 give ages 1 to 4 for 1990
     * to 1993.
     */
    public final void fillCalendarRows(int position) {
        if (position == 0) {
            int year;
            if (this.decades != null) {
                int size = this.decades.size();
                if (size >= 1) {
                    this.yearRows.clear();
                    int age = 0;
                    Decade firstDecade = this.decades.get(0);
                    year = this.birthYear;
                    // Rows run from birthYear up to the year before the first decade's startYear.
                    // Example: birthYear 1990 with a first startYear of 1990 adds no rows, but the
                    // list was already cleared, so the grid then shows nothing.
                    while (year < firstDecade.startYear) {
                        ++age;
                        CalendarRow row = new CalendarRow();
                        row.age = age;
                        row.year = year;
                        // Years before 1864 get no stem or branch. Example: 1995 gives 131 % 60 =
                        // 11, so the row takes cycle[11].
                        String yearPillar = year < 1864 ? "" : GanzhiUtil.cycle[(year - 1864) % 60];
                        if (yearPillar != null && yearPillar.length() == 2) {
                            row.stem = yearPillar.substring(0, 1);
                            row.branch = yearPillar.substring(1, 2);
                        }

                        this.yearRows.add(row);
                        ++year;
                    }
                }
            }
        } else if (position > 0) {
            int size;
            int offset;
            if (this.decades != null) {
                size = this.decades.size();
                // A position past the end returns before clear, so the previous rows stay on
                // screen.
                if (position > size) {
                    return;
                }

                this.yearRows.clear();
                // decades is sorted by startAge, so position 1 is the earliest decade and position
                // 12 the latest.
                Decade decade = this.decades.get(position - 1);
                for (offset = 0; offset < 10; ++offset) {
                    CalendarRow row = new CalendarRow();
                    // Ten consecutive years. Example: startAge 6 and startYear 1995 give ages 6 to
                    // 15 for the years 1995 to 2004.
                    row.age = decade.startAge + offset;
                    row.year = decade.startYear + offset;
                    size = row.year;
                    String yearPillar = size < 1864 ? "" : GanzhiUtil.cycle[(size - 1864) % 60];
                    if (yearPillar != null && yearPillar.length() == 2) {
                        row.stem = yearPillar.substring(0, 1);
                        row.branch = yearPillar.substring(1, 2);
                    }

                    this.yearRows.add(row);
                }
            }
        }
    }

    public final void restoreCheckboxes() {
        // CompoundButton.setChecked calls the listener that bindViews attached only when the state
        // changes. A true value here therefore redraws the arrows or the gong-gan colours, and
        // writes the same preference back.
        if (getSharedPreferences("app_zw_set", Context.MODE_PRIVATE).getBoolean("zihuashow", false)) {
            this.ziHuaCheckBox.setChecked(true);
        }
        if (this.gongGanSihuaShown) {
            this.gongGanSihuaCheckBox.setChecked(true);
        }
    }

    public final void bindGongTexts() {
        this.ziweiPositionText = (TextView) this.findViewById(R.id.seg_gong_name_tv_mid);
        this.summaryText = (TextView) this.findViewById(R.id.seg_gong_ss_tv_mid);
        this.transformText = (TextView) this.findViewById(R.id.seg_gong_bz_tv_mid);
        this.decadeNameText = (TextView) this.findViewById(R.id.seg_gong_ss_tv_mid_dxname);
        this.yearNameText = (TextView) this.findViewById(R.id.seg_gong_ss_tv_mid_lyname);
        // In "紫微在" followed by the branch, index 3 is the branch character, so only that character
        // turns red.
        String gong = "紫微在" + this.ziweiBranch;
        SpannableStringBuilder style = new SpannableStringBuilder(gong);
        style.setSpan(new ForegroundColorSpan(Color.rgb(250, 10, 10)), 3, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        this.ziweiPositionText.setText(style);

        String transforms = "四化: " + this.sihuaSummary;
        SpannableStringBuilder transformSpan = new SpannableStringBuilder(transforms);
        // Colours the five characters after "四化: ", so sihuaSummary must be at least five
        // characters long or setSpan throws.
        transformSpan.setSpan(new ForegroundColorSpan(Color.rgb(250, 10, 10)), 4, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        this.transformText.setText(transformSpan);

        MatchCollector mc = new MatchCollector();
        // appendLine skips only null or empty lines. Every line here has a fixed prefix, so all
        // six lines appear even when a value is "".
        mc.appendLine(this.bureauName + "局");
        mc.appendLine("子斗在" + this.ziDouBranch);
        mc.appendLine("命宫在" + this.lifePalaceBranch);
        mc.appendLine("身宫在" + this.bodyPalaceBranch);
        mc.appendLine("命主" + this.lifeLord);
        mc.appendLine("身主" + this.bodyLord);
        this.summaryText.setText(mc.text);
    }

    public final void computeGanzhi() {
        // shift the lunar month for a leap month birth
        if (ChartData.leapMonth) {
            if (!this.runType.equals("next")) {
                if (!this.runType.equals("this") && this.runType.equals("half")) {
                    if (this.chartDay > 15) {
                        this.chartMonth++;
                    }
                    if (this.chartDay == 15 && ChartData.trueSolarHour == 23) {
                        this.chartMonth++;
                    }
                }
            } else {
                this.chartMonth++;
            }
        }

        // Index 0 of the 60-entry cycle is the year 1864. chartYear below 1864 gives a negative
        // index and throws. Example: 1990 gives 126 % 60 = 6.
        int cycleIndex = (this.chartYear - 1864) % 60;
        String yearPillar = GanzhiUtil.cycle[cycleIndex];
        this.yearGanzhi = yearPillar;
        if (yearPillar != null && yearPillar.length() == 2) {
            this.yearStem = this.yearGanzhi.substring(0, 1);
            this.yearBranch = this.yearGanzhi.substring(1, 2);
        }

        // The hour branch is the second character of hourPillar. The life and body palaces are
        // then derived from the year stem, the month and the hour branch.
        this.hourBranch = ChartData.hourPillar.substring(1, 2);
        String lifePalace = ChartBoard.lifePalace(this.yearStem, this.chartMonth, hourBranch);
        this.lifePalaceGanzhi = lifePalace;
        if (lifePalace != null && lifePalace.length() == 2) {
            this.lifePalaceStem = this.lifePalaceGanzhi.substring(0, 1);
            this.lifePalaceBranch = this.lifePalaceGanzhi.substring(1, 2);
        }

        String bodyPalace = ChartBoard.bodyPalace(this.yearStem, this.chartMonth, this.hourBranch);
        this.bodyPalaceGanzhi = bodyPalace;
        if (bodyPalace != null && bodyPalace.length() == 2) {
            this.bodyPalaceBranch = this.bodyPalaceGanzhi.substring(1, 2);
        }
    }

    public String stemSi = "";
    public String stemWu = "";
    public String stemWei = "";
    public String stemShen = "";
    public String stemChen = "";
    public String stemYou = "";
    public String stemMao = "";
    public String stemXu = "";
    public String stemYin = "";
    public String stemChou = "";
    public String stemZi = "";
    public String stemHai = "";
    public LinearLayout layout = null;
    public LinearLayout layout18 = null;
    public LinearLayout layout19 = null;
    public ArrowView arrowView = null;
    public TextView statusText = null;
    public String secondaryKey = "";
    public String auxText = "";
    public String selectedBranch = "";
    public String selectedPalaceName = "";
    public String[] cellTexts = {" ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " ", " "};
    public boolean midLayoutEnabled = true;

    /**
     * Fills all twelve cells in two passes. The first pass sets the stem fields. The second pass
     * reads those fields when it builds each Decade, so the stem pass must stay ahead of the
     * decade pass. Before calling, chartBoard and every cell view must be assigned, because
     * they all start as null.
     */
    public final void refreshDisplay() {
        String pairSi = ChartBoard.palaceGanzhi(yearStem, branchSi);
        // Only a two-character result is used: the first character is the stem and the second is
        // the branch. Any other result leaves this cell's views and stemSi unchanged from the last
        // refresh.
        if (pairSi != null && pairSi.length() == 2) {
            String stem = pairSi.substring(0, 1);
            String branch = pairSi.substring(1, 2);
            stemViewSi.setText(stem);
            branchViewSi.setText(branch);
            // Colour styling is extra and applies only when elementColorsOn is set. The plain text
            // above is written either way.
            if (elementColorsOn) {
                setStemElementColor(stemViewSi, stem);
                setBranchElementColor(branchViewSi, branch);
            }
            stemSi = stem;
        }
        String pairWu = ChartBoard.palaceGanzhi(yearStem, branchWu);
        if (pairWu != null && pairWu.length() == 2) {
            String stem = pairWu.substring(0, 1);
            String branch = pairWu.substring(1, 2);
            stemViewWu.setText(stem);
            branchViewWu.setText(branch);
            if (elementColorsOn) {
                setStemElementColor(stemViewWu, stem);
                setBranchElementColor(branchViewWu, branch);
            }
            stemWu = stem;
        }
        String pairWei = ChartBoard.palaceGanzhi(yearStem, branchWei);
        if (pairWei != null && pairWei.length() == 2) {
            String stem = pairWei.substring(0, 1);
            String branch = pairWei.substring(1, 2);
            stemViewWei.setText(stem);
            branchViewWei.setText(branch);
            if (elementColorsOn) {
                setStemElementColor(stemViewWei, stem);
                setBranchElementColor(branchViewWei, branch);
            }
            stemWei = stem;
        }
        String pairShen = ChartBoard.palaceGanzhi(yearStem, branchShen);
        if (pairShen != null && pairShen.length() == 2) {
            String stem = pairShen.substring(0, 1);
            String branch = pairShen.substring(1, 2);
            stemViewShen.setText(stem);
            branchViewShen.setText(branch);
            if (elementColorsOn) {
                setStemElementColor(stemViewShen, stem);
                setBranchElementColor(branchViewShen, branch);
            }
            stemShen = stem;
        }
        String pairChen = ChartBoard.palaceGanzhi(yearStem, branchChen);
        if (pairChen != null && pairChen.length() == 2) {
            String stem = pairChen.substring(0, 1);
            String branch = pairChen.substring(1, 2);
            stemViewChen.setText(stem);
            branchViewChen.setText(branch);
            if (elementColorsOn) {
                setStemElementColor(stemViewChen, stem);
                setBranchElementColor(branchViewChen, branch);
            }
            stemChen = stem;
        }
        String pairYou = ChartBoard.palaceGanzhi(yearStem, branchYou);
        if (pairYou != null && pairYou.length() == 2) {
            String stem = pairYou.substring(0, 1);
            String branch = pairYou.substring(1, 2);
            stemViewYou.setText(stem);
            branchViewYou.setText(branch);
            if (elementColorsOn) {
                setStemElementColor(stemViewYou, stem);
                setBranchElementColor(branchViewYou, branch);
            }
            stemYou = stem;
        }
        String pairMao = ChartBoard.palaceGanzhi(yearStem, branchMao);
        if (pairMao != null && pairMao.length() == 2) {
            String stem = pairMao.substring(0, 1);
            String branch = pairMao.substring(1, 2);
            stemViewMao.setText(stem);
            branchViewMao.setText(branch);
            if (elementColorsOn) {
                setStemElementColor(stemViewMao, stem);
                setBranchElementColor(branchViewMao, branch);
            }
            stemMao = stem;
        }
        String pairXu = ChartBoard.palaceGanzhi(yearStem, branchXu);
        if (pairXu != null && pairXu.length() == 2) {
            String stem = pairXu.substring(0, 1);
            String branch = pairXu.substring(1, 2);
            stemViewXu.setText(stem);
            branchViewXu.setText(branch);
            if (elementColorsOn) {
                setStemElementColor(stemViewXu, stem);
                setBranchElementColor(branchViewXu, branch);
            }
            stemXu = stem;
        }
        String pairYin = ChartBoard.palaceGanzhi(yearStem, branchYin);
        if (pairYin != null && pairYin.length() == 2) {
            String stem = pairYin.substring(0, 1);
            String branch = pairYin.substring(1, 2);
            stemViewYin.setText(stem);
            branchViewYin.setText(branch);
            if (elementColorsOn) {
                setStemElementColor(stemViewYin, stem);
                setBranchElementColor(branchViewYin, branch);
            }
            stemYin = stem;
        }
        String pairChou = ChartBoard.palaceGanzhi(yearStem, branchChou);
        if (pairChou != null && pairChou.length() == 2) {
            String stem = pairChou.substring(0, 1);
            String branch = pairChou.substring(1, 2);
            stemViewChou.setText(stem);
            branchViewChou.setText(branch);
            if (elementColorsOn) {
                setStemElementColor(stemViewChou, stem);
                setBranchElementColor(branchViewChou, branch);
            }
            stemChou = stem;
        }
        String pairZi = ChartBoard.palaceGanzhi(yearStem, branchZi);
        if (pairZi != null && pairZi.length() == 2) {
            String stem = pairZi.substring(0, 1);
            String branch = pairZi.substring(1, 2);
            stemViewZi.setText(stem);
            branchViewZi.setText(branch);
            if (elementColorsOn) {
                setStemElementColor(stemViewZi, stem);
                setBranchElementColor(branchViewZi, branch);
            }
            stemZi = stem;
        }
        String pairHai = ChartBoard.palaceGanzhi(yearStem, branchHai);
        if (pairHai != null && pairHai.length() == 2) {
            String stem = pairHai.substring(0, 1);
            String branch = pairHai.substring(1, 2);
            stemViewHai.setText(stem);
            branchViewHai.setText(branch);
            if (elementColorsOn) {
                setStemElementColor(stemViewHai, stem);
                setBranchElementColor(branchViewHai, branch);
            }
            stemHai = stem;
        }
        // Second pass, for each slot: the palace name is derived from the life palace branch, and
        // selectedBranch is set when that name equals selectedPalaceName. The decade range for
        // that name is written next, and a Decade is built from the stem saved in the first pass.
        String lifeBranch = this.lifePalaceBranch;
        String nameSi = ChartBoard.palaceName(lifeBranch, branchSi);
        nameViewSi.setText(nameSi + " ");
        if (nameSi.equals(selectedPalaceName)) {
            selectedBranch = branchSi;
        }
        String rangeSi = chartBoard.decadeRange(bureauName, forwardDirection, nameSi);
        rangeViewSi.setText(rangeSi);
        checkMingGong(nameSi, branchSi);
        // decades must start empty. Each call adds twelve entries and never clears the list, and
        // initView creates a new list just before this runs. A second call on the same list would
        // double the decade grid.
        insertDecadeSorted(new Decade(stemSi, branchSi, birthYear, rangeSi));
        // Only the cell whose branch equals bodyPalaceBranch is written here. The other body-mark views
        // are not cleared, so text from an earlier refresh stays. An empty bodyPalaceBranch matches no
        // cell.
        if (branchSi.equals(bodyPalaceBranch)) {
            bodyMarkViewSi.setText("\u8eab");
            applyRedLabelStyle(bodyMarkViewSi);
        }
        String nameWu = ChartBoard.palaceName(lifeBranch, branchWu);
        nameViewWu.setText(nameWu + " ");
        if (nameWu.equals(selectedPalaceName)) {
            selectedBranch = branchWu;
        }
        String rangeWu = chartBoard.decadeRange(bureauName, forwardDirection, nameWu);
        rangeViewWu.setText(rangeWu);
        checkMingGong(nameWu, branchWu);
        insertDecadeSorted(new Decade(stemWu, branchWu, birthYear, rangeWu));
        if (branchWu.equals(bodyPalaceBranch)) {
            bodyMarkViewWu.setText("\u8eab");
            applyRedLabelStyle(bodyMarkViewWu);
        }
        String nameWei = ChartBoard.palaceName(lifeBranch, branchWei);
        nameViewWei.setText(nameWei + " ");
        if (nameWei.equals(selectedPalaceName)) {
            selectedBranch = branchWei;
        }
        String rangeWei = chartBoard.decadeRange(bureauName, forwardDirection, nameWei);
        rangeViewWei.setText(rangeWei);
        checkMingGong(nameWei, branchWei);
        insertDecadeSorted(new Decade(stemWei, branchWei, birthYear, rangeWei));
        if (branchWei.equals(bodyPalaceBranch)) {
            bodyMarkViewWei.setText("\u8eab");
            applyRedLabelStyle(bodyMarkViewWei);
        }
        String nameShen = ChartBoard.palaceName(lifeBranch, branchShen);
        nameViewShen.setText(nameShen + " ");
        if (nameShen.equals(selectedPalaceName)) {
            selectedBranch = branchShen;
        }
        String rangeShen = chartBoard.decadeRange(bureauName, forwardDirection, nameShen);
        rangeViewShen.setText(rangeShen);
        checkMingGong(nameShen, branchShen);
        insertDecadeSorted(new Decade(stemShen, branchShen, birthYear, rangeShen));
        if (branchShen.equals(bodyPalaceBranch)) {
            bodyMarkViewShen.setText("\u8eab");
            applyRedLabelStyle(bodyMarkViewShen);
        }
        String nameChen = ChartBoard.palaceName(lifeBranch, branchChen);
        nameViewChen.setText(nameChen + " ");
        if (nameChen.equals(selectedPalaceName)) {
            selectedBranch = branchChen;
        }
        String rangeChen = chartBoard.decadeRange(bureauName, forwardDirection, nameChen);
        rangeViewChen.setText(rangeChen);
        checkMingGong(nameChen, branchChen);
        insertDecadeSorted(new Decade(stemChen, branchChen, birthYear, rangeChen));
        if (branchChen.equals(bodyPalaceBranch)) {
            bodyMarkViewChen.setText("\u8eab");
            applyRedLabelStyle(bodyMarkViewChen);
        }
        String nameYou = ChartBoard.palaceName(lifeBranch, branchYou);
        nameViewYou.setText(nameYou + " ");
        if (nameYou.equals(selectedPalaceName)) {
            selectedBranch = branchYou;
        }
        String rangeYou = chartBoard.decadeRange(bureauName, forwardDirection, nameYou);
        rangeViewYou.setText(rangeYou);
        checkMingGong(nameYou, branchYou);
        insertDecadeSorted(new Decade(stemYou, branchYou, birthYear, rangeYou));
        if (branchYou.equals(bodyPalaceBranch)) {
            bodyMarkViewYou.setText("\u8eab");
            applyRedLabelStyle(bodyMarkViewYou);
        }
        String nameMao = ChartBoard.palaceName(lifeBranch, branchMao);
        nameViewMao.setText(nameMao + " ");
        if (nameMao.equals(selectedPalaceName)) {
            selectedBranch = branchMao;
        }
        String rangeMao = chartBoard.decadeRange(bureauName, forwardDirection, nameMao);
        rangeViewMao.setText(rangeMao);
        checkMingGong(nameMao, branchMao);
        insertDecadeSorted(new Decade(stemMao, branchMao, birthYear, rangeMao));
        if (branchMao.equals(bodyPalaceBranch)) {
            bodyMarkViewMao.setText("\u8eab");
            applyRedLabelStyle(bodyMarkViewMao);
        }
        String nameXu = ChartBoard.palaceName(lifeBranch, branchXu);
        nameViewXu.setText(nameXu + " ");
        if (nameXu.equals(selectedPalaceName)) {
            selectedBranch = branchXu;
        }
        String rangeXu = chartBoard.decadeRange(bureauName, forwardDirection, nameXu);
        rangeViewXu.setText(rangeXu);
        checkMingGong(nameXu, branchXu);
        insertDecadeSorted(new Decade(stemXu, branchXu, birthYear, rangeXu));
        if (branchXu.equals(bodyPalaceBranch)) {
            bodyMarkViewXu.setText("\u8eab");
            applyRedLabelStyle(bodyMarkViewXu);
        }
        String nameYin = ChartBoard.palaceName(lifeBranch, branchYin);
        nameViewYin.setText(nameYin + " ");
        if (nameYin.equals(selectedPalaceName)) {
            selectedBranch = branchYin;
        }
        String rangeYin = chartBoard.decadeRange(bureauName, forwardDirection, nameYin);
        rangeViewYin.setText(rangeYin);
        checkMingGong(nameYin, branchYin);
        insertDecadeSorted(new Decade(stemYin, branchYin, birthYear, rangeYin));
        if (branchYin.equals(bodyPalaceBranch)) {
            bodyMarkViewYin.setText("\u8eab");
            applyRedLabelStyle(bodyMarkViewYin);
        }
        String nameChou = ChartBoard.palaceName(lifeBranch, branchChou);
        nameViewChou.setText(nameChou + " ");
        if (nameChou.equals(selectedPalaceName)) {
            selectedBranch = branchChou;
        }
        String rangeChou = chartBoard.decadeRange(bureauName, forwardDirection, nameChou);
        rangeViewChou.setText(rangeChou);
        checkMingGong(nameChou, branchChou);
        insertDecadeSorted(new Decade(stemChou, branchChou, birthYear, rangeChou));
        if (branchChou.equals(bodyPalaceBranch)) {
            bodyMarkViewChou.setText("\u8eab");
            applyRedLabelStyle(bodyMarkViewChou);
        }
        String nameZi = ChartBoard.palaceName(lifeBranch, branchZi);
        nameViewZi.setText(nameZi + " ");
        if (nameZi.equals(selectedPalaceName)) {
            selectedBranch = branchZi;
        }
        String rangeZi = chartBoard.decadeRange(bureauName, forwardDirection, nameZi);
        rangeViewZi.setText(rangeZi);
        checkMingGong(nameZi, branchZi);
        insertDecadeSorted(new Decade(stemZi, branchZi, birthYear, rangeZi));
        if (branchZi.equals(bodyPalaceBranch)) {
            bodyMarkViewZi.setText("\u8eab");
            applyRedLabelStyle(bodyMarkViewZi);
        }
        String nameHai = ChartBoard.palaceName(lifeBranch, branchHai);
        nameViewHai.setText(nameHai + " ");
        if (nameHai.equals(selectedPalaceName)) {
            selectedBranch = branchHai;
        }
        String rangeHai = chartBoard.decadeRange(bureauName, forwardDirection, nameHai);
        rangeViewHai.setText(rangeHai);
        checkMingGong(nameHai, branchHai);
        insertDecadeSorted(new Decade(stemHai, branchHai, birthYear, rangeHai));
        if (branchHai.equals(bodyPalaceBranch)) {
            bodyMarkViewHai.setText("\u8eab");
            applyRedLabelStyle(bodyMarkViewHai);
        }
    }

    public final void loadSettings() {
        // If the "zwmidly" key is missing, the default is true, the same as the field's starting
        // value, so a fresh install keeps the mid layout on.
        midLayoutEnabled = getSharedPreferences("app_zw_set", Context.MODE_PRIVATE).getBoolean("zwmidly", true);
        // 中宫八字：性别、四柱、大运（没有大运文字时一直隐藏）
        int visibility = midLayoutEnabled ? View.VISIBLE : View.GONE;
        bzSexView.setVisibility(visibility);
        bzView.setVisibility(visibility);
        // TextView.length() is the length of the text, so an empty 大运 view stays hidden even when
        // the mid layout is on.
        daYunView.setVisibility(daYunView.length() > 0 ? visibility : View.GONE);
    }

    public TextView infoText = null;

    /**
     * Fills the chart fields from the input fields (stems, branches, chartMonth, chartDay,
     * sihuaType). Any result whose input is not a recognised stem or branch, or is out of range,
     * becomes "" instead of throwing.
     */
    public final void computeChart() {
        int stemGroup, branchGroup, index, index2;
        String lifeBranch, bureau, result;

        // 局數
        stemGroup = -1;
        // Stems pair into groups 1 to 5 and branches into groups 1 to 6. Example: a life palace of
        // 丙寅 gives stemGroup 2 and branchGroup 2, so the bureau is bureauTable[2][2].
        if (lifePalaceStem.equals("甲") || lifePalaceStem.equals("乙"))
            stemGroup = 1;
        if (lifePalaceStem.equals("丙") || lifePalaceStem.equals("丁"))
            stemGroup = 2;
        if (lifePalaceStem.equals("戊") || lifePalaceStem.equals("己"))
            stemGroup = 3;
        if (lifePalaceStem.equals("庚") || lifePalaceStem.equals("辛"))
            stemGroup = 4;
        if (lifePalaceStem.equals("壬") || lifePalaceStem.equals("癸"))
            stemGroup = 5;

        branchGroup = -1;
        lifeBranch = lifePalaceBranch;
        if (lifeBranch.equals("子") || lifeBranch.equals("丑"))
            branchGroup = 1;
        if (lifeBranch.equals("寅") || lifeBranch.equals("卯"))
            branchGroup = 2;
        if (lifeBranch.equals("辰") || lifeBranch.equals("巳"))
            branchGroup = 3;
        if (lifeBranch.equals("午") || lifeBranch.equals("未"))
            branchGroup = 4;
        if (lifeBranch.equals("申") || lifeBranch.equals("酉"))
            branchGroup = 5;
        if (lifeBranch.equals("戌") || lifeBranch.equals("亥"))
            branchGroup = 6;

        // Both lookups must match. Otherwise bureauName and everything keyed on it below are
        // empty.
        if (stemGroup >= 0 && branchGroup >= 0) {
            // Both group numbers are used directly as indexes, so bureauTable needs at least 6
            // rows and 7 columns.
            bureau = ChartBoard.bureauTable[stemGroup][branchGroup];
        } else {
            bureau = "";
        }
        bureauName = bureau;

        // 依局數與日數取星位
        int bureauIndex = -1;
        // Only these five table values are recognised. Any other value, including "", leaves
        // bureauIndex at -1 and yields "".
        if (bureau.equals("水二"))
            bureauIndex = 1;
        if (bureau.equals("木三"))
            bureauIndex = 2;
        if (bureau.equals("金四"))
            bureauIndex = 3;
        if (bureau.equals("土五"))
            bureauIndex = 4;
        if (bureau.equals("火六"))
            bureauIndex = 5;

        // Days 1 to 15 read the first-half table at column chartDay. Days 16 to 30 read the
        // second-half table at column chartDay - 15. Example: day 20 reads column 5 of the
        // second-half table.
        if (bureauIndex < 0 || chartDay <= 0 || chartDay > 30)
            result = "";
        else if (chartDay <= 15)
            result = ChartBoard.ziWeiTableFirstHalf[bureauIndex][chartDay];
        else
            result = ChartBoard.ziWeiTableSecondHalf[bureauIndex][chartDay - 15];
        ziweiBranch = result;

        // 命主
        index = ChartBoard.branchIndex(lifePalaceBranch);
        // 命主 is keyed on the life palace branch and 身主 on the year branch. They come from rows 1
        // and 2 of branchStarTable, at column index + 1.
        if (index >= 0)
            result = ChartBoard.branchStarTable[1][index + 1];
        else
            result = "";
        lifeLord = result;

        index = ChartBoard.branchIndex(yearBranch);
        if (index >= 0)
            result = ChartBoard.branchStarTable[2][index + 1];
        else
            result = "";
        bodyLord = result;

        // 依月份取星
        index = ChartBoard.branchIndex(hourBranch);
        // ziDouBranch reads monthStarTable at row hour index + 1 and column chartMonth. A month
        // outside 1 to 12, or an unknown hour, gives "".
        if (index < 0 || chartMonth > 12 || chartMonth < 1)
            result = "";
        else
            result = ChartBoard.monthStarTable[index + 1][chartMonth];
        ziDouBranch = result;

        // 四化
        result = "";
        // The two sihuaType cases differ only for 戊, 庚 and 壬. Each value is the stem followed by four
        // characters. Any other stem leaves "".
        if (sihuaType == 1) {
            if (yearStem.equals("甲"))
                result = "甲廉破武阳";
            if (yearStem.equals("乙"))
                result = "乙机梁紫阴";
            if (yearStem.equals("丙"))
                result = "丙同机昌廉";
            if (yearStem.equals("丁"))
                result = "丁阴同机巨";
            if (yearStem.equals("戊"))
                result = "戊贪阴阳机";
            if (yearStem.equals("己"))
                result = "己武贪梁曲";
            if (yearStem.equals("庚"))
                result = "庚阳武府同";
            if (yearStem.equals("辛"))
                result = "辛巨阳曲昌";
            if (yearStem.equals("壬"))
                result = "壬梁紫府武";
            if (yearStem.equals("癸"))
                result = "癸破巨阴贪";
        } else {
            if (yearStem.equals("甲"))
                result = "甲廉破武阳";
            if (yearStem.equals("乙"))
                result = "乙机梁紫阴";
            if (yearStem.equals("丙"))
                result = "丙同机昌廉";
            if (yearStem.equals("丁"))
                result = "丁阴同机巨";
            if (yearStem.equals("戊"))
                result = "戊贪阴右机";
            if (yearStem.equals("己"))
                result = "己武贪梁曲";
            if (yearStem.equals("庚"))
                result = "庚阳武阴同";
            if (yearStem.equals("辛"))
                result = "辛巨阳曲昌";
            if (yearStem.equals("壬"))
                result = "壬梁紫左武";
            if (yearStem.equals("癸"))
                result = "癸破巨阴贪";
        }
        sihuaSummary = result;

        // 順逆方向
        gender = ChartData.gender;
        forwardDirection = Boolean.FALSE;
        // Examples: gender 1 with a yang stem, or gender 0 with a yin stem, runs forward. Any
        // other gender value always runs backward.
        if (gender == 1 && GanzhiUtil.yinYangOf(yearStem).equals("阳"))
            forwardDirection = Boolean.TRUE;
        if (gender == 0 && GanzhiUtil.yinYangOf(yearStem).equals("阴"))
            forwardDirection = Boolean.TRUE;

        // 年干起星
        result = "";
        // fuJieBranch below holds, for each stem, this table's value for its partner stem (甲/己,
        // 乙/庚, 丙/辛, 丁/壬, 戊/癸). The two tables must be changed together.
        if (yearStem.equals("甲"))
            result = "申";
        if (yearStem.equals("己"))
            result = "酉";
        if (yearStem.equals("乙"))
            result = "未";
        if (yearStem.equals("庚"))
            result = "午";
        if (yearStem.equals("丙"))
            result = "辰";
        if (yearStem.equals("辛"))
            result = "巳";
        if (yearStem.equals("丁"))
            result = "卯";
        if (yearStem.equals("壬"))
            result = "寅";
        if (yearStem.equals("戊"))
            result = "子";
        if (yearStem.equals("癸"))
            result = "丑";
        // jieKongBranch and fuJieBranch are both "" for an unrecognised stem, because result is
        // reset before each table.
        jieKongBranch = result;

        result = "";
        if (yearStem.equals("甲"))
            result = "酉";
        if (yearStem.equals("己"))
            result = "申";
        if (yearStem.equals("乙"))
            result = "午";
        if (yearStem.equals("庚"))
            result = "未";
        if (yearStem.equals("丙"))
            result = "巳";
        if (yearStem.equals("辛"))
            result = "辰";
        if (yearStem.equals("丁"))
            result = "寅";
        if (yearStem.equals("壬"))
            result = "卯";
        if (yearStem.equals("戊"))
            result = "丑";
        if (yearStem.equals("癸"))
            result = "子";
        fuJieBranch = result;

        // 從該支順數年支的序數
        index = ChartBoard.branchIndex(bodyPalaceBranch);
        index2 = ChartBoard.branchIndex(yearBranch);
        // 天寿 starts at the body palace and steps forward once for each count of the year branch
        // index, wrapping at 12. This equals (index + index2) % 12. Example: index 10 and index2 5
        // give 3. ChartBoard.branchIndex and ChartBoard.branches share one order, separate from
        // this class's own branchIndex, where 巳 is 0.
        if (index < 0 || index2 < 0) {
            result = "";
        } else {
            for (int i = 0; i < index2; i++) {
                if (++index == 12)
                    index = 0;
            }

            result = ChartBoard.branches[index];
        }
        tianShouBranch = result;

        // 天才：從命宮起子順數至年支
        index = ChartBoard.branchIndex(lifePalaceBranch);
        index2 = ChartBoard.branchIndex(yearBranch);
        if (index < 0 || index2 < 0)
            result = "";
        else
            result = ChartBoard.branches[(index + index2) % 12];
        // 天才 uses the same sum directly with % 12, so it and 天寿 differ only in their starting
        // palace.
        tianCaiBranch = result;

        // Unlike the other lookups, yearBranchTable is read at column index, without the + 1
        // offset.
        index = ChartBoard.branchIndex(yearBranch);
        if (index < 0)
            result = "";
        else
            result = ChartBoard.yearBranchTable[1][index];
        chartExtra5 = result;

        // 天厨 is taken from the year stem, and an unknown stem gives "".
        if (yearStem.equals("甲") || yearStem.equals("丁"))
            result = "巳";
        else if (yearStem.equals("乙") || yearStem.equals("戊") || yearStem.equals("辛"))
            result = "午";
        else if (yearStem.equals("丙"))
            result = "子";
        else if (yearStem.equals("己"))
            result = "申";
        else if (yearStem.equals("庚"))
            result = "寅";
        else if (yearStem.equals("壬"))
            result = "酉";
        else if (yearStem.equals("癸"))
            result = "亥";
        else
            result = "";
        tianChuBranch = result;

        // 月上起星
        String[][] monthTable = ChartBoard.monthPairTable;
        // chartMonth is used directly as the column here, so it must be a valid column of
        // monthPairTable when this runs. computeGanzhi's leap-month steps feed into this value.
        zuoFuBranch = monthTable[1][chartMonth];
        youBiBranch = monthTable[2][chartMonth];

        // 時上起星
        index = ChartBoard.branchIndex(hourBranch);
        // 文昌 and 文曲 read rows 1 and 2 of hourPairTable at the hour index plus 1.
        if (index < 0)
            result = "";
        else
            result = ChartBoard.hourPairTable[1][index + 1];
        wenChangBranch = result;

        index = ChartBoard.branchIndex(hourBranch);
        if (index < 0)
            result = "";
        else
            result = ChartBoard.hourPairTable[2][index + 1];
        wenQuBranch = result;

        // 年干起星
        index = ChartBoard.stemIndex(yearStem);
        if (index < 0)
            result = "";
        else
            result = ChartBoard.yearStemTable[index + 1][5];
        luCunBranch = result;

        index = ChartBoard.stemIndex(yearStem);
        if (index < 0)
            result = "";
        else
            result = ChartBoard.yearStemTable[index + 1][1];
        qingYangBranch = result;

        index = ChartBoard.stemIndex(yearStem);
        if (index < 0)
            result = "";
        else
            result = ChartBoard.yearStemTable[index + 1][2];
        tuoLuoBranch = result;

        index = ChartBoard.stemIndex(yearStem);
        if (index < 0)
            result = "";
        else
            result = ChartBoard.yearStemTable[index + 1][3];
        tianYueBranch = result;

        index = ChartBoard.stemIndex(yearStem);
        if (index < 0)
            result = "";
        else
            result = ChartBoard.yearStemTable[index + 1][4];
        tianKuiBranch = result;

        // 從月上星起按日數順行
        index = ChartBoard.branchIndex(zuoFuBranch);
        if (index < 0)
            result = "";
        else {
            // Example: 左辅 at index 3 with day 5 moves four steps to index 7. Day 1 keeps the
            // starting branch.
            for (int i = 1; i < chartDay; i++) {
                ++index;
                index %= 12;
            }

            result = ChartBoard.branches[index];
        }
        sanTaiBranch = result;

        // 從月上星起按日數逆行
        index = ChartBoard.branchIndex(youBiBranch);
        if (index < 0)
            result = "";
        else {
            // Example: 右弼 at index 2 with day 5 steps back four times, through 1, 0 and 11 to 10,
            // so 八座 lands on index 10.
            for (int i = 1; i < chartDay; i++) {
                if (--index == -1)
                    index = 11;
            }

            result = ChartBoard.branches[index];
        }
        baZuoBranch = result;

        // 從時上星起按日數順行，再退一位
        index = ChartBoard.branchIndex(wenChangBranch);
        if (index < 0)
            result = "";
        else {
            for (int i = 1; i < chartDay; i++) {
                index++;
                index %= 12;
            }
            // Example: 文昌 at index 0 with day 1 takes no steps and then moves back one, wrapping
            // to 11.
            index2 = index - 1;

            if (index2 == -1)
                index2 = 11;

            result = ChartBoard.branches[index2];
        }
        enGuangBranch = result;

        index = ChartBoard.branchIndex(wenQuBranch);
        if (index < 0)
            result = "";
        else {
            for (int i = 1; i < chartDay; i++) {
                index++;
                index %= 12;
            }
            // The same forward-then-back-one rule as 恩光, starting from 文曲 instead.
            index2 = index - 1;

            if (index2 == -1)
                index2 = 11;

            result = ChartBoard.branches[index2];
        }
        tianGuiBranch = result;

        // 依方向排出其後十一宮
        index = ChartBoard.branchIndex(luCunBranch);
        ArrayList<String> list = new ArrayList<>();

        // Example: 禄存 at index 4 running forward lists indexes 5 to 11 and then 0 to 3. Running
        // backward it lists 3, 2, 1 and 0, then 11 down to 5. An unknown 禄存 branch leaves the list
        // empty, and getBoShiName then returns "" for every palace.
        if (index >= 0) {
            if (forwardDirection) {
                for (int i = 1; i <= 11; i++) {
                    index++;
                    index %= 12;
                    list.add(ChartBoard.branches[index]);
                }
            } else {
                for (int i = 1; i <= 11; i++) {
                    if (--index == -1)
                        index = 11;

                    list.add(ChartBoard.branches[index]);
                }
            }
        }
        boShiBranches = list;

        // 依年支三合與時辰取星
        index = ChartBoard.branchIndex(hourBranch);
        if (index < 0) {
            result = "";
        } else {
            // 火星 and 铃星 use the same grouping: the three-harmony group of the year branch selects
            // the row, and the hour index plus 1 selects the column.
            branchGroup = -1;

            if (yearBranch.equals("寅") || yearBranch.equals("午") || yearBranch.equals("戌"))
                branchGroup = 1;
            if (yearBranch.equals("申") || yearBranch.equals("子") || yearBranch.equals("辰"))
                branchGroup = 2;
            if (yearBranch.equals("巳") || yearBranch.equals("酉") || yearBranch.equals("丑"))
                branchGroup = 3;
            if (yearBranch.equals("亥") || yearBranch.equals("卯") || yearBranch.equals("未"))
                branchGroup = 4;

            if (branchGroup < 0) {
                result = "";
            } else {
                result = ChartBoard.fireStarTable[branchGroup][index + 1];
            }
        }
        huoXingBranch = result;

        index = ChartBoard.branchIndex(hourBranch);
        if (index < 0)
            result = "";
        else {
            branchGroup = -1;

            if (yearBranch.equals("寅") || yearBranch.equals("午") || yearBranch.equals("戌"))
                branchGroup = 1;
            if (yearBranch.equals("申") || yearBranch.equals("子") || yearBranch.equals("辰"))
                branchGroup = 2;
            if (yearBranch.equals("巳") || yearBranch.equals("酉") || yearBranch.equals("丑"))
                branchGroup = 3;
            if (yearBranch.equals("亥") || yearBranch.equals("卯") || yearBranch.equals("未"))
                branchGroup = 4;

            if (branchGroup < 0)
                result = "";
            else
                result = ChartBoard.bellStarTable[branchGroup][index + 1];
        }
        lingXingBranch = result;

        // 依年干找出與年支相配的兩字名稱
        index = ChartBoard.stemIndex(yearStem);
        result = "";
        if (index >= 0) {
            // Rows 1 to 6 are read at column stem index plus 1. The first row whose entry equals
            // the year branch gives a two-character name in column 0, which is split into 旬空 and
            // 副空.
            for (int i = 1; i < 7; i++) {
                if (ChartBoard.stemBranchPairTable[i][index + 1].equals(yearBranch)) {
                    result = ChartBoard.stemBranchPairTable[i][0];
                    break;
                }
            }
        }
        // Only a two-character name is split. Otherwise xunKongBranch and fuKongBranch keep
        // their previous values.
        if (result != null && result.length() == 2) {
            xunKongBranch = result.substring(0, 1);
            fuKongBranch = result.substring(1, 2);
        }
    }

    /**
     * Styles the cells for a newly selected branch. Reselecting the current branch only moves the
     * 三方 lines back to it from a decade or year. branch must not be null, because it is compared
     * with equals below.
     */
    public final void setSelectedBranch(String branch) {
        if (currentBranch.equals(branch)) {
            showSanFang(branch);
            return;
        }

        // The previous group is reset to plain boxes first. While currentBranch is still "",
        // nothing matches and nothing is reset.
        highlightBranch(currentBranch);

        if (branch.equals("巳") || branch.equals("酉") || branch.equals("丑")) {
            applyBorderStyle(palaceLayoutSi);
            applyBorderStyle(palaceLayoutYou);
            applyBorderStyle(palaceLayoutChou);
        }
        if (branch.equals("申") || branch.equals("子") || branch.equals("辰")) {
            applyBorderStyle(palaceLayoutShen);
            applyBorderStyle(palaceLayoutZi);
            applyBorderStyle(palaceLayoutChen);
        }
        if (branch.equals("亥") || branch.equals("卯") || branch.equals("未")) {
            applyBorderStyle(palaceLayoutHai);
            applyBorderStyle(palaceLayoutMao);
            applyBorderStyle(palaceLayoutWei);
        }
        if (branch.equals("寅") || branch.equals("午") || branch.equals("戌")) {
            applyBorderStyle(palaceLayoutYin);
            applyBorderStyle(palaceLayoutWu);
            applyBorderStyle(palaceLayoutXu);
        }

        // The chosen cell gets applyBorderStyle and then applyBorder. The last background set
        // wins, so the cell ends with the red-stroked selection box, while the other two cells of
        // its group keep the fill-only style.
        RelativeLayout selectedCell = getBranchCell(branch);
        if (selectedCell != null)
            applyBorderStyle(selectedCell);

        if (branch.equals("子"))
            applyBorder(palaceLayoutZi);
        if (branch.equals("丑"))
            applyBorder(palaceLayoutChou);
        if (branch.equals("寅"))
            applyBorder(palaceLayoutYin);
        if (branch.equals("卯"))
            applyBorder(palaceLayoutMao);
        if (branch.equals("辰"))
            applyBorder(palaceLayoutChen);
        if (branch.equals("巳"))
            applyBorder(palaceLayoutSi);
        if (branch.equals("午"))
            applyBorder(palaceLayoutWu);
        if (branch.equals("未"))
            applyBorder(palaceLayoutWei);
        if (branch.equals("申"))
            applyBorder(palaceLayoutShen);
        if (branch.equals("酉"))
            applyBorder(palaceLayoutYou);
        if (branch.equals("戌"))
            applyBorder(palaceLayoutXu);
        if (branch.equals("亥"))
            applyBorder(palaceLayoutHai);

        if (sanFangSiZhengShape != null)
            sanFangSiZhengShape.setSanFang(branch);

        currentBranch = branch;
    }

	public LinearLayout infoLayout = null;
	public LinearLayout detailLayout = null;

	public LinearLayout borderLayout = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call, both here and in initView.
		setContentView(R.layout.activity_zw_view);

		chartBoard = new ChartBoard();
		// The settings are read before loading starts, because initView and computeChart read
		// these fields later.
		elementColorsOn = ZwSettings.loadBpFlag(this);
		// Read straight from the "app_zw_set" preferences in private mode, not through
		// ZwSettings.
		gongGanSihuaShown = getSharedPreferences("app_zw_set", Context.MODE_PRIVATE).getBoolean("ssihuashow", false);
		sihuaType = ZwSettings.loadSihuaType(this);
		yellowBg = ZwSettings.loadYellowBg(this);

		fromBz = false;
		Intent intent = getIntent();
		if (intent != null)
		{
			fromBz = intent.getBooleanExtra("from_bz", false);
			if (noteName == null)
				noteName = "";
		}

		loadingLayout = (RelativeLayout) findViewById(R.id.bz_show_form_load_buffing_rl);
		loadingImage = (ImageView) findViewById(R.id.load_buffing_img);
		loadingLayout.setVisibility(View.GONE);

		// The handler exists before the loader starts, so loadChart always has a handler to send
		// its result to.
		handler = new ChartHandler(this);

		loadingLayout.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
		loadingImage.startAnimation(animation);

		new DataLoader(this).start();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// redraw the chart when the settings differ from the ones it was drawn with
		if (ZwSettings.noteSetOpened)
		{
			// Six saved values are compared with the current ones, and any difference offers a
			// redraw. The flag is cleared afterwards, so the check happens once for each visit to
			// the note settings.
			if (!(ZwSettings.savedPpType.equals(ZwSettings.ppType)
					&& ZwSettings.savedRunType.equals(ZwSettings.runType)
					&& ZwSettings.savedBp == ZwSettings.bpFlag
					&& ZwSettings.savedSihuaType == ZwSettings.sihuaType
					&& ZwSettings.savedYellowBg == ZwSettings.yellowBg
					&& ZwSettings.savedZwMidly == ZwSettings.zwMidly))
			{
				showResetDialog();
			}
			ZwSettings.noteSetOpened = false;
		}
	}

	/**
	 * Styles the twelve boxes, then gives borderLayout a background whose border and fill are the
	 * same colour. With yellowBg set this is a flat panel in yellowBoxColor; otherwise it is
	 * plain white. Stroke width and corner radius are 2 px.
	 */
	public final void applyPalaceBoxStyles()
	{
		applyBoxStyle(palaceLayoutSi);
		applyBoxStyle(palaceLayoutWu);
		applyBoxStyle(palaceLayoutWei);
		applyBoxStyle(palaceLayoutShen);
		applyBoxStyle(palaceLayoutChen);
		applyBoxStyle(palaceLayoutYou);
		applyBoxStyle(palaceLayoutMao);
		applyBoxStyle(palaceLayoutXu);
		applyBoxStyle(palaceLayoutYin);
		applyBoxStyle(palaceLayoutChou);
		applyBoxStyle(palaceLayoutZi);
		applyBoxStyle(palaceLayoutHai);

		
    	int borderColor = Color.parseColor("#FFFFFF");
    	int fillColor = Color.parseColor("#FFFFFF");
    
    	if(yellowBg)
    	{
    		borderColor = Color.parseColor(yellowBoxColor);
            fillColor = Color.parseColor(yellowBoxColor);
    	}

		GradientDrawable gradDraw = new GradientDrawable();
        gradDraw.setColor(fillColor);
        gradDraw.setCornerRadius(2);
        gradDraw.setStroke(2, borderColor);
        // Every palaceLayout field and borderLayout must be set before this is called.
        borderLayout.setBackground(gradDraw);
	}

	// step 1 enlarges the font scale, step 2 shrinks it; the scale is then applied to every view
	public final void adjustFontScale(int step)
	{
		// currentScale is reloaded from storage on every call, so step 0 applies the stored scale
		// again without changing it.
		FontScale.currentScale = FontScale.readScale(this);

		if (step == 1)
		{
			// Example: a stored 1.0 becomes about 1.0526 after one enlarge, and one shrink from
			// there returns to 1.0 within float rounding. commit writes the new scale before the
			// views are rescaled.
			float newScale = FontScale.readScale(this) / 0.95F;
			SharedPreferences.Editor editor = getSharedPreferences("app_font", Context.MODE_PRIVATE).edit();
			editor.putFloat("zw_font_scale_dt", newScale);
			editor.commit();
			FontScale.currentScale = newScale;
			Log.v("test", "addFontSizeScale " + FontScale.currentScale);
		}

		if (step == 2)
		{
			// Example: 1.0 becomes 0.95 after one shrink and 0.9025 after a second. The steps
			// compound, because each one starts from the stored value.
			float newScale = FontScale.readScale(this) * 0.95F;
			SharedPreferences.Editor editor = getSharedPreferences("app_font", Context.MODE_PRIVATE).edit();
			editor.putFloat("zw_font_scale_dt", newScale);
			editor.commit();
			FontScale.currentScale = newScale;
			Log.v("test", "subFontSizeScale " + FontScale.currentScale);
		}

		// The same step value is passed to every fixed view here and, further down, to every star
		// cell.
		FontScale.applyScale(nameViewSi, step);
		FontScale.applyScale(nameViewWu, step);
		FontScale.applyScale(nameViewWei, step);
		FontScale.applyScale(nameViewShen, step);
		FontScale.applyScale(nameViewChen, step);
		FontScale.applyScale(nameViewYou, step);
		FontScale.applyScale(nameViewMao, step);
		FontScale.applyScale(nameViewXu, step);
		FontScale.applyScale(nameViewYin, step);
		FontScale.applyScale(nameViewChou, step);
		FontScale.applyScale(nameViewZi, step);
		FontScale.applyScale(nameViewHai, step);
		FontScale.applyScale(rangeViewSi, step);
		FontScale.applyScale(rangeViewWu, step);
		FontScale.applyScale(rangeViewWei, step);
		FontScale.applyScale(rangeViewShen, step);
		FontScale.applyScale(rangeViewChen, step);
		FontScale.applyScale(rangeViewYou, step);
		FontScale.applyScale(rangeViewMao, step);
		FontScale.applyScale(rangeViewXu, step);
		FontScale.applyScale(rangeViewYin, step);
		FontScale.applyScale(rangeViewChou, step);
		FontScale.applyScale(rangeViewZi, step);
		FontScale.applyScale(rangeViewHai, step);
		FontScale.applyScale(stemViewSi, step);
		FontScale.applyScale(stemViewWu, step);
		FontScale.applyScale(stemViewWei, step);
		FontScale.applyScale(stemViewShen, step);
		FontScale.applyScale(stemViewChen, step);
		FontScale.applyScale(stemViewYou, step);
		FontScale.applyScale(stemViewMao, step);
		FontScale.applyScale(stemViewXu, step);
		FontScale.applyScale(stemViewYin, step);
		FontScale.applyScale(stemViewChou, step);
		FontScale.applyScale(stemViewZi, step);
		FontScale.applyScale(stemViewHai, step);
		FontScale.applyScale(branchViewSi, step);
		FontScale.applyScale(branchViewWu, step);
		FontScale.applyScale(branchViewWei, step);
		FontScale.applyScale(branchViewShen, step);
		FontScale.applyScale(branchViewChen, step);
		FontScale.applyScale(branchViewYou, step);
		FontScale.applyScale(branchViewMao, step);
		FontScale.applyScale(branchViewXu, step);
		FontScale.applyScale(branchViewYin, step);
		FontScale.applyScale(branchViewChou, step);
		FontScale.applyScale(branchViewZi, step);
		FontScale.applyScale(branchViewHai, step);
		FontScale.applyScale(changShengViewSi, step);
		FontScale.applyScale(changShengViewWu, step);
		FontScale.applyScale(changShengViewWei, step);
		FontScale.applyScale(changShengViewShen, step);
		FontScale.applyScale(changShengViewChen, step);
		FontScale.applyScale(changShengViewYou, step);
		FontScale.applyScale(changShengViewMao, step);
		FontScale.applyScale(changShengViewXu, step);
		FontScale.applyScale(changShengViewYin, step);
		FontScale.applyScale(changShengViewChou, step);
		FontScale.applyScale(changShengViewZi, step);
		FontScale.applyScale(changShengViewHai, step);
		FontScale.applyScale(bodyMarkViewSi, step);
		FontScale.applyScale(bodyMarkViewWu, step);
		FontScale.applyScale(bodyMarkViewWei, step);
		FontScale.applyScale(bodyMarkViewShen, step);
		FontScale.applyScale(bodyMarkViewChen, step);
		FontScale.applyScale(bodyMarkViewYou, step);
		FontScale.applyScale(bodyMarkViewMao, step);
		FontScale.applyScale(bodyMarkViewXu, step);
		FontScale.applyScale(bodyMarkViewYin, step);
		FontScale.applyScale(bodyMarkViewChou, step);
		FontScale.applyScale(bodyMarkViewZi, step);
		FontScale.applyScale(bodyMarkViewHai, step);
		FontScale.applyScale(shenShaViewSi, step);
		FontScale.applyScale(shenShaViewWu, step);
		FontScale.applyScale(shenShaViewWei, step);
		FontScale.applyScale(shenShaViewShen, step);
		FontScale.applyScale(shenShaViewChen, step);
		FontScale.applyScale(shenShaViewYou, step);
		FontScale.applyScale(shenShaViewMao, step);
		FontScale.applyScale(shenShaViewXu, step);
		FontScale.applyScale(shenShaViewYin, step);
		FontScale.applyScale(shenShaViewChou, step);
		FontScale.applyScale(shenShaViewZi, step);
		FontScale.applyScale(shenShaViewHai, step);
		FontScale.applyScale(boShiViewSi, step);
		FontScale.applyScale(boShiViewWu, step);
		FontScale.applyScale(boShiViewWei, step);
		FontScale.applyScale(boShiViewShen, step);
		FontScale.applyScale(boShiViewChen, step);
		FontScale.applyScale(boShiViewYou, step);
		FontScale.applyScale(boShiViewMao, step);
		FontScale.applyScale(boShiViewXu, step);
		FontScale.applyScale(boShiViewYin, step);
		FontScale.applyScale(boShiViewChou, step);
		FontScale.applyScale(boShiViewZi, step);
		FontScale.applyScale(boShiViewHai, step);
		FontScale.applyScale(dxLabelViewSi, step);
		FontScale.applyScale(dxLabelViewWu, step);
		FontScale.applyScale(dxLabelViewWei, step);
		FontScale.applyScale(dxLabelViewShen, step);
		FontScale.applyScale(dxLabelViewChen, step);
		FontScale.applyScale(dxLabelViewYou, step);
		FontScale.applyScale(dxLabelViewMao, step);
		FontScale.applyScale(dxLabelViewXu, step);
		FontScale.applyScale(dxLabelViewYin, step);
		FontScale.applyScale(dxLabelViewChou, step);
		FontScale.applyScale(dxLabelViewZi, step);
		FontScale.applyScale(dxLabelViewHai, step);
		FontScale.applyScale(ageViewSi, step);
		FontScale.applyScale(ageViewWu, step);
		FontScale.applyScale(ageViewWei, step);
		FontScale.applyScale(ageViewShen, step);
		FontScale.applyScale(ageViewChen, step);
		FontScale.applyScale(ageViewYou, step);
		FontScale.applyScale(ageViewMao, step);
		FontScale.applyScale(ageViewXu, step);
		FontScale.applyScale(ageViewYin, step);
		FontScale.applyScale(ageViewChou, step);
		FontScale.applyScale(ageViewZi, step);
		FontScale.applyScale(ageViewHai, step);
		FontScale.applyScale(nameText, step);
		FontScale.applyScale(genderText, step);
		FontScale.applyScale(solarDateText, step);
		FontScale.applyScale(lunarDateText, step);
		FontScale.applyScale(ganzhiText, step);
		FontScale.applyScale(placeText, step);
		FontScale.applyScale(bothTimeView, step);
		FontScale.applyScale(bothRealTimeView, step);
		FontScale.applyScale(bzSexView, step);
		FontScale.applyScale(bzView, step);
		FontScale.applyScale(daYunView, step);
		FontScale.applyScale(ziweiPositionText, step);
		FontScale.applyScale(summaryText, step);
		FontScale.applyScale(transformText, step);
		FontScale.applyScale(decadeNameText, step);
		FontScale.applyScale(yearNameText, step);
		FontScale.applyScale(dxNameLabel, step);
		FontScale.applyScale(lyNameLabel, step);
		FontScale.applyScale(ziHuaCheckBox, step);
		FontScale.applyScale(titleView, step);
		FontScale.applyScale(quanLabel, step);
		FontScale.applyScale(keLabel, step);
		FontScale.applyScale(luLabel, step);

		applyFontScaleToCells(starCellsSi, step);
		applyFontScaleToCells(starCellsWu, step);
		applyFontScaleToCells(starCellsWei, step);
		applyFontScaleToCells(starCellsShen, step);
		applyFontScaleToCells(starCellsChen, step);
		applyFontScaleToCells(starCellsYou, step);
		applyFontScaleToCells(starCellsMao, step);
		applyFontScaleToCells(starCellsXu, step);
		applyFontScaleToCells(starCellsYin, step);
		applyFontScaleToCells(starCellsChou, step);
		applyFontScaleToCells(starCellsZi, step);
		applyFontScaleToCells(starCellsHai, step);
		applyFontScaleToCells(minorStarCellsSi, step);
		applyFontScaleToCells(minorStarCellsWu, step);
		applyFontScaleToCells(minorStarCellsWei, step);
		applyFontScaleToCells(minorStarCellsShen, step);
		applyFontScaleToCells(minorStarCellsChen, step);
		applyFontScaleToCells(minorStarCellsYou, step);
		applyFontScaleToCells(minorStarCellsMao, step);
		applyFontScaleToCells(minorStarCellsXu, step);
		applyFontScaleToCells(minorStarCellsYin, step);
		applyFontScaleToCells(minorStarCellsChou, step);
		applyFontScaleToCells(minorStarCellsZi, step);
		applyFontScaleToCells(minorStarCellsHai, step);

		// Both adapters inflate a new item in each getView call and apply FontScale there, so
		// notifying them restyles the grid items too.
		BaseAdapter adapter = this.decadeAdapter;
		if (adapter != null)
			adapter.notifyDataSetChanged();

		BaseAdapter otherAdapter = this.cycleAdapter;
		if (otherAdapter != null)
			otherAdapter.notifyDataSetChanged();
	}

	public LinearLayout topRow = null;
	public LinearLayout secondRow = null;
	public LinearLayout fourthRow = null;
	public LinearLayout fifthRow = null;
	public LinearLayout sixthRow = null;
	public LinearLayout bottomRow = null;
	public TextView headerLabel = null;
	public TextView noteLabel = null;
	public TextView fontText = null;
	public TextView extraLabel = null;
	public TextView centerLabel = null;
	public TextView dxNameLabel = null;

	public final RelativeLayout getBranchCell(String branch) {
		// Returns the container for one branch character, or null for anything else, and callers
		// check for null. branch must not be null.
		if (branch.equals("巳")) {
			return palaceLayoutSi;
		} else if (branch.equals("午")) {
			return palaceLayoutWu;
		} else if (branch.equals("未")) {
			return palaceLayoutWei;
		} else if (branch.equals("申")) {
			return palaceLayoutShen;
		} else if (branch.equals("酉")) {
			return palaceLayoutYou;
		} else if (branch.equals("戌")) {
			return palaceLayoutXu;
		} else if (branch.equals("亥")) {
			return palaceLayoutHai;
		} else if (branch.equals("子")) {
			return palaceLayoutZi;
		} else if (branch.equals("丑")) {
			return palaceLayoutChou;
		} else if (branch.equals("寅")) {
			return palaceLayoutYin;
		} else if (branch.equals("卯")) {
			return palaceLayoutMao;
		} else if (branch.equals("辰")) {
			return palaceLayoutChen;
		}
		return null;
	}

	// Moves the ranked stars out of the given list into a new one; unranked stars stay behind.
	public final ArrayList<StarInfo> sortByPriority(ArrayList<StarInfo> stars) {
		// Each pass below puts matches at the front of this list, and top ranks are taken last, so
		// the result runs top, mid, low. Within one rank the order is reversed. For example, stars
		// [A low, B top, C low] gives [B, C, A], and stars keeps only the unranked stars. The
		// caller's list is changed.
		ArrayList<StarInfo> ranked = new ArrayList<StarInfo>();
		for (int i = 0; i < stars.size(); i++) {
			StarInfo star = stars.get(i);
			if (ChartBoard.isLowRankStar(star.name)) {
				stars.remove(i);
				ranked.add(0, star);
				// After a removal, i becomes -1 and then 0, so the scan starts again from index 0.
				// This is needed because the removal shifts every later star down one place.
				i = -1;
			}
		}
		for (int i = 0; i < stars.size(); i++) {
			StarInfo star = stars.get(i);
			if (ChartBoard.isMidRankStar(star.name)) {
				stars.remove(i);
				ranked.add(0, star);
				i = -1;
			}
		}
		for (int i = 0; i < stars.size(); i++) {
			StarInfo star = stars.get(i);
			if (ChartBoard.isTopRankStar(star.name)) {
				stars.remove(i);
				ranked.add(0, star);
				i = -1;
			}
		}
		return ranked;
	}

	/**
	 * Slot order is 巳=0 through 辰=11. It must match the order used by getBranchCell and by the
	 * dxLabelView and lyLabelView setText calls. Unknown text gives -1, and branch must not be null.
	 */
	public final int branchIndex(String branch) {
		if (branch.equals("巳")) {
			return 0;
		} else if (branch.equals("午")) {
			return 1;
		} else if (branch.equals("未")) {
			return 2;
		} else if (branch.equals("申")) {
			return 3;
		} else if (branch.equals("酉")) {
			return 4;
		} else if (branch.equals("戌")) {
			return 5;
		} else if (branch.equals("亥")) {
			return 6;
		} else if (branch.equals("子")) {
			return 7;
		} else if (branch.equals("丑")) {
			return 8;
		} else if (branch.equals("寅")) {
			return 9;
		} else if (branch.equals("卯")) {
			return 10;
		} else if (branch.equals("辰")) {
			return 11;
		}
		return -1;
	}

	/**
	 * Returns one of 禄, 权, 科 or 忌 for a stem and star pair, or "" when the pair has no mark. Stem
	 * and star must not be null. sihuaType 1 takes the other variant's 科 for 戊, 庚 and 壬.
	 */
	public final String starMark(String gan, String star) {
		if (gan.equals("甲")) {
			if (star.equals("廉贞")) {
				return "禄";
			}
			if (star.equals("破军")) {
				return "权";
			}
			if (star.equals("武曲")) {
				return "科";
			}
			if (star.equals("太阳")) {
				return "忌";
			}
		}
		if (gan.equals("乙")) {
			if (star.equals("天机")) {
				return "禄";
			}
			if (star.equals("天梁")) {
				return "权";
			}
			if (star.equals("紫微")) {
				return "科";
			}
			if (star.equals("太阴")) {
				return "忌";
			}
		}
		if (gan.equals("丙")) {
			if (star.equals("天同")) {
				return "禄";
			}
			if (star.equals("天机")) {
				return "权";
			}
			if (star.equals("文昌")) {
				return "科";
			}
			if (star.equals("廉贞")) {
				return "忌";
			}
		}
		if (gan.equals("丁")) {
			if (star.equals("太阴")) {
				return "禄";
			}
			if (star.equals("天同")) {
				return "权";
			}
			if (star.equals("天机")) {
				return "科";
			}
			if (star.equals("巨门")) {
				return "忌";
			}
		}
		if (gan.equals("戊")) {
			if (star.equals("贪狼")) {
				return "禄";
			}
			if (star.equals("太阴")) {
				return "权";
			}
			// This must stay in step with the summary strings in computeChart. For sihuaType 1 the
			// 科 stars are 太阳 (戊), 天府 (庚) and 天府 (壬). For any other type they are 右弼, 太阴 and 左辅.
			if (star.equals(sihuaType == 1 ? "太阳" : "右弼")) {
				return "科";
			}
			if (star.equals("天机")) {
				return "忌";
			}
		}
		if (gan.equals("己")) {
			if (star.equals("武曲")) {
				return "禄";
			}
			if (star.equals("贪狼")) {
				return "权";
			}
			if (star.equals("天梁")) {
				return "科";
			}
			if (star.equals("文曲")) {
				return "忌";
			}
		}
		if (gan.equals("庚")) {
			if (star.equals("太阳")) {
				return "禄";
			}
			if (star.equals("武曲")) {
				return "权";
			}
			if (star.equals(sihuaType == 1 ? "天府" : "太阴")) {
				return "科";
			}
			if (star.equals("天同")) {
				return "忌";
			}
		}
		if (gan.equals("辛")) {
			if (star.equals("巨门")) {
				return "禄";
			}
			if (star.equals("太阳")) {
				return "权";
			}
			if (star.equals("文曲")) {
				return "科";
			}
			if (star.equals("文昌")) {
				return "忌";
			}
		}
		if (gan.equals("壬")) {
			if (star.equals("天梁")) {
				return "禄";
			}
			if (star.equals("紫微")) {
				return "权";
			}
			if (star.equals(sihuaType == 1 ? "天府" : "左辅")) {
				return "科";
			}
			if (star.equals("武曲")) {
				return "忌";
			}
		}
		if (gan.equals("癸")) {
			if (star.equals("破军")) {
				return "禄";
			}
			if (star.equals("巨门")) {
				return "权";
			}
			if (star.equals("太阴")) {
				return "科";
			}
			if (star.equals("贪狼")) {
				return "忌";
			}
		}
		return "";
	}

	public final String firstStarMark(String gan, ArrayList<StarInfo> stars) {
		// Returns the mark of the first star in list order that has one. buildStarList puts 紫微
		// first, so 紫微 wins when several stars are marked. A null list, or a list with no marked
		// star, gives "".
		if (stars == null) {
			return "";
		}
		for (int i = 0; i < stars.size(); i++) {
			String mark = starMark(gan, stars.get(i).name);
			if (mark.length() > 0) {
				return mark;
			}
		}
		return "";
	}

	public final String firstDifferentStarMark(String gan, ArrayList<StarInfo> stars, String exclude) {
		// The same scan, except that a mark equal to exclude is skipped. An empty or null exclude
		// makes every star fail the test, so the result is then "".
		if (stars == null) {
			return "";
		}
		for (int i = 0; i < stars.size(); i++) {
			String mark = starMark(gan, stars.get(i).name);
			if (mark.length() > 0 && exclude != null && exclude.length() > 0 && !mark.equals(exclude)) {
				return mark;
			}
		}
		return "";
	}

	public final ForegroundColorSpan elementColorSpan(String element) {
		// Near-black is the fallback for null, empty and unrecognised elements. The five element
		// colours match those in setElementColor.
		int color = Color.rgb(8, 8, 8);
		if (element == null || element.length() < 1) {
			return new ForegroundColorSpan(color);
		}
		if (element.equals("木")) {
			color = Color.rgb(34, 160, 54); // 绿
		}
		if (element.equals("火")) {
			color = Color.rgb(230, 10, 10); // 红
		}
		if (element.equals("土")) {
			color = Color.rgb(199, 97, 20);
		}
		if (element.equals("金")) {
			color = Color.rgb(0, 0, 205); // 蓝
		}
		if (element.equals("水")) {
			color = Color.rgb(10, 10, 10); // 黑
		}
		return new ForegroundColorSpan(color);
	}

	/**
	 * INVISIBLE keeps the labels' layout space, so the palace cells do not shift.
	 */
	public final void hideDecadeRanges() {
		this.rangeViewSi.setVisibility(View.INVISIBLE);
		this.rangeViewWu.setVisibility(View.INVISIBLE);
		this.rangeViewWei.setVisibility(View.INVISIBLE);
		this.rangeViewShen.setVisibility(View.INVISIBLE);
		this.rangeViewYou.setVisibility(View.INVISIBLE);
		this.rangeViewXu.setVisibility(View.INVISIBLE);
		this.rangeViewHai.setVisibility(View.INVISIBLE);
		this.rangeViewZi.setVisibility(View.INVISIBLE);
		this.rangeViewChou.setVisibility(View.INVISIBLE);
		this.rangeViewYin.setVisibility(View.INVISIBLE);
		this.rangeViewMao.setVisibility(View.INVISIBLE);
		this.rangeViewChen.setVisibility(View.INVISIBLE);
	}

	public final void hideArrows() {
		// Hides all forty-eight arrows while keeping their space. Colours and angles are left as
		// they are, and the next showTianganZihua sets them again.
		this.outsideArrowSi.setVisibility(View.INVISIBLE);
		this.outsideArrowWu.setVisibility(View.INVISIBLE);
		this.outsideArrowWei.setVisibility(View.INVISIBLE);
		this.outsideArrowShen.setVisibility(View.INVISIBLE);
		this.outsideArrowChen.setVisibility(View.INVISIBLE);
		this.outsideArrowYou.setVisibility(View.INVISIBLE);
		this.outsideArrowMao.setVisibility(View.INVISIBLE);
		this.outsideArrowXu.setVisibility(View.INVISIBLE);
		this.outsideArrowYin.setVisibility(View.INVISIBLE);
		this.outsideArrowChou.setVisibility(View.INVISIBLE);
		this.outsideArrowZi.setVisibility(View.INVISIBLE);
		this.outsideArrowHai.setVisibility(View.INVISIBLE);
		this.insideArrowSi.setVisibility(View.INVISIBLE);
		this.insideArrowWu.setVisibility(View.INVISIBLE);
		this.insideArrowWei.setVisibility(View.INVISIBLE);
		this.insideArrowShen.setVisibility(View.INVISIBLE);
		this.insideArrowChen.setVisibility(View.INVISIBLE);
		this.insideArrowYou.setVisibility(View.INVISIBLE);
		this.insideArrowMao.setVisibility(View.INVISIBLE);
		this.insideArrowXu.setVisibility(View.INVISIBLE);
		this.insideArrowYin.setVisibility(View.INVISIBLE);
		this.insideArrowChou.setVisibility(View.INVISIBLE);
		this.insideArrowZi.setVisibility(View.INVISIBLE);
		this.insideArrowHai.setVisibility(View.INVISIBLE);
		this.secondOutsideArrowSi.setVisibility(View.INVISIBLE);
		this.secondOutsideArrowWu.setVisibility(View.INVISIBLE);
		this.secondOutsideArrowWei.setVisibility(View.INVISIBLE);
		this.secondOutsideArrowShen.setVisibility(View.INVISIBLE);
		this.secondOutsideArrowChen.setVisibility(View.INVISIBLE);
		this.secondOutsideArrowYou.setVisibility(View.INVISIBLE);
		this.secondOutsideArrowMao.setVisibility(View.INVISIBLE);
		this.secondOutsideArrowXu.setVisibility(View.INVISIBLE);
		this.secondOutsideArrowYin.setVisibility(View.INVISIBLE);
		this.secondOutsideArrowChou.setVisibility(View.INVISIBLE);
		this.secondOutsideArrowZi.setVisibility(View.INVISIBLE);
		this.secondOutsideArrowHai.setVisibility(View.INVISIBLE);
		this.secondInsideArrowSi.setVisibility(View.INVISIBLE);
		this.secondInsideArrowWu.setVisibility(View.INVISIBLE);
		this.secondInsideArrowWei.setVisibility(View.INVISIBLE);
		this.secondInsideArrowShen.setVisibility(View.INVISIBLE);
		this.secondInsideArrowChen.setVisibility(View.INVISIBLE);
		this.secondInsideArrowYou.setVisibility(View.INVISIBLE);
		this.secondInsideArrowMao.setVisibility(View.INVISIBLE);
		this.secondInsideArrowXu.setVisibility(View.INVISIBLE);
		this.secondInsideArrowYin.setVisibility(View.INVISIBLE);
		this.secondInsideArrowChou.setVisibility(View.INVISIBLE);
		this.secondInsideArrowZi.setVisibility(View.INVISIBLE);
		this.secondInsideArrowHai.setVisibility(View.INVISIBLE);
	}

	public final void hideAgeLabels() {
		// INVISIBLE keeps the space of the age rows, as in hideDecadeRanges, and showAgeLabels
		// reverses it.
		this.ageViewSi.setVisibility(View.INVISIBLE);
		this.ageViewWu.setVisibility(View.INVISIBLE);
		this.ageViewWei.setVisibility(View.INVISIBLE);
		this.ageViewShen.setVisibility(View.INVISIBLE);
		this.ageViewYou.setVisibility(View.INVISIBLE);
		this.ageViewXu.setVisibility(View.INVISIBLE);
		this.ageViewHai.setVisibility(View.INVISIBLE);
		this.ageViewZi.setVisibility(View.INVISIBLE);
		this.ageViewChou.setVisibility(View.INVISIBLE);
		this.ageViewYin.setVisibility(View.INVISIBLE);
		this.ageViewMao.setVisibility(View.INVISIBLE);
		this.ageViewChen.setVisibility(View.INVISIBLE);
	}

	public final void setupDecadeGrid() {
		this.dxNameLabel = findViewById(R.id.seg_dx_name_lab_tv);
		this.decadeGridView = findViewById(R.id.seg_dx_gv);
		// The adapter keeps the decades list that refreshDisplay filled, plus one extra leading
		// position for the 大限前 item.
		this.decadeAdapter = new DecadeAdapter(this, this.decades);
		this.decadeGridView.setAdapter(this.decadeAdapter);
		this.decadeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on the item that is already selected does nothing.
				if (selectedDecadePosition != position) {
					selectedDecadePosition = position;
					// Position 0 resets both ring flags and the cycle grid, then shows the age labels
					// and decade ranges again.
					if (position == 0) {
						// Clears the decade 四化 slots and labels and loads the childhood years. It
						// then drops any year selection and its 四化, and moves the selection back
						// to the life palace.
						clearStarCells(1);
						clearDecadeLabels();
						fillCalendarRows(position);
						if (liunianLayout != null && liunianLayout.getVisibility() != View.VISIBLE) {
							liunianLayout.setVisibility(View.VISIBLE);
						}
						if (cycleAdapter != null) {
							cycleAdapter.notifyDataSetChanged();
						}
						selectedYearPosition = -1;
						clearStarCells(2);
						clearYearLabels();
						setSelectedBranch(lifePalaceBranch);
						if (decadeAdapter != null) {
							decadeAdapter.notifyDataSetChanged();
						}
						if (selectedYearPosition < 0) {
							showAgeLabels();
							showDecadeRanges();
						}
					} else {
						// An index outside the decade list leaves selectedDecadePosition updated but
						// changes nothing else on screen.
						int decadeIndex = position - 1;
						if (decadeIndex >= 0 && decadeIndex < decades.size()) {
							Decade decade = decades.get(decadeIndex);
							int branchIdx = branchIndex(decade.branch);
							boolean found = false;
							if (branchIdx >= 0) {
								found = true;
								for (int i = 0; i < 12; i++) {
									decadeLabels[i] = " ";
								}
								// Rotate the labels so that the first one lands on the decade's branch.
								for (int j = 0; j < 12; j++) {
									// Example: a decade in 申 (slot 3) puts dxLabels[0] in slot 3
									// and dxLabels[1] in slot 4 (酉), and wraps around so that
									// dxLabels[9] lands in slot 0 (巳).
									decadeLabels[(branchIdx + j) % 12] = ChartBoard.dxLabels[j];
								}
							}
							// When the decade's branch text is not a known branch, the labels keep
							// their previous text, but the cells below are still refreshed.
							if (found) {
								// Array slots map to views in branchIndex order: 0 Si, 1 Wu, 2
								// Wei, 3 Shen, 4 You, 5 Xu, 6 Hai, 7 Zi, 8 Chou, 9 Yin, 10 Mao, 11
								// Chen.
								dxLabelViewSi.setText(decadeLabels[0]);
								dxLabelViewWu.setText(decadeLabels[1]);
								dxLabelViewWei.setText(decadeLabels[2]);
								dxLabelViewShen.setText(decadeLabels[3]);
								dxLabelViewYou.setText(decadeLabels[4]);
								dxLabelViewXu.setText(decadeLabels[5]);
								dxLabelViewHai.setText(decadeLabels[6]);
								dxLabelViewZi.setText(decadeLabels[7]);
								dxLabelViewChou.setText(decadeLabels[8]);
								dxLabelViewYin.setText(decadeLabels[9]);
								dxLabelViewMao.setText(decadeLabels[10]);
								dxLabelViewChen.setText(decadeLabels[11]);
							}
							// A decade view hides the age labels and decade ranges further down. These
							// are shown again only by selecting position 0.
							refreshCells(decade.stem, 1);
							if (decadeAdapter != null) {
								decadeAdapter.notifyDataSetChanged();
							}
							// The year grid then shows this decade's ten years, and any earlier
							// year choice is dropped.
							fillCalendarRows(position);
							if (liunianLayout != null) {
								if (liunianLayout.getVisibility() != View.VISIBLE) {
									liunianLayout.setVisibility(View.VISIBLE);
								}
								if (cycleAdapter != null) {
									cycleAdapter.notifyDataSetChanged();
								}
							}
							selectedYearPosition = -1;
							clearStarCells(2);
							clearYearLabels();
							showSanFang(decades.get(decadeIndex).branch);
							hideAgeLabels();
							hideDecadeRanges();
						}
					}
				}
			}
		});
	}

	public final void setupCycleGrid() {
		this.liunianLayout = findViewById(R.id.seg_dx_ly_liunian_ll);
		this.lyNameLabel = findViewById(R.id.seg_ly_name_lab_tv);
		GridView liunianGv = findViewById(R.id.seg_ly_gv);
		this.cycleAdapter = new CycleAdapter(this, this.yearRows);
		liunianGv.setAdapter(this.cycleAdapter);
		liunianGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (selectedYearPosition != position) {
					selectedYearPosition = position;
					// Positions are direct indexes into yearRows. A position past the end updates
					// only selectedYearPosition.
					if (position < yearRows.size()) {
						CalendarRow row = yearRows.get(position);
						int branchIdx = branchIndex(row.branch);
						boolean found = false;
						if (branchIdx >= 0) {
							found = true;
							for (int s = 0; s < 12; s++) {
								yearLabels[s] = " ";
							}
							// Rotate the labels so that the first one lands on the row's branch.
							for (int t = 0; t < 12; t++) {
								// Example: a year in 子 (slot 7) puts lyLabels[0] in slot 7, and
								// lyLabels[5] wraps around to slot 0 (巳).
								yearLabels[(branchIdx + t) % 12] = ChartBoard.lyLabels[t];
							}
						}
						if (found) {
							lyLabelViewSi.setText(yearLabels[0]);
							lyLabelViewWu.setText(yearLabels[1]);
							lyLabelViewWei.setText(yearLabels[2]);
							lyLabelViewShen.setText(yearLabels[3]);
							lyLabelViewYou.setText(yearLabels[4]);
							lyLabelViewXu.setText(yearLabels[5]);
							lyLabelViewHai.setText(yearLabels[6]);
							lyLabelViewZi.setText(yearLabels[7]);
							lyLabelViewChou.setText(yearLabels[8]);
							lyLabelViewYin.setText(yearLabels[9]);
							lyLabelViewMao.setText(yearLabels[10]);
							lyLabelViewChen.setText(yearLabels[11]);
						}
						// Writes the year 四化 (mode 2) for this year's stem into every main star
						// cell, then names the year in the centre panel.
						refreshCells(row.stem, 2);
						if (cycleAdapter != null) {
							cycleAdapter.notifyDataSetChanged();
						}
						setYearName(row.stem, row.branch);
						// The row's year is compared against each segment's start year to pick
						// the segment label.
						int year = row.year;
						String luckPillar = "";
						// Take the last segment that starts at or before the row's year.
						if (chartData != null) {
							int segmentCount = chartData.segments.size();
							if (segmentCount >= 1) {
								// Segments are scanned from the end, so the match is the last one
								// whose start is at or below the year. For example, with starts
								// 0, 30 and 60 and year 45, the label comes from the segment
								// starting at 30. If the year is below every start, luckPillar stays
								// "".
								for (int n = segmentCount - 1; n >= 0; n--) {
									ChartSegment segment = chartData.segments.get(n);
									if (year >= segment.startYear) {
										luckPillar = segment.label;
										break;
									}
								}
							}
						}
						if (luckPillar.length() >= 2) {
							String luckStem = luckPillar.substring(0, 1);
							String luckBranch = luckPillar.substring(1, 2);
							setDecadeName(luckStem, luckBranch);
						} else {
							setDecadeName("", "");
						}
						showSanFang(row.branch);
						// After a decade is picked, the age labels and ranges are already hidden.
						// Only in the 大限前 view (decade position 0) are they still shown, so they
						// are hidden here.
						if (selectedDecadePosition == 0) {
							hideAgeLabels();
							hideDecadeRanges();
						}
					}
				}
			}
		});
	}

    public LinearLayout infoLayout1 = null;
    public LinearLayout infoLayout2 = null;
    public LinearLayout infoLayout3 = null;
    public LinearLayout infoLayout4 = null;

    public LinearLayout panelLayout1 = null;
    public LinearLayout panelLayout2 = null;
    public LinearLayout panelLayout3 = null;
    public LinearLayout panelLayout4 = null;
    public LinearLayout panelLayout5 = null;
    public LinearLayout panelLayout6 = null;
    public LinearLayout panelLayout7 = null;
    public LinearLayout panelLayout8 = null;
    public LinearLayout panelLayout9 = null;
    public LinearLayout panelLayout10 = null;
    public LinearLayout panelLayout11 = null;
    public LinearLayout panelLayout12 = null;

    public String rangeText = "";

    public final void applySanFang() {
        // Draws the first lines from the life palace. currentBranch stays "", so the first palace
        // tap goes through the full restyle in setSelectedBranch.
        if (sanFangSiZhengShape != null) {
            sanFangSiZhengShape.setSanFang(lifePalaceBranch);
        }
    }

    /**
     * Must run after the content view is set, because every field here comes from findViewById on
     * that layout. Only the si, shen, yin and hai inside arrows (both rows) are ArrowFromOriginView. Each cast
     * has to match the type declared in the layout or it throws ClassCastException.
     */
    public final void bindViews() {
        quanLabel = (TextView) findViewById(R.id.zw_zihua_show_labquan_tv);
        keLabel = (TextView) findViewById(R.id.zw_zihua_show_labke_tv);
        luLabel = (TextView) findViewById(R.id.zw_zihua_show_lablu_tv);
        jiLabel = (TextView) findViewById(R.id.zw_zihua_show_labji_tv);

        ziHuaCheckBox = (CheckBox) findViewById(R.id.zw_zihua_show_cb);
        gongGanSihuaCheckBox = (CheckBox) findViewById(R.id.zw_ssihua_show_cb);
        yellowBgCheckBox = (CheckBox) findViewById(R.id.zw_yellowbg_show_cb);

        // White text on the mark colours makes these four labels a legend for the arrows and the
        // coloured star names.
        quanLabel.setTextColor(Color.WHITE);
        keLabel.setTextColor(Color.WHITE);
        luLabel.setTextColor(Color.WHITE);
        jiLabel.setTextColor(Color.WHITE);

        // The four legend labels use the same colours as the star names in setCellColors, so both
        // stay consistent through colorOf.
        quanLabel.setBackgroundColor(colorOf("权"));
        keLabel.setBackgroundColor(colorOf("科"));
        luLabel.setBackgroundColor(colorOf("禄"));
        jiLabel.setBackgroundColor(colorOf("忌"));

        outsideArrowSi = (ArrowView) findViewById(R.id.qm_zh_arrow_si_outside);
        outsideArrowWu = (ArrowView) findViewById(R.id.qm_zh_arrow_wu_outside);
        outsideArrowWei = (ArrowView) findViewById(R.id.qm_zh_arrow_wei_outside);
        outsideArrowShen = (ArrowView) findViewById(R.id.qm_zh_arrow_shen_outside);
        outsideArrowChen = (ArrowView) findViewById(R.id.qm_zh_arrow_chen_outside);
        outsideArrowYou = (ArrowView) findViewById(R.id.qm_zh_arrow_you_outside);
        outsideArrowMao = (ArrowView) findViewById(R.id.qm_zh_arrow_mao_outside);
        outsideArrowXu = (ArrowView) findViewById(R.id.qm_zh_arrow_xu_outside);
        outsideArrowYin = (ArrowView) findViewById(R.id.qm_zh_arrow_yin_outside);
        outsideArrowChou = (ArrowView) findViewById(R.id.qm_zh_arrow_chou_outside);
        outsideArrowZi = (ArrowView) findViewById(R.id.qm_zh_arrow_zi_outside);
        outsideArrowHai = (ArrowView) findViewById(R.id.qm_zh_arrow_hai_outside);

        secondOutsideArrowSi = (ArrowView) findViewById(R.id.qm_zh_arrow_si_outside_two);
        secondOutsideArrowWu = (ArrowView) findViewById(R.id.qm_zh_arrow_wu_outside_two);
        secondOutsideArrowWei = (ArrowView) findViewById(R.id.qm_zh_arrow_wei_outside_two);
        secondOutsideArrowShen = (ArrowView) findViewById(R.id.qm_zh_arrow_shen_outside_two);
        secondOutsideArrowChen = (ArrowView) findViewById(R.id.qm_zh_arrow_chen_outside_two);
        secondOutsideArrowYou = (ArrowView) findViewById(R.id.qm_zh_arrow_you_outside_two);
        secondOutsideArrowMao = (ArrowView) findViewById(R.id.qm_zh_arrow_mao_outside_two);
        secondOutsideArrowXu = (ArrowView) findViewById(R.id.qm_zh_arrow_xu_outside_two);
        secondOutsideArrowYin = (ArrowView) findViewById(R.id.qm_zh_arrow_yin_outside_two);
        secondOutsideArrowChou = (ArrowView) findViewById(R.id.qm_zh_arrow_chou_outside_two);
        secondOutsideArrowZi = (ArrowView) findViewById(R.id.qm_zh_arrow_zi_outside_two);
        secondOutsideArrowHai = (ArrowView) findViewById(R.id.qm_zh_arrow_hai_outside_two);

        insideArrowSi = (ArrowFromOriginView) findViewById(R.id.qm_zh_arrow_si_inside);
        insideArrowWu = (ArrowView) findViewById(R.id.qm_zh_arrow_wu_inside);
        insideArrowWei = (ArrowView) findViewById(R.id.qm_zh_arrow_wei_inside);

        insideArrowShen = (ArrowFromOriginView) findViewById(R.id.qm_zh_arrow_shen_inside);
        insideArrowChen = (ArrowView) findViewById(R.id.qm_zh_arrow_chen_inside);
        insideArrowYou = (ArrowView) findViewById(R.id.qm_zh_arrow_you_inside);
        insideArrowMao = (ArrowView) findViewById(R.id.qm_zh_arrow_mao_inside);
        insideArrowXu = (ArrowView) findViewById(R.id.qm_zh_arrow_xu_inside);

        insideArrowYin = (ArrowFromOriginView) findViewById(R.id.qm_zh_arrow_yin_inside);
        insideArrowChou = (ArrowView) findViewById(R.id.qm_zh_arrow_chou_inside);
        insideArrowZi = (ArrowView) findViewById(R.id.qm_zh_arrow_zi_inside);

        insideArrowHai = (ArrowFromOriginView) findViewById(R.id.qm_zh_arrow_hai_inside);
        secondInsideArrowSi = (ArrowFromOriginView) findViewById(R.id.qm_zh_arrow_si_inside_two);
        secondInsideArrowWu = (ArrowView) findViewById(R.id.qm_zh_arrow_wu_inside_two);
        secondInsideArrowWei = (ArrowView) findViewById(R.id.qm_zh_arrow_wei_inside_two);
        secondInsideArrowShen = (ArrowFromOriginView) findViewById(R.id.qm_zh_arrow_shen_inside_two);
        secondInsideArrowChen = (ArrowView) findViewById(R.id.qm_zh_arrow_chen_inside_two);
        secondInsideArrowYou = (ArrowView) findViewById(R.id.qm_zh_arrow_you_inside_two);
        secondInsideArrowMao = (ArrowView) findViewById(R.id.qm_zh_arrow_mao_inside_two);
        secondInsideArrowXu = (ArrowView) findViewById(R.id.qm_zh_arrow_xu_inside_two);

        secondInsideArrowYin = (ArrowFromOriginView) findViewById(R.id.qm_zh_arrow_yin_inside_two);
        secondInsideArrowChou = (ArrowView) findViewById(R.id.qm_zh_arrow_chou_inside_two);
        secondInsideArrowZi = (ArrowView) findViewById(R.id.qm_zh_arrow_zi_inside_two);

        secondInsideArrowHai = (ArrowFromOriginView) findViewById(R.id.qm_zh_arrow_hai_inside_two);

        // Redraws first and then persists the choice. commit writes synchronously on the UI
        // thread.
        ziHuaCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    ZwView.showTianganZihua(ZwView.this);
                } else {
                    ZwView.this.hideArrows();
                }
                SharedPreferences.Editor editor = ZwView.this.getSharedPreferences("app_zw_set", Context.MODE_PRIVATE).edit();
                editor.putBoolean("zihuashow", isChecked);
                editor.commit();
            }
        });
        gongGanSihuaCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // gongGanSihuaShown tracks the box state so other code can tell whether the outer ring
                // should be drawn.
                if (isChecked) {
                    gongGanSihuaShown = true;
                    ZwView.setDxSihuaByGongGan(ZwView.this, currentGongGan);
                } else {
                    gongGanSihuaShown = false;
                    // An empty currentGongGan means no branch has been chosen yet, so there is
                    // nothing to clear; either way nothing stays highlighted.
                    if (currentGongGan.length() > 0) {
                        clearDxSihuaByGongGan(currentGongGan);
                    }
                    gongGanHighlighted = false;
                }
                SharedPreferences.Editor editor = ZwView.this.getSharedPreferences("app_zw_set", Context.MODE_PRIVATE).edit();
                editor.putBoolean("ssihuashow", isChecked);
                editor.commit();
            }
        });
        // All arrows start hidden. All forty-eight fields above must be bound first, because
        // hideArrows calls each one.
        hideArrows();
    }

    public final void highlightBranch(String branch) {
        // Resets the three-branch group that contains branch, and the branch's own cell, to the
        // plain box style. An unknown or empty branch changes nothing.
        if (branch.equals("巳") || branch.equals("酉") || branch.equals("丑")) {
            applyBoxStyle(palaceLayoutSi);
            applyBoxStyle(palaceLayoutYou);
            applyBoxStyle(palaceLayoutChou);
        }
        if (branch.equals("申") || branch.equals("子") || branch.equals("辰")) {
            applyBoxStyle(palaceLayoutShen);
            applyBoxStyle(palaceLayoutZi);
            applyBoxStyle(palaceLayoutChen);
        }
        if (branch.equals("亥") || branch.equals("卯") || branch.equals("未")) {
            applyBoxStyle(palaceLayoutHai);
            applyBoxStyle(palaceLayoutMao);
            applyBoxStyle(palaceLayoutWei);
        }
        if (branch.equals("寅") || branch.equals("午") || branch.equals("戌")) {
            applyBoxStyle(palaceLayoutYin);
            applyBoxStyle(palaceLayoutWu);
            applyBoxStyle(palaceLayoutXu);
        }
        RelativeLayout cell = getBranchCell(branch);
        if (cell != null) {
            applyBoxStyle(cell);
        }
    }

    public final void showSanFang(String branch) {
        if (sanFangSiZhengShape != null) {
            sanFangSiZhengShape.setSanFang(branch);
        }
    }

    public final void reportUsage() {
        // Submits only while RecordTask.done is false, and never for a chart opened with fromBz.
        // done is set right after the submit, so later calls skip it while the flag stays true.
        if (RecordTask.enabled) {
            if (!RecordTask.done && !fromBz) {
                String userId = UserInfo.getUserId();
                new RecordTask(this, 1).submit(5, rangeText, userId, "");
                RecordTask.done = true;
            }
        }
    }

    public final void colorLabel(TextView view, String label) {
        // With element colours on, applyStarStyle colours 博士 names either green or grey. With them
        // off, every label gets one fixed green-grey.
        if (elementColorsOn) {
            applyStarStyle(view, label);
        } else {
            view.setTextColor(Color.rgb(121, 175, 149));
        }
    }

    public final void setElementColor(TextView view, String text) {
        // Any text other than the five element characters leaves the view's colour unchanged.
        if (text.equals("木")) {
            view.setTextColor(Color.rgb(34, 160, 54));
        } else if (text.equals("火")) {
            view.setTextColor(Color.rgb(230, 10, 10));
        } else if (text.equals("土")) {
            view.setTextColor(Color.rgb(199, 97, 20));
        } else if (text.equals("金")) {
            view.setTextColor(Color.rgb(0, 0, 205));
        } else if (text.equals("水")) {
            view.setTextColor(Color.rgb(10, 10, 10));
        }
    }

    public final void setDecadeName(String stem, String branch) {
        if (decadeNameText == null) {
            return;
        }
        if (stem.length() < 1) {
            // An empty stem takes the view out of the layout (GONE) instead of leaving a blank
            // gap.
            decadeNameText.setVisibility(View.GONE);
            return;
        }
        // The spans assume stem is exactly one stem character. After joining, index 0 is the stem,
        // index 1 is the newline and index 2 is the first character of branch. A longer stem moves
        // the branch colour onto the wrong character.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stem + "\n" + branch);
        ForegroundColorSpan stemSpan = elementColorSpan(GanzhiUtil.stemElement(stem));
        ForegroundColorSpan branchSpan = elementColorSpan(GanzhiUtil.branchElement(branch));
        spannableStringBuilder.setSpan(stemSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE); // 天干前缀色块
        spannableStringBuilder.setSpan(branchSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE); // 地支前缀色块
        decadeNameText.setText(spannableStringBuilder);
        // This line is needed because an earlier call with an empty stem may have hidden the
        // view.
        decadeNameText.setVisibility(View.VISIBLE);
    }

    public final void setBranchElementColor(TextView view, String branch) {
        // A null element leaves the colour as it is. Any other unrecognised value does the same,
        // through setElementColor.
        String element = GanzhiUtil.branchElement(branch);
        if (element == null) {
            return;
        } else {
            setElementColor(view, element);
        }
    }

    public final void refreshCells(String stem, int mode) {
        // The mode's slot is emptied on every main cell before the new stem is written, so stars
        // marked by the previous stem lose their label. Mode 1 is the decade slot and mode 2 the
        // year slot, as passed by the grid handlers.
        clearStarCells(mode);
        setCellLabels(stem, starCellsSi, mode);
        setCellLabels(stem, starCellsWu, mode);
        setCellLabels(stem, starCellsWei, mode);
        setCellLabels(stem, starCellsShen, mode);
        setCellLabels(stem, starCellsChen, mode);
        setCellLabels(stem, starCellsYou, mode);
        setCellLabels(stem, starCellsMao, mode);
        setCellLabels(stem, starCellsXu, mode);
        setCellLabels(stem, starCellsYin, mode);
        setCellLabels(stem, starCellsChou, mode);
        setCellLabels(stem, starCellsZi, mode);
        setCellLabels(stem, starCellsHai, mode);
    }

    /**
     * Only titles of one or two characters are drawn. A two-character title shows just its second
     * character, and anything longer is skipped. Mode 1 writes into dxSihuaView with the green
     * style, mode 2 writes into yearSihuaView with the blue style, and any other mode draws nothing.
     * The list must be non-null and chartBoard must be set first.
     */
    public final void setCellLabels(String stem, ArrayList<PalaceCell> cells, int mode) {
        for (int i = 0; i < cells.size(); i++) {
            PalaceCell cell = cells.get(i);
            String title = chartBoard.getSihua(sihuaType, stem, cell.starName);
            if (title != null && title.length() > 0) {
                if (mode == 1 && cell.dxSihuaView != null) {
                    if (title.length() == 1) {
                        cell.dxSihuaView.setText(title);
                        cell.dxSihuaView.setVisibility(View.VISIBLE);
                        applyFilledStyle(cell.dxSihuaView);
                    }
                    if (title.length() == 2) {
                        cell.dxSihuaView.setText(title.substring(1, 2));
                        cell.dxSihuaView.setVisibility(View.VISIBLE);
                        applyFilledStyle(cell.dxSihuaView);
                    }
                }
                if (!(mode != 2 || cell.yearSihuaView == null)) {
                    if (title.length() == 1) {
                        cell.yearSihuaView.setText(title);
                        cell.yearSihuaView.setVisibility(View.VISIBLE);
                        applyBlueStyle(cell.yearSihuaView);
                    }
                    if (title.length() == 2) {
                        cell.yearSihuaView.setText(title.substring(1, 2));
                        cell.yearSihuaView.setVisibility(View.VISIBLE);
                        applyBlueStyle(cell.yearSihuaView);
                    }
                }
            }
        }
    }

    /**
     * Recolours each star name that has a one- or two-character title, using the last character to
     * pick the colour. savedTextColor receives the text colour in effect before it is replaced with
     * white; it is no background colour. Calling this twice on the same cells records white the
     * second time.
     */
    public final void setCellColors(String gongGan, ArrayList<PalaceCell> cells) {
        for (int i = 0; i < cells.size(); i++) {
            PalaceCell cell = cells.get(i);
            String title = chartBoard.getSihua(sihuaType, gongGan, cell.starName);
            if (title != null && title.length() > 0) {
                if (title.length() == 1) {
                    cell.savedTextColor = cell.nameView.getCurrentTextColor();
                    cell.nameView.setBackgroundColor(colorOf(title));
                    cell.nameView.setTextColor(Color.WHITE);
                }
                if (title.length() == 2) {
                    cell.savedTextColor = cell.nameView.getCurrentTextColor();
                    cell.nameView.setBackgroundColor(colorOf(title.substring(1, 2)));
                    cell.nameView.setTextColor(Color.WHITE);
                }
            }
        }
    }

    public final void applyFilledStyle(TextView view) {
        // A solid green box, with fill and 3 px stroke in the same colour, and near-white text.
        // Mode 1 decade labels use it.
        int strokeColor =Color.parseColor("#449242");
        int fillColor =Color.parseColor("#449242");
        GradientDrawable background = new GradientDrawable();
        background.setColor(fillColor);
        background.setCornerRadius(1);
        background.setStroke(3, strokeColor);
        view.setBackground(background);
        view.setTextColor(Color.rgb(255, 254, 253));
    }

    public final void applyBlueStyle(TextView view) {
        // The same box in blue, used for mode 2 year labels.
        int strokeColor =Color.parseColor("#1880DA");
        int fillColor =Color.parseColor("#1880DA");
        GradientDrawable background = new GradientDrawable();
        background.setColor(fillColor);
        background.setCornerRadius(1);
        background.setStroke(3, strokeColor);
        view.setBackground(background);
        view.setTextColor(Color.rgb(255, 254, 253));
    }

    public final void setYearName(String stem, String branch) {
        if (yearNameText == null) {
            return;
        }
        if (stem.length() < 1) {
            // An empty stem takes the line out of the layout (GONE).
            yearNameText.setVisibility(View.GONE);
            return;
        }
        // The spans assume stem is exactly one stem character. After joining, index 0 is the stem,
        // index 1 is the newline and index 2 is the first character of branch. A longer stem moves
        // the branch colour onto the wrong character.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stem + "\n" + branch);
        ForegroundColorSpan stemSpan = elementColorSpan(GanzhiUtil.stemElement(stem));
        ForegroundColorSpan branchSpan = elementColorSpan(GanzhiUtil.branchElement(branch));
        spannableStringBuilder.setSpan(stemSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE); // 天干前缀色块
        spannableStringBuilder.setSpan(branchSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE); // 地支前缀色块
        yearNameText.setText(spannableStringBuilder);
        yearNameText.setVisibility(View.VISIBLE);
    }

    /**
     * The red 2 px stroke never changes; only the fill switches to yellowSelectedColor while yellowBg.
     * Color.parseColor throws IllegalArgumentException if selectedBgColor or yellowSelectedColor is set to a
     * malformed string.
     */
    public final void applyBorder(RelativeLayout layout) {
        int strokeColor;
        int fillColor;
        strokeColor = Color.parseColor("#FF2222");
        fillColor = Color.parseColor(selectedBgColor);
        if (yellowBg) {
            strokeColor = Color.parseColor("#FF2222");
            fillColor = Color.parseColor(yellowSelectedColor);
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(fillColor);
        background.setCornerRadius(1);
        background.setStroke(2, strokeColor);
        layout.setBackground(background);
    }

    public final void checkMingGong(String palaceName, String branch) {
        if (palaceName.equals("命宫")) {
        }
    }

    public TextView secondFontText = null;
    public TextView labelText = null;
    public TextView thirdFontText = null;
    public TextView secondLabelText = null;
    public String hourStemGod = "";

    public final void applyFontScaleToCells(ArrayList<ZwView.PalaceCell> cells, int step) {
        int i;

        // A null list is a no-op. Otherwise every cell gets the same step on all five of its
        // views.
        if (cells == null) {
            return;
        }
        for (i = 0; i < cells.size(); i++) {
            ZwView.PalaceCell cell;

            cell = cells.get(i);
            FontScale.applyScale(cell.nameView, step);
            FontScale.applyScale(cell.birthSihuaView, step);
            FontScale.applyScale(cell.brightnessView, step);
            FontScale.applyScale(cell.dxSihuaView, step);
            FontScale.applyScale(cell.yearSihuaView, step);
        }
    }

    public final void applyBoxStyle(RelativeLayout layout) {
        int strokeColor = Color.parseColor("#FFFFFF");
        int fillColor = Color.parseColor("#FFFFFF");

        if (this.yellowBg) {
            strokeColor = Color.parseColor(this.yellowBoxColor);
            fillColor = Color.parseColor(this.yellowBoxColor);
        }
        GradientDrawable background = new GradientDrawable();
        // Fill and stroke share one color, so the border does not stand out from the fill.
        // Highlighting switches both to yellowBoxColor.
        background.setColor(fillColor);
        background.setCornerRadius(2.0F);
        background.setStroke(2, strokeColor);
        layout.setBackground(background);
    }

    public final void applyBorderStyle(RelativeLayout layout) {
        int strokeColor = Color.parseColor(this.selectedBgColor);
        int fillColor = Color.parseColor(this.selectedBgColor);

        if (this.yellowBg) {
            strokeColor = Color.parseColor(this.yellowSelectedColor);
            fillColor = Color.parseColor(this.yellowSelectedColor);
        }
        GradientDrawable background = new GradientDrawable();
        // Same scheme with a thicker stroke in selectedBgColor, or in yellowSelectedColor when yellowBg.
        background.setColor(fillColor);
        background.setCornerRadius(1.0F);
        background.setStroke(3, strokeColor);
        layout.setBackground(background);
    }

    public final void insertDecadeSorted(ZwView.Decade decade) {
        int count = this.decades.size();

        if (count == 0) {
            this.decades.add(decade);
            return;
        }

        int i;
        // Inserts the decade before the first entry with a larger startAge, so equal ages keep
        // their insertion order. Example: ages 6, 16, 26 plus a new 16 give 6, 16, 16 (new), 26. A
        // decade whose range did not parse has startAge 0 and moves to the front.
        for (i = 0; i < count; i++) {
            if (this.decades.get(i).startAge > decade.startAge) {
                this.decades.add(i, decade);
                break;
            }
        }

        if (i == count) {
            this.decades.add(decade);
        }
    }

    public final void fillChartTexts() {
        // Each palace adds its own star list first and then the priority-sorted matches, so the
        // list's stars sit ahead of the sorted ones in the same layout. The minor-star row gets
        // the matches that sortByPriority leaves in matches (the unranked ones), in their original
        // order. All twelve blocks repeat this with their own label, layouts, cell lists and text
        // views, so the branch suffixes must stay aligned across all of them.
        this.starInfosSi = this.buildStarList(this.branchSi);
        ArrayList<ZwView.StarInfo> matches = this.findMatches(this.branchSi);
        ArrayList<ZwView.StarInfo> rankedMatches = this.sortByPriority(matches);
        String changSheng = this.lookupChangShengName(this.branchSi);
        String boShi = this.getBoShiName(this.branchSi);
        String shenSha = this.lookupShenShaNames(this.branchSi);
        this.addStarItems(this.starRowSi, this.starInfosSi, this.starCellsSi);
        this.addStarItems(this.starRowSi, rankedMatches, this.starCellsSi);
        this.addStarViews(this.minorStarRowSi, matches, this.minorStarCellsSi);
        this.changShengViewSi.setText(changSheng);
        this.shenShaViewSi.setText(shenSha);
        this.boShiViewSi.setText(boShi);
        // colorLabel only changes the colour, because the text was set just above.
        this.colorLabel(boShiViewSi, boShi);

        // The remaining eleven blocks repeat the same steps, each with its own palace suffix.
        this.starInfosWu = this.buildStarList(this.branchWu);
        matches = this.findMatches(this.branchWu);
        rankedMatches = this.sortByPriority(matches);
        changSheng = this.lookupChangShengName(this.branchWu);
        boShi = this.getBoShiName(this.branchWu);
        shenSha = this.lookupShenShaNames(this.branchWu);
        this.addStarItems(this.starRowWu, this.starInfosWu, this.starCellsWu);
        this.addStarItems(this.starRowWu, rankedMatches, this.starCellsWu);
        this.addStarViews(this.minorStarRowWu, matches, this.minorStarCellsWu);
        this.changShengViewWu.setText(changSheng);
        this.shenShaViewWu.setText(shenSha);
        this.boShiViewWu.setText(boShi);
        this.colorLabel(boShiViewWu, boShi);

        this.starInfosWei = this.buildStarList(this.branchWei);
        matches = this.findMatches(this.branchWei);
        rankedMatches = this.sortByPriority(matches);
        changSheng = this.lookupChangShengName(this.branchWei);
        boShi = this.getBoShiName(this.branchWei);
        shenSha = this.lookupShenShaNames(this.branchWei);
        this.addStarItems(this.starRowWei, this.starInfosWei, this.starCellsWei);
        this.addStarItems(this.starRowWei, rankedMatches, this.starCellsWei);
        this.addStarViews(this.minorStarRowWei, matches, this.minorStarCellsWei);
        this.changShengViewWei.setText(changSheng);
        this.shenShaViewWei.setText(shenSha);
        this.boShiViewWei.setText(boShi);
        this.colorLabel(boShiViewWei, boShi);

        this.starInfosShen = this.buildStarList(this.branchShen);
        matches = this.findMatches(this.branchShen);
        rankedMatches = this.sortByPriority(matches);
        changSheng = this.lookupChangShengName(this.branchShen);
        boShi = this.getBoShiName(this.branchShen);
        shenSha = this.lookupShenShaNames(this.branchShen);
        this.addStarItems(this.starRowShen, this.starInfosShen, this.starCellsShen);
        this.addStarItems(this.starRowShen, rankedMatches, this.starCellsShen);
        this.addStarViews(this.minorStarRowShen, matches, this.minorStarCellsShen);
        this.changShengViewShen.setText(changSheng);
        this.shenShaViewShen.setText(shenSha);
        this.boShiViewShen.setText(boShi);
        this.colorLabel(boShiViewShen, boShi);

        this.starInfosChen = this.buildStarList(this.branchChen);
        matches = this.findMatches(this.branchChen);
        rankedMatches = this.sortByPriority(matches);
        changSheng = this.lookupChangShengName(this.branchChen);
        boShi = this.getBoShiName(this.branchChen);
        shenSha = this.lookupShenShaNames(this.branchChen);
        this.addStarItems(this.starRowChen, this.starInfosChen, this.starCellsChen);
        this.addStarItems(this.starRowChen, rankedMatches, this.starCellsChen);
        this.addStarViews(this.minorStarRowChen, matches, this.minorStarCellsChen);
        this.changShengViewChen.setText(changSheng);
        this.shenShaViewChen.setText(shenSha);
        this.boShiViewChen.setText(boShi);
        this.colorLabel(boShiViewChen, boShi);

        this.starInfosYou = this.buildStarList(this.branchYou);
        matches = this.findMatches(this.branchYou);
        rankedMatches = this.sortByPriority(matches);
        changSheng = this.lookupChangShengName(this.branchYou);
        boShi = this.getBoShiName(this.branchYou);
        shenSha = this.lookupShenShaNames(this.branchYou);
        this.addStarItems(this.starRowYou, this.starInfosYou, this.starCellsYou);
        this.addStarItems(this.starRowYou, rankedMatches, this.starCellsYou);
        this.addStarViews(this.minorStarRowYou, matches, this.minorStarCellsYou);
        this.changShengViewYou.setText(changSheng);
        this.shenShaViewYou.setText(shenSha);
        this.boShiViewYou.setText(boShi);
        this.colorLabel(boShiViewYou, boShi);

        this.starInfosMao = this.buildStarList(this.branchMao);
        matches = this.findMatches(this.branchMao);
        rankedMatches = this.sortByPriority(matches);
        changSheng = this.lookupChangShengName(this.branchMao);
        boShi = this.getBoShiName(this.branchMao);
        shenSha = this.lookupShenShaNames(this.branchMao);
        this.addStarItems(this.starRowMao, this.starInfosMao, this.starCellsMao);
        this.addStarItems(this.starRowMao, rankedMatches, this.starCellsMao);
        this.addStarViews(this.minorStarRowMao, matches, this.minorStarCellsMao);
        this.changShengViewMao.setText(changSheng);
        this.shenShaViewMao.setText(shenSha);
        this.boShiViewMao.setText(boShi);
        this.colorLabel(boShiViewMao, boShi);

        this.starInfosXu = this.buildStarList(this.branchXu);
        matches = this.findMatches(this.branchXu);
        rankedMatches = this.sortByPriority(matches);
        changSheng = this.lookupChangShengName(this.branchXu);
        boShi = this.getBoShiName(this.branchXu);
        shenSha = this.lookupShenShaNames(this.branchXu);
        this.addStarItems(this.starRowXu, this.starInfosXu, this.starCellsXu);
        this.addStarItems(this.starRowXu, rankedMatches, this.starCellsXu);
        this.addStarViews(this.minorStarRowXu, matches, this.minorStarCellsXu);
        this.changShengViewXu.setText(changSheng);
        this.shenShaViewXu.setText(shenSha);
        this.boShiViewXu.setText(boShi);
        this.colorLabel(boShiViewXu, boShi);

        this.starInfosYin = this.buildStarList(this.branchYin);
        matches = this.findMatches(this.branchYin);
        rankedMatches = this.sortByPriority(matches);
        changSheng = this.lookupChangShengName(this.branchYin);
        boShi = this.getBoShiName(this.branchYin);
        shenSha = this.lookupShenShaNames(this.branchYin);
        this.addStarItems(this.starRowYin, this.starInfosYin, this.starCellsYin);
        this.addStarItems(this.starRowYin, rankedMatches, this.starCellsYin);
        this.addStarViews(this.minorStarRowYin, matches, this.minorStarCellsYin);
        this.changShengViewYin.setText(changSheng);
        this.shenShaViewYin.setText(shenSha);
        this.boShiViewYin.setText(boShi);
        this.colorLabel(boShiViewYin, boShi);

        this.starInfosChou = this.buildStarList(this.branchChou);
        matches = this.findMatches(this.branchChou);
        rankedMatches = this.sortByPriority(matches);
        changSheng = this.lookupChangShengName(this.branchChou);
        boShi = this.getBoShiName(this.branchChou);
        shenSha = this.lookupShenShaNames(this.branchChou);
        this.addStarItems(this.starRowChou, this.starInfosChou, this.starCellsChou);
        this.addStarItems(this.starRowChou, rankedMatches, this.starCellsChou);
        this.addStarViews(this.minorStarRowChou, matches, this.minorStarCellsChou);
        this.changShengViewChou.setText(changSheng);
        this.shenShaViewChou.setText(shenSha);
        this.boShiViewChou.setText(boShi);
        this.colorLabel(boShiViewChou, boShi);

        this.starInfosZi = this.buildStarList(this.branchZi);
        matches = this.findMatches(this.branchZi);
        rankedMatches = this.sortByPriority(matches);
        changSheng = this.lookupChangShengName(this.branchZi);
        boShi = this.getBoShiName(this.branchZi);
        shenSha = this.lookupShenShaNames(this.branchZi);
        this.addStarItems(this.starRowZi, this.starInfosZi, this.starCellsZi);
        this.addStarItems(this.starRowZi, rankedMatches, this.starCellsZi);
        this.addStarViews(this.minorStarRowZi, matches, this.minorStarCellsZi);
        this.changShengViewZi.setText(changSheng);
        this.shenShaViewZi.setText(shenSha);
        this.boShiViewZi.setText(boShi);
        this.colorLabel(boShiViewZi, boShi);

        this.starInfosHai = this.buildStarList(this.branchHai);
        matches = this.findMatches(this.branchHai);
        rankedMatches = this.sortByPriority(matches);
        changSheng = this.lookupChangShengName(this.branchHai);
        boShi = this.getBoShiName(this.branchHai);
        shenSha = this.lookupShenShaNames(this.branchHai);
        this.addStarItems(this.starRowHai, this.starInfosHai, this.starCellsHai);
        this.addStarItems(this.starRowHai, rankedMatches, this.starCellsHai);
        this.addStarViews(this.minorStarRowHai, matches, this.minorStarCellsHai);
        this.changShengViewHai.setText(changSheng);
        this.shenShaViewHai.setText(shenSha);
        this.boShiViewHai.setText(boShi);
        this.colorLabel(boShiViewHai, boShi);
    }

    public final void applyRedLabelStyle(TextView textView) {
        // A rounded red badge with near-white text. refreshDisplay uses it for the body palace
        // mark.
        int strokeColor = Color.parseColor("#FF0000");
        int fillColor = Color.parseColor("#FF0000");

        GradientDrawable background = new GradientDrawable();
        background.setColor(fillColor);
        background.setCornerRadius(10.0F);
        background.setStroke(3, strokeColor);
        textView.setBackground(background);
        textView.setTextColor(Color.rgb(254, 253, 252));
    }

    public final void clearStarCells(int mode) {
        // Only the twelve starCells lists are cleared; the minorStarCells lists keep their
        // contents.
        this.clearCells(this.starCellsSi, mode);
        this.clearCells(this.starCellsWu, mode);
        this.clearCells(this.starCellsWei, mode);
        this.clearCells(this.starCellsShen, mode);
        this.clearCells(this.starCellsChen, mode);
        this.clearCells(this.starCellsYou, mode);
        this.clearCells(this.starCellsMao, mode);
        this.clearCells(this.starCellsXu, mode);
        this.clearCells(this.starCellsYin, mode);
        this.clearCells(this.starCellsChou, mode);
        this.clearCells(this.starCellsZi, mode);
        this.clearCells(this.starCellsHai, mode);
    }

    public final void setStemElementColor(TextView view, String stem) {
        // Only recolors the view by the element looked up for the stem; the view's text is never
        // set. If no element is found, the view is left untouched.
        String element = GanzhiUtil.stemElement(stem);

        if (element == null) {
            return;
        }
        this.setElementColor(view, element);
    }

    public final void clearCells(ArrayList<ZwView.PalaceCell> cells, int mode) {
        // cells must be non-null here, unlike in applyFontScaleToCells.
        for (int i = 0; i < cells.size(); i++) {
            ZwView.PalaceCell cell = cells.get(i);

            // Mode 1 clears only the sihua text, and mode 2 empties and hides the info line. Any
            // other mode does nothing. The null checks are needed because cells built in
            // addStarViews carry only a name view.
            if (mode == 1 && (cell.dxSihuaView != null)) {
                cell.dxSihuaView.setText("");
            }

            if (mode == 2 && (cell.yearSihuaView != null)) {
                cell.yearSihuaView.setText("");
                cell.yearSihuaView.setVisibility(View.GONE);
            }
        }
    }

    public final void clearCellColors(String gongGan, ArrayList<ZwView.PalaceCell> cells) {
        for (int i = 0; i < cells.size(); i++) {
            ZwView.PalaceCell cell = cells.get(i);
            // A cell matches when the table returns non-empty text for this sihuaType, this stem and
            // the cell's star name.
            String sihua = chartBoard.getSihua(this.sihuaType, gongGan, cell.starName);
            if (sihua != null && sihua.length() > 0) {
                // Makes the background transparent and uses the cell's savedTextColor as the text color,
                // which is black unless set.
                cell.nameView.setBackgroundColor(Color.TRANSPARENT);
                cell.nameView.setTextColor(cell.savedTextColor);
            }
        }
    }

    public final void clearDxSihuaByGongGan(String gongGan) {
        Log.v("test", "clearDxSihHuaByGongGan " + gongGan);
        // Covers only the twelve starCells lists, not the minorStarCells lists.
        this.clearCellColors(gongGan, this.starCellsSi);
        this.clearCellColors(gongGan, this.starCellsWu);
        this.clearCellColors(gongGan, this.starCellsWei);
        this.clearCellColors(gongGan, this.starCellsShen);
        this.clearCellColors(gongGan, this.starCellsChen);
        this.clearCellColors(gongGan, this.starCellsYou);
        this.clearCellColors(gongGan, this.starCellsMao);
        this.clearCellColors(gongGan, this.starCellsXu);
        this.clearCellColors(gongGan, this.starCellsYin);
        this.clearCellColors(gongGan, this.starCellsChou);
        this.clearCellColors(gongGan, this.starCellsZi);
        this.clearCellColors(gongGan, this.starCellsHai);
    }

    public final void clearDecadeLabels() {
        // Clears only the text of the views. decadeLabels keeps its contents until the next decade
        // tap overwrites it.
        this.dxLabelViewSi.setText("");
        this.dxLabelViewWu.setText("");
        this.dxLabelViewWei.setText("");
        this.dxLabelViewShen.setText("");
        this.dxLabelViewYou.setText("");
        this.dxLabelViewXu.setText("");
        this.dxLabelViewHai.setText("");
        this.dxLabelViewZi.setText("");
        this.dxLabelViewChou.setText("");
        this.dxLabelViewYin.setText("");
        this.dxLabelViewMao.setText("");
        this.dxLabelViewChen.setText("");
    }

    public final void clearYearLabels() {
        // Clears the year label views in the same way, and yearLabels is left as it is.
        this.lyLabelViewSi.setText("");
        this.lyLabelViewWu.setText("");
        this.lyLabelViewWei.setText("");
        this.lyLabelViewShen.setText("");
        this.lyLabelViewYou.setText("");
        this.lyLabelViewXu.setText("");
        this.lyLabelViewHai.setText("");
        this.lyLabelViewZi.setText("");
        this.lyLabelViewChou.setText("");
        this.lyLabelViewYin.setText("");
        this.lyLabelViewMao.setText("");
        this.lyLabelViewChen.setText("");
    }

    /**
     * Grid adapter for the decade row: a fixed 大限前 item followed by one item per decade. It reads
     * selectedDecadePosition from the enclosing ZwView to paint the selected item red.
     */
    public class DecadeAdapter extends BaseAdapter {
        public Activity activity = null;
        public ArrayList<ZwView.Decade> decades = null;

        public DecadeAdapter(Activity activity, ArrayList<ZwView.Decade> decades) {
            this.activity = activity;
            this.decades = decades;
        }

        @Override
        public int getCount() {
            if (this.decades == null) {
                return 0;
            }
            // Position 0 is the fixed "大限前" row, so decade i sits at adapter position i+1.
            // selectedDecadePosition is compared with adapter positions, so a value of 0 marks that
            // fixed row.
            return (1 + this.decades.size());
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused. Each call inflates a new item and applies font scale step
            // 0 to it.
            LayoutInflater inflater = this.activity.getLayoutInflater();

            TextView itemText = null;
            View itemView = inflater.inflate(R.layout.zw_dxly_gv_item, null);
            if (itemView != null) {
                itemText = itemView.findViewById(R.id.zw_dxly_item_name_tv);
                FontScale.applyScale(itemText, 0);
            }

            if (position == 0) {
                if (itemText == null) {
                    return itemView;
                }
                itemText.setText("大限前");
            } else {
                if (itemText == null) {
                    return itemView;
                }
                ZwView.Decade decade = this.decades.get(position - 1);
                // Rendered as the range, a newline, then stem and branch in parentheses.
                // Example: range "6-15", stem "A" and branch "B" give "6-15\n(AB)".
                String text = decade.rangeText + "\n(" + decade.stem;
                String name = text + decade.branch;
                name = name + ")";
                itemText.setText(name);
            }
            if (position == selectedDecadePosition) {
                if (itemText == null) {
                    return itemView;
                }
                itemText.setTextColor(Color.RED);
                return itemView;
            }
            if (itemText == null) {
                return itemView;
            }
            itemText.setTextColor(Color.rgb(8, 8, 8));
            return itemView;
        }
    }

    /**
     * Grid adapter for the yearly rows. Position p shows years.get(p), and selectedYearPosition
     * marks the item painted red.
     */
    public class CycleAdapter extends BaseAdapter {
        public Activity activity = null;
        public ArrayList<ZwView.CalendarRow> years = null;

        public CycleAdapter(Activity activity, ArrayList<ZwView.CalendarRow> years) {
            this.activity = activity;
            this.years = years;
        }

        @Override
        public int getCount() {
            if (this.years == null) {
                return 0;
            }
            // There is no leading fixed row here: a position maps straight to the years index, and
            // selectedYearPosition is compared with that same index.
            return this.years.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = this.activity.getLayoutInflater();
            String value = "";
            TextView valueView = null;
            View itemView = inflater.inflate(R.layout.zw_dxly_gv_item, null);
            if (itemView != null) {
                valueView = itemView.findViewById(R.id.zw_dxly_item_name_tv);
                FontScale.applyScale(valueView, 0);
            }

            if (valueView != null) {
                ZwView.CalendarRow row = this.years.get(position);
                // Example: age 3 and year 2001 give "3\n(2001", followed by stem,
                // branch and ")".
                value = row.age + "\n(";
                value = value + row.year;
                value = value + row.stem;
                value = value + row.branch;
                value = value + ")";
                valueView.setText(value);
            }

            if (position == selectedYearPosition) {
                if (valueView == null) {
                    return itemView;
                }
                valueView.setTextColor(Color.RED);

                return itemView;
            }
            if (valueView == null) {
                return itemView;
            }
            valueView.setTextColor(Color.rgb(8, 8, 8));
            return itemView;
        }
    }

    /**
     * Builds two separate outputs. appendLine builds text as newline-joined lines, and
     * addUniqueLine builds lines without repeats. findMatches uses lines, and bindGongTexts uses
     * text.
     */
    public class MatchCollector {
        public String text = "";
        public ArrayList<String> lines = null;

        public MatchCollector() {
            this.lines = new ArrayList<>();
        }

        public void appendLine(String line) {
            if (line == null) {
                return;
            }
            if (line.length() >= 1) {
                // The first non-empty line starts text with no newline. Each later line gets one
                // newline in front of it.
                if (this.text.length() < 1) {
                    this.text = "";
                } else {
                    this.text += "\n";
                }
                this.text += line;
            }
        }

        public void appendLines(ArrayList<String> list) {
            // list must be non-null. Each entry goes through addUniqueLine, so empty or repeated
            // names are dropped.
            if (list.size() >= 1) {
                for (int i = 0; i < list.size(); i++) {
                    String line = list.get(i);
                    this.addUniqueLine(line);
                }

            }
        }

        public void addUniqueLine(String input) {
            if (input == null) {
                return;
            }
            if (input.length() >= 1) {
                int size = this.lines.size();

                // A linear search keeps the first occurrence of a name and its position.
                for (int i = 0; i < size; i++) {
                    String item = this.lines.get(i);
                    if (input.equals(item)) {
                        return;
                    }
                }
                this.lines.add(input);
            }
        }
    }

    public final void addStarViews(LinearLayout layout, ArrayList<ZwView.StarInfo> stars, ArrayList<ZwView.PalaceCell> palaceCells) {
        // Adds one name-only column per star to the minor row. A name longer than two characters
        // still gets a cell and a view, but its text is left as the layout set it. If inflate
        // returns null, the remaining stars are skipped.
        for (int i = 0; i < stars.size(); i++) {

            LayoutInflater inflater = this.getLayoutInflater();

            LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.zw_zaxing_item, null);
            if (itemLayout == null) {
                return;
            }
            ZwView.StarInfo star = stars.get(i);
            TextView starNameView = itemLayout.findViewById(R.id.zw_xing_name_tv);
            if (palaceCells != null) {
                // These cells carry only a star name and a name view. Their other views stay null.
                ZwView.PalaceCell cell = new ZwView.PalaceCell();
                cell.starName = star.name;
                cell.nameView = starNameView;
                palaceCells.add(cell);
            }
            if (starNameView != null) {
                if ((star.name.length() == 2) || (star.name.length() == 1)) {
                    starNameView.setText(star.name);
                }

                this.setStarTextColor(starNameView, star.name);
            }

            layout.addView(itemLayout);
        }
    }


    // 标题栏与中宫的文字控件，由 initView 查找
    public TextView paipanSetView = null;
    public TextView paipanOrgView = null;
    public TextView fontSetView = null;
    public TextView showBaziView = null;
    public TextView showNoteView = null;
    public TextView bothTimeView = null;
    public TextView bothRealTimeView = null;
    public TextView bzSexView = null;
    public TextView bzView = null;
    public TextView daYunView = null;
    public TextView paipanNoteView = null;
    public TextView lyNameLabel = null;
    //时辰序号
    public int timeIndex = 0;
    public boolean noteFlag = false;

    // 博士十二神，从禄存所在宫起
    public static final String[] BOSHI_NAMES = {"博士", "力士", "青龙", "小耗", "将军", "奏书",
            "飞廉", "喜神", "病符", "大耗", "伏兵", "官府"};

    /**
     * The 博士 god of a branch: 禄存's own branch is 博士, and boShiBranches holds the eleven
     * branches that follow it in the chart's direction.
     */
    public final String getBoShiName(String branch) {
        if (branch.equals(luCunBranch)) {
            return BOSHI_NAMES[0];
        }
        // Example: the first entry of boShiBranches gets 力士 and the eleventh gets 官府. A branch
        // missing from the list gets "".
        int index = boShiBranches == null ? -1 : boShiBranches.indexOf(branch);
        return index < 0 ? "" : BOSHI_NAMES[index + 1];
    }

    // 禄权科忌的颜色
    public final int colorOf(String mark) {
        if (mark == null) {
            return Color.TRANSPARENT;
        }
        // endsWith lets a two-character title, such as a stem followed by a mark, map by its last
        // character. null or any other text gives TRANSPARENT.
        if (mark.endsWith("禄")) {
            return Color.rgb(34, 160, 54);
        }
        if (mark.endsWith("权")) {
            return Color.rgb(153, 51, 204);
        }
        if (mark.endsWith("科")) {
            return Color.rgb(24, 128, 218);
        }
        if (mark.endsWith("忌")) {
            return Color.rgb(230, 10, 10);
        }
        return Color.TRANSPARENT;
    }

    /**
     * 博士十二神着色：博士、青龙、将军、奏书、喜神为吉，用绿色；其余用灰色。
     */
    public final void applyStarStyle(TextView view, String label) {
        if (label.equals("博士") || label.equals("青龙") || label.equals("将军") || label.equals("奏书")
                || label.equals("喜神")) {
            view.setTextColor(Color.rgb(34, 160, 54));
        } else {
            view.setTextColor(Color.rgb(120, 120, 120));
        }
    }

    /**
     * 星名着色：甲级星深红，乙级星蓝色，丙级星灰色；关闭五行颜色时一律黑色。
     */
    public final void setStarTextColor(TextView view, String starName) {
        if (!elementColorsOn) {
            view.setTextColor(Color.rgb(10, 10, 10));
        } else if (ChartBoard.isTopRankStar(starName)) {
            view.setTextColor(Color.rgb(180, 20, 20));
        } else if (ChartBoard.isMidRankStar(starName)) {
            view.setTextColor(Color.rgb(24, 90, 180));
        } else {
            view.setTextColor(Color.rgb(110, 110, 110));
        }
    }

    /**
     * One column per star: the name, its brightness, its birth-year 四化, then the decade and year
     * 四化 slots that refreshCells fills. Each column is recorded as a PalaceCell keyed by the name.
     */
    public final void addStarItems(LinearLayout layout, ArrayList<StarInfo> stars, ArrayList<PalaceCell> palaceCells) {
        for (int i = 0; i < stars.size(); i++) {
            StarInfo star = stars.get(i);
            LinearLayout column = (LinearLayout) getLayoutInflater().inflate(R.layout.zw_zaxing_item, null);
            PalaceCell cell = new PalaceCell();
            cell.starName = star.name;
            // The inflated item must contain zw_xing_name_tv, because nameView is used without a
            // null check.
            cell.nameView = column.findViewById(R.id.zw_xing_name_tv);
            cell.nameView.setText(star.name);
            setStarTextColor(cell.nameView, star.name);
            cell.brightnessView = addColumnText(column, star.brightness);
            cell.birthSihuaView = addColumnText(column, star.birthSihua);
            // The birth-year mark gets its coloured box only when it is present. An empty mark
            // leaves a plain, empty view.
            if (star.birthSihua.length() > 0) {
                cell.birthSihuaView.setBackgroundColor(colorOf(star.birthSihua));
                cell.birthSihuaView.setTextColor(Color.WHITE);
            }
            // Two empty slots are kept for the decade and year marks that setCellLabels writes
            // later.
            cell.dxSihuaView = addColumnText(column, "");
            cell.yearSihuaView = addColumnText(column, "");
            palaceCells.add(cell);
            layout.addView(column);
        }
    }

    private TextView addColumnText(LinearLayout column, String text) {
        // Text size 10 uses TextView's default unit, scaled pixels.
        TextView view = new TextView(this);
        view.setTextSize(10);
        view.setText(text);
        column.addView(view);
        return view;
    }

    /**
     * 各宫的流年岁数：年支所在宫为一岁，顺行每宫加一岁，每十二年一周。
     */
    public final void fillAgeLabels(boolean noteFlag) {
        TextView[] ageViews = {ageViewSi, ageViewWu, ageViewWei, ageViewShen, ageViewYou, ageViewXu,
                ageViewHai, ageViewZi, ageViewChou, ageViewYin, ageViewMao, ageViewChen};
        // Example: yearBranch 子 (slot 7) gives slot 7 "1 13 25 37 49 61 73 85", slot 8 (丑) "2 14
        // ... 86", and slot 6 (亥) "12 24 ... 96". An unknown yearBranch gives -1, and no view is
        // written.
        int yearSlot = branchIndex(yearBranch);
        for (int slot = 0; slot < 12 && yearSlot >= 0; slot++) {
            StringBuilder ages = new StringBuilder();
            for (int age = (slot - yearSlot + 12) % 12 + 1; age <= 96; age += 12) {
                ages.append(ages.length() > 0 ? " " : "").append(age);
            }
            ageViews[slot].setText(ages.toString());
        }
    }

    public final void showAgeLabels() {
        // Reverses hideAgeLabels for all twelve rows.
        this.ageViewSi.setVisibility(View.VISIBLE);
        this.ageViewWu.setVisibility(View.VISIBLE);
        this.ageViewWei.setVisibility(View.VISIBLE);
        this.ageViewShen.setVisibility(View.VISIBLE);
        this.ageViewChen.setVisibility(View.VISIBLE);
        this.ageViewYou.setVisibility(View.VISIBLE);
        this.ageViewMao.setVisibility(View.VISIBLE);
        this.ageViewXu.setVisibility(View.VISIBLE);
        this.ageViewYin.setVisibility(View.VISIBLE);
        this.ageViewChou.setVisibility(View.VISIBLE);
        this.ageViewZi.setVisibility(View.VISIBLE);
        this.ageViewHai.setVisibility(View.VISIBLE);
    }

    public final void showDecadeRanges() {
        // Reverses hideDecadeRanges for all twelve range views.
        this.rangeViewSi.setVisibility(View.VISIBLE);
        this.rangeViewWu.setVisibility(View.VISIBLE);
        this.rangeViewWei.setVisibility(View.VISIBLE);
        this.rangeViewShen.setVisibility(View.VISIBLE);
        this.rangeViewChen.setVisibility(View.VISIBLE);
        this.rangeViewYou.setVisibility(View.VISIBLE);
        this.rangeViewMao.setVisibility(View.VISIBLE);
        this.rangeViewXu.setVisibility(View.VISIBLE);
        this.rangeViewYin.setVisibility(View.VISIBLE);
        this.rangeViewChou.setVisibility(View.VISIBLE);
        this.rangeViewZi.setVisibility(View.VISIBLE);
        this.rangeViewHai.setVisibility(View.VISIBLE);
    }

    // 宫格边框
    public final void setupPalaceBoxes() {
        // Runs after initView has bound the palace layouts and borderLayout, since both are styled
        // here.
        applyPalaceBoxStyles();
    }

    // 中宫文字
    public final void setupCenterTexts() {
        // Binds and fills the centre panel texts. adjustFontScale scales these views later, so
        // this must run first.
        bindGongTexts();
    }

    // 黄色背景选项
    public final void initYellowBgCheckBox() {
        // The starting state is set before the listener is attached, so restoring it neither saves
        // nor restarts. Only a user toggle reaches saveYellowBgAndRestart.
        yellowBgCheckBox.setChecked(yellowBg);
        yellowBgCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ZwView.saveYellowBgAndRestart(ZwView.this, isChecked);
            }
        });
    }

    // 排盘设置改变后询问是否重新排盘
    public final void showResetDialog() {
        // Confirm restarts the activity with the new settings, and cancel keeps the current chart.
        new AlertDialog.Builder(this)
                .setMessage("排盘设置已改变，是否重新排盘？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZwView.restartView(ZwView.this);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    // 收藏到本机
    public final void saveFavoriteStorageOne() {
        // A null current record saves nothing and shows no toast.
        RecordEntry record = ChartStore.currentRecord(this);
        if (record != null) {
            ChartStore.addFavorite(this, record);
            Toast.makeText(this, "已收藏", Toast.LENGTH_SHORT).show();
        }
    }

    // 收藏到云端
    public final void saveFavoriteStorageTwo() {
        // Submits the record's data as a RecordTask of type 2 with the user id. The toast appears
        // as soon as submit returns.
        RecordEntry record = ChartStore.currentRecord(this);
        if (record != null) {
            new RecordTask(this, 2).submit(2, record.data, UserInfo.getUserId(), "");
            Toast.makeText(this, "已提交收藏", Toast.LENGTH_SHORT).show();
        }
    }
}

package com.example.mls.mdspaipan.zw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.shared.text.util.TextJoiner;
import app.paipan.chart.core.NoteDialog;
import app.paipan.chart.core.calendar.GanzhiTable;
import app.paipan.chart.core.session.ChartSession;
import app.paipan.chart.core.session.NoteRecord;
import app.paipan.chart.core.session.RecordEntry;
import app.paipan.chart.core.store.NoteEditState;
import app.paipan.chart.core.store.RecordStore;
import app.paipan.chart.core.ziwei.ZiweiTables;

import com.example.mls.mdspaipan.R;
import com.example.mls.mdspaipan.Us.EditableUserNote;
import com.example.mls.mdspaipan.Us.UserCollectionListForm;
import java.util.ArrayList;

public class ZwView extends Activity {
    public NoteDialog noteDialog;
    public ArrayList<CalendarRow> calendarRows;
    public boolean extraChecked = false;
    public int chartType = 0;
    public ImageView chartImage = null;
    public ZiweiTables ziweiTables = null;
    public TextView headerText = null;
    public TextView footerText = null;
    public CheckBox selfTransformCheckBox = null;
    public CheckBox extraCheckBox = null;
    public String branchYin = "寅";
    public String branchChou = "丑";
    public String branchZi = "子";
    public String branchHai = "亥";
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
    public String solarDate = "";
    public String lunarDate = "";
    public String ganzhiValue = "";
    public String placeValue = "";
    public ArrowView oppositeArrow = null;
    public ArrowView leftTrineArrow = null;
    public ArrowView rightTrineArrow = null;
    public TextView leftInfoText = null;
    public TextView rightInfoText = null;
    public TextView topInfoText = null;
    public TextView bottomInfoText = null;
    public TextView palaceNameText = null;
    public TextView summaryText = null;
    public TextView transformText = null;
    public TextView decadeNameText = null;
    public TextView yearNameText = null;
    public String yearGanzhi = "";
    public String yearStem = "";
    public String yearBranch = "";
    public String hourBranch = "";
    public String lifePalaceGanzhi = "";
    public String bodyPalaceGanzhi = "";
    public String lifePalaceStem = "";
    public String lifePalaceBranch = "";
    public String bodyPalaceBranch = "";
    public int lunarYear = 0;
    public int lunarMonth = 0;
    public int lunarDay = 0;
    public int birthYear = 0;
    public ArrayList<Decade> decades = null;
    public String leapMonthMode = "";
    public String bureauName = "";
    public String ziweiBranch = "";
    public String lifeLord = "";
    public String bodyLord = "";
    public String ziDouBranch = "";
    public Boolean forwardDirection = Boolean.FALSE;
    public String zuoFuBranch = "";
    public String youBiBranch = "";
    public String wenChangBranch = "";
    public String wenQuBranch = "";
    public String huoXingBranch = "";
    public String lingXingBranch = "";
    public String qingYangBranch = "";
    public String tuoLuoBranch = "";
    public String tianYueBranch = "";
    public String tianKuiBranch = "";
    public String transformSummary = "";
    public String qingYangName = "擎羊";
    public String tuoLuoName = "陀罗";
    public String wenChangName = "文昌";
    public String wenQuName = "文曲";
    public String huoXingName = "火星";
    public String lingXingName = "铃星";
    public String zuoFuName = "左辅";
    public String youBiName = "右弼";
    public String tianYueName = "天钺";
    public String tianKuiName = "天魁";
    public NoteRecord noteRecord = null;
    public View.OnClickListener noteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the bottom note edit view triggers note handling.
            if (v.getId() == R.id.pp_bottom_note_edit_tv) {
                ZwView.handleNoteEdit(ZwView.this);
            }
        }
    };

    public class StarInfo {
        public String name = "";
        public String brightness = "";
        public String transform = "";
    }

    /**
     * A ten-year period; startYear is the calendar year in which startAge is reached, counting age
     * 1 as the birth year.
     */
    public class Decade {
        public String range = "";
        public int startAge = 0;
        public int startYear = 0;
        public String title = "";
        public String detail = "";

        // range has the form "startAge-endAge"
        public Decade(String title, String detail, int birthYear, String range) {
            this.title = title;
            this.detail = detail;
            if (range != null) {
                int len = range.length();
                if (len >= 1) {
                    this.range = range;
                    int spos = 0;
                    while (spos < len && !range.substring(spos, spos + 1).equals("-")) {
                        spos++;
                    }
                    // Needs at least one digit before the first '-'. Without it, startAge and
                    // startYear stay 0 while range is still kept. Example: birthYear 1990 with
                    // "5-14" gives startAge 5 and startYear 1990 + 5 - 1 = 1994.
                    if (spos >= 1 && spos < len) {
                        String startAgeText = range.substring(0, spos);
                        String endAgeText = range.substring(spos + 1);
                        this.startAge = Integer.parseInt(startAgeText);
                        // The end age is parsed only so that a non-numeric end throws
                        // NumberFormatException; its value is not kept.
                        Integer.parseInt(endAgeText);
                        this.startYear = (birthYear + this.startAge) - 1;
                    }
                }
            }
        }
    }

    public class CalendarRow {
        public int age = 0;
        public int year = 0;
        public String stem = "";
        public String branch = "";
    }

    public final String lookupStemByBranch(String branch) {
        new ArrayList<>();
        int yearIndex = ZiweiTables.branchIndex(this.yearBranch);
        String groupStar = "";
        String yearStar = "";
        if (yearIndex >= 0) {
            for (int col = 1; col <= 12; col++) {
                // Row 0 holds the star names. Row yearIndex + 1 holds the branch of each star for
                // this year branch, in columns 1 to 12.
                if (ZiweiTables.yearBranchStars[yearIndex + 1][col].equals(branch)) {
                    yearStar = ZiweiTables.yearBranchStars[0][col];
                    break;
                }
            }
        }
        String s;
        if (yearStar != null && yearStar.length() >= 1) {
            s = TextJoiner.concat("", yearStar);
        } else {
            s = "";
        }

        // the year branch picks one of the four three-harmony groups
        String bran = this.yearBranch;
        int t;
        // Groups of three branches: 寅午戌 is 1, 申子辰 is 2, 巳酉丑 is 3, 亥卯未 is 4. Any other branch
        // leaves t at -1 and skips the group lookup.
        if (!bran.equals("寅") && !bran.equals("午") && !bran.equals("戌")) {
            t = -1;
        } else {
            t = 1;
        }
        if (bran.equals("申") || bran.equals("子") || bran.equals("辰")) {
            t = 2;
        }
        if (bran.equals("巳") || bran.equals("酉") || bran.equals("丑")) {
            t = 3;
        }
        if (bran.equals("亥") || bran.equals("卯") || bran.equals("未")) {
            t = 4;
        }
        if (t >= 0) {
            for (int i = 1; i <= 9; i++) {
                if (ZiweiTables.branchGroupStars[t][i].equals(branch)) {
                    groupStar = ZiweiTables.branchGroupStars[0][i];
                    break;
                }
            }
        }

        // The result is both names joined by a newline, only one name if the other was not found,
        // or an empty string if neither was found.
        if (groupStar != null && groupStar.length() >= 1) {
            StringBuilder builder;
            String separator;
            if (s.length() < 1) {
                builder = new StringBuilder();
                separator = s;
            } else {
                builder = TextJoiner.builderOf(s);
                separator = "\n";
            }
            s = TextJoiner.appendAndBuild(builder, separator, groupStar);
        }

        return s;
    }

    public final String lookupBranchByStem(String stem0) {
        // A negative column means there is no match for this bureau and direction, so the result
        // is an empty string.
        int param1 = this.ziweiTables.bureauColumn(this.bureauName, this.forwardDirection);
        String s = "";
        if (param1 >= 0) {
            for (int col = 0; col < 12; ++col) {
                // Returns the column 0 entry of the first of rows 0 to 11 whose bureau column
                // equals stem0.
                if (ZiweiTables.bureauStars[col][param1].equals(stem0)) {
                    return ZiweiTables.bureauStars[col][0];
                }
            }
            return s;
        }
        return s;
    }

    public final void openNoteEditor() {
        // A saved chart opens the note dialog. From the record list, the note is reloaded into the
        // reused noteRecord from the stored entry at the same position. Otherwise the collected
        // note object itself is shown. An unsaved chart goes to the note editor with mode 2.
        if (ChartSession.isSavedChart) {
            if (ChartSession.fromRecordList) {
                if (this.noteRecord == null) {
                    this.noteRecord = new NoteRecord();
                }
                this.noteRecord.load(((RecordEntry) RecordStore.records.get(ChartSession.position)).data);
            } else {
                this.noteRecord = UserCollectionListForm.collectedNotes.get(ChartSession.position);
            }
            (this.noteDialog = new NoteDialog(this, this.noteClickListener, this.noteRecord)).show();
        } else {
            NoteEditState.mode = 2;
            Intent intent = new Intent(this, EditableUserNote.class);
            intent.putExtra("pp_type", 2);
            startActivity(intent);
        }
    }

    /**
     * Builds the stars that sit in the branch param1. Main stars come first, with 紫微 put at the
     * front. The minor stars follow in a fixed order. Each star gets its brightness and transform.
     */
    public final ArrayList<StarInfo> buildStarList(String param1) {
        ArrayList<String> names = new ArrayList<>();
        int ziweiIndex = ZiweiTables.branchIndex(this.ziweiBranch);
        if (ziweiIndex >= 0) {
            for (int selected = 1; selected < 14; selected++) {
                if (ZiweiTables.mainStarPositions[ziweiIndex + 1][selected].equals(param1)) {
                    names.add(ZiweiTables.mainStarPositions[0][selected]);
                }
            }
        }
        if (param1.equals(this.ziweiBranch)) {
            // Inserted at index 0 so that 紫微 always heads the list.
            names.add(0, "紫微");
        }
        if (param1.equals(this.wenChangBranch)) {
            names.add(this.wenChangName);
        }
        if (param1.equals(this.wenQuBranch)) {
            names.add(this.wenQuName);
        }
        if (param1.equals(this.zuoFuBranch)) {
            names.add(this.zuoFuName);
        }
        if (param1.equals(this.youBiBranch)) {
            names.add(this.youBiName);
        }
        if (param1.equals(this.tianYueBranch)) {
            names.add(this.tianYueName);
        }
        if (param1.equals(this.tianKuiBranch)) {
            names.add(this.tianKuiName);
        }
        if (this.huoXingBranch.equals(param1)) {
            names.add(this.huoXingName);
        }
        if (this.lingXingBranch.equals(param1)) {
            names.add(this.lingXingName);
        }
        if (param1.equals(this.qingYangBranch)) {
            names.add(this.qingYangName);
        }
        if (param1.equals(this.tuoLuoBranch)) {
            names.add(this.tuoLuoName);
        }

        ArrayList<StarInfo> stars = new ArrayList<>();
        for (int pos = 0; pos < names.size(); pos++) {
            String t = names.get(pos);
            StarInfo star0 = new StarInfo();
            star0.name = t;
            // find the star's column in the main star table, else in the minor one
            int col;
            // Main star names are in columns 1 to 14 and minor star names in columns 1 to 10. A
            // name in neither table gets no brightness.
            for (col = 1; col < 15 && !ZiweiTables.mainStarBrightness[0][col].equals(t); col++) {}
            String brightness;
            if (col < 15) {
                int row = ZiweiTables.branchIndex(param1);
                if (row >= 0) {
                    brightness = ZiweiTables.mainStarBrightness[row + 1][col];
                } else {
                    brightness = "";
                }
            } else {
                int minorCol;
                for (minorCol = 1; minorCol < 11 && !ZiweiTables.minorStarBrightness[0][minorCol].equals(t); minorCol++) {}
                if (minorCol < 11) {
                    int row = ZiweiTables.branchIndex(param1);
                    if (row >= 0) {
                        brightness = ZiweiTables.minorStarBrightness[row + 1][minorCol];
                    } else {
                        brightness = "";
                    }
                } else {
                    brightness = "";
                }
            }
            String transform = this.ziweiTables.starTransform(this.chartType, this.yearStem, t);
            if (brightness != null && brightness.length() > 0) {
                star0.brightness = brightness;
            }
            // Only a two-character transform is used, and only its second character is kept.
            if (transform != null && transform.length() == 2) {
                star0.transform = transform.substring(1, 2);
            }
            stars.add(star0);
        }
        names.clear();
        return stars;
    }

    /**
     * p == 0 fills the childhood years before the first decade. p >= 1 fills the ten years of
     * decade p, counting from 1. A p beyond the decade count, or a negative p, leaves the rows
     * unchanged. Example: birthYear 1990 and a first startYear of 1994 give ages 1 to 4 for 1990
     * to 1993.
     */
    public final void fillCalendarRows(int p) {
        if (p == 0) {
            int gzstr2;
            if (this.decades != null) {
                int size = this.decades.size();
                if (size >= 1) {
                    this.calendarRows.clear();
                    int y1 = 0;
                    Decade declevel = this.decades.get(0);
                    gzstr2 = this.birthYear;
                    while (gzstr2 < declevel.startYear) {
                        ++y1;
                        CalendarRow cr = new CalendarRow();
                        cr.age = y1;
                        cr.year = gzstr2;
                        // Years before 1864 have no cycle entry and get an empty stem and branch.
                        String span = gzstr2 < 1864 ? "" : GanzhiTable.cycle[(gzstr2 - 1864) % 60];
                        if (span != null && span.length() == 2) {
                            cr.stem = span.substring(0, 1);
                            cr.branch = span.substring(1, 2);
                        }

                        this.calendarRows.add(cr);
                        ++gzstr2;
                    }
                }
            }
        } else if (p > 0) {
            int size;
            int cnt;
            if (this.decades != null) {
                size = this.decades.size();
                if (p > size) {
                    return;
                }

                this.calendarRows.clear();
                Decade dd = this.decades.get(p - 1);
                for (cnt = 0; cnt < 10; ++cnt) {
                    CalendarRow cr = new CalendarRow();
                    cr.age = dd.startAge + cnt;
                    cr.year = dd.startYear + cnt;
                    size = cr.year;
                    String gzstr = size < 1864 ? "" : GanzhiTable.cycle[(size - 1864) % 60];
                    if (gzstr != null && gzstr.length() == 2) {
                        cr.stem = gzstr.substring(0, 1);
                        cr.branch = gzstr.substring(1, 2);
                    }

                    this.calendarRows.add(cr);
                }
            }
        }
    }

    /**
     * Only ever checks the boxes. Their unchecked state is left to the layout.
     */
    public final void restoreCheckboxes() {
        if (getSharedPreferences("app_zw_set", 0).getBoolean("zihuashow", false)) {
            this.selfTransformCheckBox.setChecked(true);
        }
        if (this.extraChecked) {
            this.extraCheckBox.setChecked(true);
        }
    }

    public final void bindGongTexts() {
        this.palaceNameText = (TextView) this.findViewById(R.id.seg_gong_name_tv_mid);
        this.summaryText = (TextView) this.findViewById(R.id.seg_gong_ss_tv_mid);
        this.transformText = (TextView) this.findViewById(R.id.seg_gong_bz_tv_mid);
        this.decadeNameText = (TextView) this.findViewById(R.id.seg_gong_ss_tv_mid_dxname);
        this.yearNameText = (TextView) this.findViewById(R.id.seg_gong_ss_tv_mid_lyname);
        String gong = TextJoiner.builderOf("紫微在").append(this.ziweiBranch).toString();
        SpannableStringBuilder style = new SpannableStringBuilder(gong);
        // Characters 3 to 4 are the branch after the three-character "紫微在", so ziweiBranch must be
        // at least one character or setSpan throws.
        style.setSpan(new ForegroundColorSpan(Color.rgb(250, 10, 10)), 3, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        this.palaceNameText.setText(style);

        String transforms = "四化: " + this.transformSummary;
        SpannableStringBuilder style1 = new SpannableStringBuilder(transforms);
        // Colours the five characters after "四化: ", so transformSummary must be at least five
        // characters long or setSpan throws.
        style1.setSpan(new ForegroundColorSpan(Color.rgb(250, 10, 10)), 4, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        this.transformText.setText(style1);

        // Summary lines: bureau, 子斗, life palace, body palace, life lord, body lord.
        MatchCollector mc = new MatchCollector();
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
        if (ChartSession.isLeapMonth) {
            if (!this.leapMonthMode.equals("next")) {
                if (!this.leapMonthMode.equals("this") && this.leapMonthMode.equals("half")) {
                    if (this.lunarDay > 15) {
                        this.lunarMonth++;
                    }
                    if (this.lunarDay == 15 && ChartSession.hour == 23) {
                        this.lunarMonth++;
                    }
                }
            } else {
                this.lunarMonth++;
            }
        }

        // Index 0 of the 60-entry cycle is the year 1864. lunarYear below 1864 gives a negative
        // index and throws. Example: 1990 gives 126 % 60 = 6.
        int cycleIndex = (this.lunarYear - 1864) % 60;
        String par = GanzhiTable.cycle[cycleIndex];
        this.yearGanzhi = par;
        // If the entry is not two characters, yearStem and yearBranch keep their earlier values.
        if (par != null && par.length() == 2) {
            this.yearStem = this.yearGanzhi.substring(0, 1);
            this.yearBranch = this.yearGanzhi.substring(1, 2);
        }

        ChartSession.hourGanzhi.substring(0, 1);
        // The second character of the hour ganzhi is the hour branch used for both palaces.
        String hour = this.hourBranch = ChartSession.hourGanzhi.substring(1, 2);
        String parent1 = ZiweiTables.lifePalace(this.yearStem, this.lunarMonth, hour);
        this.lifePalaceGanzhi = parent1;
        if (parent1 != null && parent1.length() == 2) {
            this.lifePalaceStem = this.lifePalaceGanzhi.substring(0, 1);
            this.lifePalaceBranch = this.lifePalaceGanzhi.substring(1, 2);
        }

        String jstr = ZiweiTables.bodyPalace(this.yearStem, this.lunarMonth, this.hourBranch);
        this.bodyPalaceGanzhi = jstr;
        if (jstr != null && jstr.length() == 2) {
            this.bodyPalaceGanzhi.substring(0, 1);
            this.bodyPalaceBranch = this.bodyPalaceGanzhi.substring(1, 2);
        }
    }
}

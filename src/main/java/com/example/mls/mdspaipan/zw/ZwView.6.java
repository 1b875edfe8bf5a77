package com.example.mls.mdspaipan.zw;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.core.base.lib.input.ChartInput;
import app.core.base.lib.util.StemUtil;
import app.core.base.lib.ziwei.ZiWeiTables;
import java.util.ArrayList;

public class ZwView extends Activity {
    public int gender = 0;
    public ZiWeiTables dataTable = null;
    public String birthText = "";
    public LinearLayout topLayout = null;
    public LinearLayout middleLayout = null;
    public LinearLayout bottomLayout = null;
    public TextView infoText = null;

    public String solarDate = "";
    public String dayStemGodA = "";
    public RelativeLayout cellSi = null;
    public RelativeLayout cellWu = null;
    public RelativeLayout cellWei = null;
    public RelativeLayout cellShen = null;
    public RelativeLayout cellYou = null;
    public RelativeLayout cellXu = null;
    public RelativeLayout cellHai = null;
    public RelativeLayout cellZi = null;
    public RelativeLayout cellChou = null;
    public RelativeLayout cellYin = null;
    public RelativeLayout cellMao = null;
    public RelativeLayout cellChen = null;
    public String dateInput = "";
    public String branchValue = "";
    public String dayBranch = "";
    public String monthStemChar = "";
    public String chartDate = "";
    public String dayBranchChar = "";
    public int lunarMonth = 0;
    public int lunarDay = 0;
    public SanFangSiZhengShape sanFangShape = null;
    public String adapterKey = "";
    public String hourPillar2 = "";
    public String mingLord = "";
    public String monthAnimal = "";
    public String monthDayName = "";
    public Boolean flagEnabled = Boolean.FALSE;

    public int direction = 1;
    public String monthStem = "";
    public String monthBranchSign = "";
    public String firstMonthBranch = "";
    public String secondMonthBranch = "";
    public String dayStemA = "";
    public String dayStemB = "";
    public String monthStemA = "";
    public String monthStemB = "";

    public String degreeText = "";
    public String fireStarBranch = "";
    public String bellStarBranch = "";
    public String lunarStemA = "";
    public String lunarStemB = "";
    public String lunarStemC = "";
    public String lunarStemD = "";
    public String hourStemName = "";
    public String firstHalfName = "";
    public String secondHalfName = "";
    public ArrayList<String> branchCycle = null;
    public String starName = "";
    public String hourStem2 = "";
    public String palaceNameA = "";
    public String palaceNameB = "";
    public String dayBranchName = "";
    public String defaultStar = "天魁";
    public String selectedBranch2 = "";

    /**
     * Fills the chart fields from the input fields (stems, branches, lunarMonth, lunarDay,
     * gender). Any result whose input is not a recognised stem or branch, or is out of range,
     * becomes "" instead of throwing.
     */
    public final void computeChart() {
        int num, num2, index, index2;
        String branchText, calculatedMCode, partA_data;

        // 局數
        num = -1;
        // Each stem pair selects a bureauTable row from 1 to 5, so row 0 is never read. -1 marks
        // an unrecognised stem. For example, 丙 gives row 2.
        if (monthStemChar.equals("甲") || monthStemChar.equals("乙"))
            num = 1;
        if (monthStemChar.equals("丙") || monthStemChar.equals("丁"))
            num = 2;
        if (monthStemChar.equals("戊") || monthStemChar.equals("己"))
            num = 3;
        if (monthStemChar.equals("庚") || monthStemChar.equals("辛"))
            num = 4;
        if (monthStemChar.equals("壬") || monthStemChar.equals("癸"))
            num = 5;

        num2 = -1;
        branchText = chartDate;
        // Each branch pair selects a column from 1 to 6. For example, 寅 gives column 2, so 丙 with
        // 寅 reads bureauTable[2][2].
        if (branchText.equals("子") || branchText.equals("丑"))
            num2 = 1;
        if (branchText.equals("寅") || branchText.equals("卯"))
            num2 = 2;
        if (branchText.equals("辰") || branchText.equals("巳"))
            num2 = 3;
        if (branchText.equals("午") || branchText.equals("未"))
            num2 = 4;
        if (branchText.equals("申") || branchText.equals("酉"))
            num2 = 5;
        if (branchText.equals("戌") || branchText.equals("亥"))
            num2 = 6;

        // Both lookups must match. Otherwise adapterKey and everything keyed on it below are
        // empty.
        if (num >= 0 && num2 >= 0) {
            calculatedMCode = ZiWeiTables.bureauTable[num][num2];
        } else {
            calculatedMCode = "";
        }
        adapterKey = calculatedMCode;

        // 依局數與日數取星位
        int currentDate5 = lunarDay;
        int fientIndex = -1;
        // Only these five table values are recognised. Any other value, including "", leaves
        // fientIndex at -1 and yields "".
        if (calculatedMCode.equals("水二"))
            fientIndex = 1;
        if (calculatedMCode.equals("木三"))
            fientIndex = 2;
        if (calculatedMCode.equals("金四"))
            fientIndex = 3;
        if (calculatedMCode.equals("土五"))
            fientIndex = 4;
        if (calculatedMCode.equals("火六"))
            fientIndex = 5;

        // Days 1–15 read the first-half table at column day. Days 16–30 read the second-half table
        // at column day - 15, so day 20 reads column 5. Day 0, a negative day or day 31 and above
        // give "".
        if (fientIndex < 0 || currentDate5 <= 0 || currentDate5 > 30)
            partA_data = "";
        else if (currentDate5 <= 15)
            partA_data = ZiWeiTables.ziWeiTableFirstHalf[fientIndex][currentDate5];
        else
            partA_data = ZiWeiTables.ziWeiTableSecondHalf[fientIndex][currentDate5 - 15];
        hourPillar2 = partA_data;

        // 命主
        index = ZiWeiTables.branchIndex(chartDate);
        // Table columns are offset by one from branchIndex, so branch index 0 reads column 1. A
        // negative index means the text is not a branch.
        if (index >= 0)
            partA_data = ZiWeiTables.branchStarTable[1][index + 1];
        else
            partA_data = "";
        mingLord = partA_data;

        index = ZiWeiTables.branchIndex(branchValue);
        if (index >= 0)
            partA_data = ZiWeiTables.branchStarTable[2][index + 1];
        else
            partA_data = "";
        monthAnimal = partA_data;

        // 依月份取星
        index = ZiWeiTables.branchIndex(dayBranch);
        // The month is the column, so it must be 1–12. The day branch chooses the row, offset by
        // one.
        if (index < 0 || lunarMonth > 12 || lunarMonth < 1)
            partA_data = "";
        else
            partA_data = ZiWeiTables.monthStarTable[index + 1][lunarMonth];
        monthDayName = partA_data;

        // 四化
        partA_data = "";
        // The two gender cases differ only for 戊, 庚 and 壬. Each value is the stem followed by four
        // characters. Any other stem leaves "".
        if (gender == 1) {
            if (dateInput.equals("甲"))
                partA_data = "甲廉破武阳";
            if (dateInput.equals("乙"))
                partA_data = "乙机梁紫阴";
            if (dateInput.equals("丙"))
                partA_data = "丙同机昌廉";
            if (dateInput.equals("丁"))
                partA_data = "丁阴同机巨";
            if (dateInput.equals("戊"))
                partA_data = "戊贪阴阳机";
            if (dateInput.equals("己"))
                partA_data = "己武贪梁曲";
            if (dateInput.equals("庚"))
                partA_data = "庚阳武府同";
            if (dateInput.equals("辛"))
                partA_data = "辛巨阳曲昌";
            if (dateInput.equals("壬"))
                partA_data = "壬梁紫府武";
            if (dateInput.equals("癸"))
                partA_data = "癸破巨阴贪";
        } else {
            if (dateInput.equals("甲"))
                partA_data = "甲廉破武阳";
            if (dateInput.equals("乙"))
                partA_data = "乙机梁紫阴";
            if (dateInput.equals("丙"))
                partA_data = "丙同机昌廉";
            if (dateInput.equals("丁"))
                partA_data = "丁阴同机巨";
            if (dateInput.equals("戊"))
                partA_data = "戊贪阴右机";
            if (dateInput.equals("己"))
                partA_data = "己武贪梁曲";
            if (dateInput.equals("庚"))
                partA_data = "庚阳武阴同";
            if (dateInput.equals("辛"))
                partA_data = "辛巨阳曲昌";
            if (dateInput.equals("壬"))
                partA_data = "壬梁紫左武";
            if (dateInput.equals("癸"))
                partA_data = "癸破巨阴贪";
        }
        starName = partA_data;

        // 順逆方向
        direction = ChartInput.gender;
        flagEnabled = Boolean.FALSE;
        if (direction == 1 && StemUtil.yinYangOf(dateInput).equals("阳"))
            flagEnabled = Boolean.TRUE;
        if (direction == 0 && StemUtil.yinYangOf(dateInput).equals("阴"))
            flagEnabled = Boolean.TRUE;

        // 年干起星
        partA_data = "";
        // palaceNameB below holds, for each stem, this table's value for its partner stem (甲/己,
        // 乙/庚, 丙/辛, 丁/壬, 戊/癸). The two tables must be changed together.
        if (dateInput.equals("甲"))
            partA_data = "申";
        if (dateInput.equals("己"))
            partA_data = "酉";
        if (dateInput.equals("乙"))
            partA_data = "未";
        if (dateInput.equals("庚"))
            partA_data = "午";
        if (dateInput.equals("丙"))
            partA_data = "辰";
        if (dateInput.equals("辛"))
            partA_data = "巳";
        if (dateInput.equals("丁"))
            partA_data = "卯";
        if (dateInput.equals("壬"))
            partA_data = "寅";
        if (dateInput.equals("戊"))
            partA_data = "子";
        if (dateInput.equals("癸"))
            partA_data = "丑";
        palaceNameA = partA_data;

        partA_data = "";
        if (dateInput.equals("甲"))
            partA_data = "酉";
        if (dateInput.equals("己"))
            partA_data = "申";
        if (dateInput.equals("乙"))
            partA_data = "午";
        if (dateInput.equals("庚"))
            partA_data = "未";
        if (dateInput.equals("丙"))
            partA_data = "巳";
        if (dateInput.equals("辛"))
            partA_data = "辰";
        if (dateInput.equals("丁"))
            partA_data = "寅";
        if (dateInput.equals("壬"))
            partA_data = "卯";
        if (dateInput.equals("戊"))
            partA_data = "丑";
        if (dateInput.equals("癸"))
            partA_data = "子";
        palaceNameB = partA_data;

        // 從該支順數年支的序數
        index = ZiWeiTables.branchIndex(dayBranchChar);
        index2 = ZiWeiTables.branchIndex(branchValue);
        if (index < 0 || index2 < 0) {
            partA_data = "";
        } else {
            for (int i = 0; i < index2; i++) {
                if (++index == 12)
                    index = 0;
            }

            partA_data = ZiWeiTables.branches[index];
        }
        hourStem2 = partA_data;

        index = ZiWeiTables.branchIndex(branchValue);
        if (index < 0)
            partA_data = "";
        else
            partA_data = ZiWeiTables.yearBranchTable[1][index];
        dayBranchName = partA_data;

        // Several stems share a branch. The else-if chain means any unmatched stem falls through
        // to "".
        if (dateInput.equals("甲") || dateInput.equals("丁"))
            partA_data = "巳";
        else if (dateInput.equals("乙") || dateInput.equals("戊") || dateInput.equals("辛"))
            partA_data = "午";
        else if (dateInput.equals("丙"))
            partA_data = "子";
        else if (dateInput.equals("己"))
            partA_data = "申";
        else if (dateInput.equals("庚"))
            partA_data = "寅";
        else if (dateInput.equals("壬"))
            partA_data = "酉";
        else if (dateInput.equals("癸"))
            partA_data = "亥";
        else
            partA_data = "";
        hourStemName = partA_data;

        // 月上起星
        String[][] monthTable = ZiWeiTables.monthPairTable;
        monthStem = monthTable[1][lunarMonth];
        monthBranchSign = monthTable[2][lunarMonth];

        // 時上起星
        index = ZiWeiTables.branchIndex(dayBranch);
        if (index < 0)
            partA_data = "";
        else
            partA_data = ZiWeiTables.hourPairTable[1][index + 1];
        firstMonthBranch = partA_data;

        index = ZiWeiTables.branchIndex(dayBranch);
        if (index < 0)
            partA_data = "";
        else
            partA_data = ZiWeiTables.hourPairTable[2][index + 1];
        secondMonthBranch = partA_data;

        // 年干起星
        index = ZiWeiTables.stemIndex(dateInput);
        if (index < 0)
            partA_data = "";
        else
            partA_data = ZiWeiTables.yearStemTable[index + 1][5];
        degreeText = partA_data;

        index = ZiWeiTables.stemIndex(dateInput);
        if (index < 0)
            partA_data = "";
        else
            partA_data = ZiWeiTables.yearStemTable[index + 1][1];
        lunarStemA = partA_data;

        index = ZiWeiTables.stemIndex(dateInput);
        if (index < 0)
            partA_data = "";
        else
            partA_data = ZiWeiTables.yearStemTable[index + 1][2];
        lunarStemB = partA_data;

        index = ZiWeiTables.stemIndex(dateInput);
        if (index < 0)
            partA_data = "";
        else
            partA_data = ZiWeiTables.yearStemTable[index + 1][3];
        lunarStemC = partA_data;

        index = ZiWeiTables.stemIndex(dateInput);
        if (index < 0)
            partA_data = "";
        else
            partA_data = ZiWeiTables.yearStemTable[index + 1][4];
        lunarStemD = partA_data;

        // 從月上星起按日數順行
        index = ZiWeiTables.branchIndex(monthStem);
        if (index < 0)
            partA_data = "";
        else {
            for (int i = 1; i < lunarDay; i++) {
                ++index;
                index %= 12;
            }

            partA_data = ZiWeiTables.branches[index];
        }
        dayStemA = partA_data;

        // 從月上星起按日數逆行
        index = ZiWeiTables.branchIndex(monthBranchSign);
        if (index < 0)
            partA_data = "";
        else {
            for (int i = 1; i < lunarDay; i++) {
                if (--index == -1)
                    index = 11;
            }

            partA_data = ZiWeiTables.branches[index];
        }
        dayStemB = partA_data;

        // 從時上星起按日數順行，再退一位
        index = ZiWeiTables.branchIndex(firstMonthBranch);
        if (index < 0)
            partA_data = "";
        else {
            for (int i = 1; i < lunarDay; i++) {
                index++;
                index %= 12;
            }
            index2 = index - 1;

            if (index2 == -1)
                index2 = 11;

            partA_data = ZiWeiTables.branches[index2];
        }
        monthStemA = partA_data;

        index = ZiWeiTables.branchIndex(secondMonthBranch);
        if (index < 0)
            partA_data = "";
        else {
            for (int i = 1; i < lunarDay; i++) {
                index++;
                index %= 12;
            }
            index2 = index - 1;

            if (index2 == -1)
                index2 = 11;

            partA_data = ZiWeiTables.branches[index2];
        }
        monthStemB = partA_data;

        // 依方向排出其後十一宮
        index = ZiWeiTables.branchIndex(degreeText);
        ArrayList<String> list = new ArrayList<>();
        boolean flag = flagEnabled;

        if (index >= 0) {
            if (flag) {
                for (int i = 1; i <= 11; i++) {
                    index++;
                    index %= 12;
                    list.add(ZiWeiTables.branches[index]);
                }
            } else {
                for (int i = 1; i <= 11; i++) {
                    if (--index == -1)
                        index = 11;

                    list.add(ZiWeiTables.branches[index]);
                }
            }
        }
        branchCycle = list;

        // 依年支三合與時辰取星
        index = ZiWeiTables.branchIndex(dayBranch);
        if (index < 0) {
            partA_data = "";
        } else {
            num2 = -1;

            if (branchValue.equals("寅") || branchValue.equals("午") || branchValue.equals("戌"))
                num2 = 1;
            if (branchValue.equals("申") || branchValue.equals("子") || branchValue.equals("辰"))
                num2 = 2;
            if (branchValue.equals("巳") || branchValue.equals("酉") || branchValue.equals("丑"))
                num2 = 3;
            if (branchValue.equals("亥") || branchValue.equals("卯") || branchValue.equals("未"))
                num2 = 4;

            if (num2 < 0) {
                partA_data = "";
            } else {
                partA_data = ZiWeiTables.fireStarTable[num2][index + 1];
            }
        }
        fireStarBranch = partA_data;

        index = ZiWeiTables.branchIndex(dayBranch);
        if (index < 0)
            partA_data = "";
        else {
            num2 = -1;

            if (branchValue.equals("寅") || branchValue.equals("午") || branchValue.equals("戌"))
                num2 = 1;
            if (branchValue.equals("申") || branchValue.equals("子") || branchValue.equals("辰"))
                num2 = 2;
            if (branchValue.equals("巳") || branchValue.equals("酉") || branchValue.equals("丑"))
                num2 = 3;
            if (branchValue.equals("亥") || branchValue.equals("卯") || branchValue.equals("未"))
                num2 = 4;

            if (num2 < 0)
                partA_data = "";
            else
                partA_data = ZiWeiTables.bellStarTable[num2][index + 1];
        }
        bellStarBranch = partA_data;

        // 依年干找出與年支相配的兩字名稱
        index = ZiWeiTables.stemIndex(dateInput);
        partA_data = "";
        if (index >= 0) {
            for (int i = 1; i < 7; i++) {
                if (ZiWeiTables.stemBranchPairTable[i][index + 1].equals(branchValue)) {
                    partA_data = ZiWeiTables.stemBranchPairTable[i][0];
                    break;
                }
            }
        }
        // Only a two-character name is split. Otherwise firstHalfName and secondHalfName keep
        // their previous values.
        if (partA_data != null && partA_data.length() == 2) {
            firstHalfName = partA_data.substring(0, 1);
            secondHalfName = partA_data.substring(1, 2);
        }
    }

    /**
     * Styles the cells for a newly selected branch. Reselecting the current branch does nothing.
     * branch must not be null, because it is compared with equals below.
     */
    public final void setSelectedBranch(String branch) {
        if (selectedBranch2.equals(branch))
            return;

        // Hands the previous selection to highlightBranch before any styling of the new one.
        highlightBranch(selectedBranch2);

        // The four groups are the same year-branch groups used for the fire and bell rows. Each
        // branch belongs to exactly one group, so exactly one block runs for a valid branch.
        if (branch.equals("巳") || branch.equals("酉") || branch.equals("丑")) {
            RelativeLayout cell = cellSi;
            applyBorderStyle(cell);
            cell = cellYou;
            applyBorderStyle(cell);
            cell = cellChou;
            applyBorderStyle(cell);
        }
        if (branch.equals("申") || branch.equals("子") || branch.equals("辰")) {
            RelativeLayout cell = cellShen;
            applyBorderStyle(cell);
            cell = cellZi;
            applyBorderStyle(cell);
            cell = cellChen;
            applyBorderStyle(cell);
        }
        if (branch.equals("亥") || branch.equals("卯") || branch.equals("未")) {
            RelativeLayout cell = cellHai;
            applyBorderStyle(cell);
            cell = cellMao;
            applyBorderStyle(cell);
            cell = cellWei;
            applyBorderStyle(cell);
        }
        if (branch.equals("寅") || branch.equals("午") || branch.equals("戌")) {
            RelativeLayout cell = cellYin;
            applyBorderStyle(cell);
            cell = cellWu;
            applyBorderStyle(cell);
            cell = cellXu;
            applyBorderStyle(cell);
        }

        // The selected cell gets applyBorderStyle again, then applyBorder last. Text that is not
        // one of the twelve branches gets no cell styling but is still stored.
        RelativeLayout selectedCell = getBranchCell(branch);
        if (selectedCell != null)
            applyBorderStyle(selectedCell);

        if (branch.equals("子"))
            applyBorder(cellZi);
        if (branch.equals("丑"))
            applyBorder(cellChou);
        if (branch.equals("寅"))
            applyBorder(cellYin);
        if (branch.equals("卯"))
            applyBorder(cellMao);
        if (branch.equals("辰"))
            applyBorder(cellChen);
        if (branch.equals("巳"))
            applyBorder(cellSi);
        if (branch.equals("午"))
            applyBorder(cellWu);
        if (branch.equals("未"))
            applyBorder(cellWei);
        if (branch.equals("申"))
            applyBorder(cellShen);
        if (branch.equals("酉"))
            applyBorder(cellYou);
        if (branch.equals("戌"))
            applyBorder(cellXu);
        if (branch.equals("亥"))
            applyBorder(cellHai);

        // The shape overlay is optional.
        if (sanFangShape != null)
            sanFangShape.setSanFang(branch);

        // Stored last so the next call can pass this branch to highlightBranch and detect a repeat
        // selection.
        selectedBranch2 = branch;
    }
}

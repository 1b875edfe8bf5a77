package lib.paipan.base.app.bazi;

import com.nlf.calendar.I18n;
import com.nlf.calendar.util.LunarUtil;

/**
 * Small 干支 facts on the lunar calendar library: elements, the hour branch, the 60 干支 and
 * the yin/yang of a stem.
 */
public class GanzhiUtil {

    static {
        // the library fills its Chinese names in on first use
        I18n.init();
    }

    // 六十甲子, index 0 = 甲子 = 1864
    public static final String[] cycle = LunarUtil.JIA_ZI.clone();

    // 木火土金水 of a stem, or null
    public static String stemElement(String stem) {
        return LunarUtil.WU_XING_GAN.get(stem);
    }

    // 木火土金水 of a branch, or null
    public static String branchElement(String branch) {
        return LunarUtil.WU_XING_ZHI.get(branch);
    }

    // The 时辰 branch of a clock hour 0..23 (23 → 子), else ""
    public static String hourName(int hour) {
        if (hour < 0 || hour > 23)
            return "";
        return LunarUtil.convertTime((hour < 10 ? "0" : "") + hour + ":00");
    }

    // "阳" for 甲丙戊庚壬, "阴" for 乙丁己辛癸, else ""
    public static String yinYangOf(String stem) {
        for (int i = 1; i < LunarUtil.GAN.length; i++) {
            if (LunarUtil.GAN[i].equals(stem))
                return i % 2 == 1 ? "阳" : "阴";
        }
        return "";
    }
}

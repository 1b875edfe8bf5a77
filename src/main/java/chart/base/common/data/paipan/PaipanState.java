package chart.base.common.data.paipan;

/**
 * Whether the screen now opened was reached from the 排盘 input.
 */
public class PaipanState {

    public static boolean fromPaipan = false;
}

package mds.paipan.core.main;

/**
 * The chart screen's session; only named as a field type.
 */
public class PanSession {
}

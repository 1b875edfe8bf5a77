package lib.paipan.base.app.config;

/**
 * General display options: showLongitude appends the city's longitude to the true solar time
 * line when the city name is empty.
 */
public class AppConfig {

    public static boolean showLongitude = false;
}

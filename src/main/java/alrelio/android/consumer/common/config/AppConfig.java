package alrelio.android.consumer.common.config;

/**
 * Build-flavour switches. This build is none of the named flavours.
 */
public class AppConfig {
    public static boolean flavorAlpha = false;
    public static boolean flavorBeta = false;
    public static boolean flavorGamma = false;
    public static boolean flavorDelta = false;
    public static boolean flavorEpsilon = false;
    public static boolean flavorZeta = false;
    public static boolean flavorEta = false;
    public static boolean flavorTheta = false;
    public static boolean flavorIota = false;
    public static boolean flavorKappa = false;
}

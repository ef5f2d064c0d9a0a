/*
 * Holds build-wide switches as public, non-final static booleans that other code reads, so any
 * code may change one at run time and later readers see the new value. The ten flavour flags all
 * start false; of the feature flags only emailEnabled, firstSpecialMode, plansEnabled and
 * showRepairActions start true.
 */
package alrelio.android.consumer.common.config;

/**
 * Build switches: the flavour (this build is none of the named ones) and its features.
 */
public class AppConfig {
    /**
     * Code that branches on flavour takes its default path while every one of these stays false.
     */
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

    // Features and looks of this build
    public static boolean brandedUi = false;
    public static boolean compactLayout = false;
    public static boolean compactUi = false;
    public static boolean customTheme = false;
    public static boolean detailedHistory = false;
    public static boolean editDisabled = false;
    /**
     * The five email switches are separate flags with no link between them in this class;
     * emailEnabled alone starts true.
     */
    public static boolean emailEnabled = true;
    public static boolean emailHidden = false;
    public static boolean emailOptional = false;
    public static boolean emailOptionalForRegion = false;
    public static boolean emailSupported = false;
    public static boolean extraPlansEnabled = false;
    /**
     * Six numbered special modes, first to sixth, are spread through this list as separate flags;
     * only firstSpecialMode starts true.
     */
    public static boolean fifthSpecialMode = false;
    public static boolean finishAfterDiagnosis = false;
    public static boolean finishAfterLaunch = false;
    public static boolean firstSpecialMode = true;
    public static boolean fourthSpecialMode = false;
    public static boolean hideHeaders = false;
    public static boolean hideServicesTab = false;
    public static boolean isClaimRedirectEnabled = false;
    public static boolean isMinimalUi = false;
    public static boolean isMotoBuild = false;
    public static boolean isMultiple = false;
    public static boolean isTablet = false;
    public static boolean isWhiteLabel = false;
    /**
     * plansEnabled starts true while extraPlansEnabled and showNoPlansDialog start false, so plans
     * are on but neither extra plans nor the no-plans dialog are.
     */
    public static boolean plansEnabled = true;
    public static boolean restartHomeOnBack = false;
    public static boolean secondSpecialMode = false;
    public static boolean showMessageInDescription = false;
    public static boolean showNextForSingleVendor = false;
    public static boolean showNoPlansDialog = false;
    public static boolean showRepairActions = true;
    public static boolean sixthSpecialMode = false;
    public static boolean thirdSpecialMode = false;
    public static boolean trackingDisabled = false;
}

package alrelio.android.consumer.service.servicemodes;

/**
 * Sets the service modes screen's loader straight into its field.
 */
public final class ServiceModesInjector {
    public static void setServiceModeLoader(ServiceModesActivity activity, ServiceModeLoader serviceModeLoader) {
        activity.serviceModeLoader = serviceModeLoader;
    }
}

package smapps;

/** Stand-in for the SMApps SDK's app callback: what the SDK calls once its full-screen ad is done. */
public interface AppEvents {

    void startMainApp();

    void ExisMainApp();
}

package bean;

/**
 * One launchable app on the main screen: its package, its name and whether it is locked.
 */
public class CommLockInfo {
    private final String packageName;
    private final String appName;
    private boolean locked;

    public CommLockInfo(String packageName, String appName, boolean locked) {
        this.packageName = packageName;
        this.appName = appName;
        this.locked = locked;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}

/*
 * Holds the package name, app name and icon path of one app; all three are set once in the
 * constructor and only read afterwards.
 */
package beauty.makup.photoeditor.exit.services;

/**
 * One AppMaster row as the all-apps grid shows it.
 */
public class AllApp {

    /**
     * icon holds the row's IconPath text, which the screens append to Common.PreviewURL.
     */
    private String packageName, appName, icon;

    public AllApp(String packageName, String appName, String icon) {
        this.packageName = packageName;
        this.appName = appName;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getIcon() {
        return icon;
    }
}

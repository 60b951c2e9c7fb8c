package beauty.makup.photoeditor.exit.services;

/**
 * One trending app (TodayTrandingMaster joined to AppMaster) as the strips show it.
 */
public class CommonAllApp {

    private String packageName, appName, icon;

    public CommonAllApp(String packageName, String appName, String icon) {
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

package beauty.makup.photoeditor.exit.services;

/**
 * One AppMaster row that has a full-screen banner (FullScreenPath).
 */
public class WithBanner {

    private String packageName, promoBanner;

    public WithBanner(String packageName, String promoBanner) {
        this.packageName = packageName;
        this.promoBanner = promoBanner;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPromoBanner() {
        return promoBanner;
    }
}

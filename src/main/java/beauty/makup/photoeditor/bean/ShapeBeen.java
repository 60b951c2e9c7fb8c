package beauty.makup.photoeditor.bean;

/**
 * One entry of the colour-splash shape list: its name and the asset files of its frame and mask.
 */
public class ShapeBeen {
    private String name;
    private String frame;
    private String mask;

    public ShapeBeen(String name, String frame, String mask) {
        this.name = name;
        this.frame = frame;
        this.mask = mask;
    }

    public String getName() {
        return name;
    }

    public String getFrame() {
        return frame;
    }

    public String getMask() {
        return mask;
    }
}

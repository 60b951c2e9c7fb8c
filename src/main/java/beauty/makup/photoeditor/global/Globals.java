package beauty.makup.photoeditor.global;

/**
 * App-wide names.
 */
public class Globals {
    // The app's folder name, as in the beautyphoto/Gallery save folder.
    public static String Edit_Folder_name = "beautyphoto";
}

/*
 * Holds one mask's settings as parsed text: a name, and for twenty-one blend modes a default file,
 * an opacity and a status each. The blur, curve, grayscale, monochrome, pixelation, posterize,
 * sepia and sketch sections each have a status, and some also have a value or a default file.
 * Every member is a String and every accessor reads or writes exactly one field. Nothing here
 * parses numbers, checks ranges or ties one section to another, so whoever reads a value must
 * convert and validate it. With no constructor of its own, an instance starts with every field
 * null, and each field then keeps whatever its setter last stored.
 */
package beauty.makup.photoeditor.bean;

/**
 * One entry of a magic pack's "Masks" array: the mask's name and, for each effect section, its
 * status and values as the JSON gives them (strings; a section missing from the JSON stays null).
 */
public class PosterizeBeans {

    /**
     * MaskName is public, so other code can read or overwrite it directly as well as through
     * setMaskName; both paths reach this one field.
     */
    public String MaskName;
    /**
     * The blend fields come in triples, named blend plus the mode plus DefaultFile, Opacity or
     * Status, with the modes in alphabetical order. The accessors below keep the same order, so
     * changing one mode means touching its three fields and their accessors together.
     */
    private String blendAddDefaultFile;
    /**
     * Opacity is stored as text exactly as given; its scale and its conversion to a number belong
     * to the code that reads it.
     */
    private String blendAddOpacity;
    private String blendAddStatus;
    private String blendAlphaDefaultFile;
    private String blendAlphaOpacity;
    private String blendAlphaStatus;
    private String blendColorBurnDefaultFile;
    private String blendColorBurnOpacity;
    private String blendColorBurnStatus;
    private String blendColorDefaultFile;
    private String blendColorOpacity;
    private String blendColorStatus;
    private String blendDarkenDefaultFile;
    private String blendDarkenOpacity;
    private String blendDarkenStatus;
    private String blendDifferenceDefaultFile;
    private String blendDifferenceOpacity;
    private String blendDifferenceStatus;
    /**
     * The mode name Disolve is spelled the same way in its three fields and all their accessors,
     * as HeardLight is further down; renaming one of these without the rest breaks the pairing
     * between a field and its accessors.
     */
    private String blendDisolveDefaultFile;
    private String blendDisolveOpacity;
    private String blendDisolveStatus;
    private String blendDivideDefaultFile;
    private String blendDivideOpacity;
    private String blendDivideStatus;
    private String blendDodgeDefaultFile;
    private String blendDodgeOpacity;
    private String blendDodgeStatus;
    private String blendExclusionDefaultFile;
    private String blendExclusionOpacity;
    private String blendExclusionStatus;
    private String blendHeardLightDefaultFile;
    private String blendHeardLightOpacity;
    private String blendHeardLightStatus;
    private String blendHueDefaultFile;
    private String blendHueOpacity;
    private String blendHueStatus;
    private String blendLightenDefaultFile;
    private String blendLightenOpacity;
    private String blendLightenStatus;
    private String blendLinearBurnDefaultFile;
    private String blendLinearBurnOpacity;
    private String blendLinearBurnStatus;
    private String blendLuminosityDefaultFile;
    private String blendLuminosityOpacity;
    private String blendLuminosityStatus;
    private String blendMultiplyDefaultFile;
    private String blendMultiplyOpacity;
    private String blendMultiplyStatus;
    private String blendOverlayDefaultFile;
    private String blendOverlayOpacity;
    private String blendOverlayStatus;
    private String blendSaturationDefaultFile;
    private String blendSaturationOpacity;
    private String blendSaturationStatus;
    private String blendScreenDefaultFile;
    private String blendScreenOpacity;
    private String blendScreenStatus;
    private String blendSoftLightDefaultFile;
    private String blendSoftLightOpacity;
    private String blendSoftLightStatus;
    private String blendSubtractDefaultFile;
    private String blendSubtractOpacity;
    private String blendSubtractStatus;
    /**
     * Blur has a status and one value, both text, and no default file or opacity.
     */
    private String blurStatus;
    private String blurValue;
    /**
     * Curve has a default file and a status, but no value or opacity.
     */
    private String curveDefaultFile;
    private String curveStatus;
    /**
     * Grayscale and monochrome, like sepia and sketch below, have a status alone, with no amount
     * or file beside it.
     */
    private String grayscaleStatus;
    private String monochromeStatus;
    /**
     * Pixelation and posterize each pair a status with one value, in the same shape as blur.
     */
    private String pixelationStatus;
    private String pixelationValue;
    private String posterizeStatus;
    private String posterizeValue;
    private String sepiaStatus;
    private String sketchStatus;

    /**
     * Each accessor below does a single unchecked read or write, so a get after a set returns the
     * same String reference. A setter given null puts that part back to its unset state.
     */
    public void setMaskName(String v) { MaskName = v; }
    /**
     * Accessors follow the field order, with each getter placed before its setter.
     */
    public String getBlendAddDefaultFile() { return blendAddDefaultFile; }
    public void setBlendAddDefaultFile(String v) { blendAddDefaultFile = v; }
    public String getBlendAddOpacity() { return blendAddOpacity; }
    public void setBlendAddOpacity(String v) { blendAddOpacity = v; }
    public String getBlendAddStatus() { return blendAddStatus; }
    public void setBlendAddStatus(String v) { blendAddStatus = v; }
    public void setBlendAlphaDefaultFile(String v) { blendAlphaDefaultFile = v; }
    public void setBlendAlphaOpacity(String v) { blendAlphaOpacity = v; }
    public void setBlendAlphaStatus(String v) { blendAlphaStatus = v; }
    public String getBlendColorBurnDefaultFile() { return blendColorBurnDefaultFile; }
    public void setBlendColorBurnDefaultFile(String v) { blendColorBurnDefaultFile = v; }
    public String getBlendColorBurnOpacity() { return blendColorBurnOpacity; }
    public void setBlendColorBurnOpacity(String v) { blendColorBurnOpacity = v; }
    public String getBlendColorBurnStatus() { return blendColorBurnStatus; }
    public void setBlendColorBurnStatus(String v) { blendColorBurnStatus = v; }
    public String getBlendColorDefaultFile() { return blendColorDefaultFile; }
    public void setBlendColorDefaultFile(String v) { blendColorDefaultFile = v; }
    public String getBlendColorOpacity() { return blendColorOpacity; }
    public void setBlendColorOpacity(String v) { blendColorOpacity = v; }
    public String getBlendColorStatus() { return blendColorStatus; }
    public void setBlendColorStatus(String v) { blendColorStatus = v; }
    public String getBlendDarkenDefaultFile() { return blendDarkenDefaultFile; }
    public void setBlendDarkenDefaultFile(String v) { blendDarkenDefaultFile = v; }
    public String getBlendDarkenOpacity() { return blendDarkenOpacity; }
    public void setBlendDarkenOpacity(String v) { blendDarkenOpacity = v; }
    public String getBlendDarkenStatus() { return blendDarkenStatus; }
    public void setBlendDarkenStatus(String v) { blendDarkenStatus = v; }
    public String getBlendDifferenceDefaultFile() { return blendDifferenceDefaultFile; }
    public void setBlendDifferenceDefaultFile(String v) { blendDifferenceDefaultFile = v; }
    public String getBlendDifferenceOpacity() { return blendDifferenceOpacity; }
    public void setBlendDifferenceOpacity(String v) { blendDifferenceOpacity = v; }
    public String getBlendDifferenceStatus() { return blendDifferenceStatus; }
    public void setBlendDifferenceStatus(String v) { blendDifferenceStatus = v; }
    public String getBlendDisolveDefaultFile() { return blendDisolveDefaultFile; }
    public void setBlendDisolveDefaultFile(String v) { blendDisolveDefaultFile = v; }
    public String getBlendDisolveOpacity() { return blendDisolveOpacity; }
    public void setBlendDisolveOpacity(String v) { blendDisolveOpacity = v; }
    public String getBlendDisolveStatus() { return blendDisolveStatus; }
    public void setBlendDisolveStatus(String v) { blendDisolveStatus = v; }
    public String getBlendDivideDefaultFile() { return blendDivideDefaultFile; }
    public void setBlendDivideDefaultFile(String v) { blendDivideDefaultFile = v; }
    public String getBlendDivideOpacity() { return blendDivideOpacity; }
    public void setBlendDivideOpacity(String v) { blendDivideOpacity = v; }
    public String getBlendDivideStatus() { return blendDivideStatus; }
    public void setBlendDivideStatus(String v) { blendDivideStatus = v; }
    public String getBlendDodgeDefaultFile() { return blendDodgeDefaultFile; }
    public void setBlendDodgeDefaultFile(String v) { blendDodgeDefaultFile = v; }
    public String getBlendDodgeOpacity() { return blendDodgeOpacity; }
    public void setBlendDodgeOpacity(String v) { blendDodgeOpacity = v; }
    public String getBlendDodgeStatus() { return blendDodgeStatus; }
    public void setBlendDodgeStatus(String v) { blendDodgeStatus = v; }
    public String getBlendExclusionDefaultFile() { return blendExclusionDefaultFile; }
    public void setBlendExclusionDefaultFile(String v) { blendExclusionDefaultFile = v; }
    public String getBlendExclusionOpacity() { return blendExclusionOpacity; }
    public void setBlendExclusionOpacity(String v) { blendExclusionOpacity = v; }
    public String getBlendExclusionStatus() { return blendExclusionStatus; }
    public void setBlendExclusionStatus(String v) { blendExclusionStatus = v; }
    public String getBlendHeardLightDefaultFile() { return blendHeardLightDefaultFile; }
    public void setBlendHeardLightDefaultFile(String v) { blendHeardLightDefaultFile = v; }
    public String getBlendHeardLightOpacity() { return blendHeardLightOpacity; }
    public void setBlendHeardLightOpacity(String v) { blendHeardLightOpacity = v; }
    public String getBlendHeardLightStatus() { return blendHeardLightStatus; }
    public void setBlendHeardLightStatus(String v) { blendHeardLightStatus = v; }
    public String getBlendHueDefaultFile() { return blendHueDefaultFile; }
    public void setBlendHueDefaultFile(String v) { blendHueDefaultFile = v; }
    public String getBlendHueOpacity() { return blendHueOpacity; }
    public void setBlendHueOpacity(String v) { blendHueOpacity = v; }
    public String getBlendHueStatus() { return blendHueStatus; }
    public void setBlendHueStatus(String v) { blendHueStatus = v; }
    public String getBlendLightenDefaultFile() { return blendLightenDefaultFile; }
    public void setBlendLightenDefaultFile(String v) { blendLightenDefaultFile = v; }
    public String getBlendLightenOpacity() { return blendLightenOpacity; }
    public void setBlendLightenOpacity(String v) { blendLightenOpacity = v; }
    public String getBlendLightenStatus() { return blendLightenStatus; }
    public void setBlendLightenStatus(String v) { blendLightenStatus = v; }
    public String getBlendLinearBurnDefaultFile() { return blendLinearBurnDefaultFile; }
    public void setBlendLinearBurnDefaultFile(String v) { blendLinearBurnDefaultFile = v; }
    public String getBlendLinearBurnOpacity() { return blendLinearBurnOpacity; }
    public void setBlendLinearBurnOpacity(String v) { blendLinearBurnOpacity = v; }
    public String getBlendLinearBurnStatus() { return blendLinearBurnStatus; }
    public void setBlendLinearBurnStatus(String v) { blendLinearBurnStatus = v; }
    public String getBlendLuminosityDefaultFile() { return blendLuminosityDefaultFile; }
    public void setBlendLuminosityDefaultFile(String v) { blendLuminosityDefaultFile = v; }
    public String getBlendLuminosityOpacity() { return blendLuminosityOpacity; }
    public void setBlendLuminosityOpacity(String v) { blendLuminosityOpacity = v; }
    public String getBlendLuminosityStatus() { return blendLuminosityStatus; }
    public void setBlendLuminosityStatus(String v) { blendLuminosityStatus = v; }
    public String getBlendMultiplyDefaultFile() { return blendMultiplyDefaultFile; }
    public void setBlendMultiplyDefaultFile(String v) { blendMultiplyDefaultFile = v; }
    public String getBlendMultiplyOpacity() { return blendMultiplyOpacity; }
    public void setBlendMultiplyOpacity(String v) { blendMultiplyOpacity = v; }
    public String getBlendMultiplyStatus() { return blendMultiplyStatus; }
    public void setBlendMultiplyStatus(String v) { blendMultiplyStatus = v; }
    public String getBlendOverlayDefaultFile() { return blendOverlayDefaultFile; }
    public void setBlendOverlayDefaultFile(String v) { blendOverlayDefaultFile = v; }
    public String getBlendOverlayOpacity() { return blendOverlayOpacity; }
    public void setBlendOverlayOpacity(String v) { blendOverlayOpacity = v; }
    public String getBlendOverlayStatus() { return blendOverlayStatus; }
    public void setBlendOverlayStatus(String v) { blendOverlayStatus = v; }
    public String getBlendSaturationDefaultFile() { return blendSaturationDefaultFile; }
    public void setBlendSaturationDefaultFile(String v) { blendSaturationDefaultFile = v; }
    public String getBlendSaturationOpacity() { return blendSaturationOpacity; }
    public void setBlendSaturationOpacity(String v) { blendSaturationOpacity = v; }
    public String getBlendSaturationStatus() { return blendSaturationStatus; }
    public void setBlendSaturationStatus(String v) { blendSaturationStatus = v; }
    public String getBlendScreenDefaultFile() { return blendScreenDefaultFile; }
    public void setBlendScreenDefaultFile(String v) { blendScreenDefaultFile = v; }
    public String getBlendScreenOpacity() { return blendScreenOpacity; }
    public void setBlendScreenOpacity(String v) { blendScreenOpacity = v; }
    public String getBlendScreenStatus() { return blendScreenStatus; }
    public void setBlendScreenStatus(String v) { blendScreenStatus = v; }
    public String getBlendSoftLightDefaultFile() { return blendSoftLightDefaultFile; }
    public void setBlendSoftLightDefaultFile(String v) { blendSoftLightDefaultFile = v; }
    public String getBlendSoftLightOpacity() { return blendSoftLightOpacity; }
    public void setBlendSoftLightOpacity(String v) { blendSoftLightOpacity = v; }
    public String getBlendSoftLightStatus() { return blendSoftLightStatus; }
    public void setBlendSoftLightStatus(String v) { blendSoftLightStatus = v; }
    public String getBlendSubtractDefaultFile() { return blendSubtractDefaultFile; }
    public void setBlendSubtractDefaultFile(String v) { blendSubtractDefaultFile = v; }
    public String getBlendSubtractOpacity() { return blendSubtractOpacity; }
    public void setBlendSubtractOpacity(String v) { blendSubtractOpacity = v; }
    public String getBlendSubtractStatus() { return blendSubtractStatus; }
    public void setBlendSubtractStatus(String v) { blendSubtractStatus = v; }
    /**
     * From here the non-blend sections follow, still in alphabetical order, with the same
     * one-field-per-accessor pattern.
     */
    public String getBlurStatus() { return blurStatus; }
    public void setBlurStatus(String v) { blurStatus = v; }
    public String getBlurValue() { return blurValue; }
    public void setBlurValue(String v) { blurValue = v; }
    public void setCurveDefaultFile(String v) { curveDefaultFile = v; }
    public void setCurveStatus(String v) { curveStatus = v; }
    public String getGrayscaleStatus() { return grayscaleStatus; }
    public void setGrayscaleStatus(String v) { grayscaleStatus = v; }
    public void setMonochromeStatus(String v) { monochromeStatus = v; }
    public String getPixelationStatus() { return pixelationStatus; }
    public void setPixelationStatus(String v) { pixelationStatus = v; }
    public String getPixelationValue() { return pixelationValue; }
    public void setPixelationValue(String v) { pixelationValue = v; }
    public String getPosterizeStatus() { return posterizeStatus; }
    public void setPosterizeStatus(String v) { posterizeStatus = v; }
    public String getPosterizeValue() { return posterizeValue; }
    public void setPosterizeValue(String v) { posterizeValue = v; }
    public String getSepiaStatus() { return sepiaStatus; }
    public void setSepiaStatus(String v) { sepiaStatus = v; }
    public String getSketchStatus() { return sketchStatus; }
    public void setSketchStatus(String v) { sketchStatus = v; }
}

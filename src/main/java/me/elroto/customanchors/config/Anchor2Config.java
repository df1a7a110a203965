/*
 * Holds every setting as a public mutable field with its default. The settings cover block
 * replacement, anchor transparency, tint and gradients, the preview panel, and the gateway, glint,
 * water and lava toggles. Callers get the shared instance from Anchor2ConfigManager.get(), change
 * fields in place and then call Anchor2ConfigManager.save(), as the command handlers do. The whole
 * class is a set of initialized fields with no methods, so each default is what a fresh instance
 * holds.
 */
package me.elroto.customanchors.config;

public final class Anchor2Config {
  public boolean sectionToggle = true;
  public boolean replacementEnabled = false;
  /**
   * The set command writes this field as a full namespace:path id; an id typed without a namespace
   * is stored with minecraft: in front.
   */
  public String replacementBlockId = "minecraft:stone";
  public boolean replacementKeepAnchor = false;
  public int replacementBlockScale = 100;
  public boolean replacementTransparencyToggle = true;
  public int replacementTransparencySlider = 100;
  public int replacementBrightness = 100;
  public boolean anchorTransparencyToggle = true;
  public int anchorTransparencySlider = 100;
  public boolean anchorMoreTransparencyToggle = false;
  public boolean anchorMoreTransparencyGradient = false;
  public Anchor2TransparencyMode anchorTransparencyMode = Anchor2TransparencyMode.DEFAULT;
  public int anchorMoreTransparencySecondary = 100;
  public int anchorMoreTransparencyPrimaryDominance = 50;
  public int anchorMoreTransparencyDefaultGradientStrength = 100;
  public int anchorMoreTransparencyCornerDominance = 50;
  public Anchor2TransparencySource anchorMoreTransparencyCornerSource = Anchor2TransparencySource.SECONDARY;
  public int anchorMoreTransparencyCornerGradientStrength = 100;
  public int anchorPortalTransparency = 100;
  public int anchorPortalInsetPixels = 2;
  /**
   * The Rgb fields default to 0xFFFFFF, which has all low 24 bits set and the high byte clear.
   */
  public int anchorTintRgb = 0xFFFFFF;
  public int anchorTintAmount = 100;
  public boolean anchorMoreTintToggle = false;
  public Anchor2TintMethod anchorTintMethod = Anchor2TintMethod.DEFAULT;
  public boolean anchorMoreTintGradient = false;
  public int anchorMoreTintSecondaryRgb = 0xFFFFFF;
  public int anchorMoreTintPrimaryDominance = 50;
  public boolean anchorGradientTopEnabled = false;
  public int anchorGradientTopRgb = 0xFFFFFF;
  public boolean anchorGradientBottomEnabled = false;
  public int anchorGradientBottomRgb = 0xFFFFFF;
  public int anchorPreviewCharges = 1;
  public int anchorPreviewSmoothing = 50;
  public int anchorPlayerHideQuality = 6;
  public boolean anchorPreviewEditMode = false;
  /**
   * Preview geometry is kept both as the integers here and as the float fields ending in Rel
   * below. Each set has its own defaults, and nothing in this class ties one to the other.
   */
  public int anchorPreviewX = 584;
  public int anchorPreviewY = 73;
  public int anchorPreviewW = 250;
  public int anchorPreviewH = 322;
  public float anchorPreviewXRel = 0.8727273f;
  public float anchorPreviewYRel = 0.7708333f;
  public float anchorPreviewWRel = 0.6944444f;
  public float anchorPreviewHRel = 0.87027025f;
  public int anchorPreviewBgAlpha = 69;
  public int anchorPreviewBgBrightness = 34;
  public int anchorPreviewSliderOffsetX = 65;
  public int anchorPreviewSliderOffsetY = 3;
  public int guiMaxFps = 500;
  public boolean gatewayToggle = false;
  public int gatewayBlockScale = 98;
  public boolean glintToggle = false;
  public Anchor2GlintStyle glintStyle = Anchor2GlintStyle.FANCY;
  /**
   * The default key is the builtin: prefix followed by FANCY, the name of the default glintStyle
   * constant.
   */
  public String glintTextureKey = "builtin:FANCY";
  public int glintBlockScale = 99;
  public boolean glintTransparencyToggle = true;
  public int glintTransparencySlider = 50;
  public int glintTintRgb = 0xFFFFFF;
  public int glintTintAmount = 100;
  public boolean glintCustomEnabled = false;
  /**
   * Empty by default. Anchor2AssetScanner.getCustomGlintTextureIdIfPresent returns null for empty
   * or blank names. For other names it matches against PNG base names, ignoring case when no exact
   * key fits.
   */
  public String glintCustomName = "";
  public boolean waterToggle = false;
  public int waterBlockScale = 99;
  public boolean waterTransparencyToggle = true;
  public int waterTransparencySlider = 100;
  public int waterTintRgb = 0xFFFFFF;
  public int waterTintAmount = 100;
  public boolean lavaToggle = false;
  public int lavaBlockScale = 99;
  public boolean lavaTransparencyToggle = true;
  public int lavaTransparencySlider = 100;
  public int lavaTintRgb = 0xFFFFFF;
  public int lavaTintAmount = 100;
}

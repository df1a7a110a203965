/*
 * Builds the YACL configuration screen for the Anchor2 settings and binds every control to a field
 * of the config object returned by cfg(), which prefers the manager's preview copy over the live
 * one. create scans glint assets, starts an editing and preview session, then assembles four
 * categories from group builders. Each group is made from small option factories that share one
 * pattern: the binding setter and a listener both write through the same setter, and the listener
 * then calls Anchor2ConfigPreviewScreen.requestInputCleanup. Two groups add availability rules
 * that enable or disable advanced transparency and tint controls based on stored toggles and
 * modes. Glint textures are picked from a list of "builtin:" and "file:" keys, which applyGlintKey
 * normalizes and expands into style fields.
 */
package me.elroto.customanchors.config;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder;
import dev.isxander.yacl3.api.controller.ColorControllerBuilder;
import dev.isxander.yacl3.api.controller.CyclingListControllerBuilder;
import dev.isxander.yacl3.api.controller.EnumControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerSliderControllerBuilder;
import dev.isxander.yacl3.api.controller.StringControllerBuilder;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3532;
import net.minecraft.class_437;

/**
 * Static-only holder: create is the single public entry point, and every other member is a private
 * helper it reaches.
 */
public final class Anchor2YaclScreen {
    /**
     * Private constructor, so the class is never instantiated and is used only through its static
     * methods.
     */
    private Anchor2YaclScreen() {}

    /**
     * Resolves the config that every getter, setter and listener in this class reads and writes.
     * When the manager holds a preview copy, that copy wins, so edits land there instead of in the
     * object from get(). With no preview, the live config is used. Because each lambda calls this
     * anew, a change of preview object between calls is picked up on the next access.
     */
    private static Anchor2Config cfg() {
        Anchor2Config c = Anchor2ConfigManager.getPreview();
        return c != null ? c : Anchor2ConfigManager.get();
    }
    /**
     * Returns the YACL screen, with parent handed both to the preview session and to
     * generateScreen. The three setup calls run before the builder, so every getter evaluated
     * while the options are built already goes through cfg() after editing has begun.
     */
    public static class_437 create(class_437 parent) {
        // Rescans assets when the screen opens; buildGlintList scans once more while the Effects
        // category is being built, so the glint list reflects the folder at the time create runs.
        Anchor2AssetScanner.scanNow();
        Anchor2ConfigManager.beginEditing();
        Anchor2ConfigPreviewScreen.beginSession(parent);
        // Categories are added in this order: anchor and replacement, effects (gateway, glint),
        // fluids (water, lava), then preview. The group methods are called eagerly here, so each
        // one builds its options and wires its listeners during create.
        return YetAnotherConfigLib.createBuilder()
                .title(class_2561.method_43470("Anchor2"))

                .category(ConfigCategory.createBuilder()
                        .name(class_2561.method_43470("Anchor & Replacement"))
                        .group(anchorAppearanceGroup())
                        .group(moreTransparencyGroup())
                        .group(tintGroup())
                        .group(moreTintGroup())
                        .group(replacementGroup())
                        .build())

                .category(ConfigCategory.createBuilder()
                        .name(class_2561.method_43470("Effects"))
                        .group(gatewayGroup())
                        .group(glintGroup())
                        .build())

                .category(ConfigCategory.createBuilder()
                        .name(class_2561.method_43470("Fluids"))
                        .group(waterGroup())
                        .group(lavaGroup())
                        .build())

                .category(ConfigCategory.createBuilder()
                        .name(class_2561.method_43470("Preview"))
                        .group(previewGroup())
                        .build())

                .save(Anchor2ConfigPreviewScreen::onSavePressed)

                .build()
                .generateScreen(parent);
    }
    /**
     * Master toggle, anchor transparency on/off with its percentage, and the player hide quality
     * slider; the percentage slider runs from 0 to 100 in steps of 1.
     */
    private static OptionGroup anchorAppearanceGroup() {
        return OptionGroup.createBuilder()
                .name(class_2561.method_43470("Anchor Appearance"))
                .option(boolOpt(
                        "Section Toggle",
                        "Master toggle for Anchor2 rendering/features",
                        true,
                        () -> cfg().sectionToggle,
                        v -> cfg().sectionToggle = v
                ))
                .option(boolOpt(
                        "Transparency Toggle",
                        "Enable/disable transparency",
                        true,
                        () -> cfg().anchorTransparencyToggle,
                        v -> cfg().anchorTransparencyToggle = v
                ))
                .option(intSliderOptPercent(
                        "Transparency Slider",
                        "Anchor alpha (%)",
                        100,
                        () -> cfg().anchorTransparencySlider,
                        v -> cfg().anchorTransparencySlider = v,
                        0, 100
                ))
                .option(playerHideQualityOpt())
                .build();
    }

    /**
     * Keeps the advanced transparency options in local variables instead of inline, because the
     * toggle and the mode selector need references to the dependent options to enable or disable
     * them through listeners.
     */
    private static OptionGroup moreTransparencyGroup() {
        // Its setter writes two config fields, so any change made from this screen leaves
        // anchorMoreTransparencyToggle and anchorMoreTransparencyGradient equal.
        Option<Boolean> moreTransparencyToggle = boolOpt(
                "More Transparency",
                "Unlock extra transparency controls for the anchor. This now also handles the old gradient transparency behavior.",
                false,
                () -> cfg().anchorMoreTransparencyToggle,
                v -> {
                    cfg().anchorMoreTransparencyToggle = v;
                    cfg().anchorMoreTransparencyGradient = v; // legacy compatibility
                }
        );

        // The mode choice decides which dominance and strength sliders are available; see
        // updateMoreTransparencyAvailability for the mapping. Values are labelled through
        // formatEnumName, so DEFAULT shows as "Default".
        Option<Anchor2TransparencyMode> transparencyMode = enumOpt(
                "Transparency Mode",
                "Default uses the up/down transparency blend. Corners uses corner fading. Both combines them.",
                Anchor2TransparencyMode.DEFAULT,
                () -> cfg().anchorTransparencyMode,
                v -> cfg().anchorTransparencyMode = v,
                Anchor2TransparencyMode.class
        );

        // Available whenever More Transparency is on, in every mode.
        Option<Integer> secondaryTransparency = intSliderOptPercent(
                "Secondary Transparency",
                "Secondary transparency used by the advanced transparency modes.",
                100,
                () -> cfg().anchorMoreTransparencySecondary,
                v -> cfg().anchorMoreTransparencySecondary = v,
                0, 100
        );

        // Only available in DEFAULT or BOTH mode, as is the gradient strength slider after it.
        Option<Integer> defaultDominance = intSliderOptPercent(
                "Default Dominance",
                "How much of the anchor keeps the main transparency before blending into the secondary transparency vertically.",
                50,
                () -> cfg().anchorMoreTransparencyPrimaryDominance,
                v -> cfg().anchorMoreTransparencyPrimaryDominance = v,
                0, 100
        );

        Option<Integer> defaultGradientStrength = intSliderOptPercent(
                "Default Gradient Strength",
                "How strong the vertical transparency blend is.",
                100,
                () -> cfg().anchorMoreTransparencyDefaultGradientStrength,
                v -> cfg().anchorMoreTransparencyDefaultGradientStrength = v,
                0, 100
        );

        // Corner dominance, corner source and corner gradient strength are only available in
        // CORNERS or BOTH mode.
        Option<Integer> cornerDominance = intSliderOptPercent(
                "Corner Dominance",
                "How much of the anchor stays near the center before the corner transparency takes over.",
                50,
                () -> cfg().anchorMoreTransparencyCornerDominance,
                v -> cfg().anchorMoreTransparencyCornerDominance = v,
                0, 100
        );

        // Reset default is SECONDARY, so a reset takes corner alpha from the secondary slider
        // rather than the main anchor slider.
        Option<Anchor2TransparencySource> cornerSource = enumOpt(
                "Corner Transparency Source",
                "Choose whether the corners use the primary transparency slider or the secondary transparency slider.",
                Anchor2TransparencySource.SECONDARY,
                () -> cfg().anchorMoreTransparencyCornerSource,
                v -> cfg().anchorMoreTransparencyCornerSource = v,
                Anchor2TransparencySource.class
        );

        Option<Integer> cornerGradientStrength = intSliderOptPercent(
                "Corner Gradient Strength",
                "How strong the corner transparency blend is.",
                100,
                () -> cfg().anchorMoreTransparencyCornerGradientStrength,
                v -> cfg().anchorMoreTransparencyCornerGradientStrength = v,
                0, 100
        );

        // Portal transparency and portal inset follow the master toggle only, not the mode.
        Option<Integer> portalTransparency = intSliderOptPercent(
                "Portal Transparency",
                "Transparency for the top portal area only.",
                100,
                () -> cfg().anchorPortalTransparency,
                v -> cfg().anchorPortalTransparency = v,
                0, 100
        );

        // Ranges from 0 to 7 px per side on a 16-pixel face. At 7, 16 - 2 × 7 = 2 pixels remain
        // across, so the two cuts never meet; the default of 2 leaves 12. The label uses the " px"
        // suffix from intSliderOptPixels.
        Option<Integer> portalInset = intSliderOptPixels(
                "Portal Inset",
                "How many of the 16 pixels to cut in from each side on the top face. 2 matches what you asked for.",
                2,
                () -> cfg().anchorPortalInsetPixels,
                v -> cfg().anchorPortalInsetPixels = v,
                0, 7
        );

        // Both listeners rerun the same availability update. That update reads the config fields,
        // not these options' values, so it sees a change once the option's own builder listener,
        // attached at build time before these, has stored it.
        moreTransparencyToggle.addListener((opt, value) -> updateMoreTransparencyAvailability(transparencyMode, secondaryTransparency, defaultDominance, defaultGradientStrength, cornerDominance, cornerSource, cornerGradientStrength, portalTransparency, portalInset));
        transparencyMode.addListener((opt, value) -> updateMoreTransparencyAvailability(transparencyMode, secondaryTransparency, defaultDominance, defaultGradientStrength, cornerDominance, cornerSource, cornerGradientStrength, portalTransparency, portalInset));
        // Initial call that sets availability from the config as loaded, since the listeners above
        // only fire when a value changes.
        updateMoreTransparencyAvailability(transparencyMode, secondaryTransparency, defaultDominance, defaultGradientStrength, cornerDominance, cornerSource, cornerGradientStrength, portalTransparency, portalInset);

        // Options appear in this order, with the dependent options placed below the toggle and the
        // mode that control them.
        return OptionGroup.createBuilder()
                .name(class_2561.method_43470("More Transparency"))
                .option(moreTransparencyToggle)
                .option(transparencyMode)
                .option(secondaryTransparency)
                .option(defaultDominance)
                .option(defaultGradientStrength)
                .option(cornerDominance)
                .option(cornerSource)
                .option(cornerGradientStrength)
                .option(portalTransparency)
                .option(portalInset)
                .build();
    }

    /**
     * Basic tint: a color stored as 24-bit RGB through colorOpt, and an amount slider from 0 to
     * 100 with a reset default of 100.
     */
    private static OptionGroup tintGroup() {
        return OptionGroup.createBuilder()
                .name(class_2561.method_43470("Tint"))
                .option(colorOpt(
                        "Tint",
                        "Primary tint color used for the anchor.",
                        0xFFFFFF,
                        () -> cfg().anchorTintRgb,
                        v -> cfg().anchorTintRgb = v
                ))
                .option(intSliderOptPercent(
                        "Tint Amount",
                        "How strongly the anchor tint blends with the texture.",
                        100,
                        () -> cfg().anchorTintAmount,
                        v -> cfg().anchorTintAmount = v,
                        0, 100
                ))
                .build();
    }

    /**
     * Same pattern as moreTransparencyGroup: the options are kept in locals so the toggle and the
     * gradient switch can change the availability of the others.
     */
    private static OptionGroup moreTintGroup() {
        // A plain single-field setter, unlike the More Transparency toggle, which writes two
        // fields.
        Option<Boolean> moreTintToggle = boolOpt(
                "More Tint",
                "Unlock extra tint styles and gradient tint controls for the anchor.",
                false,
                () -> cfg().anchorMoreTintToggle,
                v -> cfg().anchorMoreTintToggle = v
        );

        // Available only while More Tint is on; its value has no effect on the availability of any
        // other option.
        Option<Anchor2TintMethod> tintMethod = enumOpt(
                "Tint Method",
                "Default keeps the current tint style. The other methods change how strongly the tint fills the anchor.",
                Anchor2TintMethod.DEFAULT,
                () -> cfg().anchorTintMethod,
                v -> cfg().anchorTintMethod = v,
                Anchor2TintMethod.class
        );

        // Also needs More Tint. When both are on, the secondary color and primary dominance become
        // available.
        Option<Boolean> gradientTint = boolOpt(
                "Gradient Tint",
                "Blend from the main tint into the secondary tint toward the bottom of the anchor.",
                false,
                () -> cfg().anchorMoreTintGradient,
                v -> cfg().anchorMoreTintGradient = v
        );

        // Reset default is white (0xFFFFFF), the same as the primary tint's default.
        Option<Color> secondaryTint = colorOpt(
                "Secondary Tint",
                "Secondary tint color used when gradient tint is enabled.",
                0xFFFFFF,
                () -> cfg().anchorMoreTintSecondaryRgb,
                v -> cfg().anchorMoreTintSecondaryRgb = v
        );

        Option<Integer> tintPrimaryDominance = intSliderOptPercent(
                "Primary Dominance",
                "How much of the anchor keeps the main tint before blending into the secondary tint.",
                50,
                () -> cfg().anchorMoreTintPrimaryDominance,
                v -> cfg().anchorMoreTintPrimaryDominance = v,
                0, 100
        );

        // Only the toggle and the gradient switch trigger a refresh; the tint method has no
        // availability listener because no rule here depends on its value.
        moreTintToggle.addListener((opt, value) -> updateMoreTintAvailability(tintMethod, gradientTint, secondaryTint, tintPrimaryDominance));
        gradientTint.addListener((opt, value) -> updateMoreTintAvailability(tintMethod, gradientTint, secondaryTint, tintPrimaryDominance));
        // Applies the stored state once at build time, before any change can fire the listeners.
        updateMoreTintAvailability(tintMethod, gradientTint, secondaryTint, tintPrimaryDominance);

        return OptionGroup.createBuilder()
                .name(class_2561.method_43470("More Tint"))
                .option(moreTintToggle)
                .option(tintMethod)
                .option(gradientTint)
                .option(secondaryTint)
                .option(tintPrimaryDominance)
                .build();
    }

    /**
     * Enables or disables each advanced transparency option from the current config. DEFAULT
     * enables default dominance and gradient strength, CORNERS enables the three corner options,
     * and BOTH enables all five. With the master toggle off, all nine options passed in are
     * disabled whatever the mode. Example: toggle on with CORNERS turns defaultDominance off and
     * cornerDominance on.
     */
    private static void updateMoreTransparencyAvailability(Option<Anchor2TransparencyMode> transparencyMode,
                                                           Option<Integer> secondaryTransparency,
                                                           Option<Integer> defaultDominance,
                                                           Option<Integer> defaultGradientStrength,
                                                           Option<Integer> cornerDominance,
                                                           Option<Anchor2TransparencySource> cornerSource,
                                                           Option<Integer> cornerGradientStrength,
                                                           Option<Integer> portalTransparency,
                                                           Option<Integer> portalInset) {
        boolean moreTransparency = cfg().anchorMoreTransparencyToggle;
        // A null mode is treated as DEFAULT, so an unset field still enables the vertical-blend
        // sliders when the toggle is on.
        Anchor2TransparencyMode mode = cfg().anchorTransparencyMode != null
                ? cfg().anchorTransparencyMode
                : Anchor2TransparencyMode.DEFAULT;
        // BOTH sets both flags, which is how the combined mode unlocks both slider sets at once.
        boolean defaultMode = mode == Anchor2TransparencyMode.DEFAULT || mode == Anchor2TransparencyMode.BOTH;
        boolean cornerMode = mode == Anchor2TransparencyMode.CORNERS || mode == Anchor2TransparencyMode.BOTH;

        // The mode selector, the secondary slider and the two portal options depend only on the
        // toggle.
        transparencyMode.setAvailable(moreTransparency);
        secondaryTransparency.setAvailable(moreTransparency);
        defaultDominance.setAvailable(moreTransparency && defaultMode);
        defaultGradientStrength.setAvailable(moreTransparency && defaultMode);
        cornerDominance.setAvailable(moreTransparency && cornerMode);
        cornerSource.setAvailable(moreTransparency && cornerMode);
        cornerGradientStrength.setAvailable(moreTransparency && cornerMode);
        portalTransparency.setAvailable(moreTransparency);
        portalInset.setAvailable(moreTransparency);
    }

    /**
     * Tint counterpart of the transparency update. The method selector and the gradient switch
     * follow More Tint, while the secondary color and primary dominance need More Tint and
     * Gradient Tint both on. A stored gradient flag of true with the toggle off still disables
     * them, because gradient is computed with the toggle included.
     */
    private static void updateMoreTintAvailability(Option<Anchor2TintMethod> tintMethod,
                                                   Option<Boolean> gradientTint,
                                                   Option<Color> secondaryTint,
                                                   Option<Integer> primaryDominance) {
        boolean moreTint = cfg().anchorMoreTintToggle;
        boolean gradient = moreTint && cfg().anchorMoreTintGradient;

        tintMethod.setAvailable(moreTint);
        gradientTint.setAvailable(moreTint);
        secondaryTint.setAvailable(gradient);
        primaryDominance.setAvailable(gradient);
    }

    /**
     * Replacement options. The block id text goes to the config exactly as typed, through
     * stringOpt.
     */
    private static OptionGroup replacementGroup() {
        // The block scale slider here runs from 1 to 101 rather than 0 to 100, so it cannot reach
        // zero and can go one step past the 100% default.
        return OptionGroup.createBuilder()
                .name(class_2561.method_43470("Replacement - /cusa"))
                .option(boolOpt("Enable Replacement", "Replace the respawn anchor model with another block.", false,
                        () -> cfg().replacementEnabled,
                        v -> cfg().replacementEnabled = v))
                .option(stringOpt("Replacement Block ID", "Block id to render when replacement is enabled. Example: minecraft:stone", "minecraft:stone",
                        () -> cfg().replacementBlockId,
                        v -> cfg().replacementBlockId = v))
                .option(boolOpt("Keep Anchor Too", "When enabled, the original anchor stays visible and the replacement is rendered with it.", false,
                        () -> cfg().replacementKeepAnchor,
                        v -> cfg().replacementKeepAnchor = v))
                .option(intSliderOptPercent("Block Scale", "Scale of the replacement block. 100% is normal size.", 100,
                        () -> cfg().replacementBlockScale,
                        v -> cfg().replacementBlockScale = v,
                        1, 101))
                .option(boolOpt("Transparency Toggle", "Enable/disable transparency for the replacement block.", true,
                        () -> cfg().replacementTransparencyToggle,
                        v -> cfg().replacementTransparencyToggle = v))
                .option(intSliderOptPercent("Transparency Slider", "Replacement block alpha (%)", 100,
                        () -> cfg().replacementTransparencySlider,
                        v -> cfg().replacementTransparencySlider = v,
                        0, 100))
                .option(intSliderOptPercent("Brightness", "Keeps the replacement brightness consistent instead of depending on anchor charge lighting.", 100,
                        () -> cfg().replacementBrightness,
                        v -> cfg().replacementBrightness = v,
                        0, 100))
                .build();
    }

    /**
     * Preview controls: charge count, smoothing, background alpha and brightness, an editor button
     * and the GUI frame cap. The first two options are built inline rather than through
     * intSliderOptPercent because their listeners do extra work.
     */
    private static OptionGroup previewGroup() {
        // Edit Preview passes the YACL screen it was clicked from to openEditor. GUI Max FPS uses
        // the fps formatter with a range of 30 to 500.
        return OptionGroup.createBuilder()
                .name(class_2561.method_43470("Preview"))
                .option(Option.<Integer>createBuilder()
                        .name(class_2561.method_43470("Preview Charges"))
                        .description(OptionDescription.of(class_2561.method_43470("0-4 charges to preview")))
                        .binding(
                                1,
                                () -> cfg().anchorPreviewCharges,
                                v -> cfg().anchorPreviewCharges = v
                        )
                        .listener((opt, v) -> {
                            // Returns before any config access when the pending value is null.
                            if (v == null) return;

                            // Reads cfg() once and reuses the same object for the old count, the
                            // new count and the write.
                            Anchor2Config c = cfg();
                            if (c == null) return;

                            // Both counts pass through method_15340 with bounds 0 and 4. The old
                            // count is read before the write below, so comparing the two limits
                            // the sound to events that change the stored count; a repeated event
                            // with the same value stays silent.
                            int nv = class_3532.method_15340(v, 0, 4);
                            int ov = class_3532.method_15340(c.anchorPreviewCharges, 0, 4);

                            // Written here as well as in the binding setter, so the config holds
                            // the new count as soon as the listener fires.
                            c.anchorPreviewCharges = nv;

                            // play the anchor charge sound when the previewed charge count changes
                            if (nv != ov) {
                                // The sound call is skipped when class_310.method_1551() or its
                                // method_1483() is null; the config write above has already
                                // happened either way.
                                class_310 client = class_310.method_1551();
                                if (client != null && client.method_1483() != null) {
                                    client.method_1483().method_4873(
                                            class_1109.method_4758(
                                                    class_3417.field_23116,
                                                    1.0f
                                            )
                                    );
                                }
                            }

                            // Runs on every event, including ones that leave the count unchanged,
                            // after the sound decision.
                            Anchor2ConfigPreviewScreen.requestInputCleanup();
                        })
                        .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                                .range(0, 4)
                                .step(1)
                                .formatValue(given -> class_2561.method_43470(String.valueOf(given))))
                        .build()
                )
                .option(Option.<Integer>createBuilder()
                        .name(class_2561.method_43470("Preview Smoothing"))
                        .description(OptionDescription.of(class_2561.method_43470("Smooths preview movement and updates.")))
                        .binding(
                                50,
                                () -> cfg().anchorPreviewSmoothing,
                                v -> cfg().anchorPreviewSmoothing = v
                        )
                        .listener((opt, v) -> {
                            // The listener passes the value through method_15340 with bounds 0 and
                            // 100 before storing it, while the binding setter stores it as given;
                            // the slider range of 0 to 100 matches those bounds.
                            cfg().anchorPreviewSmoothing = class_3532.method_15340(v, 0, 100);
                            Anchor2ConfigPreviewScreen.requestInputCleanup();
                        })
                        .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                                .range(0, 100)
                                .step(1)
                                .formatValue(given -> class_2561.method_43470(given + "%")))
                        .build()
                )
                .option(intSliderOptPercent(
                        "Background Alpha",
                        "Preview background opacity.",
                        69,
                        () -> cfg().anchorPreviewBgAlpha,
                        v -> cfg().anchorPreviewBgAlpha = v,
                        0, 100
                ))
                .option(intSliderOptPercent(
                        "Background Brightness",
                        "Preview background brightness.",
                        34,
                        () -> cfg().anchorPreviewBgBrightness,
                        v -> cfg().anchorPreviewBgBrightness = v,
                        0, 100
                ))
                .option(ButtonOption.createBuilder()
                        .name(class_2561.method_43470("Edit Preview"))
                        .description(OptionDescription.of(class_2561.method_43470("Opens the preview editor so you can move and resize the preview directly.")))
                        .action((screen, opt) -> Anchor2ConfigPreviewScreen.openEditor(screen))
                        .build())
                .option(intSliderOptFps(
                        "GUI Max FPS",
                        "Max FPS while Anchor2 config UI is open.",
                        500,
                        () -> cfg().guiMaxFps,
                        v -> cfg().guiMaxFps = v,
                        30, 500))
                .build();
    }

    /**
     * End gateway overlay: an on/off toggle and a scale slider from 0 to 100 with a reset default
     * of 98.
     */
    private static OptionGroup gatewayGroup() {
        return OptionGroup.createBuilder()
                .name(class_2561.method_43470("End Gateway"))
                .option(boolOpt(
                        "Gateway Toggle",
                        "Enable/disable gateway overlay",
                        false,
                        () -> cfg().gatewayToggle,
                        v -> cfg().gatewayToggle = v
                ))
                .option(intSliderOptPercent(
                        "Block Scale",
                        "Scale of gateway overlay (%)",
                        98,
                        () -> cfg().gatewayBlockScale,
                        v -> cfg().gatewayBlockScale = v,
                        0, 100
                ))
                .build();
    }

    /**
     * Builds the glint key list once, before the group, so the texture cycler and its labels share
     * one snapshot of the built-in styles and folder files. Files added later appear only when the
     * screen is created again.
     */
    private static OptionGroup glintGroup() {
        GlintList list = buildGlintList();

        // Block scale here is a three-position mapped slider (see glintScaleMappedOpt), not a
        // percent slider like the other overlays use.
        return OptionGroup.createBuilder()
                .name(class_2561.method_43470("Enchant Glint"))

                .option(boolOpt(
                        "Glint Toggle",
                        "Enable/disable enchant glint overlay",
                        false,
                        () -> cfg().glintToggle,
                        v -> cfg().glintToggle = v
                ))
                .option(glintTextureOpt(list))
                .option(ButtonOption.createBuilder()
                        .name(class_2561.method_43470("Open Glint Folder"))
                        .description(OptionDescription.of(class_2561.method_43470("Opens the folder for custom glint PNGs.")))
                        .action((screen, opt) -> Anchor2AssetScanner.openGlintFolder())
                        .build())

                .option(glintScaleMappedOpt(
                        "Block Scale",
                        "0 = 98%, 1 = 99%, 2 = 101%",
                        1
                ))

                .option(boolOpt(
                        "Transparency Toggle",
                        "Enable/disable transparency",
                        true,
                        () -> cfg().glintTransparencyToggle,
                        v -> cfg().glintTransparencyToggle = v
                ))
                .option(intSliderOptPercent(
                        "Transparency Slider",
                        "Glint alpha (%)",
                        50,
                        () -> cfg().glintTransparencySlider,
                        v -> cfg().glintTransparencySlider = v,
                        0, 100
                ))

                .option(colorOpt(
                        "Tint Selector",
                        "Select tint color",
                        0xFFFFFF,
                        () -> cfg().glintTintRgb,
                        v -> cfg().glintTintRgb = v
                ))

                .option(intSliderOptPercent(
                        "Tint Amount",
                        "Tint strength (%)",
                        100,
                        () -> cfg().glintTintAmount,
                        v -> cfg().glintTintAmount = v,
                        0, 100
                ))
                .build();
    }

    /**
     * Water overlay: toggle, a scale from 0 to 100 with a reset default of 99, a transparency
     * toggle and alpha, and a tint color and amount. lavaGroup mirrors it field for field.
     */
    private static OptionGroup waterGroup() {
        return OptionGroup.createBuilder()
                .name(class_2561.method_43470("Water"))
                .option(boolOpt(
                        "Water Toggle",
                        "Enable/disable water overlay",
                        false,
                        () -> cfg().waterToggle,
                        v -> cfg().waterToggle = v
                ))
                .option(intSliderOptPercent(
                        "Block Scale",
                        "Scale of water overlay (%)",
                        99,
                        () -> cfg().waterBlockScale,
                        v -> cfg().waterBlockScale = v,
                        0, 100
                ))
                .option(boolOpt(
                        "Transparency Toggle",
                        "Enable/disable transparency",
                        true,
                        () -> cfg().waterTransparencyToggle,
                        v -> cfg().waterTransparencyToggle = v
                ))
                .option(intSliderOptPercent(
                        "Transparency Slider",
                        "Water alpha (%)",
                        100,
                        () -> cfg().waterTransparencySlider,
                        v -> cfg().waterTransparencySlider = v,
                        0, 100
                ))
                .option(colorOpt(
                        "Tint Selector",
                        "Select tint color",
                        0xFFFFFF,
                        () -> cfg().waterTintRgb,
                        v -> cfg().waterTintRgb = v
                ))
                .option(intSliderOptPercent(
                        "Tint Amount",
                        "Tint strength (%)",
                        100,
                        () -> cfg().waterTintAmount,
                        v -> cfg().waterTintAmount = v,
                        0, 100
                ))
                .build();
    }

    /**
     * Lava counterpart of waterGroup, using the lava* config fields with the same ranges and reset
     * defaults.
     */
    private static OptionGroup lavaGroup() {
        return OptionGroup.createBuilder()
                .name(class_2561.method_43470("Lava"))
                .option(boolOpt(
                        "Lava Toggle",
                        "Enable/disable lava overlay",
                        false,
                        () -> cfg().lavaToggle,
                        v -> cfg().lavaToggle = v
                ))
                .option(intSliderOptPercent(
                        "Block Scale",
                        "Scale of lava overlay (%)",
                        99,
                        () -> cfg().lavaBlockScale,
                        v -> cfg().lavaBlockScale = v,
                        0, 100
                ))
                .option(boolOpt(
                        "Transparency Toggle",
                        "Enable/disable transparency",
                        true,
                        () -> cfg().lavaTransparencyToggle,
                        v -> cfg().lavaTransparencyToggle = v
                ))
                .option(intSliderOptPercent(
                        "Transparency Slider",
                        "Lava alpha (%)",
                        100,
                        () -> cfg().lavaTransparencySlider,
                        v -> cfg().lavaTransparencySlider = v,
                        0, 100
                ))
                .option(colorOpt(
                        "Tint Selector",
                        "Select tint color",
                        0xFFFFFF,
                        () -> cfg().lavaTintRgb,
                        v -> cfg().lavaTintRgb = v
                ))
                .option(intSliderOptPercent(
                        "Tint Amount",
                        "Tint strength (%)",
                        100,
                        () -> cfg().lavaTintAmount,
                        v -> cfg().lavaTintAmount = v,
                        0, 100
                ))
                .build();
    }

    /**
     * Cycling selector over the prepared keys. The getter returns the normalized stored key, so a
     * stored key with an upper-case prefix or spaces after the colon still lines up with a list
     * entry such as "file:name". Labels come from GlintList.displayName.
     */
    private static Option<String> glintTextureOpt(GlintList list) {
        return Option.<String>createBuilder()
                .name(class_2561.method_43470("Glint Texture"))
                .description(OptionDescription.of(class_2561.method_43470("Built-in glints + every PNG in your glint folder.")))
                .binding(
                        "builtin:FANCY",
                        () -> normalizeGlintKey(cfg().glintTextureKey),
                        Anchor2YaclScreen::applyGlintKey
                )
                .listener((opt, v) -> {
                    // Selecting an entry rewrites glintTextureKey and also the style and
                    // custom-texture fields derived from it.
                    applyGlintKey(v);
                    Anchor2ConfigPreviewScreen.requestInputCleanup();
                })
                .controller(opt -> CyclingListControllerBuilder.create(opt)
                        .values(list.keys)
                        .formatValue(given -> class_2561.method_43470(list.displayName(given))))
                .build();
    }

    /**
     * Canonicalizes a glint key to "builtin:<name>" or "file:<name>". The prefix match ignores
     * case and the rest is trimmed, while null, empty or any other prefix falls back to
     * "builtin:FANCY". Example: "File:  stars.png " becomes "file:stars.png", and "stars" becomes
     * "builtin:FANCY". The name keeps its case, and an empty name after the prefix is kept as it
     * is.
     */
    private static String normalizeGlintKey(String key) {
        if (key == null || key.isEmpty()) return "builtin:FANCY";
        // 8 is the length of "builtin:"; the result always carries the lower-case prefix whatever
        // case came in.
        if (key.regionMatches(true, 0, "builtin:", 0, 8)) return "builtin:" + key.substring(8).trim();
        // 5 is the length of "file:".
        if (key.regionMatches(true, 0, "file:", 0, 5)) return "file:" + key.substring(5).trim();
        return "builtin:FANCY";
    }

    /**
     * Stores a chosen key and derives the style fields from it. normalizeGlintKey always returns
     * one of the two prefixes, so exactly one branch below runs. File keys force the FANCY style
     * and enable the custom texture by name, while built-in keys select the named enum style and
     * disable the custom texture.
     */
    private static void applyGlintKey(String key) {
        Anchor2Config c = cfg();
        if (c == null) return;

        String k = normalizeGlintKey(key);
        c.glintTextureKey = k;

        if (k.regionMatches(true, 0, "file:", 0, 5)) {
            // The name after the prefix becomes the custom texture name; "file:" alone gives an
            // empty name with the custom texture still enabled.
            String name = k.substring(5).trim();
            // FANCY is set together with the custom flag, so glintStyle never ends up as CUSTOM
            // through this path.
            c.glintStyle = Anchor2GlintStyle.FANCY;
            c.glintCustomEnabled = true;
            c.glintCustomName = name;
            return;
        }

        if (k.regionMatches(true, 0, "builtin:", 0, 8)) {
            // valueOf needs the exact constant name, case included, so "builtin:FANCY" matches
            // while "builtin:fancy" or "builtin:" throws and lands in the fallback.
            String n = k.substring(8).trim();
            try {
                Anchor2GlintStyle s = Anchor2GlintStyle.valueOf(n);
                // VANILLA and CUSTOM are not kept as built-in choices; either one is turned into
                // FANCY, matching their absence from buildGlintList. The stored key keeps the
                // original name in that case.
                if (s == Anchor2GlintStyle.VANILLA || s == Anchor2GlintStyle.CUSTOM) {
                    s = Anchor2GlintStyle.FANCY;
                }
                c.glintStyle = s;
            } catch (Throwable ignored) {
                c.glintStyle = Anchor2GlintStyle.FANCY;
                c.glintTextureKey = "builtin:FANCY";
            }
            // Built-in choices clear the custom flag and name, so no earlier folder selection
            // remains in the config.
            c.glintCustomEnabled = false;
            c.glintCustomName = "";
        }
    }

    /**
     * Collects the selectable keys: built-in styles first, in enum order, then the scanner's
     * custom glint names in the order it returns them. keyToDisplay maps each key to its label,
     * and builtinNamesLower holds the lower-cased built-in labels so folder entries that share a
     * label can be told apart.
     */
    private static GlintList buildGlintList() {
        Anchor2AssetScanner.scanNow();

        ArrayList<String> keys = new ArrayList<>();
        Map<String, String> keyToDisplay = new HashMap<>();
        Set<String> builtinNamesLower = new HashSet<>();

        for (Anchor2GlintStyle s : Anchor2GlintStyle.values()) {
            // Skipped here and turned into FANCY in applyGlintKey, so neither constant can be
            // picked.
            if (s == Anchor2GlintStyle.VANILLA || s == Anchor2GlintStyle.CUSTOM) continue;
            String key = "builtin:" + s.name();
            // The label comes from the style's display name, not its constant name, and folder
            // names are compared against this label.
            String display = s.getDisplayName().getString();
            keys.add(key);
            keyToDisplay.put(key, display);
            builtinNamesLower.add(display.toLowerCase(Locale.ROOT));
        }

        List<String> custom = Anchor2AssetScanner.getCustomGlintNames();
        for (String name : custom) {
            // Null and blank names are skipped and the rest are trimmed, so " stars " yields the
            // key "file:stars".
            if (name == null) continue;
            String n = name.trim();
            if (n.isEmpty()) continue;

            String key = "file:" + n;
            String display = n;
            // The collision check ignores case: if a built-in were labelled "Fancy", a folder
            // entry "fancy" would show as "fancy (Folder)" while its key stayed "file:fancy". A
            // name listed twice by the scanner puts the same key into keys twice, with one map
            // entry.
            if (builtinNamesLower.contains(n.toLowerCase(Locale.ROOT))) {
                display = n + " (Folder)";
            }

            keys.add(key);
            keyToDisplay.put(key, display);
        }

        // keys keeps the built-in-then-folder order, and that order is the cycling order in the
        // texture selector.
        return new GlintList(keys, keyToDisplay);
    }

    /**
     * Boolean toggle option. The setter runs from both the binding and the listener, so the config
     * field is updated when the listener fires and again when YACL applies the binding.
     */
    private static Option<Boolean> boolOpt(String name, String desc, boolean def,
                                           Supplier<Boolean> getter, Consumer<Boolean> setter) {
        return Option.<Boolean>createBuilder()
                .name(class_2561.method_43470(name))
                .description(OptionDescription.of(class_2561.method_43470(desc)))
                .binding(def, getter, v -> setter.accept(v))
                .listener((opt, v) -> {
                    setter.accept(v);
                    // Every listener set through a builder in this class ends with this call, so
                    // each edited value triggers the preview's input cleanup.
                    Anchor2ConfigPreviewScreen.requestInputCleanup();
                })
                .controller(BooleanControllerBuilder::create)
                .build();
    }

    /**
     * Integer slider whose value is shown with a "%" suffix, so 50 displays as "50%". min and max
     * bound the slider and the step is 1. The setter receives values unchanged, so any range limit
     * comes from the slider alone.
     */
    private static Option<Integer> intSliderOptPercent(String name, String desc, int def,
                                                       Supplier<Integer> getter, Consumer<Integer> setter,
                                                       int min, int max) {
        return Option.<Integer>createBuilder()
                .name(class_2561.method_43470(name))
                .description(OptionDescription.of(class_2561.method_43470(desc)))
                .binding(def, getter, v -> setter.accept(v))
                .listener((opt, v) -> {
                    setter.accept(v);
                    Anchor2ConfigPreviewScreen.requestInputCleanup();
                })
                .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                        .range(min, max)
                        .step(1)
                        .formatValue(given -> class_2561.method_43470(given + "%")))
                .build();
    }

    /**
     * Same as intSliderOptPercent except for the " px" label suffix, so 2 shows as "2 px"; used
     * for the portal inset.
     */
    private static Option<Integer> intSliderOptPixels(String name, String desc, int def,
                                                      Supplier<Integer> getter, Consumer<Integer> setter,
                                                      int min, int max) {
        return Option.<Integer>createBuilder()
                .name(class_2561.method_43470(name))
                .description(OptionDescription.of(class_2561.method_43470(desc)))
                .binding(def, getter, v -> setter.accept(v))
                .listener((opt, v) -> {
                    setter.accept(v);
                    Anchor2ConfigPreviewScreen.requestInputCleanup();
                })
                .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                        .range(min, max)
                        .step(1)
                        .formatValue(given -> class_2561.method_43470(given + " px")))
                .build();
    }

    /**
     * Same pattern with the " fps" suffix; used for the GUI frame cap.
     */
    private static Option<Integer> intSliderOptFps(String name, String desc, int def,
                                                   Supplier<Integer> getter, Consumer<Integer> setter,
                                                   int min, int max) {
        return Option.<Integer>createBuilder()
                .name(class_2561.method_43470(name))
                .description(OptionDescription.of(class_2561.method_43470(desc)))
                .binding(def, getter, v -> setter.accept(v))
                .listener((opt, v) -> {
                    setter.accept(v);
                    Anchor2ConfigPreviewScreen.requestInputCleanup();
                })
                .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                        .range(min, max)
                        .step(1)
                        .formatValue(given -> class_2561.method_43470(given + " fps")))
                .build();
    }


    /**
     * Slider from 1 to 16 with an "x" suffix such as "6x" and a reset default of 6. Unlike the
     * generic sliders, both the binding setter and the listener pass the value through
     * method_15340 with bounds 1 and 16 before storing it.
     */
    private static Option<Integer> playerHideQualityOpt() {
        return Option.<Integer>createBuilder()
                .name(class_2561.method_43470("Player Hide Quality"))
                .description(OptionDescription.of(class_2561.method_43470("This is so the mod can be allowed on servers by hiding the player behind transparent anchors.")))
                .binding(
                        6,
                        () -> cfg().anchorPlayerHideQuality,
                        v -> cfg().anchorPlayerHideQuality = class_3532.method_15340(v, 1, 16)
                )
                .listener((opt, v) -> {
                    cfg().anchorPlayerHideQuality = class_3532.method_15340(v, 1, 16);
                    Anchor2ConfigPreviewScreen.requestInputCleanup();
                })
                .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                        .range(1, 16)
                        .step(1)
                        .formatValue(given -> class_2561.method_43470(given + "x")))
                .build();
    }

    /**
     * Three-position slider whose UI value of 0, 1 or 2 is turned into a stored block scale by
     * getGlintScaleUi and setGlintScaleUi, so the raw UI value never reaches the config. Labels
     * show the plain position number, and defUi 1 corresponds to a stored 99.
     */
    private static Option<Integer> glintScaleMappedOpt(String name, String desc, int defUi) {
        return Option.<Integer>createBuilder()
                .name(class_2561.method_43470(name))
                .description(OptionDescription.of(class_2561.method_43470(desc)))
                .binding(defUi, Anchor2YaclScreen::getGlintScaleUi, Anchor2YaclScreen::setGlintScaleUi)
                .listener((opt, v) -> {
                    setGlintScaleUi(v);
                    Anchor2ConfigPreviewScreen.requestInputCleanup();
                })
                .controller(opt -> IntegerSliderControllerBuilder.create(opt)
                        .range(0, 2)
                        .step(1)
                        .formatValue(given -> class_2561.method_43470(String.valueOf(given))))
                .build();
    }

    /**
     * Free-text option. The text goes to the setter as entered, with the same
     * binding-plus-listener pattern as the other factories.
     */
    private static Option<String> stringOpt(String name, String desc, String def,
                                            Supplier<String> getter, Consumer<String> setter) {
        return Option.<String>createBuilder()
                .name(class_2561.method_43470(name))
                .description(OptionDescription.of(class_2561.method_43470(desc)))
                .binding(def, getter, v -> setter.accept(v))
                .listener((opt, v) -> {
                    setter.accept(v);
                    Anchor2ConfigPreviewScreen.requestInputCleanup();
                })
                .controller(StringControllerBuilder::create)
                .build();
    }

    /**
     * Maps the stored scale back to a slider position: 101 gives 2, 98 gives 0, and every other
     * value, including 99 or a hand-edited 100, gives 1. Writing from position 1 then stores 99,
     * so any value outside the table is replaced on the next write.
     */
    private static int getGlintScaleUi() {
        return (cfg().glintBlockScale == 101) ? 2 : (cfg().glintBlockScale == 98 ? 0 : 1);
    }

    /**
     * Inverse mapping: 2 writes 101, 0 writes 98, and 1, null or any other value writes 99.
     */
    private static void setGlintScaleUi(Integer v) {
        cfg().glintBlockScale = (v != null && v == 2) ? 101 : ((v != null && v == 0) ? 98 : 99);
    }

    /**
     * Generic enum selector. enumClass tells the controller which constants to offer, and each one
     * is labelled through formatEnumName.
     */
    private static <E extends Enum<E>> Option<E> enumOpt(String name, String desc, E def,
                                                         Supplier<E> getter, Consumer<E> setter,
                                                         Class<E> enumClass) {
        return Option.<E>createBuilder()
                .name(class_2561.method_43470(name))
                .description(OptionDescription.of(class_2561.method_43470(desc)))
                .binding(def, getter, v -> setter.accept(v))
                .listener((opt, v) -> {
                    setter.accept(v);
                    Anchor2ConfigPreviewScreen.requestInputCleanup();
                })
                .controller(option -> EnumControllerBuilder.create(option)
                        .enumClass(enumClass)
                        .formatValue(given -> class_2561.method_43470(formatEnumName(given))))
                .build();
    }

    /**
     * Turns a constant name into a spaced, title-cased label: "CORNERS" becomes "Corners" and
     * "SOME_VALUE" becomes "Some Value". A null value gives an empty string.
     */
    private static String formatEnumName(Enum<?> value) {
        if (value == null) {
            return "";
        }

        // Lower-casing with Locale.ROOT keeps the result the same whatever the user's locale.
        String raw = value.name().toLowerCase(Locale.ROOT).replace('_', ' ');
        String[] parts = raw.split(" ");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            // Doubled or leading underscores produce empty parts: "A__B" splits into "a", "" and
            // "b". Skipping them avoids double spaces and gives "A B".
            if (part.isEmpty()) {
                continue;
            }
            // A space goes in only between non-empty parts, so the label never starts with one.
            if (out.length() > 0) {
                out.append(' ');
            }
            // Only the first character is upper-cased; the rest stay lower-case from the earlier
            // step.
            out.append(Character.toUpperCase(part.charAt(0)));
            if (part.length() > 1) {
                out.append(part.substring(1));
            }
        }
        return out.toString();
    }

    /**
     * Color picker over an int config field. The int is wrapped in a java.awt.Color on read, whose
     * int constructor ignores bits above the low 24. On write, the alpha byte from getRGB is
     * masked off, so the config keeps only the 24-bit RGB: a picked color with getRGB 0xFFFF8000
     * is stored as 0xFF8000.
     */
    private static Option<Color> colorOpt(String name, String desc, int defRgb,
                                          IntSupplier getter, IntConsumer setter) {
        return Option.<Color>createBuilder()
                .name(class_2561.method_43470(name))
                .description(OptionDescription.of(class_2561.method_43470(desc)))
                .binding(
                        new Color(defRgb),
                        () -> new Color(getter.getAsInt()),
                        c -> setter.accept(c.getRGB() & 0xFFFFFF)
                )
                .listener((opt, c) -> {
                    // Applies the same alpha mask as the binding setter, so both write paths store
                    // identical values.
                    setter.accept(c.getRGB() & 0xFFFFFF);
                    Anchor2ConfigPreviewScreen.requestInputCleanup();
                })
                .controller(ColorControllerBuilder::create)
                .build();
    }

    /**
     * Pairs the ordered key list used by the cycling controller with the key-to-label map built in
     * buildGlintList.
     */
    private record GlintList(List<String> keys, Map<String, String> keyToDisplay) {
        /**
         * Looks up a key's label. A key missing from the map is shown as the key text itself, such
         * as "file:old" when no such entry was scanned, and a null key is shown as "Fancy".
         */
        String displayName(String key) {
            String d = keyToDisplay.get(key);
            if (d != null) return d;
            return key == null ? "Fancy" : key;
        }
    }
}

/*
 * Lists the selectable glint styles, each pairing a display name with a texture identifier built
 * from a namespace and a path, which getGlintTextureId hands out. The enum implements NameableEnum
 * from YACL, so getDisplayName supplies the label shown for each option. Config loading in
 * Anchor2ConfigManager sets a null style to VANILLA.
 */
package me.elroto.customanchors.config;

import dev.isxander.yacl3.api.NameableEnum;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

public enum Anchor2GlintStyle implements NameableEnum {
    /**
     * CUSTOM points at the same minecraft glint texture as VANILLA, so the two return the same
     * texture path here and differ only as constants.
     */
    CUSTOM(class_2561.method_43470("Custom"),
            class_2960.method_60655("minecraft", "textures/misc/enchanted_item_glint.png")),
    /**
     * Every style other than CUSTOM and VANILLA uses a texture under the anchor2 namespace in
     * textures/misc/glints.
     */
    PURPLE(class_2561.method_43470("Purple"),
            class_2960.method_60655("anchor2", "textures/misc/glints/purple_default.png")),
    VANILLA(class_2561.method_43470("Vanilla"),
            class_2960.method_60655("minecraft", "textures/misc/enchanted_item_glint.png")),
    FANCY(class_2561.method_43470("Fancy"),
            class_2960.method_60655("anchor2", "textures/misc/glints/fancy.png")),
    AQUA(class_2561.method_43470("Aqua"),
            class_2960.method_60655("anchor2", "textures/misc/glints/aqua.png")),
    BOREALIS_XXVI(class_2561.method_43470("Borealis XXVI"),
            class_2960.method_60655("anchor2", "textures/misc/glints/borealis_xxvi.png")),
    COPPER(class_2561.method_43470("Copper"),
            class_2960.method_60655("anchor2", "textures/misc/glints/copper.png")),
    FIRE(class_2561.method_43470("Fire"),
            class_2960.method_60655("anchor2", "textures/misc/glints/fire.png")),
    GALAXY(class_2561.method_43470("Galaxy"),
            class_2960.method_60655("anchor2", "textures/misc/glints/galaxy.png")),
    GAMMA(class_2561.method_43470("Gamma"),
            class_2960.method_60655("anchor2", "textures/misc/glints/gamma.png")),
    GOLDEN(class_2561.method_43470("Golden"),
            class_2960.method_60655("anchor2", "textures/misc/glints/golden.png")),
    ICE(class_2561.method_43470("Ice"),
            class_2960.method_60655("anchor2", "textures/misc/glints/ice.png")),
    JADE(class_2561.method_43470("Jade"),
            class_2960.method_60655("anchor2", "textures/misc/glints/jade.png")),
    MIRROR(class_2561.method_43470("Mirror"),
            class_2960.method_60655("anchor2", "textures/misc/glints/mirror.png")),
    PINK(class_2561.method_43470("Pink"),
            class_2960.method_60655("anchor2", "textures/misc/glints/pink.png")),
    RAINBOW(class_2561.method_43470("Rainbow"),
            class_2960.method_60655("anchor2", "textures/misc/glints/rainbow.png")),
    SCARLET_CRIMSON(class_2561.method_43470("Scarlet Crimson"),
            class_2960.method_60655("anchor2", "textures/misc/glints/scarlet_crimson.png")),
    SHOCKBLUE(class_2561.method_43470("ShockBlue"),
            class_2960.method_60655("anchor2", "textures/misc/glints/shockblue.png")),
    SUMMER(class_2561.method_43470("Summer"),
            class_2960.method_60655("anchor2", "textures/misc/glints/summer.png")),
    SUNSET(class_2561.method_43470("Sunset"),
            class_2960.method_60655("anchor2", "textures/misc/glints/sunset.png"));

    /**
     * Both fields are set once in the constructor, and each constant builds its own objects when
     * the enum class initialises.
     */
    private final class_2561 displayName;
    private final class_2960 textureId;

    Anchor2GlintStyle(class_2561 displayName, class_2960 textureId) {
        this.displayName = displayName;
        this.textureId = textureId;
    }

    @Override
    public class_2561 getDisplayName() {
        return displayName;
    }

    /**
     * Callers get the same identifier object on each call, since the field is final.
     */
    public class_2960 getGlintTextureId() {
        return textureId;
    }
}

package me.elroto.customanchors.config;

/**
 * Choices for anchorTransparencyMode; sanitize sets a null value to DEFAULT.
 */
public enum Anchor2TransparencyMode {
    DEFAULT,
    CORNERS,
    BOTH
}

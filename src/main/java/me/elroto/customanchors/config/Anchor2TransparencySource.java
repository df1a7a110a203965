package me.elroto.customanchors.config;

/**
 * Choices for anchorMoreTransparencyCornerSource; sanitize sets a null value to SECONDARY.
 */
public enum Anchor2TransparencySource {
    PRIMARY,
    SECONDARY
}

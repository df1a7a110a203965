package me.elroto.customanchors.config;

/**
 * Choices for anchorTintMethod; sanitize sets a null value to DEFAULT.
 */
public enum Anchor2TintMethod {
    DEFAULT,
    OVERLAY,
    VANILLA_FILL
}

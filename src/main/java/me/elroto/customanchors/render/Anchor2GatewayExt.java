package me.elroto.customanchors.render;

/**
 * Extension interface for flagging an instance as fake.
 */
public interface Anchor2GatewayExt {
    /**
     * Marks this instance as fake or not; implementations keep the flag for anchor2$isFake.
     */
    void anchor2$setFake(boolean fake);

    boolean anchor2$isFake();
}

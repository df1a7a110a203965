/*
 * Common mod entry point whose initialization hook is empty, so it sets nothing up.
 */
package me.elroto.customanchors;

import net.fabricmc.api.ModInitializer;

public final class Anchor2 implements ModInitializer {
	@Override
	public void onInitialize() {
	}
}

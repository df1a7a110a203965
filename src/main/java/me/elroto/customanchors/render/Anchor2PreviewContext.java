/*
 * Holds one Anchor2Config per thread; push overwrites rather than stacks, pop clears it, and
 * config returns null when none is set.
 */
package me.elroto.customanchors.render;

import me.elroto.customanchors.config.Anchor2Config;

public final class Anchor2PreviewContext {
	private static final ThreadLocal<Anchor2Config> CONFIG = new ThreadLocal<>();

	private Anchor2PreviewContext() {
	}

	public static void push(Anchor2Config config) {
		CONFIG.set(config);
	}

	public static void pop() {
		CONFIG.remove();
	}

	public static Anchor2Config config() {
		return CONFIG.get();
	}
}

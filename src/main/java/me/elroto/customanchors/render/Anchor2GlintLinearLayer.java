/*
 * Produces a class_1921 for each glint texture id in which every texture binding uses that texture
 * with a LINEAR-filtered sampler. It copies the class_12247 setup out of
 * class_12249.method_76000's layer through reflection, rebuilds it with new texture specs, and
 * wraps it in a new class_1921. Results are cached in a concurrent map, and the reflected field
 * and constructor handles are found once and reused for every later texture. Any failure flips a
 * process-wide switch, after which every call returns the method_76000 layer.
 */
package me.elroto.customanchors.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.class_12137;
import net.minecraft.class_12247;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_2960;

public final class Anchor2GlintLinearLayer {
	/**
	 * Keyed by texture id; only successfully built layers are stored here.
	 */
	private static final Map<class_2960, class_1921> CACHE = new ConcurrentHashMap<>();
	/**
	 * Never cleared once set, so a single failure turns the feature off for the rest of the run.
	 */
	private static volatile boolean DISABLED = false;

	// Cached reflection handles for the RenderSetup structure
	private static volatile Constructor<class_12247> RENDER_SETUP_CTOR = null;
	/**
	 * Like the constructor handle above, these come from the first layer or setup inspected, so
	 * later instances are assumed to share that class layout.
	 */
	private static volatile Field RENDER_SETUP_FIELD = null;
	private static volatile Field TEXTURES_FIELD = null;
	private static volatile Constructor<?> TEXTURE_SPEC_CTOR = null;
	private static volatile Class<?> TEXTURE_SPEC_CLASS = null;
	private static volatile Constructor<class_1921> RENDER_LAYER_CTOR = null;

	private Anchor2GlintLinearLayer() {
	}

	public static class_1921 get(class_2960 glintTex) {
		// A null id bypasses the cache and name building, which both need a non-null key. The
		// DISABLED check runs before the cache lookup, so cached layers stop being returned once
		// the feature is disabled.
		if (DISABLED || glintTex == null) {
			return class_12249.method_76000(glintTex);
		}

		class_1921 cached = CACHE.get(glintTex);
		if (cached != null) {
			return cached;
		}

		try {
			// Get the fallback vanilla glint layer to use as base
			class_1921 fallback = class_12249.method_76000(glintTex);

			// Extract the RenderSetup from the fallback layer
			class_12247 baseSetup = extractRenderSetup(fallback);
			if (baseSetup == null) {
				DISABLED = true;
				return fallback;
			}

			// Clone the setup with LINEAR sampler for the texture
			class_12247 linearSetup = cloneWithLinearSampler(baseSetup, glintTex);
			if (linearSetup == null) {
				DISABLED = true;
				return fallback;
			}

			// Create new RenderLayer with cloned RenderSetup
			class_1921 layer = createLayer("anchor2_glint_linear_" + glintTex.toString().replace(':', '_').replace('/', '_'), fallback, linearSetup);
			if (layer == null) {
				DISABLED = true;
				return fallback;
			}

			// Two threads that miss the cache together may each build a layer; the later put
			// replaces the earlier, and both callers still get a built layer.
			CACHE.put(glintTex, layer);
			return layer;
		} catch (Throwable t) {
			// Errors from any reflective step, constructors included, disable the feature instead
			// of propagating.
			DISABLED = true;
			return class_12249.method_76000(glintTex);
		}
	}

	/**
	 * Walks the runtime class and its superclasses, stopping before Object, for the first field of
	 * type class_12247 or a subtype. Returns null when no such field exists or the field holds
	 * null, which get treats as failure.
	 */
	private static class_12247 extractRenderSetup(class_1921 layer) throws Exception {
		Field f = RENDER_SETUP_FIELD;
		if (f == null) {
			// Find the field that holds RenderSetup
			Class<?> c = layer.getClass();
			while (c != null && c != Object.class) {
				for (Field cf : c.getDeclaredFields()) {
					if (class_12247.class.isAssignableFrom(cf.getType())) {
						cf.setAccessible(true);
						RENDER_SETUP_FIELD = cf;
						f = cf;
						break;
					}
				}
				if (f != null) break;
				c = c.getSuperclass();
			}
		}

		if (f == null) return null;
		return (class_12247) f.get(layer);
	}

	private static class_12247 cloneWithLinearSampler(class_12247 baseSetup, class_2960 glintTex) throws Exception {
		// Find the Textures map field in RenderSetup
		Field tf = TEXTURES_FIELD;
		if (tf == null) {
			Class<?> c = baseSetup.getClass();
			while (c != null && c != Object.class) {
				for (Field cf : c.getDeclaredFields()) {
					// The first Map-typed field found is taken as the texture map; its keys are
					// treated as Strings.
					if (Map.class.isAssignableFrom(cf.getType())) {
						cf.setAccessible(true);
						TEXTURES_FIELD = cf;
						tf = cf;
						break;
					}
				}
				if (tf != null) break;
				c = c.getSuperclass();
			}
		}

		if (tf == null) return null;

		@SuppressWarnings("unchecked")
		Map<String, Object> originalTextures = (Map<String, Object>) tf.get(baseSetup);
		// An absent or empty map leaves nothing to retarget, so it counts as failure.
		if (originalTextures == null || originalTextures.isEmpty()) return null;

		// Get TextureSpec class and constructor
		Class<?> tsClass = TEXTURE_SPEC_CLASS;
		if (tsClass == null) {
			tsClass = Class.forName("net.minecraft.client.render.RenderSetup$TextureSpec");
			TEXTURE_SPEC_CLASS = tsClass;
		}

		Constructor<?> tsCtor = TEXTURE_SPEC_CTOR;
		if (tsCtor == null) {
			tsCtor = tsClass.getDeclaredConstructor(class_2960.class, Supplier.class);
			tsCtor.setAccessible(true);
			TEXTURE_SPEC_CTOR = tsCtor;
		}

		// Create a supplier for LINEAR sampler from cache
		Supplier<class_12137> linearSampler = () ->
			RenderSystem.getSamplerCache().method_75297(FilterMode.LINEAR);

		// Clone textures map, replacing every spec with a LINEAR-sampled glint spec
		Map<String, Object> newTextures = new HashMap<>(originalTextures.size());
		// Each entry keeps its key but gets a fresh spec pointing at glintTex, whatever texture it
		// held before. All specs share one supplier, which queries RenderSystem's sampler cache
		// for FilterMode.LINEAR only when invoked.
		for (Map.Entry<String, Object> e : originalTextures.entrySet()) {
			Object newSpec = tsCtor.newInstance(glintTex, linearSampler);
			newTextures.put(e.getKey(), newSpec);
		}

		// Find RenderSetup constructor
		Constructor<class_12247> rsCtor = RENDER_SETUP_CTOR;
		if (rsCtor == null) {
			// Take the first constructor with at least eight parameters
			for (Constructor<?> c : class_12247.class.getDeclaredConstructors()) {
				// getDeclaredConstructors reports no fixed order, so if several constructors
				// qualify, which one is used depends on the JVM.
				if (c.getParameterCount() >= 8) {
					c.setAccessible(true);
					@SuppressWarnings("unchecked")
					Constructor<class_12247> ctor = (Constructor<class_12247>) c;
					rsCtor = ctor;
					RENDER_SETUP_CTOR = rsCtor;
					break;
				}
			}
		}

		if (rsCtor == null) return null;

		// Build args by reading each field from original
		Class<?>[] paramTypes = rsCtor.getParameterTypes();
		// Null here means the instance fields could not fill every constructor parameter.
		Object[] originalArgs = extractFieldsInOrder(baseSetup, paramTypes);
		if (originalArgs == null) return null;

		// Replace the textures map with our new one
		for (int i = 0; i < originalArgs.length; i++) {
			// Every Map-valued argument is swapped, so any map field besides the texture one would
			// receive the new textures too.
			if (originalArgs[i] instanceof Map) {
				originalArgs[i] = newTextures;
			}
		}

		return rsCtor.newInstance(originalArgs);
	}

	/**
	 * Pairs the class's non-static fields, in the order getDeclaredFields reports, with the
	 * constructor parameters by position. Surplus fields are ignored and too few yields null.
	 * Example: a nine-parameter constructor with ten instance fields takes the first nine; with
	 * seven fields it returns null.
	 */
	private static Object[] extractFieldsInOrder(class_12247 setup, Class<?>[] paramTypes) throws Exception {
		Field[] fields = class_12247.class.getDeclaredFields();
		Object[] args = new Object[paramTypes.length];
		int paramIndex = 0;

		for (Field f : fields) {
			if (Modifier.isStatic(f.getModifiers())) continue;
			if (paramIndex >= paramTypes.length) break;
			f.setAccessible(true);
			args[paramIndex++] = f.get(setup);
		}

		if (paramIndex != paramTypes.length) return null;
		return args;
	}

	/**
	 * Needs a declared constructor taking exactly a String and a class_12247-compatible type; it
	 * returns null if none exists, which get treats as failure.
	 */
	private static class_1921 createLayer(String name, class_1921 fallback, class_12247 setup) throws Exception {
		// Find RenderLayer constructor (String name, RenderSetup setup)
		Constructor<class_1921> rlCtor = RENDER_LAYER_CTOR;
		if (rlCtor == null) {
			for (Constructor<?> c : class_1921.class.getDeclaredConstructors()) {
				Class<?>[] p = c.getParameterTypes();
				if (p.length == 2 && p[0] == String.class && class_12247.class.isAssignableFrom(p[1])) {
					c.setAccessible(true);
					@SuppressWarnings("unchecked")
					Constructor<class_1921> ctor = (Constructor<class_1921>) c;
					rlCtor = ctor;
					RENDER_LAYER_CTOR = rlCtor;
					break;
				}
			}
		}

		if (rlCtor == null) return null;
		return rlCtor.newInstance(name, setup);
	}
}

/*
 * Builds renamed copies of the two class_1921 layers returned by class_12249.method_76013() and
 * method_76011(). It reads the base layer's pipeline, its $MultiPhaseParameters object and its
 * buffer size through reflection, then passes them to a static factory named of on class_1921. The
 * two getters share one class lock and keep their result in volatile fields. cloneLayer returns
 * the unchanged base layer whenever any step fails, and that fallback is cached just like a real
 * clone.
 */
package me.elroto.customanchors.render;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.class_12249;
import net.minecraft.class_1921;

public final class Anchor2GatewayLayers {
	/**
	 * Volatile so the unlocked first read in the getter sees a fully built layer; null means not
	 * yet built.
	 */
	private static volatile class_1921 FAKE_END_GATEWAY;
	private static volatile class_1921 FAKE_END_PORTAL;

	private Anchor2GatewayLayers() {
	}

	public static class_1921 fakeEndGateway() {
		class_1921 l = FAKE_END_GATEWAY;
		if (l == null) {
			// Double-checked locking: the second read inside the lock keeps two threads that both
			// saw null from building two copies.
			synchronized (Anchor2GatewayLayers.class) {
				l = FAKE_END_GATEWAY;
				if (l == null) {
					l = cloneLayer("anchor2_end_gateway", class_12249.method_76013());
					FAKE_END_GATEWAY = l;
				}
			}
		}
		return l;
	}

	public static class_1921 fakeEndPortal() {
		class_1921 l = FAKE_END_PORTAL;
		if (l == null) {
			synchronized (Anchor2GatewayLayers.class) {
				l = FAKE_END_PORTAL;
				if (l == null) {
					l = cloneLayer("anchor2_end_portal", class_12249.method_76011());
					FAKE_END_PORTAL = l;
				}
			}
		}
		return l;
	}

	private static class_1921 cloneLayer(String name, class_1921 base) {
		try {
			Object pipeline = anchor2$getPipeline(base);

			Object params = extractMultiPhaseParameters(base);
			int bufferSize = base.method_22722();
			Method of = findOfMethod(pipeline, params);
			Class<?>[] p = of.getParameterTypes();

			Object created;
			// The factory's parameter count picks the call shape; counts other than four or six
			// fall through to a positional search.
			if (p.length == 4) {
				// of(String, int, pipeline, params)
				created = of.invoke(null, name, bufferSize, pipeline, params);
			} else if (p.length == 6) {
				// of(String, int, boolean, boolean, pipeline, params)
				created = of.invoke(null, name, bufferSize, false, true, pipeline, params);
			} else {
				// Example: for of(String, int, boolean, P, M) the scan puts pipeline at 3 and
				// params at 4, and slot 2 gets false. If several slots accept the same object, the
				// last one wins.
				Object[] args = new Object[p.length];
				int idxPipe = -1, idxParams = -1;
				args[0] = name;
				args[1] = bufferSize;
				for (int i = 0; i < p.length; i++) {
					if (p[i].isInstance(pipeline)) idxPipe = i;
					if (p[i].isInstance(params)) idxParams = i;
				}
				// Gives back the base layer uncloned if either object has no slot it fits.
				if (idxPipe < 0 || idxParams < 0) return base;
				args[idxPipe] = pipeline;
				args[idxParams] = params;
				// Starts at 2 because slots 0 and 1 already hold the name and the buffer size.
				for (int i = 2; i < p.length; i++) {
					// Only boolean slots get a default. Any other unfilled slot stays null, which
					// makes invoke throw for a primitive parameter, and the catch then returns
					// base.
					if (args[i] == null && p[i] == boolean.class) args[i] = false;
				}
				created = of.invoke(null, args);
			}

			if (!(created instanceof class_1921)) {
				return base;
			}
			return (class_1921) created;
		} catch (Throwable t) {
			return base;
		}
	}


	/**
	 * Accepts the first static of whose return type is class_1921 or a subtype, whose first two
	 * parameters are String and int, and whose later parameters accept both objects. Declared
	 * methods, non-public ones included, are searched before public inherited ones, and each list
	 * comes in whatever order the JVM reports.
	 */
	private static Method findOfMethod(Object pipeline, Object params) throws NoSuchMethodException {
		for (Method m : class_1921.class.getDeclaredMethods()) {
			if (!m.getName().equals("of")) {
				continue;
			}
			if (!Modifier.isStatic(m.getModifiers())) {
				continue;
			}

			if (!class_1921.class.isAssignableFrom(m.getReturnType())) {
				continue;
			}
			Class<?>[] p = m.getParameterTypes();
			if (p.length < 4) {
				continue;
			}
			if (p[0] != String.class) {
				continue;
			}
			if (p[1] != int.class) {
				continue;
			}

			boolean hasPipeline = false;
			boolean hasParams = false;
			for (int i = 2; i < p.length; i++) {
				if (p[i].isInstance(pipeline)) {
					hasPipeline = true;
				}
				if (p[i].isInstance(params)) {
					hasParams = true;
				}
			}
			if (!hasPipeline || !hasParams) {
				continue;
			}
			m.setAccessible(true);
			return m;
		}


		// Same filter again over public methods, which includes those inherited from superclasses.
		for (Method m : class_1921.class.getMethods()) {
			if (!m.getName().equals("of")) {
				continue;
			}
			if (!Modifier.isStatic(m.getModifiers())) {
				continue;
			}

			if (!class_1921.class.isAssignableFrom(m.getReturnType())) {
				continue;
			}
			Class<?>[] p = m.getParameterTypes();
			if (p.length < 4) {
				continue;
			}
			if (p[0] != String.class) {
				continue;
			}
			if (p[1] != int.class) {
				continue;
			}

			boolean hasPipeline = false;
			boolean hasParams = false;
			for (int i = 2; i < p.length; i++) {
				if (p[i].isInstance(pipeline)) {
					hasPipeline = true;
				}
				if (p[i].isInstance(params)) {
					hasParams = true;
				}
			}
			if (!hasPipeline || !hasParams) {
				continue;
			}
			m.setAccessible(true);
			return m;
		}

		throw new NoSuchMethodException("RenderLayer.of not found");
	}

	/**
	 * Tries getPipeline declared on the runtime class, then a public getPipeline anywhere up the
	 * hierarchy. Failing both, it takes the first non-null field up the class chain whose name or
	 * type name contains pipeline, ignoring case. Errors other than NoSuchMethodException
	 * propagate to cloneLayer.
	 */
	private static Object anchor2$getPipeline(class_1921 layer) throws Throwable {
		try {
			Method m = layer.getClass().getDeclaredMethod("getPipeline");
			m.setAccessible(true);
			return m.invoke(layer);
		} catch (NoSuchMethodException ignored) {

		}
		try {
			Method m = layer.getClass().getMethod("getPipeline");
			m.setAccessible(true);
			return m.invoke(layer);
		} catch (NoSuchMethodException ignored) {

		}

		Class<?> c = layer.getClass();
		while (c != null) {
			for (Field f : c.getDeclaredFields()) {
				String n = f.getName().toLowerCase();
				String tn = f.getType().getName().toLowerCase();
				if (n.contains("pipeline") || tn.contains("pipeline")) {
					f.setAccessible(true);
					Object v = f.get(layer);
					if (v != null) {
						return v;
					}
				}
			}
			c = c.getSuperclass();
		}
		throw new NoSuchFieldException("Could not locate RenderLayer pipeline");
	}

	/**
	 * The first pass returns the first field whose type is exactly the named class, even if it
	 * holds null. The second pass runs only when no such field exists; it accepts any field type
	 * name ending in $MultiPhaseParameters and skips nulls. If Class.forName fails, the exception
	 * reaches cloneLayer and base is used.
	 */
	private static Object extractMultiPhaseParameters(class_1921 layer) throws Throwable {
		Class<?> paramsClass = Class.forName("net.minecraft.client.render.RenderLayer$MultiPhaseParameters");
		Class<?> c = layer.getClass();
		while (c != null) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == paramsClass) {
					f.setAccessible(true);
					return f.get(layer);
				}
			}
			c = c.getSuperclass();
		}
		c = layer.getClass();
		while (c != null) {
			for (Field f : c.getDeclaredFields()) {
				String tn = f.getType().getName();
				if (tn.endsWith("$MultiPhaseParameters")) {
					f.setAccessible(true);
					Object v = f.get(layer);
					if (v != null) {
						return v;
					}
				}
			}
			c = c.getSuperclass();
		}
		throw new IllegalStateException("MultiPhaseParameters field not found");
	}

}

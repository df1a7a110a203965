/*
 * Sits in front of a class_4588, gathering each vertex's attributes until the normal call
 * completes it, and treats every four completed vertices as a quad. A point counts as hidden when
 * the segment from the coordinate origin to it enters one of the boxes captured from
 * Anchor2RenderHooks partway along. Visible quads pass through unchanged, hidden ones are dropped,
 * and mixed ones are cut into a grid sized by Anchor2Visibility. Only grid cells with visible
 * centers are forwarded. Callers must begin each vertex with the position call and end it with the
 * normal call.
 */
package me.elroto.customanchors.render;

import me.elroto.customanchors.Anchor2Visibility;

import net.minecraft.class_4588;

public final class Anchor2PlayerOcclusionVertexConsumer implements class_4588 {
	/**
	 * Tolerance for treating a coordinate or ray parameter as zero, and radius around the origin
	 * inside which points are never hidden.
	 */
	private static final float RAY_EPSILON = 0.0005F;

	private final class_4588 delegate;
	/**
	 * Flat list of six floats per box: minX, minY, minZ, maxX, maxY, maxZ.
	 */
	private final float[] boxes;
	private final int subdivisions;
	/**
	 * Reused buffer for the quad being collected; quadSize holds 0 to 3 between calls.
	 */
	private final Vertex[] quad = new Vertex[4];

	private int quadSize;
	/**
	 * Vertex being filled; null between a normal call and the next position call.
	 */
	private Vertex current;

	private Anchor2PlayerOcclusionVertexConsumer(class_4588 delegate, float[] boxes, int subdivisions) {
		this.delegate = delegate;
		this.boxes = boxes;
		this.subdivisions = subdivisions;
	}

	public static class_4588 wrap(class_4588 delegate) {
		float[] boxes = Anchor2RenderHooks.capturePlayerOcclusionBoxes();
		// With no boxes nothing can be hidden, so the delegate is returned unwrapped.
		if (boxes.length == 0) {
			return delegate;
		}

		return new Anchor2PlayerOcclusionVertexConsumer(delegate, boxes, Anchor2Visibility.getAnchorPlayerHideQuality());
	}

	@Override
	public class_4588 method_22912(float x, float y, float z) {
		// Each position call starts a fresh vertex, dropping any vertex begun but not finished by
		// a normal call.
		this.current = new Vertex();
		this.current.x = x;
		this.current.y = y;
		this.current.z = z;
		return this;
	}

	@Override
	public class_4588 method_1336(int red, int green, int blue, int alpha) {
		// Attribute calls with no vertex in progress are ignored.
		if (this.current != null) {
			this.current.r = red;
			this.current.g = green;
			this.current.b = blue;
			this.current.a = alpha;
		}
		return this;
	}

	@Override
	public class_4588 method_39415(int argb) {
		if (this.current != null) {
			// Example: 0x80FF0000 unpacks to a=128, r=255, g=0, b=0.
			this.current.a = (argb >>> 24) & 0xFF;
			this.current.r = (argb >>> 16) & 0xFF;
			this.current.g = (argb >>> 8) & 0xFF;
			this.current.b = argb & 0xFF;
		}
		return this;
	}

	@Override
	public class_4588 method_22913(float u, float v) {
		if (this.current != null) {
			this.current.u = u;
			this.current.v = v;
		}
		return this;
	}

	@Override
	public class_4588 method_60796(int u, int v) {
		if (this.current != null) {
			this.current.overlayU = u;
			this.current.overlayV = v;
		}
		return this;
	}

	@Override
	public class_4588 method_22921(int u, int v) {
		if (this.current != null) {
			this.current.lightU = u;
			this.current.lightV = v;
		}
		return this;
	}

	@Override
	public class_4588 method_22914(float x, float y, float z) {
		if (this.current != null) {
			this.current.nx = x;
			this.current.ny = y;
			this.current.nz = z;
			// The normal is the closing attribute, so it moves the vertex into the quad buffer.
			push(this.current);
			this.current = null;
		}
		return this;
	}

	@Override
	public class_4588 method_75298(float width) {
		// Forwarded to the delegate at once rather than stored with the vertex. The delegate
		// therefore sees it before any buffered vertices of the current quad.
		this.delegate.method_75298(width);
		return this;
	}

	private void push(Vertex vertex) {
		this.quad[this.quadSize++] = vertex;
		if (this.quadSize == 4) {
			emitClippedQuad();
			this.quadSize = 0;
		}
	}

	private void emitClippedQuad() {
		Vertex v0 = this.quad[0];
		Vertex v1 = this.quad[1];
		Vertex v2 = this.quad[2];
		Vertex v3 = this.quad[3];

		boolean s0 = isOccluded(v0.x, v0.y, v0.z);
		boolean s1 = isOccluded(v1.x, v1.y, v1.z);
		boolean s2 = isOccluded(v2.x, v2.y, v2.z);
		boolean s3 = isOccluded(v3.x, v3.y, v3.z);
		// The center is tested too, because a box can cover a quad's middle while all four corners
		// stay visible.
		Vertex center = interpolate(v0, v1, v2, v3, 0.5F, 0.5F);
		boolean sc = isOccluded(center.x, center.y, center.z);

		if (!s0 && !s1 && !s2 && !s3 && !sc) {
			emit(v0);
			emit(v1);
			emit(v2);
			emit(v3);
			return;
		}

		if (s0 && s1 && s2 && s3 && sc) {
			return;
		}

		// Example with subdivisions 4: step is 0.25, and cell x 1, y 2 spans s 0.25–0.5 and t
		// 0.5–0.75, tested at (0.375, 0.625). With subdivisions 0 or less no cell runs, so a mixed
		// quad emits nothing.
		float step = 1.0F / this.subdivisions;
		for (int y = 0; y < this.subdivisions; y++) {
			float t0 = y * step;
			float t1 = (y + 1) * step;
			float tc = (t0 + t1) * 0.5F;

			for (int x = 0; x < this.subdivisions; x++) {
				float s00 = x * step;
				float s10 = (x + 1) * step;
				float scx = (s00 + s10) * 0.5F;

				Vertex cellCenter = interpolate(v0, v1, v2, v3, scx, tc);
				if (isOccluded(cellCenter.x, cellCenter.y, cellCenter.z)) {
					continue;
				}

				// Corners go (0,0), (1,0), (1,1), (0,1) in s,t, matching v0 to v3, so each cell
				// keeps the source quad's winding.
				emit(interpolate(v0, v1, v2, v3, s00, t0));
				emit(interpolate(v0, v1, v2, v3, s10, t0));
				emit(interpolate(v0, v1, v2, v3, s10, t1));
				emit(interpolate(v0, v1, v2, v3, s00, t1));
			}
		}
	}

	private boolean isOccluded(float x, float y, float z) {
		float lenSq = x * x + y * y + z * z;
		if (lenSq <= RAY_EPSILON * RAY_EPSILON) {
			return false;
		}

		// Steps six floats per box; a trailing group shorter than six is ignored.
		for (int i = 0; i + 5 < this.boxes.length; i += 6) {
			if (rayToPointIntersectsBox(
				x,
				y,
				z,
				this.boxes[i],
				this.boxes[i + 1],
				this.boxes[i + 2],
				this.boxes[i + 3],
				this.boxes[i + 4],
				this.boxes[i + 5]
			)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Slab test of the segment t·(x,y,z), with t from 0 to 1. Each axis narrows [tMin, tMax] to
	 * where the segment lies between that axis's bounds, and an axis with a near-zero component
	 * instead needs 0 between its bounds. Example: point (2,0,0) against box x 1–1.5, y and z
	 * −0.5–0.5 gives t from 0.5 to 0.75.
	 */
	private static boolean rayToPointIntersectsBox(
		float x,
		float y,
		float z,
		float minX,
		float minY,
		float minZ,
		float maxX,
		float maxY,
		float maxZ
	) {
		float tMin = 0.0F;
		float tMax = 1.0F;

		if (Math.abs(x) < RAY_EPSILON) {
			if (0.0F < minX || 0.0F > maxX) {
				return false;
			}
		} else {
			float inv = 1.0F / x;
			float a = minX * inv;
			float b = maxX * inv;
			if (a > b) {
				float tmp = a;
				a = b;
				b = tmp;
			}
			tMin = Math.max(tMin, a);
			tMax = Math.min(tMax, b);
			if (tMin > tMax) {
				return false;
			}
		}

		if (Math.abs(y) < RAY_EPSILON) {
			if (0.0F < minY || 0.0F > maxY) {
				return false;
			}
		} else {
			float inv = 1.0F / y;
			float a = minY * inv;
			float b = maxY * inv;
			if (a > b) {
				float tmp = a;
				a = b;
				b = tmp;
			}
			tMin = Math.max(tMin, a);
			tMax = Math.min(tMax, b);
			if (tMin > tMax) {
				return false;
			}
		}

		if (Math.abs(z) < RAY_EPSILON) {
			if (0.0F < minZ || 0.0F > maxZ) {
				return false;
			}
		} else {
			float inv = 1.0F / z;
			float a = minZ * inv;
			float b = maxZ * inv;
			if (a > b) {
				float tmp = a;
				a = b;
				b = tmp;
			}
			tMin = Math.max(tMin, a);
			tMax = Math.min(tMax, b);
			if (tMin > tMax) {
				return false;
			}
		}

		// Hidden only when the box is entered after the origin and before 99.5% of the way. A box
		// containing the origin, where tMin stays 0, or one reached only at the point itself does
		// not hide it.
		return tMin > RAY_EPSILON && tMin < 0.995F;
	}

	/**
	 * Bilinear blend with v0 at (0,0), v1 at (1,0), v2 at (1,1) and v3 at (0,1); the weights sum
	 * to 1, so at (0.5,0.5) each corner gives a quarter. Color is rounded and clamped to 0–255,
	 * while overlay, light and normal come from v0 alone.
	 */
	private static Vertex interpolate(Vertex v0, Vertex v1, Vertex v2, Vertex v3, float s, float t) {
		float w0 = (1.0F - s) * (1.0F - t);
		float w1 = s * (1.0F - t);
		float w2 = s * t;
		float w3 = (1.0F - s) * t;

		Vertex out = new Vertex();
		out.x = v0.x * w0 + v1.x * w1 + v2.x * w2 + v3.x * w3;
		out.y = v0.y * w0 + v1.y * w1 + v2.y * w2 + v3.y * w3;
		out.z = v0.z * w0 + v1.z * w1 + v2.z * w2 + v3.z * w3;
		out.u = v0.u * w0 + v1.u * w1 + v2.u * w2 + v3.u * w3;
		out.v = v0.v * w0 + v1.v * w1 + v2.v * w2 + v3.v * w3;
		out.r = clampByte(Math.round(v0.r * w0 + v1.r * w1 + v2.r * w2 + v3.r * w3));
		out.g = clampByte(Math.round(v0.g * w0 + v1.g * w1 + v2.g * w2 + v3.g * w3));
		out.b = clampByte(Math.round(v0.b * w0 + v1.b * w1 + v2.b * w2 + v3.b * w3));
		out.a = clampByte(Math.round(v0.a * w0 + v1.a * w1 + v2.a * w2 + v3.a * w3));
		out.overlayU = v0.overlayU;
		out.overlayV = v0.overlayV;
		out.lightU = v0.lightU;
		out.lightV = v0.lightV;
		out.nx = v0.nx;
		out.ny = v0.ny;
		out.nz = v0.nz;
		return out;
	}

	private static int clampByte(int value) {
		if (value < 0) {
			return 0;
		}
		if (value > 255) {
			return 255;
		}
		return value;
	}

	private void emit(Vertex v) {
		// Replays the vertex through the delegate's chained builder calls, position first and
		// normal last, each on the consumer the previous call returned.
		this.delegate.method_22912(v.x, v.y, v.z)
			.method_1336(v.r, v.g, v.b, v.a)
			.method_22913(v.u, v.v)
			.method_60796(v.overlayU, v.overlayV)
			.method_22921(v.lightU, v.lightV)
			.method_22914(v.nx, v.ny, v.nz);
	}

	/**
	 * Mutable attribute holder; color defaults to opaque white and the normal to (0,1,0).
	 */
	private static final class Vertex {
		float x;
		float y;
		float z;
		int r = 255;
		int g = 255;
		int b = 255;
		int a = 255;
		float u;
		float v;
		int overlayU;
		int overlayV;
		int lightU;
		int lightV;
		float nx;
		float ny = 1.0F;
		float nz;
	}
}

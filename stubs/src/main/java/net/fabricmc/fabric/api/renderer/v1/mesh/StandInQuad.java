// Stand-in for the Fabric renderer's quad storage (Indigo's MutableQuadViewImpl): four vertices of position, uv, colour, light and normal, plus faces.
package net.fabricmc.fabric.api.renderer.v1.mesh;

import java.util.Arrays;

import net.minecraft.class_2350;

public class StandInQuad implements MutableQuadView {
    protected final float[] pos = new float[12];
    protected final float[] uv = new float[8];
    protected final float[] normal = new float[12];
    protected final int[] color = new int[4];
    protected final int[] light = new int[4];
    protected final boolean[] hasNormal = new boolean[4];
    protected class_2350 nominalFace;
    protected class_2350 cullFace;

    public StandInQuad() {
        clear();
    }

    /** Resets to the defaults: zero positions, uvs and light, opaque white, no normals, no faces. */
    public void clear() {
        Arrays.fill(pos, 0f);
        Arrays.fill(uv, 0f);
        Arrays.fill(normal, 0f);
        Arrays.fill(color, 0xFFFFFFFF);
        Arrays.fill(light, 0);
        Arrays.fill(hasNormal, false);
        nominalFace = null;
        cullFace = null;
    }

    /** Copies every attribute of another quad into this one. */
    protected void copyAll(QuadView q) {
        for (int i = 0; i < 4; i++) {
            pos[i * 3] = q.x(i);
            pos[i * 3 + 1] = q.y(i);
            pos[i * 3 + 2] = q.z(i);
            uv[i * 2] = q.u(i);
            uv[i * 2 + 1] = q.v(i);
            color[i] = q.color(i);
            light[i] = q.lightmap(i);
            hasNormal[i] = q.hasNormal(i);
            normal[i * 3] = q.normalX(i);
            normal[i * 3 + 1] = q.normalY(i);
            normal[i * 3 + 2] = q.normalZ(i);
        }
        nominalFace = q.nominalFace();
        cullFace = q.cullFace();
    }

    /** An independent copy of a quad. */
    public static StandInQuad copyOf(QuadView q) {
        StandInQuad copy = new StandInQuad();
        copy.copyAll(q);
        return copy;
    }

    @Override public float x(int v) { return pos[v * 3]; }
    @Override public float y(int v) { return pos[v * 3 + 1]; }
    @Override public float z(int v) { return pos[v * 3 + 2]; }
    @Override public float u(int v) { return uv[v * 2]; }
    @Override public float v(int v) { return uv[v * 2 + 1]; }
    @Override public int color(int v) { return color[v]; }
    @Override public int lightmap(int v) { return light[v]; }
    @Override public boolean hasNormal(int v) { return hasNormal[v]; }
    /**
     * Without a normal, normalX, normalY and normalZ give the stored value, 0 after clear, where
     * Fabric's QuadView returns NaN.
     */
    @Override public float normalX(int v) { return normal[v * 3]; }
    @Override public float normalY(int v) { return normal[v * 3 + 1]; }
    @Override public float normalZ(int v) { return normal[v * 3 + 2]; }
    @Override public class_2350 nominalFace() { return nominalFace; }
    @Override public class_2350 cullFace() { return cullFace; }

    @Override
    public MutableQuadView pos(int v, float x, float y, float z) {
        pos[v * 3] = x;
        pos[v * 3 + 1] = y;
        pos[v * 3 + 2] = z;
        return this;
    }

    @Override
    public MutableQuadView uv(int v, float u, float vv) {
        uv[v * 2] = u;
        uv[v * 2 + 1] = vv;
        return this;
    }

    @Override
    public MutableQuadView color(int v, int argb) {
        color[v] = argb;
        return this;
    }

    @Override
    public MutableQuadView lightmap(int v, int lightmap) {
        light[v] = lightmap;
        return this;
    }

    @Override
    public MutableQuadView normal(int v, float x, float y, float z) {
        normal[v * 3] = x;
        normal[v * 3 + 1] = y;
        normal[v * 3 + 2] = z;
        hasNormal[v] = true;
        return this;
    }

    @Override
    public MutableQuadView nominalFace(class_2350 face) {
        nominalFace = face;
        return this;
    }

    @Override
    public MutableQuadView cullFace(class_2350 face) {
        cullFace = face;
        return this;
    }
}

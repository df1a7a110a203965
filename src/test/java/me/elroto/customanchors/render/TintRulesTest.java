/*
 * Checks Anchor2TintLogic's colour and alpha results against worked numbers for many Anchor2Config
 * settings, and how Anchor2AlphaBakedModel turns each face of a block model into one or many
 * quads. The logic tests build their own configs and call applyRgb or applyArgb directly, reading
 * alpha as the top byte through the alpha helper. The model test instead edits the config returned
 * by Anchor2ConfigManager.get, since the model is given no config. It then counts the emitted
 * quads per cull face through emitByFace. TestGame.reset runs before each test.
 */
package me.elroto.customanchors.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.elroto.customanchors.TestGame;
import me.elroto.customanchors.config.Anchor2Config;
import me.elroto.customanchors.config.Anchor2ConfigManager;
import me.elroto.customanchors.config.Anchor2TintMethod;
import me.elroto.customanchors.config.Anchor2TransparencyMode;
import me.elroto.customanchors.config.Anchor2TransparencySource;

import net.fabricmc.fabric.api.renderer.v1.mesh.StandInQuad;
import net.fabricmc.fabric.api.renderer.v1.mesh.StandInQuadEmitter;
import net.minecraft.class_1087;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_5819;
import net.minecraft.class_853;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Anchor2TintLogic's colour and alpha rules and Anchor2AlphaBakedModel's bypass and subdivision. */
class TintRulesTest {
    private static final class_2350 UP = class_2350.field_11036;
    private static final class_2350 DOWN = class_2350.field_11033;
    private static final class_2350 NORTH = class_2350.field_11043;
    private static final class_2350 EAST = class_2350.field_11034;

    /**
     * Runs before every test, so each starts from the state TestGame.reset sets up, including the
     * client that emitByFace reads its world and block models from.
     */
    @BeforeEach
    void reset() {
        TestGame.reset();
    }

    /**
     * Alpha 0..255 of opaque white at point (x, y, z): the unsigned shift keeps just the top byte
     * without sign extension, and the last flag is true exactly when a face is given, so a null
     * face exercises the face-less path.
     */
    private static int alpha(Anchor2Config c, float x, float y, float z, class_2350 face) {
        return Anchor2TintLogic.applyArgb(0xFFFFFFFF, c, x, y, z, face, face != null) >>> 24;
    }

    @Test
    void tintMethodsBlendTowardTheTint() {
        Anchor2Config c = new Anchor2Config();
        c.anchorTintRgb = 0x0000FF;
        c.anchorTintAmount = 50;
        int base = 0xC86432;
        // DEFAULT multiplies: 200 * 0.5, 100 * 0.5, 50 * 1
        assertEquals(0x643232, Anchor2TintLogic.applyRgb(base, c, 0.5f, NORTH, true));
        // the method is only read with the extended tint toggle on
        c.anchorTintMethod = Anchor2TintMethod.OVERLAY;
        assertEquals(0x643232, Anchor2TintLogic.applyRgb(base, c, 0.5f, NORTH, true));
        // OVERLAY takes effect only from here. Red 200 and green 100 each move a quarter of the
        // way toward 0, and blue 50 moves a quarter of the way toward 255, giving 150, 75 and
        // 101.25 rounded to 101, which is 0x964B65.
        c.anchorMoreTintToggle = true;
        // OVERLAY goes a quarter of the way (half the amount)
        assertEquals(0x964B65, Anchor2TintLogic.applyRgb(base, c, 0.5f, NORTH, true));
        // VANILLA_FILL goes halfway toward the white-to-tint mix (128, 128, 255)
        c.anchorTintMethod = Anchor2TintMethod.VANILLA_FILL;
        // Halfway from (200, 100, 50) toward (128, 128, 255) gives 164, 114 and 152.5 rounded up
        // to 153, which is 0xA47299.
        assertEquals(0xA47299, Anchor2TintLogic.applyRgb(base, c, 0.5f, NORTH, true));
        // no amount, no section or no config: the base, alpha bits cleared
        c.anchorTintAmount = 0;
        assertEquals(0xC86432, Anchor2TintLogic.applyRgb(0x80C86432, c, 0.5f, NORTH, true));
        c.anchorTintAmount = 50;
        // With the section off, the amount of 50 restored just above has no effect.
        c.sectionToggle = false;
        assertEquals(0xC86432, Anchor2TintLogic.applyRgb(base, c, 0.5f, NORTH, true));
        assertEquals(0xC86432, Anchor2TintLogic.applyRgb(0x80C86432, null, 0.5f, NORTH, true));
    }

    @Test
    void gradientsPickFaceColoursAndBlendSecondaryByDominance() {
        Anchor2Config c = new Anchor2Config();
        c.anchorTintRgb = 0x00FF00;
        c.anchorGradientTopEnabled = true;
        c.anchorGradientTopRgb = 0xFF0000;
        c.anchorGradientBottomEnabled = true;
        c.anchorGradientBottomRgb = 0x0000FF;
        // white base, full multiply: the result is the tint itself
        assertEquals(0xFF0000, Anchor2TintLogic.applyRgb(0xFFFFFF, c, 1f, UP, true));
        assertEquals(0x0000FF, Anchor2TintLogic.applyRgb(0xFFFFFF, c, 0f, DOWN, true));
        assertEquals(0x00FF00, Anchor2TintLogic.applyRgb(0xFFFFFF, c, 0.5f, NORTH, true));
        // False as the last argument makes even the top face fall back to the plain tint, so the
        // face colours above depend on it being true.
        assertEquals(0x00FF00, Anchor2TintLogic.applyRgb(0xFFFFFF, c, 1f, UP, false));

        // extended tint ignores face colours and blends primary (top) to secondary (bottom)
        c.anchorMoreTintToggle = true;
        assertEquals(0x00FF00, Anchor2TintLogic.applyRgb(0xFFFFFF, c, 1f, UP, true));
        c.anchorMoreTintGradient = true;
        c.anchorTintRgb = 0xC80000;
        c.anchorMoreTintSecondaryRgb = 0x000064;
        c.anchorMoreTintPrimaryDominance = 70;
        assertEquals(0xC80000, Anchor2TintLogic.applyRgb(0xFFFFFF, c, 0.5f, NORTH, true));
        // At height 0.15 the colour is the even mix of (200, 0, 0) and (0, 0, 100), that is (100,
        // 0, 50). At 0.5 it is the primary alone and at 0 the secondary alone.
        assertEquals(0x640032, Anchor2TintLogic.applyRgb(0xFFFFFF, c, 0.15f, NORTH, true));
        assertEquals(0x000064, Anchor2TintLogic.applyRgb(0xFFFFFF, c, 0f, NORTH, true));
        // full dominance still fades over the bottom tenth
        c.anchorMoreTintPrimaryDominance = 100;
        assertEquals(0x640032, Anchor2TintLogic.applyRgb(0xFFFFFF, c, 0.05f, NORTH, true));

        // transparency gradient: primary 20% on top, toward secondary 100% at the bottom, at half strength
        c.anchorTransparencySlider = 20;
        c.anchorMoreTransparencyToggle = true;
        c.anchorMoreTransparencyDefaultGradientStrength = 50;
        // The top reads 51, which is 20% of 255.
        assertEquals(51, alpha(c, 0.5f, 1f, 0.5f, NORTH));
        // At the bottom, 20% + (100% − 20%) × 0.5 = 60% of 255 is 153. The next check scales the
        // top's 51 by the anchor alpha 0.5 to 25.5, which rounds to 26.
        assertEquals(153, alpha(c, 0.5f, 0f, 0.5f, NORTH));
        // the anchor alpha multiplies on top
        assertEquals(26, Anchor2TintLogic.applyArgb(0xFFFFFFFF, 0.5f, c, 1f, NORTH, true) >>> 24);
    }

    @Test
    void cornersBlendByFaceLocalDistanceAndPortalOverridesTheTopInset() {
        Anchor2Config c = new Anchor2Config();
        c.anchorTransparencySlider = 40;
        c.anchorMoreTransparencyToggle = true;
        c.anchorTransparencyMode = Anchor2TransparencyMode.CORNERS;
        // Only the two coordinates in the face's plane matter: the centres of UP, EAST and NORTH
        // give the primary 40%, 0.4 × 255 = 102, while the corners of UP and EAST reach 255 with
        // the default corner source.
        assertEquals(102, alpha(c, 0.5f, 1f, 0.5f, UP));
        assertEquals(255, alpha(c, 0f, 1f, 0f, UP));
        assertEquals(102, alpha(c, 1f, 0.5f, 0.5f, EAST));
        assertEquals(255, alpha(c, 1f, 0f, 1f, EAST));
        // On NORTH the in-plane axes are x and y, so (0.5, 0.5, 0) is that face's centre.
        assertEquals(102, alpha(c, 0.5f, 0.5f, 0f, NORTH));
        // without a face there is no corner blend
        assertEquals(102, alpha(c, 0f, 1f, 0f, null));
        // past the dominance radius the blend rises smoothly: edge midpoint 0.707 of the way out
        int edge = alpha(c, 0.5f, 1f, 0f, UP);
        assertTrue(edge > 102 && edge < 255, "edge " + edge);
        // With PRIMARY as the corner source the corner also reads 40%, so the blend has nothing
        // different to move toward.
        c.anchorMoreTransparencyCornerSource = Anchor2TransparencySource.PRIMARY;
        assertEquals(102, alpha(c, 0f, 1f, 0f, UP));

        // flat 40% (secondary = primary), then a portal of 0%
        c.anchorTransparencyMode = Anchor2TransparencyMode.DEFAULT;
        // A secondary equal to the primary makes the DEFAULT gradient flat at 102 everywhere, so
        // any 0 below comes from the portal alone.
        c.anchorMoreTransparencySecondary = 40;
        c.anchorPortalTransparency = 0;
        // default inset 2 px: 0.125..0.875 of the top face, replacing the primary alpha
        assertEquals(0, alpha(c, 0.5f, 1f, 0.5f, UP));
        // Both bounds are inclusive: 0.125 and 0.875, the 2 px edges of a 16 px face, still fall
        // in the portal, while 0.1 just below lies in the rim.
        assertEquals(0, alpha(c, 0.125f, 1f, 0.875f, UP));
        assertEquals(102, alpha(c, 0.1f, 1f, 0.5f, UP));
        // Only the top face, with a face given, gets the portal; the bottom face and the face-less
        // call keep 102.
        assertEquals(102, alpha(c, 0.5f, 0f, 0.5f, DOWN));
        assertEquals(102, alpha(c, 0.5f, 1f, 0.5f, null));
        // insets clamp to 0..7 pixels
        c.anchorPortalInsetPixels = -3;
        assertEquals(0, alpha(c, 0f, 1f, 0f, UP));
        // An inset of 20 clamps to 7 px, leaving 7/16 = 0.4375 to 9/16 = 0.5625: 0.45 and 0.55
        // fall inside and 0.4 falls outside.
        c.anchorPortalInsetPixels = 20;
        assertEquals(0, alpha(c, 0.45f, 1f, 0.55f, UP));
        assertEquals(102, alpha(c, 0.4f, 1f, 0.5f, UP));
        // the portal belongs to More Transparency: with it off the top face keeps the primary alpha
        c.anchorMoreTransparencyToggle = false;
        assertEquals(102, alpha(c, 0.5f, 1f, 0.5f, UP));
        // With the section off there is no transparency at all, so opaque white stays at 255.
        c.sectionToggle = false;
        assertEquals(255, alpha(c, 0.5f, 1f, 0.5f, UP));
    }

    /**
     * Emits the model's quads at one block position into out and counts them per cull face. A quad
     * with a null cull face would make merge throw, because TreeMap's natural ordering rejects
     * null keys.
     */
    private static Map<class_2350, Integer> emitByFace(class_1087 model, List<StandInQuad> out) {
        StandInQuadEmitter emitter = new StandInQuadEmitter(out::add);
        class_853 view = new class_853(TestGame.client().field_1687);
        model.emitQuads(emitter, view, new class_2338(0, 64, 0), class_2246.field_23152.method_9564(), class_5819.method_43049(0L), face -> false);
        Map<class_2350, Integer> faces = new TreeMap<>();
        for (StandInQuad q : out) faces.merge(q.cullFace(), 1, Integer::sum);
        return faces;
    }

    @Test
    void alphaModelBypassesOrSubdividesTheFacesTheConfigNeeds() {
        // The wrapped model yields one quad per face, as the bypass check below shows, so any
        // count above one comes from Anchor2AlphaBakedModel subdividing.
        class_1087 cube = TestGame.client().method_1541().method_3349(class_2246.field_10340.method_9564());
        Anchor2AlphaBakedModel model = new Anchor2AlphaBakedModel(cube);
        // Edits the config from Anchor2ConfigManager.get rather than a new one, since the model is
        // given no config yet its output follows these edits.
        Anchor2Config c = Anchor2ConfigManager.get();
        c.anchorTransparencySlider = 40;
        c.anchorTintRgb = 0xFF0000;
        c.anchorMoreTransparencyToggle = true;
        c.anchorTransparencyMode = Anchor2TransparencyMode.CORNERS;

        List<StandInQuad> quads = new ArrayList<>();
        // The bypass is popped in finally so a failed assertion cannot leave it pushed for the
        // emits below. Under it the cube passes through as six quads with untouched opaque white
        // colour.
        Anchor2AlphaBakedModel.anchor2$pushBypass();
        try {
            assertEquals(6, emitByFace(model, quads).size());
        } finally {
            Anchor2AlphaBakedModel.anchor2$popBypass();
        }
        assertEquals(6, quads.size());
        quads.forEach(q -> assertEquals(0xFFFFFFFF, q.color(0)));

        quads.clear();
        // Without the bypass, CORNERS mode makes each of the six faces come back as 256 quads
        // instead of one.
        Map<class_2350, Integer> corners = emitByFace(model, quads);
        for (class_2350 face : class_2350.values()) assertEquals(256, corners.get(face), face.toString());

        // portal alone subdivides only the top face
        c.anchorTransparencySlider = 100;
        c.anchorTransparencyMode = Anchor2TransparencyMode.DEFAULT;
        c.anchorPortalTransparency = 50;
        quads.clear();
        Map<class_2350, Integer> portal = emitByFace(model, quads);
        for (class_2350 face : class_2350.values()) assertEquals(face == UP ? 256 : 1, portal.get(face), face.toString());
        // every quad still tinted red
        quads.forEach(q -> assertEquals(0xFF0000, q.color(0) & 0xFFFFFF));
    }
}

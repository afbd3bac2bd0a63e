/*
 * Animation evaluator for packed ARGB ints: each color channel is scaled to 0–1, raised to 2.2,
 * lerped by fraction, raised to 1/2.2 and rescaled to 0–255. Alpha is lerped directly, without the
 * gamma step. INSTANCE holds no state, so one shared object serves every animation.
 */
package app.databinding;

import android.animation.TypeEvaluator;

/**
 * Interpolates ARGB colors with the color channels blended in linear (gamma 2.2) space.
 */
public class GammaColorEvaluator implements TypeEvaluator {

    public static final GammaColorEvaluator INSTANCE = new GammaColorEvaluator();

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be Integer ARGB colors; any other type throws ClassCastException.
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xFF;
        int startR = (startInt >> 16) & 0xFF;
        int startG = (startInt >> 8) & 0xFF;
        int startB = startInt & 0xFF;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xFF;
        int endR = (endInt >> 16) & 0xFF;
        int endG = (endInt >> 8) & 0xFF;
        int endB = endInt & 0xFF;

        float rf = ((float) startR / 255.0f);
        float gf = ((float) startG / 255.0f);
        float bf = ((float) startB / 255.0f);

        float ff = ((float) endR / 255.0f);
        float fg = ((float) endG / 255.0f);
        float fb = ((float) endB / 255.0f);

        rf = (float) Math.pow(rf, 2.2);
        gf = (float) Math.pow(gf, 2.2);
        bf = (float) Math.pow(bf, 2.2);

        ff = (float) Math.pow(ff, 2.2);
        fg = (float) Math.pow(fg, 2.2);
        fb = (float) Math.pow(fb, 2.2);

        // fraction 0 gives the start channel and 1 the end; e.g. red from 0 to 255 at 0.5 gives
        // 0.5 in linear space, and 0.5^(1/2.2) ≈ 0.73, so the result is 186 rather than 128.
        float orf = rf + ((ff - rf) * fraction);
        float org = gf + ((fg - gf) * fraction);
        float orb = bf + ((fb - bf) * fraction);

        orf = (float) Math.pow(orf, 1 / 2.2);
        org = (float) Math.pow(org, 1 / 2.2);
        orb = (float) Math.pow(orb, 1 / 2.2);

        float af = startA / 255.0f;
        float endAf = endA / 255.0f;
        int sr = Math.round(orf * 255.0f) << 16;
        int sg = Math.round(org * 255.0f) << 8;
        int sb = Math.round(orb * 255.0f);
        // For fraction in 0–1 every channel stays within 0–255, so the shifts and ORs keep each
        // channel in its own byte, with alpha filling the sign bit.
        int sc = Math.round(((endAf - af) * fraction + af) * 255.0f) << 24;

        sc = sc | sr;
        sc = sc | sg;
        sc = sc | sb;
        return sc;
    }
}

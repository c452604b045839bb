package pickercore;

import android.graphics.Color;

// The colour picker's state: the colour as ARGB and as hue/saturation/value/alpha, the open tab and the role.
public final class ColorModel {
    public final int originalColor;
    public int color;
    public float hue, saturation, value, alpha;
    // The last hue of a colour with saturation, kept while the colour is grey.
    public float lastHue;
    public int tab;
    public String roleId;
    public Object swatchArm;

    public ColorModel(int color) {
        this.originalColor = color;
        setColor(color, false);
    }

    // Sets the colour and its components; keepHue keeps the hue of a grey colour.
    public void setColor(int color, boolean keepHue) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        this.color = color;
        saturation = hsv[1];
        value = hsv[2];
        alpha = Color.alpha(color) / 255f;
        if (saturation > 0.0001f || !keepHue) {
            hue = hsv[0];
        }
        if (saturation > 0.0001f) {
            lastHue = hue;
        }
    }

    // Rebuilds the colour from its components.
    public void recompute() {
        color = Color.HSVToColor(Math.round(alpha * 255f), new float[] {hue, saturation, value});
    }

    public void updateColor() {
        recompute();
    }
}

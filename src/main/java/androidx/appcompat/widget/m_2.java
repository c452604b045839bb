package androidx.appcompat.widget;

import app.theme.SeedColor;

import java.util.HashMap;
import java.util.Map;

/** App code left by the shrinker: the theme colour builder (kind 15): t puts a field's value, l builds the SeedColor. */
public final class m_2 {
    public final int a;
    public Object e;
    public final HashMap values = new HashMap();

    public m_2(int kind) {
        this.a = kind;
    }

    public m_2(int kind, Object e) {
        this.a = kind;
        this.e = e;
    }

    public m_2 t(Object field, Object value) {
        values.put(field, value);
        return this;
    }

    public SeedColor l() {
        return new SeedColor((Map) values);
    }
}

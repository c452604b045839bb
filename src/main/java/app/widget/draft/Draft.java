/*
 * Validates and freezes one set of widget card settings taken from a draft-mode DraftBuilder. The
 * constructor reads the builder's reused fields, copies the flags, and rejects unsupported sizes
 * and opacities, missing values, mismatched built-in themes and missing widget ids. The with
 * methods copy the current draft into a builder, change a few fields, record the changed field in
 * flags and run the same validation again. Equality and hashing cover every field.
 */
package app.widget.draft;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.e3_2;
import app.theme.BuiltInThemes;
import app.theme.ThemeReference;
import app.util.ActivityHelper;
import app.widget.theme.PayloadKind;
import app.widget.theme.ThemeDefinition;
import com.nimbusds.jose.a_2;
import util.WidgetHelpersKt;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

/**
 * Иммутабельный черновик настроек карточки темы.
 *
 * <p>После создания не мутируется. Изменения создают новый экземпляр через
 * {@link #withTheme(WidgetType, ThemeDefinition)},
 * {@link #withBackground(WidgetBackground, boolean, int)}.
 *
 * <p>{@link #flags} — {@code unmodifiableSet} поверх защитной копии {@link EnumSet}.
 */
public final class Draft {

    @NonNull
    public final PinRequestState hostMode;

    public final int widgetId;

    public final int size;

    @NonNull
    public final WidgetType kind;

    @NonNull
    public final ThemeDefinition theme;

    @NonNull
    public final WidgetBackground background;

    public final int offset;

    public final boolean blurred;

    public final int opacity;

    @NonNull
    public final Set<DraftField> flags;

    @SuppressWarnings("unchecked")
    public Draft(DraftBuilder builder) {
        final EnumSet<DraftField> types = (EnumSet<DraftField>) builder.values;
        this.hostMode = Objects.requireNonNull((PinRequestState) builder.anchor, "Режим входа не задан");
        this.widgetId = builder.size;
        final int size = builder.capacity;
        // Only the sizes listed in ThemeDraftFactory.hourSteps are accepted.
        boolean supportedSize = false;
        // Only the first six entries of hourSteps are checked.
        for (int i = 0; i < 6; i++) {
            if (ThemeDraftFactory.HOUR_STEPS[i] == size) {
                supportedSize = true;
                break;
            }
        }
        if (!supportedSize) {
            e3_2.o(WidgetHelpersKt.concatInt("Некорректный диапазон: ", size));
            // throw null keeps the constructor from completing after a failed check; if the
            // preceding call returns, a NullPointerException is raised instead.
            throw null;
        }
        this.size = size;
        this.kind = Objects.requireNonNull((WidgetType) builder.owner, "Карточка темы не задана");
        this.theme = Objects.requireNonNull((ThemeDefinition) builder.ids, "Тема не задана");
        // A non-CUSTOM kind must carry the built-in home theme. That means a stored reference
        // equal to homeLight for LIGHT or homeDark otherwise, version 0, and a hash matching the
        // built-in settings. For example, LIGHT with a homeDark reference is rejected.
        if (kind != WidgetType.CUSTOM) {
            final ThemeReference builtInRef = kind == WidgetType.LIGHT ? BuiltInThemes.homeLight : BuiltInThemes.homeDark;
            final ThemeReference actualRef = theme.reference;
            if (theme.payloadKind != PayloadKind.STORED_REFERENCE || !builtInRef.equals(actualRef)
                    || theme.revision != 0L || !theme.signature.equals(ActivityHelper.hashThemePayload(BuiltInThemes.createSettings(builtInRef)))) {
                a_2.g(kind, " не соответствует встроенной HOME-теме", "Карточка ");
                throw null;
            }
        }
        this.background = Objects.requireNonNull((WidgetBackground) builder.links, "Фон не задан");
        this.blurred = builder.full;
        this.offset = builder.head;
        final int opacity = builder.tail;
        // Opacity must be a multiple of 5 within 0..100. For example, 25 passes, while 33 and 105
        // fail.
        if (opacity < 0 || opacity > 100 || opacity % 5 != 0) {
            e3_2.o(WidgetHelpersKt.concatInt("Некорректная непрозрачность: ", opacity));
            throw null;
        }
        this.opacity = opacity;
        // Copying decouples flags from the builder's set, and an empty input yields a fresh empty
        // set.
        this.flags = Collections.unmodifiableSet(types.isEmpty() ? EnumSet.noneOf(DraftField.class) : EnumSet.copyOf(types));
        // Only PRE_PIN may keep a non-positive id, such as the builder default -1.
        if (hostMode != PinRequestState.PRE_PIN && this.widgetId <= 0) {
            e3_2.o("Для размещённого виджета нужен корректный ID");
            throw null;
        }
    }

    @SuppressWarnings("unchecked")
    public final Draft withBackground(@NonNull final WidgetBackground background, final boolean blurred, final int offset) {
        final DraftBuilder builder = new DraftBuilder(this);
        builder.links = background;
        builder.full = blurred;
        builder.head = offset;
        ((EnumSet<DraftField>) (builder.values)).add(DraftField.BACKGROUND);
        return new Draft(builder);
    }

    @SuppressWarnings("unchecked")
    public final Draft withTheme(@NonNull final WidgetType kind, @NonNull final ThemeDefinition theme) {
        final DraftBuilder builder = new DraftBuilder(this);
        builder.owner = kind;
        builder.ids = theme;
        ((EnumSet<DraftField>) (builder.values)).add(DraftField.THEME);
        return new Draft(builder);
    }

    @Override
    public final boolean equals(@Nullable final Object other) {
        if (this == other) return true;
        // kind and background are compared by reference, theme and flags by equals, and hashCode
        // hashes the same fields.
        if (!(other instanceof Draft check)) return false;
        return widgetId == check.widgetId && size == check.size && blurred == check.blurred && offset == check.offset && opacity == check.opacity && hostMode == check.hostMode && kind == check.kind && theme.equals(check.theme) && background == check.background && flags.equals(check.flags);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(hostMode, widgetId, size, kind, theme, background, blurred, offset, opacity, flags);
    }
}

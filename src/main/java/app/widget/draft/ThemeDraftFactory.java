package app.widget.draft;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import androidx.appcompat.widget.y_2;

import app.theme.BuiltInThemes;
import app.theme.ThemeReference;
import app.widget.theme.PayloadKind;
import app.widget.theme.ThemeDefinition;

/**
 * Фабрика draft'ов.
 */
public final class ThemeDraftFactory {
    /**
     * Доступные значения часов.
     */
    public static final int[] HOUR_STEPS=new int[]{24,12,6,4,2,1};

    static {
        Collections.unmodifiableList(Arrays.asList(new Integer[]{24,12,6,4,2,1}));
    }
    
    /**
     * Все поля draft.
     */
    public static final Set<DraftField> allOptions=Collections.unmodifiableSet(EnumSet.allOf(DraftField.class));
    /**
     * @param context контекст
     * @param widgetId идентификатор widget instance
     * @param defaultTheme тема по умолчанию
     * @return новый builder draft
     */
    public static DraftBuilder createDraft(PinRequestState context,int widgetId,
                                                      ThemeDefinition defaultTheme){
        DraftBuilder builder=new DraftBuilder(context);
        builder.size=widgetId;
        builder.capacity=12;
        ThemeReference reference=defaultTheme.reference;
        if(defaultTheme.payloadKind==PayloadKind.STORED_REFERENCE
                &&BuiltInThemes.homeLight.equals(reference)){
            builder.owner=WidgetType.LIGHT;
        }else if(defaultTheme.payloadKind==PayloadKind.STORED_REFERENCE
                &&BuiltInThemes.homeDark.equals(reference)){
            builder.owner=WidgetType.DARK;
        }else{
            builder.owner=WidgetType.CUSTOM;
        }
        builder.ids=defaultTheme;
        builder.links=WidgetBackground.TRANSPARENT;
        builder.full=false;
        builder.head=-1;
        builder.tail=25;
        return builder;
    }
    
    /**
     * Восстанавливает draft для ранее настроенного widget instance.
     *
     * @param context контекст
     * @param widgetId идентификатор widget instance
     * @param savedSnapshot сохраненный snapshot
     * @return восстановленный draft
     */
    public static DraftBuilder createBuilder(PinRequestState context,int widgetId,
                                  y_2 savedSnapshot){
        ThemeDefinition theme=(ThemeDefinition)savedSnapshot.c;
        WidgetType style=(WidgetType)savedSnapshot.f_3;
        DraftBuilder builder=createDraft(context,widgetId,theme);
        builder.owner=style;
        WidgetAppearance settings=(WidgetAppearance)savedSnapshot.d;
        builder.links=(WidgetBackground)settings.background;
        builder.full=settings.hasColor;
        builder.head=settings.color;
        builder.tail=settings.opacity;
        return builder;
    }
    
    /**
     * @param draft проверяемый draft
     * @return {@code true}, если draft отличается от default
     */
    public static boolean isCustomized(Draft draft){
        Objects.requireNonNull(draft,"Draft не задан");
        return draft.size!=12
                ||draft.kind==WidgetType.CUSTOM
                ||draft.background==WidgetBackground.CUSTOM;
    }
}

package app.palette;

import app.theme.HourNumbersOption;

/**
 * Связка поля цвета темы с категорией и описанием.
 * Сами подписи берутся из ресурсов по labelRes/descriptionRes.
 */
public final class PaletteEntry {
	/** Ключ группы категории: entries в одной категории живут под одним name **/
	public final String name;
	/** Строковый ресурс заголовка категории **/
	public final int labelRes;
	/** Поле цвета темы **/
	public final HourNumbersOption color;
	/** Строковый ресурс описания поля **/
	public final int descriptionRes;
	
	public PaletteEntry(String name, int labelRes, HourNumbersOption color, int descriptionRes) {
		this.name = name;
		this.labelRes = labelRes;
		this.color = color;
		this.descriptionRes = descriptionRes;
	}
}

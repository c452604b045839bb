package app.palette;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.activity.m_2;
import androidx.activity.r_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** Состояние вью виджета при открытом цветовом пикере. Скейлинг и возврат */
public final class ColorPickerSheetHelper {
	
	public final m_2 updateRunnable = new m_2(17, this);
	
	public final FragmentManager fragmentManager; // Scoped fragment manager
	
	public final View heightView; // Вью для изменения высоты
	public final View scaledView; // Вью для скейлинга
	public final View hiddenView; // Вью для скрытия
	public final View[] outlineViews; // Вью для границ
	
	public final float density;
	
	public final g5.d_2 handler;
	
	public final FragmentListenerAdapter fragmentCallbacks; // Слушаем fragments
	
	public Fragment fragment; // Текущий фрагмент пикера цвета
	
	public View decorView; // decor view окна фрагмента
	public View fragmentView; // корень fragment
	
	// Слушатель перед отрисовкой decor view
	public PreDrawListener preDrawListener;
	
	public int collapsedHeight, expandedHeight; // свернутая и развернутая
	public int lastChangedHeight = Integer.MIN_VALUE, lastRestoredHeight = Integer.MIN_VALUE; // Последние посчитанные значения
	public float scaleX, scaleY; // Исходный масштаб
	
	public int originalVisibility; // Исходная видимость
	
	public ValueAnimator animator; // Аниматор
	
	public float pivotX, pivotY, originalAlpha; // Исходный центр и альфа-канал
	
	public int frameCount; // Счётчик кадров
	
	public boolean measured; // Флаг для проверки замеренности сцены
	public boolean updatePosted; // Обновление уже запланировано
	public boolean active; // Активность хелпера
	public boolean scaled; // Включено ли масштабирование
	public boolean restorePending; // Возвращаем ли мы вью из scaled стейта
	public boolean animating; // Идет ли анимация
	
	public ColorPickerSheetHelper(FragmentManager fragmentManager, View heightView, View scaledView, View hiddenView, View... outlineViews) {
		this.fragmentManager = fragmentManager;
		this.heightView = heightView;
		this.scaledView = scaledView;
		this.hiddenView = hiddenView;
		this.outlineViews = outlineViews.clone();
		this.density = heightView.getResources().getDisplayMetrics().density;
		this.handler = new g5.d_2(2, this);
		this.fragmentCallbacks = new FragmentListenerAdapter(0, this);
	}
	
	public void attachFragment(Fragment fragment) {
		if (!active || fragment == this.fragment) {
			return;
		}
		resetState();
		DialogFragment sheet = (DialogFragment) fragment;
		Window window = sheet.getDialog() == null ? null : sheet.getDialog().getWindow();
		View fragmentView = fragment.getView();
		if (window == null || fragmentView == null) {
			return;
		}
		this.fragment = fragment;
		this.decorView = window.getDecorView();
		this.fragmentView = fragmentView;
		this.measured = false;
		this.frameCount = 0;
		this.lastChangedHeight = Integer.MIN_VALUE;
		this.preDrawListener = new PreDrawListener(this);
		decorView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
		decorView.post(new r_2(8, this, decorView));
	}
	
	public void detachFragment() {
		if (decorView != null) {
			decorView.removeCallbacks(updateRunnable);
		}
		updatePosted = false;
		if (decorView != null && preDrawListener != null && decorView.getViewTreeObserver().isAlive()) {
			decorView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
		}
		decorView = null;
		fragmentView = null;
		preDrawListener = null;
		measured = false;
		frameCount = 0;
		lastChangedHeight = Integer.MIN_VALUE;
	}
	
	/** Возвращаем вью в исходное состояние и сбрасываем флаги **/
	public void resetState() {
		if (animator != null) {
			ValueAnimator a = animator;
			animator = null;
			a.cancel();
		}
		if (scaled) {
			final ViewGroup.LayoutParams params = heightView.getLayoutParams();
			params.height = collapsedHeight;
			heightView.setLayoutParams(params);
			scaledView.setScaleX(scaleX);
			scaledView.setScaleY(scaleY);
			scaledView.setPivotX(pivotX);
			scaledView.setPivotY(pivotY);
			hiddenView.setVisibility(originalVisibility);
			hiddenView.setAlpha(originalAlpha);
		}
		scaled = false;
		animating = false;
		lastRestoredHeight = Integer.MIN_VALUE;
		restorePending = false;
	}
	
	public void update() {
		scheduleUpdate();
	}

	// Планируем обновление на следующий кадр анимации
	public void scheduleUpdate() {
		if (decorView == null || updatePosted) {
			return;
		}
		if (!decorView.isAttachedToWindow()) {
			return;
		}
		updatePosted = true;
		decorView.postOnAnimation(updateRunnable);
	}
	
	/** Подгоняем масштаб, чтобы видимые outlineViews помещались в scaledView относительно её центра **/
	public void fitScale() {
		if (!scaled) {
			return;
		}
		View scaledView = this.scaledView;
		if (scaledView.getWidth() <= 0 || scaledView.getHeight() <= 0) {
			return;
		}
		float left = Float.POSITIVE_INFINITY;
		float top = Float.POSITIVE_INFINITY;
		float right = Float.NEGATIVE_INFINITY;
		float bottom = Float.NEGATIVE_INFINITY;
		for (View outline : outlineViews) {
			if (outline.getVisibility() != View.VISIBLE || outline.getWidth() <= 0 || outline.getHeight() <= 0) {
				continue;
			}
			left = Math.min(left, outline.getX());
			top = Math.min(top, outline.getY());
			right = Math.max(right, outline.getX() + outline.getWidth());
			bottom = Math.max(bottom, outline.getY() + outline.getHeight());
		}
		if (!Float.isFinite(left) || right <= left || bottom <= top) {
			return;
		}
		float finalScale = 1f;
		int viewWidth = scaledView.getWidth();
		int viewHeight = scaledView.getHeight();
		if (viewWidth > 0 && viewHeight > 0 && right > left && bottom > top) {
			float centerX = viewWidth / 2f;
			float centerY = viewHeight / 2f;
			float scale = 1f;
			if (left < centerX) {
				scale = Math.min(scale, centerX / (centerX - left)); // Определяем на сколько влезаем по x слева
			}
			if (right > centerX) {
				scale = Math.min(scale, (viewWidth - centerX) / (right - centerX)); // определяем на сколько влезаем по x справа
			}
			if (top < centerY) {
				scale = Math.min(scale, centerY / (centerY - top)); // Определяем на сколько влезаем по  y сверху
			}
			if (bottom > centerY) {
				scale = Math.min(scale, (viewHeight - centerY) / (bottom - centerY)); // Определяем на сколько влезаем по  y снизу
			}
			finalScale = Math.max(0f, Math.min(1f, scale));
		}
		scaledView.setPivotX(scaledView.getWidth() / 2f);
		scaledView.setPivotY(scaledView.getHeight() / 2f);
		scaledView.setScaleX(scaleX * finalScale);
		scaledView.setScaleY(scaleY * finalScale);
	}
}

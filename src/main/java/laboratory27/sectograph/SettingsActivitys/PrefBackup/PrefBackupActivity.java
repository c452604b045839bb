package laboratory27.sectograph.SettingsActivitys.PrefBackup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.a0_2;

import app.theme2.ThemeHelper;

import app.backup.BackupCallback;
import app.backup.BackupCallback2;
import backup.BackupEventListener;
import app.backup.BackupManager;
import app.backup.BackupPrefClickListener;

import base.BaseActivity;

import app.widget.draft.ThemeSnapshot;

import events.EventRegistry;

import java.util.concurrent.ExecutorService;

import prox.lab.calclock.R;

import app.themes.restore.LegacyThemeMigrator;
import app.themes.restore.WidgetThemeController;

import app.scheduling.DispatchTask;

/**
 * Экран настроек резервного копирования.
 * Предоставляет три действия: экспорт, импорт и отмену (закрытие экрана).
 * Пока операция выполняется, строки кнопок заблокированы.
 */
public final class PrefBackupActivity extends BaseActivity {

    public static final int DEFAULT_REQUEST_NONE = 0;

    /** true пока выполняется операция (экспорт или импорт) */
    public boolean busy;

    /** Строка кнопки "Экспорт" */
    public LinearLayout exportRow;

    /** Строка кнопки "Импорт" */
    public LinearLayout importRow;

    /** Строка кнопки "Отмена" */
    public RelativeLayout cancelRow;

    /**
     * Включает или выключает интерактивность всех строк кнопок.
     * При блокировке снижает непрозрачность до 50% для визуального сигнала.
     * @param busy true - операция выполняется, false - операция завершена
     */
    public final void setBusy(boolean busy) {
        this.busy = busy;
        float alpha = busy ? 0.5F : 1.0F;
        boolean enabled = !busy;
        exportRow.setEnabled(enabled);
        importRow.setEnabled(enabled);
        cancelRow.setEnabled(enabled);
        exportRow.setAlpha(alpha);
        importRow.setAlpha(alpha);
        cancelRow.setAlpha(alpha);
    }

    /**
     * Обрабатывает результат системного диалога выбора файла.
     * После получения URI запускает операцию для кода запроса 10 или 11.
     * UI блокируется до завершения операции.
     * @param requestCode код запроса - 10 или 11
     * @param resultCode код результата системного диалога
     * @param data Intent с URI выбранного файла
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();

        if (requestCode == 10) {
            setBusy(true);
            BackupCallback callback = new BackupCallback2(this, 1);
            ExecutorService worker = BackupManager.worker;
            Context context = getApplicationContext();

            if (BackupManager.tryStart(callback)) {
                WidgetThemeController controller = WidgetThemeController.getInstance(context);
                ThemeSnapshot snapshot = new ThemeSnapshot(context, 23);
                LegacyThemeMigrator migrator = LegacyThemeMigrator.create(context, controller, snapshot);

                a0_2 gate = new a0_2();
                gate.d = uri;
                gate.e = context;
                gate.i = snapshot;
                gate.j = controller;
                gate.k = migrator;
                gate.l = callback;
                migrator.initialize(false, null, gate);
            }
        } else if (requestCode == 11) {
            setBusy(true);
            BackupCallback callback = new BackupCallback2(this, 2);
            ExecutorService worker = BackupManager.worker;
            Context context = getApplicationContext();

            if (BackupManager.tryStart(callback)) {
                worker.execute(new DispatchTask(uri, context, callback, 2));
            }
        }
    }

    /**
     * Инициализирует Activity: загружает layout, находит кнопки,
     * устанавливает слушатели и регистрирует обработчик событий.
     * @param savedInstanceState состояние предыдущего запуска
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyModalTheme(this);

        setContentView(R.layout.modal_preferences_backupprefs);

        cancelRow = (RelativeLayout) findViewById(R.id.cancel_btn);
        exportRow = (LinearLayout) findViewById(R.id.id_export_pref);
        importRow = (LinearLayout) findViewById(R.id.id_import_pref);

        cancelRow.setOnClickListener(new BackupPrefClickListener(this, 0));
        exportRow.setOnClickListener(new BackupPrefClickListener(this, 1));
        importRow.setOnClickListener(new BackupPrefClickListener(this, 2));

        setBusy(true);
        EventRegistry.register(this, new BackupEventListener(0, this));
    }

    /**
     * Показывает toast с сообщением.
     * @param resId идентификатор строки для отображения
     */
    public final void showToast(int resId) {
        Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}

package app.backup;

/**
 * Асинхронный результат операции импорта или экспорта настроек.
 */
public interface BackupCallback {

    /** Операция успешно завершена. */
    void onReady();

    /**
     * Операция завершилась ошибкой.
     */
    void onError(Throwable error);
}

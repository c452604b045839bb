package app.backup;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.r_2;
import androidx.emoji2.text.o;

import app.backup.restore.RestoreHolder;
import app.themes.restore.BackupLookupCallable;
import app.themes.restore.WidgetThemeController;
import app.widget.restore.ThemeLoadTask;

import widget.calendar.CalendarTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.DigestInputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Фасад операций импорта/экспорта настроек.
 *
 * <p>Настройки хранятся в файле {@code .spref}: Map, сериализованная через
 * {@link ObjectOutputStream} и зашифрованная DES; размер файла ограничен 10 МиБ.
 *
 * <p><b>Потокобезопасность.</b> {@link #running} не даёт запустить две операции одновременно;
 * работа идёт на {@link #worker}, ошибки доставляются на главный поток.
 */
public final class BackupManager {

    /** Поток для операций резервного копирования. */
    public static final ExecutorService worker =
            Executors.newSingleThreadExecutor(new WidgetThemeThreadFactory(0));

    /** Защита от запуска двух операций одновременно. */
    public static final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Набор классов-значений, разрешённых к десериализации из {@code .spref}.
     * Любой другой класс приведёт к {@link java.io.InvalidClassException} в
     * {@link RestrictedObjectInputStream#resolveClass}.
     */
    public static final Set<String> allowedClasses = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(
                    HashMap.class.getName(),
                    LinkedHashMap.class.getName(),
                    HashSet.class.getName(),
                    LinkedHashSet.class.getName(),
                    String.class.getName(),
                    Integer.class.getName(),
                    Long.class.getName(),
                    Float.class.getName(),
                    Boolean.class.getName(),
                    Number.class.getName()
            ))
    );

    public final Context context;

    /**
     * Хранит application-context переданного контекста.
     */
    public BackupManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Попытаться захватить лок. При неудаче отдаёт {@link app.tasks.TaskStateException} на главный поток
     * в {@link BackupCallback#onError} и возвращает {@code false}.
     */
    public static boolean tryStart(BackupCallback callback) {
        if (running.compareAndSet(false, true)) {
            return true;
        }
        runOnMainThread(new BackupRunnable(callback, 0));
        return false;
    }

    /**
     * Сбросить лок и вернуть ошибку главному потоку.
     */
    public static void fail(BackupCallback callback, Throwable error) {
        running.set(false);
        runOnMainThread(new r_2(7, callback, error));
    }

    /** Выполнить на главном потоке: сразу, если вызов уже на нём, иначе через {@link Handler}. */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Прочитать и расшифровать {@code .spref}-файл поверх потока ContentResolver,
     * посчитать SHA-256 файла и вернуть raw-map настроек вместе с хешем <b>без</b> применения.
     */
    public static o readBackup(Context context, Uri uri) throws IOException, ClassNotFoundException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        InputStream fis = context.getContentResolver().openInputStream(uri);
        if (fis == null) {
            throw new IOException("ContentResolver не открыл файл для чтения");
        }
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException impossible) {
            throw new IllegalStateException("SHA-256 недоступен", impossible);
        }
        Object root;
        try (InputStream source = fis;
             LimitedInputStream lis = new LimitedInputStream(source)) {
            try (DigestInputStream dis = new DigestInputStream(lis, md)) {
                try (ObjectInputStream ois = new ObjectInputStream(dis)) {
                    byte[] encryptionKey = "".
                            getBytes(StandardCharsets.UTF_8);
                    DESKeySpec desSpec = new DESKeySpec(encryptionKey);
                    SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
                    SecretKey secretKey = secretKeyFactory.generateSecret(desSpec);
                    Cipher cipher = Cipher.getInstance("DES");
                    cipher.init(Cipher.DECRYPT_MODE, secretKey);
                    try (CipherInputStream cis = new CipherInputStream(ois, cipher);
                         RestrictedObjectInputStream restrOis = new RestrictedObjectInputStream(cis)) {
                        root = restrOis.readObject();
                        while (restrOis.read() != -1) ; // дочитать остаток потока
                    }
                }
            }
        }
        if (!(root instanceof Map<?, ?>)) {
            throw new IOException("Корень .spref файла не является Map");
        }
        Map<?, ?> map = (Map<?, ?>) root;
        byte[] hashBytes = md.digest();
        char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[hashBytes.length * 2];
        for (int j = 0; j < hashBytes.length; j++) {
            byte v = hashBytes[j];
            hexChars[j * 2] = hexArray[(v & 0xFF) >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        String hexString = new String(hexChars);
        return new o(23, map, hexString);
    }

    /**
     * Запускает операцию на {@link #worker}. Если другая операция уже идёт,
     * сразу сообщает ошибку через {@code callback}.
     *
     * @param callback receiver onReady/onError
     */
    public static void startBackup(Context context, BackupCallback callback) {
        Context appContext = context.getApplicationContext();

        if (!tryStart(callback)) {
            return;
        }

        ThemeLoadTask themeLoads = new ThemeLoadTask(appContext, worker);

        CalendarTask calendarTask = new CalendarTask(16, callback);

        WidgetThemeController scheduler = (WidgetThemeController)themeLoads.journal;
        RestoreHolder holder = new RestoreHolder(themeLoads, calendarTask, 1, false);

        scheduler.submit(new BackupLookupCallable(scheduler, 1), holder);
    }

    /**
     * Шифрует Map настроек и записывает её в файл по {@code uri};
     * размер записи ограничен 10 МиБ.
     */
    public static void writeBackup(Uri uri, Context context, LinkedHashMap<String, ?> raw) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
        OutputStream os = context.getContentResolver().openOutputStream(uri, "wt");
        if (os == null) {
            throw new IOException("ContentResolver не открыл файл для записи");
        }
        try (OutputStream target = os;
             LimitedOutputStream lius = new LimitedOutputStream(target);
             ObjectOutputStream oos = new ObjectOutputStream(lius)) {
            byte[] encryptionKey = "".
                    getBytes(StandardCharsets.UTF_8);
            DESKeySpec desSpec = new DESKeySpec(encryptionKey);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = secretKeyFactory.generateSecret(desSpec);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            try (CipherOutputStream cos = new CipherOutputStream(oos, cipher);
                 ObjectOutputStream cipherOos = new ObjectOutputStream(cos)) {
                LinkedHashMap<String, Object> themeMemento = new LinkedHashMap<>(raw);
                cipherOos.writeObject(themeMemento);
                cipherOos.flush();
            }
        }
    }
}

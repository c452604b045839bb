/*
 * Persists at most one home-widget pin request in a single binary file, and guards every
 * read-modify-write with the static LOCK, which all instances in the process share. Callers
 * reserve a PENDING request with a token, a SHA-256 hash and a PRE_PIN draft. Later calls look the
 * request up, move it on or delete it only when both the token and the hash match the stored ones.
 * readState parses and checks the whole record and deletes the file on any problem, so a damaged
 * file reads as no request. writeState always replaces the whole record through AtomicFile, so
 * readers see either the old record or the new one.
 */
package app.widget.draft;

import android.content.Context;
import android.util.AtomicFile;

import androidx.appcompat.widget.e3_2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import util.WidgetHelpersKt;

/// Персистентная заявка на pin в двоичном формате версии 2.
///
/// Чтение, запись и удаление выполняются под общим монитором [#LOCK] через [AtomicFile].
/// Конструктор удаляет устаревший файл `home_widget_pending_pin_v1`.
///
/// Состояния заявки: 1 — `PENDING`, 2 — `READY`, 3 — `APPLIED`, 4 — `BLOCKED`.
///
/// @see PendingRequest
/// @see DraftCodec
public final class HomeWidgetPendingPinStore {
    
    /// Ограничение размера pending draft.
    private static final int MAX_PENDING_DRAFT_BYTES = 64 * 1024;
    
    /// Канонический формат токена заявки.
    public static final Pattern TOKEN_PATTERN = Pattern.compile("^[0-9a-f]{32}$");
    
    /// Канонический формат SHA-256 в lowercase hex.
    public static final Pattern HASH_PATTERN = Pattern.compile("^[0-9a-f]{64}$");
    
    /// Монитор синхронизации чтения, записи и удаления.
    public static final Object LOCK = new Object();
    
    /// Актуальный файл состояния.
    public final AtomicFile stateFile;
    
    /// Создаёт pending pin store.
    ///
    /// @param context source component context
    /// @throws NullPointerException если context не задан
    public HomeWidgetPendingPinStore(Context context) {
        Objects.requireNonNull(context, "Context не задан");
        Context applicationContext = context.getApplicationContext();
        // The file lives in the no-backup directory, which Android leaves out of automatic backup,
        // so a pending request is not restored along with app data.
        File noBackupFilesDir = applicationContext.getNoBackupFilesDir();
        File currentFile = new File(noBackupFilesDir, "home_widget_pending_pin_v2");
        stateFile = new AtomicFile(currentFile);
        // The v1 file is deleted on every construction, whether or not it exists, so the older
        // format is never read.
        File baseDir = stateFile.getBaseFile().getParentFile();
        File legacyFile = new File(baseDir, "home_widget_pending_pin_v1");
        new AtomicFile(legacyFile).delete();
    }
    
    /// Возвращает копию заявки, если совпадают token и hash.
    ///
    /// @return копия заявки или `null`
    public final androidx.emoji2.text.r_2 getPendingIfMatches(String requestId, String hash) {
        // Unlike reserve, this does not lowercase the token and hash, so uppercase hex fails the
        // format check and gives null; stored values are always lowercase.
        if (!isValidToken(requestId) || !isValidHash(hash)) {
            return null;
        }
        synchronized (LOCK) {
            PendingRequest current = readState();
            return matchesPending(current, requestId, hash) ? new androidx.emoji2.text.r_2(current) : null;
        }
    }
    
    /// Возвращает копию заявки в состоянии `READY`.
    ///
    /// @return копия готовой заявки или `null`
    public final androidx.emoji2.text.r_2 getReadyPin() {
        synchronized (LOCK) {
            PendingRequest current = readState();
            // Only state 2 (READY) qualifies; a missing or unreadable file reads as null and so
            // gives null.
            return current != null && current.state == 2 ? new androidx.emoji2.text.r_2(current) : null;
        }
    }
    
    /// Атомарно сохраняет draft как `PENDING`.
    ///
    /// Существующая заявка в состоянии `READY` или `BLOCKED` не перезаписывается.
    ///
    /// @param requestId token заявки
    /// @param hash SHA-256 lowercase hex draft
    /// @param draft строка draft
    /// @param windowStartAt начало окна retry
    /// @param windowEndAt конец окна retry
    public final boolean reserve(String requestId, String hash, String draft, long windowStartAt, long windowEndAt) {
        // The token and hash are lowercased before validation, so uppercase hex is accepted here
        // and stored in lowercase; a null token or hash throws NullPointerException at this call.
        String canonicalRequestId = requestId.toLowerCase(Locale.ROOT);
        if (!isValidToken(canonicalRequestId)) {
            e3_2.o("Некорректный token pending pin");
            return false;
        }
        String canonicalHash = hash.toLowerCase(Locale.ROOT);
        if (!isValidHash(canonicalHash)) {
            e3_2.o("Некорректный hash pending pin");
            return false;
        }
        // validateDraft gets the lowercased hash because the draft's SHA-256 hex is compared with
        // it exactly as written.
        validateDraft(draft, canonicalHash);
        // The window must start at zero or later and must not end before it begins; an equal start
        // and end, such as 5000 and 5000, passes.
        if (windowStartAt < 0 || windowEndAt < windowStartAt) {
            e3_2.o("Некорректное время pending pin");
            return false;
        }
        synchronized (LOCK) {
            PendingRequest current = readState();
            // A READY (2) or BLOCKED (4) request is kept and reserve returns false; with no file,
            // or with a PENDING (1) or APPLIED (3) request, the new one overwrites it.
            if (current != null && (current.state == 2 || current.state == 4)) {
                return false;
            }
            // A new request starts as PENDING with updatedAt equal to windowStartAt, widget id 0
            // and error code 0. readState's check that updatedAt is not below windowStartAt
            // accepts this.
            writeState(new PendingRequest(canonicalRequestId, canonicalHash, draft, windowStartAt, windowEndAt, windowStartAt, 1, 0, 0));
            return true;
        }
    }
    
    /// Удаляет заявку при совпадении token и hash.
    ///
    /// @return `true`, если заявка удалена
    public final boolean clearIfMatches(String requestId, String hash) {
        if (!isValidToken(requestId) || !isValidHash(hash)) {
            return false;
        }
        synchronized (LOCK) {
            PendingRequest current = readState();
            if (matchesPending(current, requestId, hash)) {
                // Deletion ignores the state, so a match removes the request whatever stage it has
                // reached.
                stateFile.delete();
                return true;
            }
            return false;
        }
    }
    
    /// Удаляет только заявку в состоянии `PENDING`.
    ///
    /// Не перепроверяет draft, но принимает мутацию только при совпадении request id и hash
    public final void release(String requestId, String hash) {
        if (!isValidToken(requestId) || !isValidHash(hash)) {
            return;
        }
        synchronized (LOCK) {
            PendingRequest current = readState();
            // Unlike clearIfMatches, this removes only a PENDING (1) request; a matching READY,
            // APPLIED or BLOCKED request survives.
            if (matchesPending(current, requestId, hash) && current.state == 1) {
                stateFile.delete();
            }
        }
    }
    
    /// Обновляет состояние, счётчик и код ошибки заявки `READY` при совпадении token, hash и счётчика.
    public final boolean updateRetry(String requestId, String hash, int expectedWidgetId, int nextState, int lastErrorCode) {
        // A widget id of zero or less is rejected at once, which also rules out the 0 that reserve
        // stores.
        if (!isValidToken(requestId) || !isValidHash(hash) || expectedWidgetId <= 0) {
            return false;
        }
        synchronized (LOCK) {
            PendingRequest current = readState();
            // All three must hold: the token and hash match, the stored state is READY (2), and
            // the stored widget id equals expectedWidgetId. This acts as a compare-and-set against
            // the record on disk.
            if (matchesPending(current, requestId, hash) && current.state == 2 && current.widgetId == expectedWidgetId) {
                // Everything except the state, error code and timestamp is carried over. updatedAt
                // takes the larger of the stored time and now, so it never moves back: a stored
                // 9000 with the clock at 8000 stays 9000.
                writeState(new PendingRequest(current.requestId, current.hash, current.draft, current.windowStartAt, current.windowEndAt, Math.max(current.updatedAt, System.currentTimeMillis()), nextState, expectedWidgetId, lastErrorCode));
                return true;
            }
            return false;
        }
    }
    
    /// Проверяет формат токена заявки.
    public static boolean isValidToken(String value) {
        return value != null && TOKEN_PATTERN.matcher(value).matches();
    }
    
    /// Проверяет формат hash.
    public static boolean isValidHash(String value) {
        return value != null && HASH_PATTERN.matcher(value).matches();
    }
    
    /// Проверяет идентичность pending state по двум строковым идентификаторам
    public static boolean matchesPending(PendingRequest pending, String requestId, String hash) {
        // The token and hash are compared exactly, case included; a null pending gives false.
        return pending != null && pending.requestId.equals(requestId) && pending.hash.equals(hash);
    }
    
    /// Проверяет размер draft, его состояние `PRE_PIN` и совпадение hash.
    public static void validateDraft(String draft, String expectedHash) {
        // The limit counts UTF-8 bytes, not characters. A draft of 30000 Cyrillic characters (two
        // bytes each, 60000 bytes) fits, while 33000 of them (66000 bytes) exceed 65536.
        byte[] bytes = draft.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > MAX_PENDING_DRAFT_BYTES) {
            e3_2.o("Pending draft превышает лимит");
            return;
        }
        Draft parsed = DraftCodec.parseDraftOrNull(draft);
        if (parsed == null || parsed.hostMode != PinRequestState.PRE_PIN || !DraftCodec.sha256Hex(draft).equals(expectedHash)) {
            e3_2.o("Pending draft не соответствует hash или PRE_PIN");
        }
    }
    
    /// Читает полное состояние.
    ///
    /// Отсутствие файла даёт `null`. Повреждённая запись удаляется через [AtomicFile#delete()],
    /// после чего тоже возвращается `null`.
    public final PendingRequest readState() {
        // The record layout, in order: int version 2, token, hash, windowStartAt, windowEndAt,
        // updatedAt, state name, int widget id, error name (empty for none), int draft length and
        // the draft bytes. writeState must produce exactly this sequence.
        try (FileInputStream input = stateFile.openRead(); DataInputStream data = new DataInputStream(input)) {
            int version = data.readInt();
            if (version != 2) {
                throw new IOException("Неизвестная версия pending pin");
            }
            // The stored token and hash are lowercased before checking, so a record holding
            // uppercase hex still loads in lowercase form.
            String requestId = data.readUTF().toLowerCase(Locale.ROOT);
            if (!isValidToken(requestId)) {
                throw new IllegalArgumentException("Некорректный token pending pin");
            }
            String hash = data.readUTF().toLowerCase(Locale.ROOT);
            if (!isValidHash(hash)) {
                throw new IllegalArgumentException("Некорректный hash pending pin");
            }
            long windowStartAt = data.readLong();
            long windowEndAt = data.readLong();
            long updatedAt = data.readLong();
            String stateName = data.readUTF();
            int state;
            if (stateName.equals("PENDING")) {
                state = 1;
            } else if (stateName.equals("READY")) {
                state = 2;
            } else if (stateName.equals("APPLIED")) {
                state = 3;
            } else if (stateName.equals("BLOCKED")) {
                state = 4;
            } else {
                e3_2.o("No enum constant laboratory27.sectograph.widgetconfig.HomeWidgetPendingPinStore.State."
                        .concat(stateName));
                state = 0;
            }
            int widgetId = data.readInt();
            String errorName = data.readUTF();
            // An empty name means error code 0; any other name goes through parseWidgetApplyError.
            int lastErrorCode = !errorName.isEmpty() ? WidgetHelpersKt.parseWidgetApplyError(errorName) : 0;
            int draftLength = data.readInt();
            // The declared length is bounded before the buffer is allocated, so a damaged length
            // cannot make it larger than 65536 bytes.
            if (draftLength < 0 || draftLength > MAX_PENDING_DRAFT_BYTES) {
                throw new IOException("Некорректный размер pending draft");
            }
            byte[] draftBytes = new byte[draftLength];
            data.readFully(draftBytes);
            String draft = new String(draftBytes, StandardCharsets.UTF_8);
            // Decoding replaces bad UTF-8 sequences, so the re-encoded bytes then differ from the
            // stored ones and the record counts as damaged.
            if (!Arrays.equals(draftBytes, draft.getBytes(StandardCharsets.UTF_8))) {
                throw new IOException("Pending draft содержит некорректный UTF-8");
            }
            validateDraft(draft, hash);
            PendingRequest result = new PendingRequest(requestId, hash, draft, windowStartAt, windowEndAt, updatedAt, state, widgetId, lastErrorCode);
            result.validate();
            // The window must be well formed and updatedAt must not precede windowStartAt.
            // data.read() must also reach end of stream, so any bytes after the draft count as
            // damage.
            if (windowStartAt < 0 || windowEndAt < windowStartAt || updatedAt < windowStartAt || data.read() != -1) {
                throw new IOException("Повреждённая pending pin запись");
            }
            return result;
            
        } catch (FileNotFoundException ignored) {
            // A missing file is the normal no-request case and is left alone.
            return null;
        } catch (EOFException e) {
            // A truncated file deletes the state, as does every other failure below, including a
            // RuntimeException from the checks above. The next read then starts from no request.
            stateFile.delete();
            return null;
        } catch (IOException | RuntimeException e) {
            stateFile.delete();
            return null;
        }
    }
    
    /// Полностью заменяет состояние через `AtomicFile`.
    ///
    /// @param state новое состояние, не `null`
    /// @throws IllegalStateException если запись файла не удалась
    public final void writeState(PendingRequest state) {
        FileOutputStream output = null;
        try {
            output = stateFile.startWrite();
            DataOutputStream data = new DataOutputStream(output);
            data.writeInt(2);
            data.writeUTF(state.requestId);
            data.writeUTF(state.hash);
            data.writeLong(state.windowStartAt);
            data.writeLong(state.windowEndAt);
            data.writeLong(state.updatedAt);
            String stateName;
            // Only states 1 to 4 have names; any other value throws NullPointerException, which
            // propagates to the caller.
            switch (state.state) {
                case 1:
                    stateName = "PENDING";
                    break;
                case 2:
                    stateName = "READY";
                    break;
                case 3:
                    stateName = "APPLIED";
                    break;
                case 4:
                    stateName = "BLOCKED";
                    break;
                default:
                    throw new NullPointerException();
            }
            data.writeUTF(stateName);
            data.writeInt(state.widgetId);
            String errorName;
            // Error codes 0 to 7 map to names, with 0 mapping to the empty string that readState
            // reads back as no error; any other code throws NullPointerException.
            switch (state.lastErrorCode) {
                case 0:
                    errorName = "";
                    break;
                case 1:
                    errorName = "INVALID_WIDGET_ID";
                    break;
                case 2:
                    errorName = "ENTITLEMENT_CHANGED";
                    break;
                case 3:
                    errorName = "STALE_THEME_REFERENCE";
                    break;
                case 4:
                    errorName = "PREFERENCES_COMMIT_FAILED";
                    break;
                case 5:
                    errorName = "THEME_COMMIT_FAILED";
                    break;
                case 6:
                    errorName = "WIDGET_UPDATE_FAILED";
                    break;
                case 7:
                    errorName = "STATE_LOAD_FAILED";
                    break;
                default:
                    throw new NullPointerException();
            }
            data.writeUTF(errorName);
            byte[] draftBytes = state.draft.getBytes(StandardCharsets.UTF_8);
            // The length is written as a byte count, which matches readState's readInt followed by
            // readFully.
            data.writeInt(draftBytes.length);
            data.write(draftBytes);
            data.flush();
            // finishWrite commits the new file in one step; until then readers still see the
            // previous record.
            stateFile.finishWrite(output);
        } catch (IOException e) {
            // On an I/O failure, failWrite discards the partial write and the old record stays;
            // the error is rethrown as IllegalStateException.
            if (output != null) {
                stateFile.failWrite(output);
            }
            throw new IllegalStateException("Не удалось записать pending pin", e);
        }
    }
}

/*
 * Converts a widget Draft to and from a canonical line-based text and computes a SHA-256
 * fingerprint of that text. encode writes 21 key=value lines in a fixed order, with each value
 * UTF-8 encoded as unpadded base64url and each null written as "~", then checks the size. decode
 * reverses this. It splits lines, decodes values, rejects duplicate keys and requires the exact
 * key set. It then checks the schema version and confirms the theme payload is canonical and
 * matches its hash. It rebuilds the ThemeDefinition along one of two paths chosen by payload kind,
 * and finally fills a DraftBuilder. The parse helpers rethrow failures as IllegalArgumentException
 * naming the field, and parseDraftOrNull turns any RuntimeException into null.
 */
package app.widget.draft;

import androidx.appcompat.widget.e3_2;

import app.util.ActivityHelper;
import app.theme.SeedColor;
import app.theme.ThemeReference;
import app.widget.theme.PayloadKind;
import app.widget.theme.ThemeDefinition;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Каноническая текстовая запись draft: по строке key=value на поле,
 * значения в base64url без padding, отсутствующее значение — «~».
 */
public final class DraftCodec {
    public static final DraftCodec INSTANCE = new DraftCodec();
    /**
     * Output has no '=' padding, so '=' in a line can only be the key separator; the JDK URL
     * decoder accepts such unpadded input.
     */
    public static final Base64.Encoder urlEncoder =
            Base64.getUrlEncoder().withoutPadding();
    public static final Base64.Decoder urlDecoder =
            Base64.getUrlDecoder();

    /**
     * Null comes back both for null input and for any RuntimeException thrown during decode,
     * including those wrapped by the parse helpers.
     */
    public static Draft parseDraftOrNull(String value) {
        if (value == null) return null;
        try {
            return decode(value);
        } catch (RuntimeException invalid) {
            return null;
        }
    }

    public static Draft decode(String value) {
        checkSize(value);
        HashMap<String, String> result = new HashMap<>();
        // The -1 limit keeps trailing empty strings, so a trailing newline yields an empty final
        // line; that line has no '=' and is rejected below.
        for (String line : value.split("\\n", -1)) {
            int separator = line.indexOf('=');
            // A value of -1 means there is no '=' at all, and 0 means an empty key; both cases
            // stop decoding. Because indexOf finds the first '=', a key can never contain one.
            if (separator <= 0) {
                e3_2.o("Некорректная строка draft");
                return null;
            }
            String key = line.substring(0, separator);
            String encoded = line.substring(separator + 1);
            String decoded = null;
            // "~" is outside the base64url alphabet, so it cannot collide with an encoded value;
            // an empty string encodes to "" and stays distinct from null.
            if (!"~".equals(encoded)) {
                try {
                    byte[] bytes = urlDecoder.decode(encoded);
                    decoded = new String(bytes,
                            StandardCharsets.UTF_8);
                } catch (IllegalArgumentException invalid) {
                    throw new IllegalArgumentException(
                            "Некорректное значение Base64", invalid);
                }
            }
            // A repeated key silently overwrites the earlier entry here, which is why duplicates
            // are caught in the second pass.
            result.put(key, decoded);
        }
        HashSet<String> keys = new HashSet<>();
        // This re-split relies on the first pass having already returned for every line lacking
        // '=', so the substring below cannot receive -1.
        for (String line : value.split("\\n", -1)) {
            String key = line.substring(0, line.indexOf('='));
            if (!keys.add(key)) {
                e3_2.o("Повторяющееся поле draft: " + key);
                return null;
            }
        }
        // These are the same 21 keys that encode writes. Set equality demands every key, including
        // those whose value is "~", and allows no extra key.
        Set<String> expected = new HashSet<>(Arrays.asList("schema",
                "entryMode", "appWidgetId", "hourMode",
                "themeChoice", "backgroundMode", "hasCustomArgb",
                "customArgb", "opacityPercent", "fields",
                "selectionKind", "selectionRef",
                "selectionRevision", "selectionPayload",
                "selectionHash", "candidateId", "origin",
                "sourceRef", "suggestedName",
                "generatorVersion", "generatorSeed"));
        if (!result.keySet().equals(expected)) {
            e3_2.o(
                    "Неполный или неизвестный набор полей draft");
            return null;
        }
        if (parseInt(requireField(result, "schema"), "schema")
                != SCHEMA_VERSION) {
            e3_2.o("Неизвестная версия draft");
            return null;
        }
        PayloadKind kind = parseEnum(PayloadKind.class,
                requireField(result, "selectionKind"), "selectionKind");
        String payload = requireField(result, "selectionPayload");
        SeedColor seed;
        try {
            // The payload is parsed, then re-serialized and compared with the original text, so
            // only the canonical spelling is accepted. Re-encoding the decoded draft therefore
            // reproduces the same payload line.
            seed = ActivityHelper.parseThemePayload(payload);
        } catch (RuntimeException invalid) {
            throw new IllegalArgumentException(
                    "Некорректный payload темы", invalid);
        }
        if (!payload.equals(ActivityHelper.serializeThemePayload(seed))) {
            e3_2.o("Payload темы не канонический");
            return null;
        }
        if (!requireField(result, "selectionHash").equals(
                ActivityHelper.hashThemePayload(seed))) {
            e3_2.o(
                    "Хеш темы не соответствует payload");
            return null;
        }
        ThemeDefinition definition;
        // A stored reference carries a ref and a revision; the six candidate and generator fields
        // are expected to be "~".
        if (kind == PayloadKind.STORED_REFERENCE) {
            requireAbsent(result, "candidateId");
            requireAbsent(result, "origin");
            requireAbsent(result, "sourceRef");
            requireAbsent(result, "suggestedName");
            requireAbsent(result, "generatorVersion");
            requireAbsent(result, "generatorSeed");
            String refText = requireField(result, "selectionRef");
            ThemeReference reference;
            try {
                reference = ThemeReference.parse(refText);
            } catch (RuntimeException invalid) {
                throw new IllegalArgumentException(
                        "Некорректная ссылка selectionRef", invalid);
            }
            // The revision comes from the same text, parsed as a long.
            definition = ThemeDefinition.create(reference,
                    parseLong(requireField(result, "selectionRevision"),
                            "selectionRevision"),
                    seed);
        } else {
            // A detached candidate has no selectionRef, and its selectionRevision must be exactly
            // 0.
            requireAbsent(result, "selectionRef");
            if (parseLong(
                    requireField(result, "selectionRevision"),
                    "selectionRevision") != 0L) {
                e3_2.o(
                        "У detached темы не может быть revision");
                return null;
            }
            String candidateText = requireField(result, "candidateId");
            UUID candidateId;
            try {
                candidateId = UUID.fromString(candidateText);
            } catch (RuntimeException invalid) {
                throw new IllegalArgumentException(
                        "Некорректный UUID candidateId", invalid);
            }
            String origin = requireField(result, "origin");
            // These optional fields use get rather than requireField, because "~" legitimately
            // maps them to null.
            String sourceText = result.get("sourceRef");
            ThemeReference source = null;
            if (sourceText != null) {
                try {
                    source = ThemeReference.parse(sourceText);
                } catch (RuntimeException invalid) {
                    throw new IllegalArgumentException(
                            "Некорректная ссылка sourceRef", invalid);
                }
            }
            String suggestedName = result.get("suggestedName");
            String versionText = result.get("generatorVersion");
            // Boxed so that an absent version stays null instead of becoming 0.
            Integer generatorVersion = versionText == null ? null
                    : parseInt(versionText, "generatorVersion");
            String seedText = result.get("generatorSeed");
            Long generatorSeed = seedText == null ? null
                    : parseLong(seedText, "generatorSeed");
            definition = ThemeDefinition.create(candidateId, seed,
                    origin, source, suggestedName, generatorVersion,
                    generatorSeed);
        }
        // This second hash check confirms that the rebuilt definition reproduces the stored
        // selectionHash, so encode will write the same hash line back.
        if (!definition.signature.equals(
                requireField(result, "selectionHash"))) {
            e3_2.o(
                    "Восстановленный выбор изменил хеш");
            return null;
        }
        PinRequestState entryMode = parseEnum(PinRequestState.class,
                requireField(result, "entryMode"), "entryMode");
        // Each remaining value is parsed from its key and placed in the builder field shown, in
        // the order the keys are listed here.
        DraftBuilder builder = new DraftBuilder(entryMode);
        builder.size = parseInt(requireField(result, "appWidgetId"),
                "appWidgetId");
        builder.capacity = parseInt(requireField(result, "hourMode"),
                "hourMode");
        builder.owner = parseEnum(WidgetType.class,
                requireField(result, "themeChoice"), "themeChoice");
        builder.ids = definition;
        builder.links = parseEnum(WidgetBackground.class,
                requireField(result, "backgroundMode"),
                "backgroundMode");
        String customFlag = requireField(result, "hasCustomArgb");
        boolean hasCustomArgb;
        // Only the exact lowercase strings written by String.valueOf(boolean) are accepted. Any
        // other spelling, such as "TRUE", is rejected rather than read as false.
        if ("true".equals(customFlag)) {
            hasCustomArgb = true;
        } else if ("false".equals(customFlag)) {
            hasCustomArgb = false;
        } else {
            e3_2.o(
                    "Некорректный boolean hasCustomArgb");
            return null;
        }
        // The value is parsed as a signed int, matching String.valueOf(int) in encode. For
        // example, opaque white 0xFFFFFFFF is stored as "-1" and read back to the same bits.
        int customArgb = parseInt(requireField(result, "customArgb"),
                "customArgb");
        builder.full = hasCustomArgb;
        builder.head = customArgb;
        builder.tail = parseInt(requireField(result, "opacityPercent"),
                "opacityPercent");
        String fieldText = requireField(result, "fields");
        EnumSet<DraftField> fields =
                EnumSet.noneOf(DraftField.class);
        // Without this guard, "".split(",") would yield one empty item, and parseEnum would fail
        // on it; an empty text means an empty set.
        if (!fieldText.isEmpty()) {
            for (String item : fieldText.split(",", -1)) {
                DraftField field = parseEnum(DraftField.class, item, "fields");
                // EnumSet.add returns false for a repeat, so "HOUR,HOUR" is rejected.
                if (!fields.add(field)) {
                    e3_2.o(
                            "Повторяющееся поле сохранения");
                    return null;
                }
            }
        }
        builder.values = fields;
        return new Draft(builder);
    }

    /**
     * The entries are appended in the same fixed order on every call, so equal drafts produce
     * identical text and identical hashes.
     */
    public static String encode(Draft source) {
        ThemeDefinition theme = source.theme;
        ArrayList<DraftEntry> entries = new ArrayList<>();
        entries.add(new DraftEntry("schema",
                String.valueOf(SCHEMA_VERSION)));
        entries.add(new DraftEntry("entryMode",
                source.hostMode.name()));
        entries.add(new DraftEntry("appWidgetId",
                String.valueOf(source.widgetId)));
        entries.add(new DraftEntry("hourMode",
                String.valueOf(source.size)));
        entries.add(new DraftEntry("themeChoice",
                source.kind.name()));
        entries.add(new DraftEntry("backgroundMode",
                source.background.name()));
        entries.add(new DraftEntry("hasCustomArgb",
                String.valueOf(source.blurred)));
        entries.add(new DraftEntry("customArgb",
                String.valueOf(source.offset)));
        entries.add(new DraftEntry("opacityPercent",
                String.valueOf(source.opacity)));
        Set<DraftField> fields = source.flags;
        StringBuilder fieldText = new StringBuilder();
        // Walking DraftField.values() emits names in declaration order whatever the set's own
        // iteration order; for example, {OPACITY, HOUR} becomes "HOUR,OPACITY".
        for (DraftField field : DraftField.values()) {
            if (!fields.contains(field)) continue;
            if (fieldText.length() > 0) fieldText.append(',');
            fieldText.append(field.name());
        }
        entries.add(new DraftEntry("fields", fieldText.toString()));
        entries.add(new DraftEntry("selectionKind",
                theme.payloadKind.name()));
        // A null reference becomes a null value, which is written as "~" below.
        entries.add(new DraftEntry("selectionRef",
                theme.reference == null ? null : theme.reference.encode()));
        entries.add(new DraftEntry("selectionRevision",
                String.valueOf(theme.revision)));
        entries.add(new DraftEntry("selectionPayload",
                ActivityHelper.serializeThemePayload(theme.settings())));
        entries.add(new DraftEntry("selectionHash", theme.signature));
        entries.add(new DraftEntry("candidateId",
                theme.candidateId == null ? null : theme.candidateId.toString()));
        entries.add(new DraftEntry("origin", theme.origin));
        entries.add(new DraftEntry("sourceRef",
                theme.sourceReference == null ? null : theme.sourceReference.encode()));
        entries.add(new DraftEntry("suggestedName", theme.name));
        entries.add(new DraftEntry("generatorVersion",
                theme.generatorVersion == null ? null
                : String.valueOf(theme.generatorVersion)));
        entries.add(new DraftEntry("generatorSeed",
                theme.generatorSeed == null ? null
                : String.valueOf(theme.generatorSeed)));
        StringBuilder text = new StringBuilder();
        // Lines are joined with '\n' and no trailing newline, since decode's split would reject a
        // trailing one.
        for (DraftEntry entry : entries) {
            if (text.length() > 0) text.append('\n');
            text.append(entry.key).append('=');
            // For example, the schema value "1" becomes the byte 0x31, which encodes as "MQ" once
            // padding is dropped.
            String encoded = entry.value == null ? "~"
                    : urlEncoder.encodeToString(
            entry.value.getBytes(StandardCharsets.UTF_8));
            text.append(encoded);
        }
        String result = text.toString();
        // The limit is checked on the finished text, so all keys, separators and base64 growth
        // count toward it.
        checkSize(result);
        return result;
    }

    /**
     * A key whose value was "~" maps to null and counts as absent; any decoded value, even an
     * empty string, counts as present.
     */
    public static void requireAbsent(HashMap<String, String> values,
            String key) {
        if (values.get(key) != null) {
            e3_2.o(
                    "Поле должно отсутствовать: " + key);
        }
    }

    /**
     * Enum.valueOf matches exact, case-sensitive constant names. A null name throws
     * NullPointerException, which is also wrapped into IllegalArgumentException.
     */
    public static <T extends Enum<T>> T parseEnum(Class<T> type,
            String value, String field) {
        try {
            return Enum.valueOf(type, value);
        } catch (RuntimeException invalid) {
            throw new IllegalArgumentException(
                    "Некорректное enum " + field, invalid);
        }
    }

    /**
     * Integer.parseInt accepts an optional leading sign and rejects null, blanks and values
     * outside the int range; all of these are rethrown with the field name.
     */
    public static int parseInt(String value, String field) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException invalid) {
            throw new IllegalArgumentException(
                    "Некорректное число " + field, invalid);
        }
    }

    /**
     * This works the same as parseInt, but over the full long range.
     */
    public static long parseLong(String value, String field) {
        try {
            return Long.parseLong(value);
        } catch (RuntimeException invalid) {
            throw new IllegalArgumentException(
                    "Некорректное число " + field, invalid);
        }
    }

    /**
     * The stored value is returned as is; a key whose value was "~" yields null here.
     */
    public static String requireField(HashMap<String, String> values,
            String key) {
        String value = values.get(key);
        if (value == null) {
            e3_2.o(
                    "Обязательное поле отсутствует: " + key);
        }
        return value;
    }

    /**
     * Size is measured in UTF-8 bytes, not chars. For example, 40000 Cyrillic characters take
     * 80000 bytes and exceed the 65536-byte limit.
     */
    public static void checkSize(String value) {
        if (value == null || value.getBytes(
                StandardCharsets.UTF_8).length > MAX_DRAFT_BYTES) {
            e3_2.o(
                    "Draft отсутствует или превышает 64 KiB");
        }
    }

    /** SHA-256 от UTF-8 байтов draft в виде строчного hex. */
    public static String hash(String value) {
        // The same text always yields the same 64-character string, because encode output is
        // canonical.
        return sha256Hex(value);
    }

    /**
     * checkSize runs before hashing, so the same 64 KiB limit applies to hashed input.
     */
    public static String sha256Hex(String value) {
        checkSize(value);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte item : digest) {
                // The mask turns a signed byte into 0–255, so -1 prints as "ff" rather than a
                // negative number. Locale.ROOT keeps the digits ASCII whatever the default locale
                // is.
                hex.append(String.format(Locale.ROOT, "%02x",
                        item & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException missing) {
            // Every Java platform is required to provide SHA-256, so this branch is not expected;
            // the checked exception is wrapped as unchecked.
            throw new IllegalStateException(
                    "SHA-256 недоступен", missing);
        }
    }

    /** Версия схемы draft. */
    private static final int SCHEMA_VERSION = 1;
    /** Максимальный размер канонического draft — 64 KiB. */
    private static final int MAX_DRAFT_BYTES = 64 * 1024;
}

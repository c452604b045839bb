/*
 * Turns a raw preferences map into a backup holder and converts preferences and a user theme
 * library to and from versioned JSON. parseBackup sanitizes the map and takes out the reserved
 * library key. It parses and re-encodes the library so the stored string has one fixed form, then
 * encodes the remaining preferences. Preferences are written as a key-sorted list of typed entries
 * and read back with size and duplicate checks; themes go through validateThemes both when read
 * and when written. The get*Field helpers accept only the exact JSON type asked for and never
 * coerce.
 */
package app.backup.restore;

import app.tasks.TaskStateException;
import app.theme.BuiltInThemes;
import app.theme.SeedColor;
import app.theme.ThemeReference;
import app.themes.restore.ThemeDao;
import app.themes.restore.ThemeRecord;
import app.themes.restore.ThemeTargets;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ActivityHelper;

/**
 * Codec and validation for the Preferences and user theme library backup.
 */
public abstract class ThemeLibraryCodec {
    /**
     * Allowed values of a theme's origin; validateThemes refuses any other, and it also ties
     * LEGACY_IMPORT to the legacy provenance fields and GENERATED to the generator fields.
     */
    public static final Set<String> KNOWN_ORIGINS = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(
                    "BUILTIN_COPY", "USER_COPY",
                    "GENERATED", "LEGACY_IMPORT", "BACKUP_RESTORE")));


    /**
     * Builds a backup from a preferences map that may carry the reserved library key. The key is
     * removed from the sanitized copy, so the library is kept out of both primary and the encoded
     * preferences in secondary. context gets the library's re-encoded string and view the parsed
     * themes; when the key is absent, both stay null.
     */
    public static ThemeDao parseBackup(Map<String, ?> rawPreferences) {
        // true allows the reserved key, and the size limit in sanitizePreferences grants one extra
        // entry for it.
        LinkedHashMap<String, Object> preferences = sanitizePreferences(rawPreferences, true);
        Object libraryValue = preferences.remove("WIDGET_NOTIFICATION_COLOR___USER_THEME_LIBRARY_BACKUP_V1");
        if (libraryValue != null && !(libraryValue instanceof String)) {
            com.nimbusds.jose.a_2.t("The reserved theme library value must be a string");
            return null;
        }
        String rawLibrary = (String) libraryValue;
        ArrayList<ThemeRecord> parsedThemes = null;
        if (rawLibrary != null) {
            // Parsing validates the themes and re-encoding sorts them by id, so two backups
            // holding the same themes in a different order store the same library string.
            parsedThemes = parseThemeLibrary(rawLibrary);
            rawLibrary = encodeThemeLibrary(parsedThemes);
        }
        String preferencesJson = encodePreferences(preferences);
        ThemeDao backup = new ThemeDao();
        // The copy is wrapped as unmodifiable, so holders of the backup cannot change its
        // preferences.
        backup.primary = Collections.unmodifiableMap(new LinkedHashMap<>(preferences));
        backup.secondary = preferencesJson;
        backup.context = rawLibrary;
        backup.view = parsedThemes != null
                ? Collections.unmodifiableList(new ArrayList<>(parsedThemes))
                : null;
        return backup;
    }


    /**
     * Sanitizes again with the reserved key disallowed, then writes a version 1 object whose
     * entries follow sorted key order. Keys inserted as b then a are therefore written as a then
     * b, and equal maps give equal strings whatever their insertion order.
     */
    public static String encodePreferences(LinkedHashMap<String, Object> values) {
        LinkedHashMap<String, Object> safeValues = sanitizePreferences(values, false);
        ArrayList<String> keys = new ArrayList<>(safeValues.keySet());
        Collections.sort(keys);
        try {
            JSONObject root = new JSONObject();
            root.put("version", 1);
            JSONArray entries = new JSONArray();
            for (String key : keys) {
                // preferenceToJson takes the value first and the key second.
                entries.put(preferenceToJson(safeValues.get(key), key));
            }
            root.put("entries", entries);
            return root.toString();
        } catch (JSONException exception) {
            throw new TaskStateException("Failed to encode Preferences", exception);
        }
    }

    /**
     * Reverse of encodePreferences. The text may be at most 10485760 chars, the version must be 1
     * and there may be at most 50000 entries. Each typed entry is read into an insertion-ordered
     * map. An empty key, a key over 1024 chars, a repeated key or any JSONException (for example a
     * missing entries array) ends with TaskStateException. The map then passes through
     * sanitizePreferences with the reserved key disallowed, which applies the same type and length
     * limits as encoding.
     */
    @SuppressWarnings("unchecked")
    public static LinkedHashMap<String, Object> parsePreferences(String json) {
        checkLength(10485760, json, "JSON Preferences");
        try {
            JSONObject root = new JSONObject(json);
            checkVersion(root);
            JSONArray entries = root.getJSONArray("entries");
            if (entries.length() > 50000) {
                throw new TaskStateException("Backup contains more than 50000 Preference keys");
            }
            Map<String, Object> values = new LinkedHashMap<>();
            for (int index = 0; index < entries.length(); index++) {
                JSONObject entry = entries.getJSONObject(index);
                String key = entry.getString("key");
                if (key == null || key.isEmpty() || key.length() > 1024) {
                    throw new TaskStateException("Invalid Preference key");
                }

                // Map.put returns the previous value, so a non-null result means an earlier entry
                // already used this key.
                if (values.put(key, readPreference(entry)) != null) {
                    throw new TaskStateException("Duplicate Preference key in backup: " + key);
                }
            }
            return sanitizePreferences(values, false);
        } catch (JSONException exception) {
            throw new TaskStateException("Invalid Preferences JSON", exception);
        }
    }


    /**
     * Writes one entry as key, type and value. Longs go out as decimal strings, so a value such as
     * 2^53+1, which a double cannot hold exactly, is not rounded by JSON readers. Floats go out as
     * their raw int bits, for example 1.0f as 1065353216. String sets are written as a sorted
     * array, so their output order is stable.
     */
    public static JSONObject preferenceToJson(Object value, String key) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("key", key);
        if (value instanceof String) {
            object.put("type", "string");
            object.put("value", value);
        } else if (value instanceof Integer) {
            object.put("type", "int");
            object.put("value", value);
        } else if (value instanceof Long) {
            object.put("type", "long");
            object.put("value", Long.toString((Long) value));
        } else if (value instanceof Float) {
            object.put("type", "float");
            // a float has 32 bits, so its int is safely within JSON precision
            object.put("value", Float.floatToIntBits((Float) value));
        } else if (value instanceof Boolean) {
            object.put("type", "boolean");
            object.put("value", value);
        } else if (value instanceof Set) {
            object.put("type", "stringSet");
            // The cast assumes the set holds only strings; sanitizePreferences checks this on the
            // encodePreferences path.
            ArrayList<String> values = new ArrayList<>((Set<String>) value);
            Collections.sort(values);
            object.put("value", new JSONArray(values));
        } else {
            com.nimbusds.jose.a_2.t("Unsupported Preference type for key: " + key);
            return null;
        }
        return object;
    }

    /**
     * Rebuilds a Java value from the entry's type tag, mirroring preferenceToJson. string and int
     * need the exact JSON type, long parses the decimal string and float turns the stored int bits
     * back into a float. boolean needs a real JSON boolean, and stringSet reads up to 10000 items,
     * each at most 2097152 chars, into an ordered set.
     */
    public static Serializable readPreference(JSONObject entry) throws JSONException {
        String type = entry.getString("type");
        switch (type) {
            case "string":
                return getStringField(entry, "value");
            case "int":
                return getIntField(entry, "value");
            case "long":
                try {
                    // A string that is not a number, or that is out of long range, becomes
                    // TaskStateException instead of escaping as NumberFormatException.
                    return Long.parseLong(getStringField(entry, "value"));
                } catch (NumberFormatException exception) {
                    throw new TaskStateException("Invalid long in Preferences", exception);
                }
            case "float":
                // Example: a stored 1065353216 comes back as 1.0f.
                return Float.intBitsToFloat(getIntField(entry, "value"));
            case "boolean":
                // entry.get is used rather than getBoolean, since getBoolean would also accept the
                // strings "true" and "false".
                Object value = entry.get("value");
                if (value instanceof Boolean) {
                    return (Serializable) value;
                }
                com.nimbusds.jose.a_2.t("Invalid boolean in Preferences");
                return null;
            case "stringSet":
                JSONArray items = entry.getJSONArray("value");
                if (items.length() > 10_000) {
                    com.nimbusds.jose.a_2.t("StringSet exceeds the safe limit");
                    return null;
                }
                LinkedHashSet<String> result = new LinkedHashSet<>();
                for (int index = 0; index < items.length(); index++) {
                    // JSONArray.getString converts null into the "null" string
                    String text = items.getString(index);
                    checkLength(2 * 1024 * 1024, text, "StringSet item");
                    // Repeated items collapse in the set, so the result can be smaller than the
                    // array.
                    result.add(text);
                }
                return result;
            default:
                com.nimbusds.jose.a_2.t("Unknown Preference type in journal: " + type);
                return null;
        }
    }

    /**
     * Copies a raw map into an insertion-ordered map while checking each entry. There may be at
     * most 50000 keys, plus one when the reserved key is allowed, and each key must be a non-empty
     * string of at most 1024 chars. String values may be at most 2097152 chars; Integer, Long,
     * Float and Boolean pass through unchanged. Sets are copied into a new LinkedHashSet of at
     * most 10000 string items. The reserved library key is accepted only when allowReservedLibrary
     * is true, and then its value must be a string of at most 10485760 chars.
     */
    public static LinkedHashMap<String, Object> sanitizePreferences(
            Map<String, ?> rawValues, boolean allowReservedLibrary) {
        if (rawValues.size() > 50_000 + (allowReservedLibrary ? 1 : 0)) {
            com.nimbusds.jose.a_2.t("Backup contains more than 50000 Preference keys");
            return null;
        }
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, ?> entry : rawValues.entrySet()) {
            // With a raw or unchecked map, keys can be other types at runtime despite the declared
            // String type, so the key is tested before use.
            if (!(entry.getKey() instanceof String)) {
                com.nimbusds.jose.a_2.t("Preference key must be a string");
                return null;
            }
            String key = entry.getKey();
            if (key == null || key.isEmpty() || key.length() > 1024) {
                com.nimbusds.jose.a_2.t("Invalid Preference key");
                return null;
            }
            if ("WIDGET_NOTIFICATION_COLOR___USER_THEME_LIBRARY_BACKUP_V1".equals(key) && !allowReservedLibrary) {
                com.nimbusds.jose.a_2.t("The reserved theme library key cannot be stored in Preferences");
                return null;
            }
            Object value;
            if ("WIDGET_NOTIFICATION_COLOR___USER_THEME_LIBRARY_BACKUP_V1".equals(key)) {
                if (!(entry.getValue() instanceof String)) {
                    com.nimbusds.jose.a_2.t("The reserved theme library value must be a string");
                    return null;
                }
                checkLength(10485760, (String) entry.getValue(),
                        "Theme library JSON");
                value = entry.getValue();
            } else {
                value = entry.getValue();
                if (value instanceof String) {
                    checkLength(2 * 1024 * 1024, (String) value, "Preference " + key);
                } else if (!(value instanceof Integer) && !(value instanceof Long)
                        && !(value instanceof Float) && !(value instanceof Boolean)) {
                    if (value instanceof Set) {
                        Set<?> source = (Set<?>) value;
                        if (source.size() > 10_000) {
                            com.nimbusds.jose.a_2
                                    .t("StringSet exceeds the safe limit for key: " + key);
                            return null;
                        }
                        // Copying into a fresh set means the result never shares the caller's set
                        // object.
                        LinkedHashSet<String> safeSet = new LinkedHashSet<>();
                        for (Object item : source) {
                            if (!(item instanceof String)) {
                                com.nimbusds.jose.a_2
                                        .t("StringSet contains a non-string value for key: " + key);
                                return null;
                            }
                            checkLength(2 * 1024 * 1024, (String) item, "StringSet item");
                            safeSet.add((String) item);
                        }
                        value = safeSet;
                    } else {
                        com.nimbusds.jose.a_2.t("Unsupported Preference type for key: " + key);
                        return null;
                    }
                }
            }
            result.put(key, value);
        }
        return result;
    }

    /**
     * Reads a version 1 object of at most 10485760 chars holding at most 1000 themes. Each object
     * is converted with readTheme and the whole list is passed through validateThemes. JSON shape
     * errors, such as a missing field, become TaskStateException.
     */
    public static ArrayList<ThemeRecord> parseThemeLibrary(String json) {
        checkLength(10485760, json, "Theme library JSON");
        try {
            JSONObject root = new JSONObject(json);
            checkVersion(root);
            JSONArray rawThemes = root.getJSONArray("themes");
            if (rawThemes.length() > 1000) {
                throw new TaskStateException("Backup contains more than 1000 custom themes");
            }
            ArrayList<ThemeRecord> result = new ArrayList<>(rawThemes.length());
            for (int index = 0; index < rawThemes.length(); index++) {
                result.add(readTheme(rawThemes.getJSONObject(index)));
            }
            return validateThemes(result);
        } catch (JSONException exception) {
            throw new TaskStateException("Invalid theme library JSON", exception);
        }
    }

    /** Encodes the user-theme library; the themes are validated and sorted, so input order has no influence on the output. */
    public static String encodeThemeLibrary(List<ThemeRecord> themes) {
        // validateThemes returns a new list, so the sort below leaves the caller's list untouched.
        ArrayList<ThemeRecord> validThemes = validateThemes(themes);
        validThemes.sort(Comparator.comparing(theme -> theme.id));
        try {
            JSONObject root = new JSONObject();
            root.put("version", 1);
            JSONArray jsonThemes = new JSONArray();
            for (ThemeRecord theme : validThemes) {
                jsonThemes.put(themeToJson(theme));
            }
            root.put("themes", jsonThemes);
            return root.toString();
        } catch (JSONException exception) {
            throw new TaskStateException("Failed to encode the theme library", exception);
        }
    }

    /**
     * Writes every record field under its own key. Optional provenance and generator fields are
     * written as explicit JSON null, which readTheme maps back to Java null through isNull. The
     * JSON key is spelled sourceBuiltInRef with a capital I, unlike the Java field, and readTheme
     * reads the same spelling.
     */
    public static JSONObject themeToJson(ThemeRecord theme) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("id", theme.id);
        object.put("name", theme.name);
        object.put("payloadJson", theme.payloadJson);
        object.put("payloadVersion", theme.payloadVersion);
        object.put("payloadHash", theme.payloadHash);
        object.put("revision", theme.revision);
        object.put("origin", theme.origin);
        object.put("sourceBuiltInRef",
                theme.sourceBuiltinRef != null ? theme.sourceBuiltinRef : JSONObject.NULL);
        object.put("legacySourceTarget",
                theme.legacySourceTarget != null ? theme.legacySourceTarget : JSONObject.NULL);
        object.put("legacySourceHash",
                theme.legacySourceHash != null ? theme.legacySourceHash : JSONObject.NULL);
        object.put("generatorVersion",
                theme.generatorVersion != null ? theme.generatorVersion : JSONObject.NULL);
        object.put("generatorSeed",
                theme.generatorSeed != null ? theme.generatorSeed : JSONObject.NULL);
        object.put("createdAt", theme.createdAt);
        object.put("updatedAt", theme.updatedAt);
        return object;
    }

    /**
     * Builds a record from one JSON object with the typed getters, so a value of the wrong JSON
     * type is not coerced. The five optional fields become null when their key is missing or JSON
     * null. getLongField also accepts an Integer, because small numbers such as a revision of 3
     * are parsed as Integer.
     */
    public static ThemeRecord readTheme(JSONObject object) throws JSONException {
        return new ThemeRecord(
                getStringField(object, "id"),
                getStringField(object, "name"),
                getStringField(object, "payloadJson"),
                getIntField(object, "payloadVersion"),
                getStringField(object, "payloadHash"),
                getLongField(object, "revision"),
                getStringField(object, "origin"),
                object.isNull("sourceBuiltInRef") ? null
                        : getStringField(object, "sourceBuiltInRef"),
                object.isNull("legacySourceTarget") ? null
                        : getStringField(object, "legacySourceTarget"),
                object.isNull("legacySourceHash") ? null
                        : getStringField(object, "legacySourceHash"),
                object.isNull("generatorVersion") ? null : getIntField(object, "generatorVersion"),
                object.isNull("generatorSeed") ? null : getLongField(object, "generatorSeed"),
                getLongField(object, "createdAt"),
                getLongField(object, "updatedAt"));
    }

    /**
     * Validates every theme, not only its JSON shape.
     *
     * @return a new list with the validated themes
     */
    public static ArrayList<ThemeRecord> validateThemes(List<ThemeRecord> themes) {
        // Checking the 1000-theme cap here applies it on the encode path too, not only when a
        // library is parsed.
        if (themes.size() > 1000) {
            com.nimbusds.jose.a_2.t("Backup contains more than 1000 custom themes");
            return null;
        }
        ArrayList<ThemeRecord> result = new ArrayList<>(themes.size());
        // Both sets collect values across the whole list to catch duplicate ids and duplicate
        // legacy sources between themes.
        HashSet<String> ids = new HashSet<>();
        HashSet<String> legacySources = new HashSet<>();
        for (ThemeRecord record : themes) {
            if (record == null) {
                com.nimbusds.jose.a_2.t("Backup contains a null theme");
                return null;
            }
            String id;
            ThemeReference userReference;
            try {
                id = record.id;
                userReference = ThemeReference.ofUser(id);
            } catch (RuntimeException exception) {
                throw new TaskStateException("Invalid theme UUID", exception);
            }
            // ofUser parses the id, and comparing its identifier with the raw text requires the id
            // to be in exactly the form ofUser produces. An id that parses but is written
            // differently is refused, as is an id already seen in this list.
            if (!userReference.identifier.equals(id) || !ids.add(id)) {
                com.nimbusds.jose.a_2.t("Non-canonical or duplicate theme UUID: " + id);
                return null;
            }
            // Names must already be trimmed: " Tab" or "Tab " fails, "Tab" passes.
            if (record.name == null || !record.name.equals(record.name.trim())) {
                com.nimbusds.jose.a_2.t(
                        "Theme name is null or has leading or trailing whitespace: " + id);
                return null;
            }
            // Length is counted in code points, not UTF-16 units, so an emoji stored as a
            // surrogate pair uses one of the 60 allowed characters.
            int nameLength = record.name.codePointCount(0, record.name.length());
            if (nameLength < 1 || nameLength > 60) {
                com.nimbusds.jose.a_2.t("Theme name must contain between 1 and 60 characters: " + id);
                return null;
            }
            // The loop steps by code point so a surrogate pair is tested as one character.
            // isISOControl covers U+0000 to U+001F and U+007F to U+009F, so tabs and newlines fail
            // the name.
            for (int index = 0; index < record.name.length(); ) {
                int codePoint = record.name.codePointAt(index);
                if (Character.isISOControl(codePoint)) {
                    com.nimbusds.jose.a_2.t("Theme name contains a control character: " + id);
                    return null;
                }
                index += Character.charCount(codePoint);
            }
            // Payload text is limited to 262144 chars before it is parsed.
            checkLength(1024 * 256, record.payloadJson, "Theme payload");
            if (record.payloadVersion != 1) {
                com.nimbusds.jose.a_2
                        .t("Unsupported theme payload version: " + record.payloadVersion);
                return null;
            }
            final SeedColor payload;
            try {
                payload = ActivityHelper.parseThemePayload(record.payloadJson);
            } catch (RuntimeException exception) {
                throw new TaskStateException("Invalid theme payload: " + record.id, exception);
            }
            // The payload is parsed, then serialized and hashed again to get its canonical text
            // and hash. The stored text and hash must equal these exactly, so any textual
            // difference, such as extra spaces, or a hash that does not match fails the theme.
            final String canonicalPayload = ActivityHelper.serializeThemePayload(payload);
            final String canonicalHash = ActivityHelper.hashThemePayload(payload);
            if (!canonicalPayload.equals(record.payloadJson) || !canonicalHash.equals(record.payloadHash)) {
                com.nimbusds.jose.a_2.t(
                        "Theme payload or its SHA-256 is not canonical: " + id);
                return null;
            }
            // Revision starts at 1 and createdAt must not be negative. updatedAt may equal
            // createdAt but not come before it: createdAt 100 with updatedAt 100 passes, while
            // updatedAt 99 fails.
            if (record.revision < 1 || record.createdAt < 0 || record.updatedAt < record.createdAt) {
                com.nimbusds.jose.a_2.t("Invalid theme revision or timestamps: " + id);
                return null;
            }
            if (!KNOWN_ORIGINS.contains(record.origin)) {
                com.nimbusds.jose.a_2.t("Unknown theme origin: " + record.origin);
                return null;
            }
            if (record.sourceBuiltinRef != null) {
                try {
                    // The built-in source must parse as a reference of type 1 that BuiltInThemes
                    // recognizes. Any failure, including the IllegalArgumentException thrown here,
                    // is wrapped in TaskStateException with the theme's id.
                    final ThemeReference reference = ThemeReference.parse(record.sourceBuiltinRef);
                    if (reference.type != 1
                            || !BuiltInThemes.isBuiltIn(reference)) {
                        throw new IllegalArgumentException("Reference is not registered");
                    }
                } catch (RuntimeException exception) {
                    throw new TaskStateException(
                            "Invalid built-in theme source: " + record.id, exception);
                }
            }
            final boolean hasLegacyTarget = record.legacySourceTarget != null;
            // Legacy target and hash must be both present or both absent, and present exactly when
            // the origin is LEGACY_IMPORT.
            if (hasLegacyTarget != (record.legacySourceHash != null)) {
                com.nimbusds.jose.a_2.t("Incomplete legacy provenance for theme: " + id);
                return null;
            }
            if ("LEGACY_IMPORT".equals(record.origin) != hasLegacyTarget) {
                com.nimbusds.jose.a_2.t("Legacy provenance does not match theme origin: " + id);
                return null;
            }
            if (hasLegacyTarget) {
                ThemeTargets.validateThemeTarget(record.legacySourceTarget);
                final String hashLabel = "Legacy theme SHA-256: ".concat(id);
                // The hash must be exactly 64 lowercase hex digits; uppercase letters fail the
                // pattern.
                if (record.legacySourceHash == null || !record.legacySourceHash.matches("[0-9a-f]{64}")) {
                    com.nimbusds.jose.a_2.t("Invalid ".concat(hashLabel));
                    return null;
                }
                // Target and hash joined by a colon form the duplicate key, so two themes naming
                // the same target and hash are caught even when their ids differ.
                final String legacySource = record.legacySourceTarget + ":" + record.legacySourceHash;
                if (!legacySources.add(legacySource)) {
                    com.nimbusds.jose.a_2.t("Duplicate legacy provenance: " + legacySource);
                    return null;
                }
            }
            // Generator version and seed go together and are present exactly when the origin is
            // GENERATED. When present, the version must be at least 1.
            if ((record.generatorVersion != null) != (record.generatorSeed != null)) {
                com.nimbusds.jose.a_2.t("Invalid theme generator metadata: " + id);
                return null;
            }
            if ("GENERATED".equals(record.origin)
                    != (record.generatorVersion != null)) {
                com.nimbusds.jose.a_2.t("Invalid theme generator metadata: " + id);
                return null;
            }
            if (record.generatorVersion != null && record.generatorVersion < 1) {
                com.nimbusds.jose.a_2.t("Invalid theme generator metadata: " + id);
                return null;
            }
            // The input record itself is added; validation builds no new record.
            result.add(record);
        }
        return result;
    }

    /**
     * Reads version as an exact JSON int and compares it with 1, the only version the encoders
     * write.
     */
    public static void checkVersion(JSONObject root) throws JSONException {
        int version = getIntField(root, "version");
        if (version != 1) {
            com.nimbusds.jose.a_2
                    .t("Unsupported version: " + version + " (field: version)");
        }
    }

    /**
     * Accepts only an Integer value, so 1.5, a long-sized number or the string "1" goes to the
     * error path instead of being converted. object.get throws JSONException when the key is
     * missing.
     */
    public static int getIntField(JSONObject object, String key) throws JSONException {
        Object value = object.get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        com.nimbusds.jose.a_2.t("Field must be an int: ".concat(key));
        return 0;
    }

    /**
     * Accepts both Integer and Long, because the JSON parser uses the smaller type that fits: 5
     * arrives as an Integer, 5000000000 as a Long.
     */
    public static long getLongField(JSONObject object, String key) throws JSONException {
        Object value = object.get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Long) {
            return (Long) value;
        }
        com.nimbusds.jose.a_2.t("Field must be a long: ".concat(key));
        return 0L;
    }

    /** Rejects a JSON value that is not a string instead of coercing it into one. */
    public static String getStringField(JSONObject object, String key) throws JSONException {
        // JSON null arrives as JSONObject.NULL, not as a String, so it also takes the error path;
        // readTheme tests isNull first for its optional fields.
        Object value = object.get(key);
        if (value instanceof String) {
            return (String) value;
        }
        com.nimbusds.jose.a_2.t("Field must be a string: ".concat(key));
        return null;
    }

    /** Fails on a null value or on one longer than the maximum. */
    public static void checkLength(int maximum, String value, String label) {
        // length counts UTF-16 units, so every maximum passed here is in chars, not bytes.
        if (value == null || value.length() > maximum) {
            com.nimbusds.jose.a_2.t("Invalid value: ".concat(label));
        }
    }
}

/*
 * Immutable record of one stored theme: its id, JSON payload, payload hash, integer version and
 * update time. A null id, payload or hash throws NullPointerException naming the field, while
 * version and updatedAt take any value.
 */
package app.widget.draft;

import java.util.Objects;

public final class ThemeRecord{
    public final String themeId;
    public final String payloadJson;
    public final int version;
    public final String payloadHash;
    public final long updatedAt;
    
    public ThemeRecord(String themeId,String payloadJson,int version,
                String payloadHash,long updatedAt){
        this.themeId=Objects.requireNonNull(themeId,"ID темы не задан");
        this.payloadJson=Objects.requireNonNull(payloadJson,"Payload JSON не задан");
        this.version=version;
        this.payloadHash=Objects.requireNonNull(payloadHash,"Payload hash не задан");
        this.updatedAt=updatedAt;
    }
}

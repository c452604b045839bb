/*
 * One static, synchronized Hashtable shared process-wide; it rejects null keys and values.
 */
package app.watchface;

import java.util.Hashtable;

public abstract class PrefsCache {

   public static final Hashtable typefaces = new Hashtable();

}

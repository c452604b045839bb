/*
 * Static fields shared across the process: an entry list, lastUpdated and a ready flag.
 */
package util;

import java.util.ArrayList;

public abstract class GlobalState {
    public static ArrayList entries = new ArrayList(); 
    public static long lastUpdated; 
    public static boolean ready;
}

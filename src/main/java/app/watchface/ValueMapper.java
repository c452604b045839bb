/*
 * Maps values in streams by mode: 0 turns an Integer into a String, 1 parses a String to int, any
 * other mode returns a ThemeRecord's id.
 */
package app.watchface;

import java.util.function.Function;

import app.themes.restore.ThemeRecord;

public final class ValueMapper implements Function {

   public final int mode;

   public ValueMapper(int aMode) {
      mode = aMode;
   }

   @Override
   public final Object apply(Object o) {
      switch (mode) {
         case 0: return String.valueOf((Integer)o);
         case 1: return Integer.parseInt((String)o);
      }
      return ((ThemeRecord)o).id;
   }
}

/*
 * Orders items in one of three ways chosen by mode: modes 0 and 1 sort SEvent objects by start
 * time, and any other mode compares byte arrays. It is a raw Comparator, so items of the wrong
 * type fail with ClassCastException.
 */
package app.watchface;

import java.util.Comparator;

import laboratory27.commons.SEvent;

public final class EventComparator implements Comparator {

   public final int mode;

   public EventComparator(int aMode) { mode = aMode; }

   @Override
   public final int compare(Object l, Object r) {
      switch (mode) {
         case 0: SEvent se1_ =(SEvent ) l;
                 SEvent se2_ =(SEvent ) r;
                 long st1_ = se1_.startMillis;
                 long st2_ = se2_.startMillis;
                 // For equal starts with a nonzero-length left event, a zero-length right event
                 // sorts first, otherwise the longer one does. Example: both start at 9:00, left
                 // ends 10:00 and right 11:00, so d1 < d2, 1 is returned and the right event comes
                 // first.
                 if (st1_ == st2_ && st1_ != se1_.endMillis) {
                    if (st2_ == se2_.endMillis) return 1;
                    long d1_ = se1_.endMillis - st1_;
                    long d2_ = se2_.endMillis - st2_;
                    if (d1_ == d2_) return 0;
                    return d1_ < d2_ ? 1 : -1;
                 }
                 // A zero-length left event gives 0 against another zero-length one with the same
                 // start, otherwise -1, so it sorts ahead, mirroring the 1 returned above.
                 if (st1_ == st2_ && st2_ == se2_.endMillis) return 0;
                 return st1_ > st2_ ? 1 : -1;
         case 1: SEvent se1 =(SEvent ) l; SEvent se2 =(SEvent ) r; return Long.compare(se1.startMillis, se2.startMillis);
      }
      // Shorter arrays sort first; equal lengths compare the first differing byte as signed
      // values, so 0x80 (-128) sorts before 0x01.
      byte[] b1 = (byte[]) l, b2 = (byte[]) r;
      if (b1.length == b2.length) {
         for (int i = 0; i < b1.length; i++) {
            if (b1[i] != b2[i]) {
               return b1[i] - b2[i];
            }
         }
         return 0;
      } else {
         return b1.length - b2.length;
      }
   }
}

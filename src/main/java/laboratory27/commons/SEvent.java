/*
 * Holds one calendar event as it is drawn as a sector on the dial: its identity, colors, title,
 * account, original and current start and end times, angles, sector kind, overlap data and
 * vertical level span. The class implements Cloneable and does not override clone, so cloneObject
 * and cloneList make shallow field-by-field copies through Object.clone.
 */
package laboratory27.commons;

import java.io.Serializable;
import java.util.ArrayList;

public class SEvent implements Serializable, Cloneable {

    public static final int SECTOR_TYPE_CLASSIC = 1;
    public static final int SECTOR_TYPE_ALL_DAY = 2;
    public static final int SECTOR_TYPE_START_FLAG = 3;
    public static final int SECTOR_TYPE_END_FLAG = 4;
    public static final int SECTOR_TYPE_ALARM = 5;
    public static final int SECTOR_FLAG_TO_ALLDAY_TRANSFORMED = 1;

    public static final int SECTOR_OVERLAY_NO = 0;
    public static final int SECTOR_OVERLAY_FRONT = 1;
    public static final int SECTOR_OVERLAY_BACK = 2;

    public String id;
    public int eventColorKey;

    public int color;
    public int calendarColor;


    public int sectorType;
    public int serviceOption;

    public String title = "";
    public boolean allDay = false;
    /**
     * isOverlap compares only startMillis and endMillis, never the _origin values.
     */
    public long startMillis_origin;
    public long startMillis;
    public long endMillis_origin;
    public long endMillis;
    public float startAngle;
    public float endAngle;
    public String accountName = "";
    public String accountType = "";
    public String eventStyle = "";

    public int overlay = SECTOR_OVERLAY_NO;
    public int overlayType = SECTOR_OVERLAY_TYPE_NO;
    public int overlayNumber = 0;

    /**
     * The default span from 0 to 1000 is the only pair for which isMaxHeightSector returns true.
     */
    private int topLevel = 0;
    private int bottomLevel = 1000;
    public int eventColor;

    public static final int SECTOR_OVERLAY_TYPE_NO = 0;
    public static final int SECTOR_OVERLAY_TYPE_HALF = 1;
    public static final int SECTOR_OVERLAY_TYPE_INSIDE = 2;
    public static final int SECTOR_OVERLAY_TYPE_FULL_FRONT = 3;



    public static final SEvent newInstance() {
        var instance = new SEvent();
        instance.id = "";
        // newInstance sets title to null, unlike the "" that a plain constructor gives, so callers
        // of this factory must handle a null title.
        instance.title = null;

        instance.color = 0;
        instance.eventColor = 0;
        instance.eventColorKey = 0;
        instance.calendarColor = 0;

        instance.allDay = false;
        instance.startMillis_origin = 0;
        instance.startMillis = 0;
        instance.endMillis_origin = 0;
        instance.endMillis = 0;
        instance.startAngle = 0;
        instance.endAngle = 0;

        instance.accountName = "";
        instance.accountType = "";
        instance.eventStyle = "";

        // A plain constructor leaves sectorType at 0; only this factory defaults it to
        // SECTOR_TYPE_CLASSIC.
        instance.sectorType = SECTOR_TYPE_CLASSIC;
        instance.serviceOption = 0;

        instance.overlay = SECTOR_OVERLAY_NO;
        instance.overlayType = SECTOR_OVERLAY_TYPE_NO;
        instance.overlayNumber = 0;
        return instance;
    }


    public static SEvent cloneObject(SEvent oldObj) {
        SEvent newObj;
        try {
            // The copy is shallow: String fields are shared, which is harmless because strings are
            // immutable.
            newObj = (SEvent) oldObj.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // On failure a blank instance is returned instead of null.
            newObj = SEvent.newInstance();
        }
        return newObj;
    }

    public static ArrayList<SEvent> cloneList(ArrayList<SEvent> list) {
        // A null list throws at size(); an element whose clone failed would be skipped, so the
        // result could be shorter than the input.
        ArrayList<SEvent> ret = new ArrayList<>(list.size());
        SEvent clone;
        for (SEvent e : list) {
            try {
                clone = (SEvent) e.clone();
                ret.add(clone);
            } catch (CloneNotSupportedException cloneNotSupportedException) {
                cloneNotSupportedException.printStackTrace();
            }
        }
        return ret;
    }


    public boolean isEmpty() {
        // An event with a null or empty id counts as empty.
        return (id == null || id.isEmpty());
    }

    public int getTopLevel() {
        return topLevel;
    }
    public int getBottomLevel() {
        return bottomLevel;
    }

    public void setTopLevel(int topLevel) {
        this.topLevel = topLevel;
    }

    public void setBottomLevel(int bottomLevel) {
        this.bottomLevel = bottomLevel;
    }

    public boolean isMaxHeightSector() {
        return (getTopLevel() == 0 && getBottomLevel() == 1000);
    }

    public boolean isLocal() {
        // accountType is compared as the receiver, so a null value would throw; both the field
        // initializer and newInstance set it to "".
        return (accountType.equals("LOCAL"));
    }

    public boolean isOverlap(SEvent e) {
        // The intervals are half-open, so events that only touch do not overlap. For example,
        // 10:00–11:00 against 11:00–12:00 gives 10<12 true but 11>11 false, so the result is
        // false.
        return (startMillis < e.endMillis && endMillis > e.startMillis);
    }
}

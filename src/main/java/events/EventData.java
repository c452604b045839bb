package events;

import java.util.ArrayList;

/** Event lists received from the phone: the day's list and the wider (offset) list. */
public abstract class EventData {
    public static ArrayList events24 = new ArrayList();
    public static ArrayList events72 = new ArrayList();
}

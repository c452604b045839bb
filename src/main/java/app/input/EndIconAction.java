package app.input;

/** What a text field's end icon does when tapped. */
public interface EndIconAction {
    void perform();
}

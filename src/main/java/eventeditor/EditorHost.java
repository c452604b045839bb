package eventeditor;

/** The editor sheet as its behavior sees it: asked before the sheet is swiped away. */
public interface EditorHost {
    boolean confirmDiscardChanges();
}

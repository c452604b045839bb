package drafts;

/** The editor's draft as the dial's touch handler sees it. */
public interface DraftSource {
    boolean isDraftAt(long id);

    long getCurrentDraftId();

    boolean isDraftReady();
}

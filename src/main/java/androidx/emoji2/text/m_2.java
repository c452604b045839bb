package androidx.emoji2.text;

/** App code left by the shrinker: the do-nothing runnables that stand in a field until real work is set (kinds 7-10). */
public final class m_2 implements Runnable {
    public final int a;

    public m_2(int kind) {
        this.a = kind;
    }

    @Override
    public void run() {
        // placeholder: nothing is pending yet
    }
}

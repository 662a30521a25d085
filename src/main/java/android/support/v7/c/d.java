package android.support.v7.c;

public final class d {
    public static final int Base_CardView = 2131296404;
    public static final int CardView;
    public static final int CardView_Dark = 2131296446;
    public static final int CardView_Light = 2131296447;

    static {
        // Assigned in the static block, so unlike its siblings it is not a compile-time constant
        // and is not inlined into callers.
        CardView = 2131296391;
    }
}

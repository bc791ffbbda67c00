package air.com.leworld.torvavio.mi;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

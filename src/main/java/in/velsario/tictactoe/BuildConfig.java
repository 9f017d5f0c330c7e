package in.velsario.tictactoe;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

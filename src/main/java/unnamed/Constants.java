package unnamed;

public final class Constants {
    public static final int VALUE = 0;
}

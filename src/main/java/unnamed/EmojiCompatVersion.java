package unnamed;

public final class EmojiCompatVersion {
    public static int version;
}

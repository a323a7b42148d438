// Stand-in for androidx.emoji 1.x, used because no registry serves it.
package androidx.emoji.text;

/**
 * Emoji are drawn by the platform's own font: no font is fetched, so init only makes the one
 * instance and nothing else is needed before text with emoji is shown.
 */
public class EmojiCompat {
    private static EmojiCompat sInstance;

    private EmojiCompat() {
    }

    /**
     * Config is ignored; androidx loads the font through it.
     */
    public static synchronized EmojiCompat init(Config config) {
        if (sInstance == null) {
            sInstance = new EmojiCompat();
        }
        return sInstance;
    }

    public abstract static class Config {
    }
}

// Stand-in for the emojicon library (io.github.rockerhieu.emojicon), used because the served jar is built on the pre-AndroidX support library.
package io.github.rockerhieu.emojicon.emoji;

/** One emoji, as the text that shows it. */
public class Emojicon {
    private final String mEmoji;

    public Emojicon(int codePoint) {
        mEmoji = new String(Character.toChars(codePoint));
    }

    public String getEmoji() {
        return mEmoji;
    }
}

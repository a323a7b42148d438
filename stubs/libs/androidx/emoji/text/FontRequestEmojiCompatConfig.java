// Stand-in for androidx.emoji 1.x, used because no registry serves it.
package androidx.emoji.text;

import android.content.Context;

import androidx.core.provider.FontRequest;

/** The font request is not sent: the platform font draws the emoji (see EmojiCompat). */
public class FontRequestEmojiCompatConfig extends EmojiCompat.Config {
    public FontRequestEmojiCompatConfig(Context context, FontRequest request) {
    }
}

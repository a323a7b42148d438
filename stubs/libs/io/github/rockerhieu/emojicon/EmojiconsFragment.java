// Stand-in for the emojicon library (io.github.rockerhieu.emojicon), used because the served jar is built on the pre-AndroidX support library.
package io.github.rockerhieu.emojicon;

import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.text.BreakIterator;

/**
 * The emoji grid under a backspace button. The button is reported to the hosting activity when it
 * is a listener; input and backspace then edit the text field.
 */
public class EmojiconsFragment extends EmojiconGridFragment {

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is one grid and a backspace that acts once per press, unlike the library's
        // category tabs and a backspace that repeats while held.
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        Button backspace = new Button(inflater.getContext());
        backspace.setText("\u232B");
        backspace.setOnClickListener(v -> {
            if (getActivity() instanceof OnEmojiconBackspaceClickedListener) {
                ((OnEmojiconBackspaceClickedListener) getActivity()).onEmojiconBackspaceClicked(v);
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.END;
        layout.addView(backspace, buttonParams);
        layout.addView(super.onCreateView(inflater, layout, savedInstanceState),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return layout;
    }

    /** Replaces the selection, or inserts at the cursor (at the end when there is none). */
    public static void input(EditText editText, Emojicon emojicon) {
        // A null field or emoji throws here, while the library just returns.
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0 || end < 0) {
            start = end = text.length();
        }
        text.replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** Deletes the selection, or the whole character (emoji included) before the cursor. */
    public static void backspace(EditText editText) {
        // The text is edited directly, unlike the library, which sends a delete key event to the
        // field.
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0 || end < 0) {
            start = end = text.length();
        }
        if (start == end) {
            if (end == 0) {
                return;
            }
            BreakIterator characters = BreakIterator.getCharacterInstance();
            characters.setText(text.toString());
            start = characters.preceding(end);
        }
        text.delete(Math.min(start, end), Math.max(start, end));
    }
}

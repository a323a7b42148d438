// Stand-in for the emojicon library (io.github.rockerhieu.emojicon), used because the served jar is built on the pre-AndroidX support library.
package io.github.rockerhieu.emojicon;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

/** A grid of emoji; a click is reported to the hosting activity when it is a listener. */
public class EmojiconGridFragment extends Fragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    /** Hands, hearts and signs shown after the faces block (U+1F600 to U+1F64F). */
    private static final int[] EXTRA = {0x1F44D, 0x1F44E, 0x1F44F, 0x1F44B, 0x1F4AA, 0x2764, 0x1F494,
            0x1F389, 0x1F525, 0x2B50, 0x2705, 0x274C, 0x1F4A4, 0x1F4AF};

    private static List<Emojicon> emojicons() {
        List<Emojicon> list = new ArrayList<>();
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            list.add(new Emojicon(codePoint));
        }
        for (int codePoint : EXTRA) {
            list.add(new Emojicon(codePoint));
        }
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth((int) (48 * getResources().getDisplayMetrics().density));
        // The same fixed set is always shown, unlike the library's grid, which shows the emoji
        // passed to it as arguments.
        final List<Emojicon> emojicons = emojicons();
        grid.setAdapter(new ArrayAdapter<Emojicon>(inflater.getContext(), 0, emojicons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                view.setText(getItem(position).getEmoji());
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (getActivity() instanceof OnEmojiconClickedListener) {
                ((OnEmojiconClickedListener) getActivity()).onEmojiconClicked(emojicons.get(position));
            }
        });
        return grid;
    }
}

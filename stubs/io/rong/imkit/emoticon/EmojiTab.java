// Stand-in for the RongCloud IM kit's emoji tab (io.rong.imkit.emoticon), which is not served: a
// plain grid of a few emoji; a tap inserts the emoji into the focused text field.
package io.rong.imkit.emoticon;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

public class EmojiTab {
    private static final String[] EMOJI = {"😀", "😁", "😂", "😊", "😍", "😘", "😜", "😎", "😢", "😡", "👍", "👏", "🙏", "💪", "🌹", "🎉"};

    public View obtainTabPager(final Context context) {
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, EMOJI));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (context instanceof Activity && ((Activity) context).getCurrentFocus() instanceof EditText) {
                ((EditText) ((Activity) context).getCurrentFocus()).getText().append(EMOJI[position]);
            }
        });
        return grid;
    }
}

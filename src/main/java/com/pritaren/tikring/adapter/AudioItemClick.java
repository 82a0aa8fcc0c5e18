/*
 * Callback for AudioAdapter rows: one method receives every control tap, together with that row's
 * seek bar and position.
 */
package com.pritaren.tikring.adapter;

import android.view.View;
import android.widget.SeekBar;

public interface AudioItemClick {
    /**
     * view is the tapped control of the row at position; seekBar is that row's seek bar.
     */
    void clickItem(View view, SeekBar seekBar, int position);
}

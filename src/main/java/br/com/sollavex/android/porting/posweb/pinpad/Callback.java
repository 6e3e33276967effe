/*
 * Turns a menu choice into the Task's result: layout 13 stores -1, while any other layout shows a
 * toast naming the trimmed option and stores its index; either way the waiting latch is released.
 */
package br.com.sollavex.android.porting.posweb.pinpad;

import com.sylefen.pwhal.common.util.MenuDialog;

class Callback implements MenuDialog.OnOptionSelectedListener {
    final Task task;

    Callback(Task task) {
        this.task = task;
    }

    @Override
    public void onOptionSelected(int layout, int code) {
        if (layout == 13)
            task.result.set(-1);
        else {
            task.itemSelector.showToast(task.options[code].trim());
            task.result.set(code + 0);
        }
        task.latch.countDown();
    }
}

/*
 * Runs on the main thread, posted by ItemSelector.selectItem, to build and show the choice dialog.
 * The dialog's listener is a Callback holding this Task, so the result, options, latch and
 * ItemSelector stored here are shared by all three. The dialog is placed in menuRef before show so
 * that the waiting caller can dismiss it.
 */
package br.com.sollavex.android.porting.posweb.pinpad;

import com.sylefen.pwhal.common.util.MenuDialog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

class Task implements Runnable {
    final ItemSelector itemSelector;
    final AtomicReference result;
    final String[] options;
    final CountDownLatch latch;
    final AtomicReference menuRef;
    final String title;

    Task(ItemSelector itemSelector, AtomicReference result,
         String[] options, CountDownLatch latch, AtomicReference menuRef, String titlek) {
        this.itemSelector = itemSelector;
        this.result = result;
        this.options = options;
        this.latch = latch;
        this.menuRef = menuRef;
        this.title = titlek;
    }

    @Override
    public void run() {
        MenuDialog.OnOptionSelectedListener listener = new Callback(this);
        menuRef.set(new MenuDialog(itemSelector.context, options, listener));
        ((MenuDialog) menuRef.get()).setTitle(title);
        ((MenuDialog) menuRef.get()).show();
    }
}

/*
 * Shows short toast messages and text placed at a given line and column.
 */
package br.com.sollavex.android.porting.posweb;

public interface TextDisplay {
    void showToast(String message);
    void displayTextAt(int line, int col, String text);
}

/*
 * Java object setter that can also release the connection it holds.
 */
package br.com.sollavex.android.porting.posweb;

public interface ReleasableConnection extends JavaObjectSetter {

    void releaseConnection();
}

/*
 * Lets callers hand a single Java object to the implementation, with no name.
 */
package br.com.sollavex.android.porting.posweb;

public interface JavaObjectSetter {
    void setJavaObj(Object obj);
}

/*
 * Lets callers register a Java object under a name with the implementation.
 */
package br.com.sollavex.android.porting.posweb;

public interface JavaObjectBridge {

	public void setJavaObj(String name, Object jobj);
}

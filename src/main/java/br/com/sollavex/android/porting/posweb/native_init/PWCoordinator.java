package br.com.sollavex.android.porting.posweb.native_init;

/**
 * PWCoordinator hands named Java objects over to native code.
 */
public class PWCoordinator {

    /**
     * This method is used to expose a Java object to native code.
     *
     * @param objName - name with which the object is bound on the native side.
     * @param obj     - object to access
     */
    public native void setJavaObj(String objName, Object obj);
}

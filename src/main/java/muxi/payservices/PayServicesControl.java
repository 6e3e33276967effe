/*
 * Joins the permission check and cached values with a call that stops the service.
 */
package muxi.payservices;

public interface PayServicesControl extends PermissionChecker, CacheStore  {
    void stopService();
}

/*
 * A single check of whether the app holds every permission it needs.
 */
package muxi.payservices;

public interface PermissionChecker {
    boolean hasPermissions();
}

/*
 * Static setters that assign each injectable field of a MuxiPayServices instance; the class must
 * stay in this package because those fields are package-private.
 */
package muxi.payservices;

import muxi.payservices.remote.RemoterService;

/**
 * Injecao de dependencias utilizando o dagger
 */

public final class MuxiPayServices_MembersInjector {

    public static void injectControl(MuxiPayServices instance, PayServicesControl control) {
        instance.control = control;
    }

    public static void injectNotificationHelper(MuxiPayServices instance, PermissionNotifier notificationHelper) {
        instance.notificationHelper = notificationHelper;
    }

    public static void injectRemoterService(MuxiPayServices instance, RemoterService api) {
        instance.api = api;
    }

}

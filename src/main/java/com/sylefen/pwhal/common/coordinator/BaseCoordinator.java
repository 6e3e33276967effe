package com.sylefen.pwhal.common.coordinator;

/**
 * Abstract root class coordinator
 */

public abstract class BaseCoordinator {

    /**
     * Plataform name
     */
    String platName;


    /**
     * Get the platform name
     *
     * @return the platform name
     */
    public String getPlatName() {
        // Null until a subclass constructor assigns it; BluetoothCoordinator does not extend this
        // class and has no platform name.
        return platName;
    }

}

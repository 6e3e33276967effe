package com.sylefen.pwhal.common.coordinator;

import com.sylefen.pwhal.common.model.PinPadResult;

/**
 * All rules of coordinators
 */
public interface CoordinatorContract {


    /*
     * Contracts specifications
     */
    interface Native {

        /**
         * Gives the native layer the Java object it calls back into; every coordinator calls this
         * from its constructor.
         */
        void setJavaObj(Object javaObj);

    }


    /**
     * Enumerator to inform about Alignment of the strings printed
     */
    public enum Alignment {
        /**
         * Horizontal placement for printed strings.
         */
        LEFT, CENTER, RIGHT
    }



    interface NativePrinter extends Native { }


    interface NativeSystemInfo extends Native { }


    interface NativeBluetooth extends Native { }


    interface NativeContactless  extends  Native {}


    interface NativeSmartcard extends Native { }


    interface NativeSystemFunctions extends  Native { }


    interface NativePPFunctions extends Native { }


    interface NativeScanner extends Native { }


    /**
     * Native event bridge that also receives key, magnetic, smart card and touch callbacks, so
     * events go from Java into native code.
     */
    interface NativeEvent extends Native , Hal.Event.CallBack{ }


    interface NativeNetwork extends Native { }


    /**
     * File and storage access used by the native layer
     */
    interface JavaIo {

        /**
         * File and storage operations exposed to native code; handles are ints, and read, write
         * and seek return longs.
         */
        String PWC_REDIR_FILE(String path);

        String getBaseDir();

        String getExternalStorageDir();

        int pwcFileClose(int handle);

        int pwcFileExists(String path);

        void pwcFileFindClose(int handle);

        int pwcFileFindFirst(String pattern, byte[] result);

        int pwcFileFindNext(int handle, byte[] result);

        int pwcFileGetLastError();

        long pwcFileGetLength(int handle);

        int pwcFileIsValidHandle(int handle);

        int pwcFileOpen(String path, int mode);

        long pwcFileRead(int handle, byte[] buffer, int length);

        int pwcFileRemove(String path);

        int pwcFileRename(String oldPath, String newPath);

        long pwcFileSeek(int handle, int offset, int origin);

        long pwcFileSpaceAvail(int drive);

        long pwcFileTotalSpace(int drive);

        long pwcFileWrite(int handle, byte[] buffer, long length);

        int pwcHasRam();

        int pwcRedirGetDrive(String path, char drive);

        void setBaseDir(String baseDir);

        void setExternalStorageDir(String externalStorageDir);
    }




    /** SystemFuction Contract. Defines the API of sytem functions
     */
    interface SystemFunctions extends Hal.SystemFunctions {

        /**
         * Starts the process of shut down of the system, closes all library interfaces and internal listeners.
         */
        void shutdown();

        /**
         *  Starts the restart of the system, closes all library interfaces and internal listeners.
         */
        void restart();

        /**
         *  Plays a sound that indicates a correct operation.
         */
        void normalTone();

        /**
         *  Plays a sound that indicates a incorrect operation.
         */
        void errorTone();

        /**
         *  Plays a long sound that indicates a correct operation.
         */
        void longTone();

        /**
         *  Turns the peripheral light on.
         *
         * @return 0 if correct, -1 if error
         */
        short turnLightOn();


        /**
         *  Turns the peripheral light off.
         *
         * @return 0 if correct, -1 if error
         */
        short turnLightOff();

    }



    /**
     * SystemInfo Contract. Defines the API of system information
     */
    interface SystemInfo extends Hal.SystemInfo {

        /**
         * Gets the accumulated size of the heap
         *
         * @return The heap size
         */
        long getHeapSize();

        /**
         * Get the total ram size
         *
         * @return The total ram size
         */
        long getRamSize();

        /**
         * Get the accumulated size of stack size
         *
         * @return The stack size
         */
        long getStackSize();

        /**
         * Gets the accumulated size of flash memory
         *
         * @return The flash size
         */
        long getFlashSize();

        /**
         * Get the version of parameters
         *
         * @return The version of the parameter
         */
        long getGroup();

        /**
         * Gets the application name
         *
         * @return The application name
         */
        String getApplicationName();

        /**
         * Gets the operating system name and version
         *
         * @return The operating system name and version
         */
        String getOsNameVersion();

        /**
         * Gets the smartphone model name
         *
         * @return The smartphone model name
         */
        String getModelSmartphone();

        /**
         * Get the size of the internal memory
         * @return The internal memory size
         */
        long getInternalMemorySize();

        /**
         * Get the connection state
         * @return The connection state
         */
        int getConnectionStat();

        /**
         * Get the platform terminal id
         * @return The platform terminal id
         */
        String getPTID();

        /**
         * Verify whether the device has a battery
         * @return Has battery flag ("0" if correct, "-1" or "-2 if error")
         */
        long hasBattery();
    }


    /**
     * Pin pad contract. Adds methods to the Hal pin pad interface
     */
    interface PinPadInterface extends Hal.PinPadInterface {


        /**
         * Verify if the pin pad is present.
         * @return the status code (see useful enum StatusCodes for contacs error checking)
         */
        int checkPresence();


        /**
         * Cancels the card reading.
         * @return the result of the cancellation
         */
        boolean cancelGetCard();


        /**
         * Encrypts the content of input data using 3DES. The 3DES key is fixed loaded on
         * the same time as the injection of passwords is done.
         * @param arg String to be encrypted
         * @return ItStatus code, encrypted message and KSN from DUKPT Key
         */
        PinPadResult encryptBufferEnhanced(String arg);



        /**
         * Gets the time stamp.
         * @return a PinPadResult containing the time stamp
         */
        PinPadResult  getTimeStamp();




        /**
         * Check presence of smartcard.
         * @return the status code (see useful enum StatusCodes  for contacs error checking)
         */
        int  waitCardInsertion();




        /**
         * Gets the time stamp.
         * @param arg the parameters
         * @return a PinPadResult containing all informations
         */
        PinPadResult getTimeStampEx(String arg);

    }





    /**
     * Network contract
     */
    interface Network extends Hal.Network {
    }



    /**
     * Interface for the bluetooth working Hal listener
     */
    interface BluetoothListener {


        /**
         * Starts the listening for bluetooth working
         *
         * @param applicationMILI Time in miliseconds to be displayed
         * @param applicationSEG  Time in seconds to be displayed
         * @param err             Received error code, if "0" it means that the time is running.
         */
        void onStartBluetoothAlert(int applicationMILI, int applicationSEG, int err);


        /**
         * Stops the listening for bluetooth working
         */
        void onStopBluetoothAlert();

    }


    /**
     * Interface for the bluetooth Hal layer
     */
    interface Bluetooth {


        /**
         *  Writes one byte
         *
         * @param hdl file descriptor (see HAL Bluetooth open)
         * @param charBuffer data (one byte)
         *
         * @return api error codes (see HAL api error codes)
         */
        int putChar(long hdl, byte charBuffer);

        /**
         * Reads data
         *
         * @param hdl file descriptor (see HAL Bluetooth open)
         * @param msgReceived Received message pointer
         * @param sizemsgReceived Received message size
         *
         * @return api error codes (see HAL api error codes)
         */
        int read(long hdl, byte[] msgReceived, int sizemsgReceived);

        /**
         * Reads data with a timeout
         *
         * @param hdl file descriptor (see HAL Bluetooth open)
         * @param msgReceived Received message pointer
         * @param sizemsgReceived Received message size
         *
         * @return api error codes (see HAL api error codes)
         */
        int readEx(long hdl, byte[] msgReceived, int sizemsgReceived, long applicationSEGTimeOut);

        /**
         * Writes data
         *
         * @param hdl file descriptor (see HAL Bluetooth open)
         * @param msgSended Sended message pointer
         * @param sizemsgSended Sended message size
         *
         * @return api error codes (see HAL api error codes)
         */
        int write(long hdl, byte[] msgSended, int sizemsgSended);


        /**
         * Writes data with a timeout
         *
         * @param hdl file descriptor (see HAL Bluetooth open)
         * @param msgSended Sended message pointer
         * @param sizemsgSended Sended message size
         *
         * @return api error codes (see HAL api error codes)
         */
        int writeEx(long hdl, byte[] msgSended, int sizemsgSended, short applicationSEGTimeOut);


        /**
         * verifies if there is a char
         */
        int hasData(long hdl);

        /**
         * Low-level byte and connection calls for the handle returned by open.
         */
        short clearCommBuffer(long hdl);


        short getChar(long hdl);

        int close(long hdl);


        /**
         * Returns the handle that every other method in this interface takes as hdl.
         */
        long open(byte type, String mac);


        int isEnable();


        void setBluetoothListener(BluetoothListener stt);

        void setBluetoothAdress(String bluetoothAddress);


    }


    /**
     * Specialist for events
     */
    interface NFCListener {


        void onNFCEvent();
    }


    /**
     * Interface for the contactless Hal layer
     */
    interface Contactless extends Hal.Contactless {


        void setNfcListener(NFCListener nfcServiceConnectionListener);


    }




    interface Constants{

        /**
         * Key name, not a value; code that looks it up must use this exact string.
         */
        String IS_NEW_PRM = "isNewPrm";

        /**
         * Identifiers for the dialogs shown for pin pad connection states over Bluetooth.
         */
        enum BluetoothConnection {

            /**
             * The Constant DIALOG_ICC_CREATE.
             */
            ICC_DIALOG_CREATE,

            /**
             * The Constant DIALOG_ICC_ERR.
             */
            ICC_DIALOG_ERR,

            /**
             * The Constant DIALOG_ICC_NO_PP_FOUND.
             */
            ICC_DIALOG_NO_PP_FOUND,

            /**
             * Error In PinPad Conection In a Bluetooth Connection
             */
            ICC_DIALOG_ERROR_CONN_ACTIVE_PP
        }
    }





    /**
     * Create interface APIVersion NFC Actions
     */
    interface INFC_Actions {


        /**
         * The Interface ICommonNfcMoreMethods.
         */
        interface APIVersionNfcMethods {


            /**
             * Open nfc.
             */
            public boolean openNFC();


            /**
             * Close nfc.
             */
            public void closeNFC();


        }
    }


}

/*
 * Contract for saving and reading back a pwdata path and a merchant ID.
 */
package muxi.payservices;

public interface CacheStore {
    void setPwDataPath(String pwDataBinPath);
    String getPwDataPath();

    void setMerchantId(String merchantId);
    String getMerchantId();
}

/*
 * Holds connection and merchant settings as mutable strings; the constructor sets a fixed default
 * host and port, and the other fields start as empty strings.
 */
package muxi.payservices.bridge;

public class ConnectionConfig {
 private String terminalId = "";
 private String serialNumber = "";
 private String port = "";
 private String merchantId = "";
 private String host = "";

 public ConnectionConfig() {
  configure("gateway.example","31607");
 }

 private void configure(String host, String port) {
  setHost(host);
  setPort(port);
 }

 public String getTerminalId() {
  return terminalId;
 }

 public void setTerminalId(String terminalId) {
  this.terminalId = terminalId;
 }

 public String getSerialNumber() {
  return serialNumber;
 }

 public void setMerchantId(String merchantId) {
  this.merchantId = merchantId;
 }

 public String getMerchantIdTrimmed() {
        // Strips leading zeros but keeps at least one character, because the lookahead stops the
        // match before the end: "000120" gives "120", "0000" gives "0", and "" stays "".
        return this.merchantId.replaceFirst("^0+(?!$)", "");
 }

 public void setPort(String strPort) {
  port = strPort;
 }

 public String getPort() {
  return this.port;
 }

 public void setHost(String strHost) {
  this.host = strHost;
 }

 public String getHost() {
  return this.host;
 }
}

/*
 * Builds the JSON body for AuthApi.validateSecurity. Callers fill token, verb, client IPs,
 * endpoint and product through setters, and Gson serializes the five fields under their annotated
 * names.
 */
package muxi.payservices.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SecurityValidationRequest {

    @Expose
    @SerializedName("token")
    private  String token;

    @Expose
    @SerializedName("verb")
    private  String verb;

    @Expose
    @SerializedName("clientIps")
    private  List<String> clientIps;

    @Expose
    @SerializedName("endpoint")
    private  String endpoint;

    @Expose
    @SerializedName("product")
    private  String product;



    /**
     * Fills the "endpoint" key; the capital P in the method name has no effect on the serialized
     * key.
     */
    public void setEndPoint(String s) {
        endpoint = s;
    }

    public void setClientIps(List<String> s) {
        clientIps = s;
    }

    public void setProduct(String s) {
        product = s;
    }

    public void setToken(String s) {
        token = s;
    }

    public void setVerb(String verb) {
        this.verb = verb;
    }



    @Override
    public String toString() {
        return "{"
                +"\"token\"=\""  + token + '\"' +
                ", \"verb\"=\"" + verb+ '\"' +
                ", \"clientIps\"=" + clientIps +
                ", \"endpoint\"=\"" + endpoint + '\"' +
                ", \"product\"=\"" + product + '\"' +
                '}';
    }
}

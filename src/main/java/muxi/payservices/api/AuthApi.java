/*
 * Declares the Retrofit calls to the authentication service: a GET to a caller-supplied URL that
 * lists objects, and a POST that validates a token. Both decode JSON into the api model classes.
 */
package muxi.payservices.api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface AuthApi {
    @Headers("Content-Type: application/json;charset=UTF-8")
    @GET
    Call<ObjectListResponse> fetchObjects(@Header("Authorization") String authoriz,  @Url String organization);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("security_validation")
    Call<TokenValidationResult> validateSecurity(@Body SecurityValidationRequest validationRequest);

}

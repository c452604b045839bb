/* The platform's legacy Apache HTTP type (absent from Robolectric's android-all), for Volley's bytecode to verify. */
package org.apache.http;

public interface HttpResponse {
}

/** Stand-in for the LeChange open SDK (not served by any registry): base of the cloud API request beans. */
package com.lechange.opensdk.api.client;

public class BaseRequest {
}

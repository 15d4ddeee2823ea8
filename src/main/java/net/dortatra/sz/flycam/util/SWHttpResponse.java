package net.dortatra.sz.flycam.util;

/**
 * A reply of the flycam service: the HTTP status (0 when there was no reply) and the service's
 * error code (0 = done).
 */
public class SWHttpResponse {
	public int statusCode;
	public int errorCode = -1;
}

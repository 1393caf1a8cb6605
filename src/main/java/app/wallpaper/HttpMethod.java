/*
 * Chooses how HttpRequest.execute builds the request and whether params are sent.
 */
package app.wallpaper;

public enum HttpMethod {
    GET, POST, DELETE, MULTIPART
}

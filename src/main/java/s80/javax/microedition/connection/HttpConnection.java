/*
 * HTTP-style resource connection that gives status code constants, request setup through a method
 * and properties, and response accessors for the code, message, dates and headers, looked up by
 * name or by index.
 */
package s80.javax.microedition.connection;

import java.io.IOException;

public interface HttpConnection extends Resource
{

    public static final String CONTENT_TYPE_HEADER = "";
    public static final String CONTENT_LENGTH_HEADER = "";
    public static final String ENCODING_HEADER = "";
    /**
     * 2xx codes are success statuses, numbered as in standard HTTP.
     */
    public static final int STATUS_OK = 200;
    public static final int STATUS_CREATED = 201;
    public static final int STATUS_ACCEPTED = 202;
    public static final int STATUS_NON_AUTHORITATIVE = 203;
    public static final int STATUS_NO_CONTENT = 204;
    public static final int STATUS_RESET_CONTENT = 205;
    public static final int STATUS_PARTIAL_CONTENT = 206;
    /**
     * 3xx redirection codes; 306 is not defined here.
     */
    public static final int STATUS_MULTIPLE_CHOICES = 300;
    public static final int STATUS_MOVED_PERMANENTLY = 301;
    public static final int STATUS_FOUND = 302;
    public static final int STATUS_SEE_OTHER = 303;
    public static final int STATUS_NOT_MODIFIED = 304;
    public static final int STATUS_USE_PROXY = 305;
    public static final int STATUS_TEMPORARY_REDIRECT = 307;
    /**
     * 4xx client error codes, 400 through 417.
     */
    public static final int STATUS_BAD_REQUEST = 400;
    public static final int STATUS_UNAUTHORIZED = 401;
    public static final int STATUS_PAYMENT_REQUIRED = 402;
    public static final int STATUS_FORBIDDEN = 403;
    public static final int STATUS_NOT_FOUND = 404;
    public static final int STATUS_METHOD_NOT_ALLOWED = 405;
    public static final int STATUS_NOT_ACCEPTABLE = 406;
    public static final int STATUS_PROXY_AUTH_REQUIRED = 407;
    public static final int STATUS_REQUEST_TIMEOUT = 408;
    public static final int STATUS_CONFLICT = 409;
    public static final int STATUS_GONE = 410;
    public static final int STATUS_LENGTH_REQUIRED = 411;
    public static final int STATUS_PRECONDITION_FAILED = 412;
    public static final int STATUS_REQUEST_TOO_LARGE = 413;
    public static final int STATUS_URI_TOO_LONG = 414;
    public static final int STATUS_UNSUPPORTED_MEDIA_TYPE = 415;
    public static final int STATUS_RANGE_NOT_SATISFIABLE = 416;
    public static final int STATUS_EXPECTATION_FAILED = 417;
    /**
     * 5xx server error codes, 500 through 505.
     */
    public static final int STATUS_INTERNAL_ERROR = 500;
    public static final int STATUS_NOT_IMPLEMENTED = 501;
    public static final int STATUS_BAD_GATEWAY = 502;
    public static final int STATUS_SERVICE_UNAVAILABLE = 503;
    public static final int STATUS_GATEWAY_TIMEOUT = 504;
    public static final int STATUS_HTTP_VERSION_NOT_SUPPORTED = 505;

    public abstract String getMethod();

    public abstract String getRequestUri();

    public abstract String getResponseMessage();

    public abstract String getHost();

    public abstract String getFile();

    public abstract String getRef();

    /**
     * Returns the numeric status as an int, for comparison with the STATUS_ constants above.
     */
    public abstract int getResponseCode();

    public abstract String getReason();

    /**
     * Request setters declare IOException, unlike the plain getters above.
     */
    public abstract void setRequestMethod(String s)
        throws IOException;

    public abstract String getHeaderField(String s);

    public abstract void setRequestProperty(String s, String s1)
        throws IOException;

    public abstract int getPort()
        throws IOException;

    public abstract String readString()
        throws IOException;

    /**
     * Date-valued accessors return long values rather than date objects.
     */
    public abstract long getDate()
        throws IOException;

    public abstract long getLastModified()
        throws IOException;

    public abstract long getExpiration()
        throws IOException;

    public abstract String getHeaderFieldKey(String s)
        throws IOException;

    /**
     * The typed header reads take a second argument of the same type as their result.
     */
    public abstract int getHeaderFieldInt(String s, int i)
        throws IOException;

    public abstract long getHeaderFieldDate(String s, long l)
        throws IOException;

    /**
     * The index-based pair lets callers walk the headers by position, reading the name and value
     * at the same index.
     */
    public abstract String getHeaderFieldName(int i)
        throws IOException;

    public abstract String getHeaderFieldValue(int i)
        throws IOException;
}

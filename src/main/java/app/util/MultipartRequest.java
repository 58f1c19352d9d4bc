/*
 * Volley POST request that uploads text form fields and an optional file as multipart/form-data,
 * and hands the response body, decoded as UTF-8, to the listener. The constructor keeps the fields
 * and file, and picks a random boundary. getBody writes one text part per field, then the file
 * part if the file is an existing regular file, then the closing boundary.
 */
package app.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MultipartRequest extends Request<String> {
    private final Response.Listener<String> listener;
    private final Map<String, String> headers = new HashMap<>();
    private final String fieldName;
    private final File file;
    private final String contentType;
    private final String boundary;

    public MultipartRequest(String url,
                            Map<String, String> formData,
                            String fieldName,
                            File file,
                            String contentType,
                            Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        if (formData != null) {
            // These entries go into the body as text parts through getBody.
            headers.putAll(formData);
        }
        this.fieldName = fieldName;
        this.file = file;
        // A null type falls back to the generic binary type "application/octet-stream".
        this.contentType = contentType == null ? "application/octet-stream" : contentType;
        this.listener = listener;
        // A new UUID for each request, with dashes removed, so 32 hex characters follow the
        // prefix.
        this.boundary = "----AndroidFormBoundary" + UUID.randomUUID().toString().replace("-", "");
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                writeTextPart(bos, entry.getKey(), entry.getValue());
            }
            if (file != null && file.exists() && file.isFile()) {
                writeFilePart(bos, fieldName, file, contentType);
            }
            // The final delimiter carries a trailing "--" to close the multipart body.
            bos.write(("--" + boundary + "--\r\n").getBytes());
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Each part is delimiter, disposition, content type, blank line, value and CRLF; a null value
     * is sent as empty text.
     */
    private void writeTextPart(ByteArrayOutputStream bos, String name, String value) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n");
        sb.append("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
        sb.append(value == null ? "" : value).append("\r\n");
        bos.write(sb.toString().getBytes("UTF-8"));
    }

    /**
     * The file is copied in 8192-byte chunks, and its name goes into the filename attribute
     * unchanged.
     */
    private void writeFilePart(ByteArrayOutputStream bos, String name, File file, String partContentType) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(name)
          .append("\"; filename=\"").append(file.getName()).append("\"\r\n");
        sb.append("Content-Type: ").append(partContentType).append("\r\n\r\n");
        bos.write(sb.toString().getBytes("UTF-8"));
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            // This CRLF ends the file data before the next delimiter.
            bos.write("\r\n".getBytes());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignore) {}
            }
        }
    }

    @Override
    protected boolean useFrameworkEncryption() {
        return false;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch is not
            // expected to run.
            String parsed = new String(response.data, "utf-8");
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new com.android.volley.ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        // Needs a non-null listener, since it is called without a check.
        listener.onResponse(response);
    }
}

package unnamed;

/**
 * Value holder for a fetched response; url and body must be non-null, because equals and hashCode
 * call methods on them.
 */
public final class Response {
    public final String url;
    public final String body;
    public final String etag;
    public final String lastModified;
    public final boolean notModified;
    
    public Response(final String url, final String body, final String etag, final String lastModified, final boolean notModified) { this.url = url; this.body = body; this.etag = etag; this.lastModified = lastModified; this.notModified = notModified; }
    
    /**
     * etag and lastModified may be null and are compared null-safely; two nulls count as equal.
     */
    @Override public final boolean equals(final Object o) {
            if (this != o) { if (o instanceof Response) { final Response other = (Response)o; if (this.url.equals(other.url)) { if (this.body.equals(other.body)) { if (java.util.Objects.equals(this.etag, other.etag)) { if (java.util.Objects.equals(this.lastModified, other.lastModified)) { if (this.notModified == other.notModified) { return true; } } } } } } return false; } return true;
        } @Override public final int hashCode() { int afterUrl = this.url.hashCode() * 31; int afterBody = (afterUrl + this.body.hashCode()) * 31; String etag = this.etag; int afterEtag = (afterBody + ((etag == null) ? 0 : etag.hashCode())) * 31; String lastModified = this.lastModified; int afterLastModified = (afterEtag + ((lastModified != null) ? lastModified.hashCode() : 0)) * 31; return Boolean.hashCode(this.notModified) + afterLastModified; }
         /**
          * Every field is printed as-is, so nulls appear as "null".
          */
         @Override public final String toString() { final StringBuilder builder = new StringBuilder("Response(url="); builder.append(this.url); builder.append(", body="); builder.append(this.body); builder.append(", etag="); builder.append(this.etag); builder.append(", lastModified="); builder.append(this.lastModified); builder.append(", notModified="); builder.append(this.notModified); builder.append(")"); return builder.toString(); }
}

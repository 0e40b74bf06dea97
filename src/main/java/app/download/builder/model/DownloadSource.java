/*
 * Keeps a download's url and save path, set through the three-argument constructor or the setters.
 * The constructor's mimeType and the offset, file name and etag setters are not kept.
 */
package app.download.builder.model;

public class DownloadSource {
    private String url;
    private String path;

    public  DownloadSource(){

    }
    public DownloadSource(String url, String path, String mimeType){
        this.url = url;
        this.path = path;

    }

    public String getPath() {
        return path;
    }

    public void setOffset(long offset){

    }
    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setFileName(String fileName){

    }


    public void setUrl(String url) {
        this.url = url;
    }

    public void setEtag(String etag){

    }

}
